/*
 * Two-argument function whose behaviour is chosen by kind. Kind 0 checks that its arguments are an
 * Int and a View and returns Unit. Kind 1 joins text, kind 2 builds an h_2 from an h_2 and an f_2,
 * and any other kind compares two seasons.
 */
package app.ui.handlers

import android.view.View
import com.quavedex.flix.models.Season
import s7.p_2
import i7.c_2
import i7.d_2
import i7.e_2
import i7.f_2
import i7.h_2
import i7.i_2

class SwitchFunction2(private val kind: Int) :
    p_2 {
    override fun invoke(a1: Any?, a2: Any?): Any? {
        return when (kind) {
            0 -> {
                // These casts only check the argument types; a mismatch throws ClassCastException.
                a1 as Int
                a2 as View
                Unit
            }
            1 -> {
                a1 as String
                a2 as f_2
                // Starting from an empty string, the first element appears alone and later ones
                // follow a comma and space: "" with x gives "x", then "x" with y gives "x, y".
                if (a1.isEmpty()) a2.toString() else "$a1, $a2"
            }
            2 -> {
                // Adds an element to a context, keeping the interceptor outermost.
                a1 as h_2
                a2 as f_2
                var r: h_2 = a2
                val c = a1.t(a2.key)
                // When a1.t(a2.key) is i_2.g, the result is a2 alone.
                if (c === i_2.g)
                    r = a2
                else {
                    // Otherwise c is asked for its d_2.g entry; without one, a2 is paired with c.
                    val e = c.P(d_2.g) as e_2?
                    if (e == null)
                        r = c_2(a2, c)
                    else {
                        // With one, e goes first: e is paired with a2 when c.t(d_2.g) is i_2.g,
                        // and otherwise with a2 paired with that value.
                        val r0 = c.t(d_2.g)
                        if (r0 === i_2.g)
                            r = c_2(e, a2)
                        else
                            r = c_2(
                                e,
                                c_2(a2, r0)
                            )
                    }
                }
                r
            }
            // Seasons numbered 0 go last (SeasonComparator.kt, beside this file).
            else -> SeasonComparator().compare(a1 as Season, a2 as Season)
        }
    }
}
