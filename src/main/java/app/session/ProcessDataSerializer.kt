/*
 * Writes ProcessData as a two-field structure, an int pid at index 0 and a string uuid at index 1,
 * and reads it back in any field order. The descriptor, childSerializers and both methods must
 * keep the same indices and types.
 */
package app.session

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/** [KSerializer] for [ProcessData]. */
public object ProcessDataSerializer : GeneratedSerializer<ProcessData> {
  /**
   * Both elements are added as non-optional, so both count as required in the descriptor.
   */
  override val descriptor: SerialDescriptor =
    PluginGeneratedSerialDescriptor(
        "com.google.firebase.sessions.ProcessData",
        ProcessDataSerializer,
        2,
      )
      .apply {
        addElement("pid", false)
        addElement("uuid", false)
      }

  override fun serialize(encoder: Encoder, value: ProcessData) {
    val output = encoder.beginStructure(descriptor)

    // Each increment comes before its write, so index - 1 gives 0 for pid and 1 for uuid.
    var index = 0

    index = index + 1
    val target = value.pid
    output.encodeIntElement(descriptor, index - 1, target)

    index = index + 1
    output.encodeStringElement(descriptor, index - 1, value.uuid)

    output.endStructure(descriptor)
  }

  override fun childSerializers(): Array<KSerializer<*>> {
    return arrayOf(
      IntSerializer,
      StringSerializer,
    )
  }

  override fun deserialize(decoder: Decoder): ProcessData {
    val input = decoder.beginStructure(descriptor)
    var flags = 0

    var loop = true

    var pid: Int = 0

    var uuid: String? = null

    while (loop) {
      // The loop ends when this returns -1, the end of the structure. Each field sets its own bit,
      // so reading both gives flags 3, and reading only uuid gives 2 with pid left at 0.
      val index = input.decodeElementIndex(descriptor)
      when (index) {
        0 -> {
          pid = input.decodeIntElement(descriptor, 0)
          flags = flags or 1
        }

        1 -> {
          uuid = input.decodeStringElement(descriptor, 1)
          flags = flags or 2
        }

        -1 -> {
          loop = false
        }

        else -> throw UnknownFieldException(index)
      }
    }

    input.endStructure(descriptor)
    // The flags tell the constructor which fields were present in the input
    return ProcessData(flags, pid, uuid)
  }
}
