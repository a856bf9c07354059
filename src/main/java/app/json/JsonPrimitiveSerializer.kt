/*
 * Converts JsonPrimitive values for a JSON-only format. Both directions first require the
 * JSON-specific encoder or decoder. Encoding routes JsonNull to JsonNullSerializer and other
 * primitives to JsonLiteralSerializer, and decoding reads a whole element and rejects anything
 * that is not a primitive.
 */
package app.json

import common.JsonCodecs
import descriptors.SerialKinds
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import parsing.JsonErrors

public object JsonPrimitiveSerializer : KSerializer<JsonPrimitive> {
    override val descriptor: SerialDescriptor = com.facebook.appevents.m_2.a(
        "kotlinx.serialization.json.JsonPrimitive",
        SerialKinds.primitiveKind,
        arrayOf<SerialDescriptor>()
    )

    override fun serialize(encoder: Encoder, value: JsonPrimitive) {
        JsonCodecs.requireJsonEncoder(encoder)
        if (value is JsonNull) {
            encoder.encodeSerializableValue(JsonNullSerializer, JsonNull.INSTANCE)
        } else {
            // Any primitive other than JsonNull is cast to JsonLiteral, so any other subtype
            // throws ClassCastException here.
            encoder.encodeSerializableValue(JsonLiteralSerializer, value as JsonLiteral)
        }
    }

    override fun deserialize(decoder: Decoder): JsonPrimitive {
        val element: JsonElement = JsonCodecs.asJsonDecoder(decoder).decodeJsonElement()
        if (element !is JsonPrimitive) throw JsonErrors.decodingException(-1, element.toString(),
            "Unexpected JSON element, expected JsonPrimitive, had " + element::class)
        return element
    }

}
