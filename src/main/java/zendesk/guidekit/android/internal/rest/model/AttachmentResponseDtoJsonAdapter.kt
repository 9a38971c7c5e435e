/*
 * Reads and writes a single-key JSON object whose article_attachments value is delegated to a
 * Moshi adapter for List<AttachmentDto>. Unknown keys are skipped while reading. The list is
 * optional, and a null value is passed through on both read and write.
 */
package zendesk.guidekit.android.internal.rest.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class AttachmentResponseDtoJsonAdapter(moshi: Moshi) : JsonAdapter<AttachmentResponseDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("article_attachments")

    /**
     * The parameterized type is built explicitly because List::class.java alone carries no element
     * type, and Moshi needs List<AttachmentDto> to choose an element adapter.
     */
    private val nullableListOfAttachmentDtoAdapter: JsonAdapter<List<AttachmentDto>?> = moshi.adapter(Types.newParameterizedType(List::class.java, AttachmentDto::class.java), emptySet(), "articleAttachments")
    /**
     * The capacity 43 is 21 for "GeneratedJsonAdapter(" plus 21 for "AttachmentResponseDto" plus 1
     * for ')'.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(")
        append("AttachmentResponseDto")
        append(')')
    }

    override fun fromJson(reader: JsonReader): AttachmentResponseDto {
        reader.beginObject()

        // A missing key and a JSON null both give a null list, not an empty one. If the key
        // repeats, the last value wins.
        var articleAttachments: List<AttachmentDto>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> articleAttachments = nullableListOfAttachmentDtoAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AttachmentResponseDto(
            articleAttachments = articleAttachments
        )
    }

    override fun toJson(writer: JsonWriter, value: AttachmentResponseDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("article_attachments")
        nullableListOfAttachmentDtoAdapter.toJson(writer, value.articleAttachments)
        writer.endObject()
    }
}
