/*
 * Returns the kotlinx.serialization descriptor of one JSON element type, chosen by selector.
 */
package app.lambda

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** The JSON element kinds' descriptors, by [selector] 20-24 (primitive, null, literal, object, array). */
class DescriptorSupplier(val selector: Int) : () -> SerialDescriptor {
    /**
     * Selectors 20 and 22 both give JsonPrimitive's descriptor. Any value that matches no branch,
     * not only 24, gives JsonArray's descriptor.
     */
    override fun invoke(): SerialDescriptor = when (selector) {
        20 -> JsonPrimitive.serializer().descriptor
        21 -> JsonNull.serializer().descriptor
        22 -> JsonPrimitive.serializer().descriptor
        23 -> JsonObject.serializer().descriptor
        else -> JsonArray.serializer().descriptor
    }
}
