package receivers

import androidx.appcompat.app.AppCompatActivity

/** Base of the app's activities (AppCompat: dialogs, activity results, lifecycleScope). */
open class BaseActivity : AppCompatActivity()
