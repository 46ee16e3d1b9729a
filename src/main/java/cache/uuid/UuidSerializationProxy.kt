/*
 * Carries the two halves of a Uuid through Java serialization as exactly two longs, high half
 * first. readResolve then turns the proxy it has read back into a Uuid, returning the shared NIL
 * instance when both halves are zero.
 */
package cache.uuid

import java.io.Externalizable
import java.io.ObjectInput
import java.io.ObjectOutput

internal class UuidSerializationProxy : Externalizable {
    @JvmField var mostSigBits = 0L
    @JvmField var leastSigBits = 0L

    private fun readResolve(): Any {
        return if (mostSigBits == 0L && leastSigBits == 0L)
            Uuid.NIL
        else
            Uuid(mostSigBits, leastSigBits)
    }

    override fun readExternal(input: ObjectInput) {
        mostSigBits = input.readLong()
        leastSigBits = input.readLong()
    }

    override fun writeExternal(output: ObjectOutput) {
        output.writeLong(mostSigBits)
        output.writeLong(leastSigBits)
    }

    companion object {
        private const val serialVersionUID: Long = 0L
    }
}
