/*
 * Converts article JSON objects to ArticleDto and back with Moshi, matching keys against a fixed
 * name table and handing each value to a per-type delegate adapter built once from the supplied
 * Moshi. Reading collects every recognised field into locals, skips unknown keys, and only then
 * constructs the DTO, requiring id and locale to be present and non-null. Writing emits all twenty
 * keys in table order whichever values are null.
 */
package zendesk.guidekit.android.internal.rest.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.time.LocalDateTime

public class ArticleDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ArticleDto>() {
    /**
     * Index order here is the contract with the when in fromJson: selectName returns the position
     * of a matched key (author_id is 0, url is 19) or -1, so inserting or reordering names here
     * requires renumbering the branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("author_id",
	        "comments_disabled",
	        "created_at",
	        "html_url",
	        "label_names",
	        "section_id",
	        "source_locale",
	        "updated_at",
	        "vote_count",
	        "vote_sum",
	        "body",
	        "draft",
	        "id",
	        "locale",
	        "name",
	        "outdated",
	        "position",
	        "promoted",
	        "title",
	        "url")

    /**
     * javaObjectType requests the boxed Long so the delegate can yield null; it serves both
     * author_id and section_id, and each nullable delegate below is likewise shared by every field
     * of its type.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "authorId")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "commentsDisabled")

    private val nullableLocalDateTimeAdapter: JsonAdapter<LocalDateTime?> =
            moshi.adapter(LocalDateTime::class.java, emptySet(), "createdAt")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "htmlUrl")

    private val nullableListOfStringAdapter: JsonAdapter<List<String?>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "labelNames")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "voteCount")

    /**
     * Long::class.java is the primitive long type, used only for id, which the DTO requires.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
            emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "locale")

    /**
     * Capacity 32 is the exact length of the result: 21 for the prefix, 10 for ArticleDto and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("ArticleDto").append(')')
    }

    /**
     * Each local starts null, so for optional fields an absent key and a value that decodes to
     * null end up the same; a key repeated in the input overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): ArticleDto {
        var authorId: Long? = null
        var commentsDisabled: Boolean? = null
        var createdAt: LocalDateTime? = null
        var htmlUrl: String? = null
        var labelNames: List<String?>? = null
        var sectionId: Long? = null
        var sourceLocale: String? = null
        var updatedAt: LocalDateTime? = null
        var voteCount: Int? = null
        var voteSum: Int? = null
        var body: String? = null
        var draft: Boolean? = null
        var id: Long? = null
        var locale: String? = null
        var name: String? = null
        var outdated: Boolean? = null
        var position: Int? = null
        var promoted: Boolean? = null
        var title: String? = null
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> authorId = nullableLongAdapter.fromJson(reader)
                1 -> commentsDisabled = nullableBooleanAdapter.fromJson(reader)
                2 -> createdAt = nullableLocalDateTimeAdapter.fromJson(reader)
                3 -> htmlUrl = nullableStringAdapter.fromJson(reader)
                4 -> labelNames = nullableListOfStringAdapter.fromJson(reader)
                5 -> sectionId = nullableLongAdapter.fromJson(reader)
                6 -> sourceLocale = nullableStringAdapter.fromJson(reader)
                7 -> updatedAt = nullableLocalDateTimeAdapter.fromJson(reader)
                8 -> voteCount = nullableIntAdapter.fromJson(reader)
                9 -> voteSum = nullableIntAdapter.fromJson(reader)
                10 -> body = nullableStringAdapter.fromJson(reader)
                11 -> draft = nullableBooleanAdapter.fromJson(reader)
                // id is the only Long field that rejects null, failing at the key itself with
                // unexpectedNull; an absent id is caught after the loop with missingProperty
                // instead, and locale follows the same two-step rule.
                12 -> {
                    id = longAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                13 -> {
                    locale = stringAdapter.fromJson(reader)
                    if (locale == null) {
                        throw Util.unexpectedNull("locale", "locale", reader)
                    }
                }
                14 -> name = nullableStringAdapter.fromJson(reader)
                15 -> outdated = nullableBooleanAdapter.fromJson(reader)
                16 -> position = nullableIntAdapter.fromJson(reader)
                17 -> promoted = nullableBooleanAdapter.fromJson(reader)
                18 -> title = nullableStringAdapter.fromJson(reader)
                19 -> url = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName alone leaves the value pending; skipValue consumes it so the next
                    // hasNext and selectName see the following key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Construction happens only after endObject, so a missing id or locale is reported once
        // the whole object is consumed; for example {"id": 7, "locale": "en"} yields a DTO with
        // those two set and the other eighteen fields null.
        return ArticleDto(
            authorId = authorId,
            commentsDisabled = commentsDisabled,
            createdAt = createdAt,
            htmlUrl = htmlUrl,
            labelNames = labelNames,
            sectionId = sectionId,
            sourceLocale = sourceLocale,
            updatedAt = updatedAt,
            voteCount = voteCount,
            voteSum = voteSum,
            body = body,
            draft = draft,
            id = id ?: throw Util.missingProperty("id", "id", reader),
            locale = locale ?: throw Util.missingProperty("locale", "locale", reader),
            name = name,
            outdated = outdated,
            position = position,
            promoted = promoted,
            title = title,
            url = url
        )
    }

    override fun toJson(writer: JsonWriter, value: ArticleDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options table; null optional fields are still
        // passed to their delegates, and whether the name and null then appear in the output is
        // decided by the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("author_id")
        nullableLongAdapter.toJson(writer, value.authorId)
        writer.name("comments_disabled")
        nullableBooleanAdapter.toJson(writer, value.commentsDisabled)
        writer.name("created_at")
        nullableLocalDateTimeAdapter.toJson(writer, value.createdAt)
        writer.name("html_url")
        nullableStringAdapter.toJson(writer, value.htmlUrl)
        writer.name("label_names")
        nullableListOfStringAdapter.toJson(writer, value.labelNames)
        writer.name("section_id")
        nullableLongAdapter.toJson(writer, value.sectionId)
        writer.name("source_locale")
        nullableStringAdapter.toJson(writer, value.sourceLocale)
        writer.name("updated_at")
        nullableLocalDateTimeAdapter.toJson(writer, value.updatedAt)
        writer.name("vote_count")
        nullableIntAdapter.toJson(writer, value.voteCount)
        writer.name("vote_sum")
        nullableIntAdapter.toJson(writer, value.voteSum)
        writer.name("body")
        nullableStringAdapter.toJson(writer, value.body)
        writer.name("draft")
        nullableBooleanAdapter.toJson(writer, value.draft)
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("locale")
        stringAdapter.toJson(writer, value.locale)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("outdated")
        nullableBooleanAdapter.toJson(writer, value.outdated)
        writer.name("position")
        nullableIntAdapter.toJson(writer, value.position)
        writer.name("promoted")
        nullableBooleanAdapter.toJson(writer, value.promoted)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.endObject()
    }
}
