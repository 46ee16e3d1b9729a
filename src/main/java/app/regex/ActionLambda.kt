/*
 * Packs many one-argument callbacks into one class: each instance stores a receiver and a case
 * number, and invoke casts the receiver and the argument to the types that case expects before
 * running its body. Case 0 turns a group index into a MatchGroup, and
 * MatchGroupCollection.iterator maps over it.
 */
package app.regex

import androidx.navigation.fragment.FragmentNavigator

/** One-argument function whose body is selected by [caseIndex]. */
class ActionLambda(
    val receiver: Any,
    val caseIndex: Int,
) : (Any?) -> Any? {
    /**
     * A receiver or argument of the wrong type for the chosen case fails with ClassCastException
     * at the cast.
     */
    override fun invoke(value: Any?): Any? =
        when (caseIndex) {
            0 -> (receiver as MatchGroupCollection).get(value as Int)
            // A collection that contains itself prints a placeholder here instead of recursing
            // into its own toString.
            4 -> (if (value === receiver) "(this Collection)" else value.toString())
            8 -> l1.e_2(receiver as FragmentNavigator, value as androidx.navigation.NavBackStackEntry)
            9 -> (receiver as p8.f_2).let {
                it.e[value as Int].toString() + ": " + it.f[value].a()
            }
            10 -> (receiver as w2.p_2).call()
            11 -> {
                (receiver as q1.r_2).g = value as c2.b_2
                Unit
            }
            12 -> (receiver as androidx.room.RoomDatabase).h(value as q1.b_2)
            13 -> (receiver as r8.o0_2).let {
                it.e[value as Int].toString() + ": " + it.i(value).a()
            }
            14 -> {
                (receiver as s1.h_2).b(value as s1.f_2)
                Unit
            }
            // The app's cases (1, 2, 3, 5-7, 15 and the TV settings branch) are in AppActionLambda.
            else -> AppActionLambda(receiver, caseIndex).invoke(value)
        }
}
