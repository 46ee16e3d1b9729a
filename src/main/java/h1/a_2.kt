package h1

import androidx.lifecycle.viewmodel.CreationExtras

/** R8 name of the holder of the empty creation extras: `a_2.b` = [CreationExtras.Empty]. */
object a_2 {
    val b: CreationExtras get() = CreationExtras.Empty
}
