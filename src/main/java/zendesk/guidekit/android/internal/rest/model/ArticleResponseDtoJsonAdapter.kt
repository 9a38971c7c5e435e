/*
 * Reads and writes a one-key JSON envelope whose article value is handed to the ArticleDto adapter
 * that Moshi supplies; other keys are skipped on read, and the article must be present and
 * non-null.
 */
package zendesk.guidekit.android.internal.rest.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ArticleResponseDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ArticleResponseDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("article")

    private val articleDtoAdapter: JsonAdapter<ArticleDto> =
            moshi.adapter(ArticleDto::class.java, emptySet(), "article")

    /**
     * Capacity 40 matches the result exactly: 21 for the prefix, 18 for ArticleResponseDto and 1
     * for the parenthesis.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("ArticleResponseDto").append(')')
    }

    override fun fromJson(reader: JsonReader): ArticleResponseDto {
        var article: ArticleDto? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null article fails here at once, while a response with no article key,
                // such as {} or {"meta": 1}, gets through the loop and fails at construction with
                // missingProperty.
                0 -> {
                    article = articleDtoAdapter.fromJson(reader)
                    if (article == null) {
                        throw Util.unexpectedNull("article", "article", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ArticleResponseDto(
            article = article ?: throw Util.missingProperty("article", "article", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ArticleResponseDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("article")
        articleDtoAdapter.toJson(writer, value.article)
        writer.endObject()
    }
}
