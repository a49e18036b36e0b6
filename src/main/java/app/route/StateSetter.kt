package app.route

import androidx.compose.runtime.MutableState as Z_2
import app.recording.ActivityPhase

/**
 * Callback that picks its action by branch. Each branch casts the argument to one fixed type, so
 * an argument of another type throws ClassCastException. Every branch returns Unit.
 */
class StateSetter(
    private val branch: Int,
    private val target: Z_2<Any?>
) : (Any?) -> Any? {
    override fun invoke(o: Any?): Any {
        when (branch) {
            0 -> {
                val it = o as String
                target.value = it
                return Unit
            }
            1 -> {
                val it = o as String
                target.value = it
                return Unit
            }
            2 -> {
                val it = o as String
                // The argument gets a fixed prefix, so "abc" is stored as "detay:abc".
                target.value = "detay:" + it
                return Unit
            }
            3 -> {
                val it = o as String
                target.value = it
                return Unit
            }
            4 -> {
                val it = o as String
                target.value = it
                return Unit
            }
            5 -> {
                val it = o as String
                target.value = "detay:" + it
                return Unit
            }
            6 -> {
                val it = o as String
                target.value = it
                return Unit
            }
            7 -> {
                val it = o as String
                target.value = it
                return Unit
            }
            8 -> {
                val it = o as Int
                // This adds to the stored count rather than replacing it. The target must already
                // hold a Number, so a null value throws. For example, 3 plus an argument of 2
                // stores 5.
                target.value = (target.value as Number).toInt() + it
                return Unit
            }
            9 -> {
                val it = o as Boolean
                // This always stores true, whatever Boolean is passed.
                target.value = true
                return Unit
            }
            10 -> {
                val it = o as Float
                target.value = it
                return Unit
            }
            11 -> {
                val it = o as Float
                target.value = it
                return Unit
            }
            12 -> {
                val it = o as String
                target.value = it
                return Unit
            }
            13 -> {
                val it = o as Boolean
                // This only ever switches to true. A false argument leaves the current value
                // unchanged.
                if (it) target.value = true
                return Unit
            }
            14 -> {
                val it = o as String
                target.value = it
                return Unit
            }
            15 -> {
                // Upper-case, keep only letters and digits, at most 10 characters
                val it = o as String
                // For example, "ab-12 cd" becomes "AB12CD", and "abcdefghijkl" is cut to
                // "ABCDEFGHIJ".
                target.value = it.uppercase()
                    .filter { ch -> ch.isLetterOrDigit() }
                    .take(10)
                return Unit
            }
            16 -> {
                val it = o as ActivityPhase
                target.value = it
                return Unit
            }
            17 -> {
                val it = o as ActivityPhase
                target.value = it
                return Unit
            }
            18 -> {
                // A null argument is allowed here and clears the target.
                val it = o as String?
                target.value = it
                return Unit
            }
            19 -> {
                val it = o as ActivityPhase
                target.value = it
                return Unit
            }
            20 -> {
                val it = o as ActivityPhase
                target.value = it
                return Unit
            }
            21 -> {
                val it = o as String?
                target.value = it
                return Unit
            }
            22 -> {
                val it = o as Boolean
                target.value = it
                return Unit
            }
            23 -> {
                val it = o as Boolean
                target.value = it
                return Unit
            }
            24 -> {
                val it = o as String
                target.value = it
                return Unit
            }
            25 -> {
                val it = o as String
                target.value = it
                return Unit
            }
            26 -> {
                val it = o as Boolean
                target.value = it
                return Unit
            }
            27 -> {
                val it = o as String
                target.value = it
                return Unit
            }
             else -> {
                // Any branch not listed falls here and expects a String.
                val it = o as String
                target.value = it
                return Unit
            }

        }
    }
}
