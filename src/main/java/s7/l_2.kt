package s7

/** R8 name of kotlin's one-argument function type, as the decompiled callers use it. */
typealias l_2 = Function1<Any?, Any?>
