/*
 * Holds a 128-bit identifier as two signed longs and gives it value equality, unsigned ordering
 * and a 36-character dashed text form. Java serialization never writes the class itself:
 * writeReplace swaps in UuidSerializationProxy, and readObject rejects any stream that carries
 * Uuid data directly.
 */
package cache.uuid

import android.support.v4.media.session.b_2
import java.io.InvalidObjectException
import java.io.ObjectInputStream
import java.io.Serializable

class Uuid(val mostSigBits: Long, val leastSigBits: Long) : Comparable<Uuid>, Serializable {

    private fun readObject(stream: ObjectInputStream?) {
        // Runs only when a stream holds Uuid fields directly, so such streams fail instead of
        // building an instance.
        throw InvalidObjectException("Deserialization is supported via proxy only")
    }

    private fun writeReplace(): Any? {
        return UuidSerializationProxy().apply {
            this.mostSigBits = this@Uuid.mostSigBits
            this.leastSigBits = this@Uuid.leastSigBits
        }
    }

    /**
     * Orders by the high half first and looks at the low half only on a tie. For example,
     * mostSigBits -1 becomes Long.MAX_VALUE after the flip and 1 becomes Long.MIN_VALUE + 1, so -1
     * sorts after 1.
     */
    override fun compareTo(other: Uuid): Int {
        // Unsigned comparison: flipping the sign bit keeps the order of unsigned values
        val a = this.mostSigBits xor Long.MIN_VALUE
        val b = other.mostSigBits xor Long.MIN_VALUE
        if (a != b) {
            return a.compareTo(b)
        }
        val c = this.leastSigBits xor Long.MIN_VALUE
        val d = other.leastSigBits xor Long.MIN_VALUE
        return c.compareTo(d)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Uuid) return false
        return (mostSigBits == other.mostSigBits &&
                leastSigBits == other.leastSigBits)
    }

    /**
     * Uuid(5, 5) and NIL both hash to 0, since equal halves cancel in the xor.
     */
    override fun hashCode(): Int = (mostSigBits xor leastSigBits).hashCode()

    // Hex digits in 8-4-4-4-12 groups separated by dashes
    override fun toString(): String {
        val bytes = ByteArray(36)
        b_2.v(mostSigBits, bytes, 0, 0, 4)
        bytes[8] = 45
        b_2.v(mostSigBits, bytes, 9, 4, 6)
        bytes[13] = 45
        b_2.v(mostSigBits, bytes, 14, 6, 8)
        bytes[18] = 45
        b_2.v(leastSigBits, bytes, 19, 0, 2)
        bytes[23] = 45
        b_2.v(leastSigBits, bytes, 24, 2, 8)
        return String(bytes, Charsets.UTF_8)
    }

    companion object {
        /**
         * A nil UUID, all of 128 bits are set to zero: 00000000-0000-0000-0000-000000000000.
         */
        @JvmField
        val NIL: Uuid = Uuid(0L, 0L)
    }
}
