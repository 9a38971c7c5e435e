/*
 * Converts AttachmentDto to and from a JSON object through Moshi, mapping each snake_case key to a
 * property. Reading matches each key against a fixed name table and hands the value to a
 * type-specific adapter obtained from the Moshi instance at construction. Writing emits all twelve
 * keys in that same order. article_id and id are required: a null result for either fails while
 * reading, and absence fails once the object is closed. Every other field may be missing or null.
 */
package zendesk.guidekit.android.internal.rest.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.time.LocalDateTime

internal class AttachmentDtoJsonAdapter(moshi: Moshi) : JsonAdapter<AttachmentDto>() {
    /**
     * Each name's position in this list is the branch number in fromJson's when, so reordering or
     * inserting a name means renumbering those branches too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "article_id",
        "content_type",
        "content_url",
        "created_at",
        "display_file_name",
        "file_name",
        "relative_path",
        "updated_at",
        "id",
        "inline",
        "size",
        "url"
    )

    /**
     * Shared by article_id and id. The elvis guards in fromJson treat a null result from it as an
     * error.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "articleId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "contentType")

    private val nullableLocalDateTimeAdapter: JsonAdapter<LocalDateTime?> = moshi.adapter(LocalDateTime::class.java, emptySet(), "createdAt")

    /**
     * Requests the boxed Boolean type to match the nullable property, unlike the primitive Long
     * adapter used for the required fields.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "inline")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "size")
    /**
     * The capacity 35 is the exact length of the result: 21 characters for
     * "GeneratedJsonAdapter(", 13 for "AttachmentDto" and 1 for ')'.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(")
        append("AttachmentDto")
        append(')')
    }

    override fun fromJson(reader: JsonReader): AttachmentDto {
        reader.beginObject()

        // Null here means "not seen yet". For the optional fields, an absent key and an explicit
        // JSON null end up the same.
        var articleId: Long? = null

        var contentType: String? = null

        var contentUrl: String? = null

        var createdAt: LocalDateTime? = null

        var displayFileName: String? = null

        var fileName: String? = null

        var relativePath: String? = null

        var updatedAt: LocalDateTime? = null

        var id: Long? = null

        var inline: Boolean? = null

        var size: Long? = null

        var url: String? = null
        // If a key appears twice, the later value overwrites the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null result fails at once, naming both the property and its JSON key.
                0 -> articleId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "articleId",
                    "article_id",
                    reader
                )

                1 -> contentType = nullableStringAdapter.fromJson(reader)

                2 -> contentUrl = nullableStringAdapter.fromJson(reader)

                3 -> createdAt = nullableLocalDateTimeAdapter.fromJson(reader)

                4 -> displayFileName = nullableStringAdapter.fromJson(reader)

                5 -> fileName = nullableStringAdapter.fromJson(reader)

                6 -> relativePath = nullableStringAdapter.fromJson(reader)

                7 -> updatedAt = nullableLocalDateTimeAdapter.fromJson(reader)

                8 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "id",
                    "id",
                    reader
                )

                9 -> inline = nullableBooleanAdapter.fromJson(reader)

                10 -> size = nullableLongAdapter.fromJson(reader)

                11 -> url = nullableStringAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The object must be fully consumed before the required checks below, so trailing unknown
        // keys are still skipped first.
        reader.endObject()
        // For example, {"id":5} leaves articleId null, so missingProperty is thrown for article_id
        // even though id was read.
        return AttachmentDto(
            articleId = articleId ?: throw Util.missingProperty("articleId", "article_id", reader),
            contentType = contentType,
            contentUrl = contentUrl,
            createdAt = createdAt,
            displayFileName = displayFileName,
            fileName = fileName,
            relativePath = relativePath,
            updatedAt = updatedAt,
            id = id ?: throw Util.missingProperty("id", "id", reader),
            inline = inline,
            size = size,
            url = url
        )
    }

    override fun toJson(writer: JsonWriter, value: AttachmentDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options table, and every key is written
        // whatever its value.
        writer.beginObject()
        writer.name("article_id")
        longAdapter.toJson(writer, value.articleId)
        writer.name("content_type")
        nullableStringAdapter.toJson(writer, value.contentType)
        writer.name("content_url")
        nullableStringAdapter.toJson(writer, value.contentUrl)
        writer.name("created_at")
        nullableLocalDateTimeAdapter.toJson(writer, value.createdAt)
        writer.name("display_file_name")
        nullableStringAdapter.toJson(writer, value.displayFileName)
        writer.name("file_name")
        nullableStringAdapter.toJson(writer, value.fileName)
        writer.name("relative_path")
        nullableStringAdapter.toJson(writer, value.relativePath)
        writer.name("updated_at")
        nullableLocalDateTimeAdapter.toJson(writer, value.updatedAt)
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("inline")
        nullableBooleanAdapter.toJson(writer, value.inline)
        writer.name("size")
        nullableLongAdapter.toJson(writer, value.size)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.endObject()
    }
}
