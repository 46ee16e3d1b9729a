package receivers

/** The same base activity under its renamed name. */
typealias n_2 = BaseActivity
