/*
 * Lets Moshi read and write LocalDateTime as ISO_DATE_TIME text through its annotated-method
 * adapter mechanism.
 */
package zendesk.guidekit.android.internal.rest.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

internal class LocalDateTimeJsonAdapter {

    private val formatter = DateTimeFormatter.ISO_DATE_TIME

    /**
     * Any offset or zone in the input is dropped, not applied.
     */
    @FromJson
    fun fromJson(dateTimeString: String): LocalDateTime = LocalDateTime.parse(dateTimeString, formatter)

    @ToJson
    fun toJson(dateTime: LocalDateTime): String = dateTime.format(formatter)
}
