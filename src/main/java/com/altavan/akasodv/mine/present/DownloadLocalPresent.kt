/*
 * Turns a flat list of local media into a day-grouped list for display, inserting a header item
 * before each run of media from the same day. Each item's label is the today string, a month-day,
 * or a full date, depending on how recent the item is.
 */
package com.altavan.akasodv.mine.present

import loader.LocalMediaSorter
import com.altavan.akasodv.common.base.BaseApplication
import com.altavan.akasodv.common.base.BasePresenter
import com.altavan.akasodv.common.base.BaseView
import com.altavan.akasodv.common.loader.model.LocalMedia
import com.altavan.akasodv.common.utils.DateUtils
import com.altavan.akasodv.mine.R
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class DownloadLocalPresent: BasePresenter<BaseView>() {
    /**
     * Full date, used both as the grouping key and as the label for items from other years.
     */
    private val mSimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    private val mMMddSimpleDateFormat = SimpleDateFormat("MM-dd", Locale.ENGLISH)

    // Inserts a date header item before each group of media added on the same day
    fun generaMediaDate(result: ArrayList<LocalMedia>): ArrayList<LocalMedia> {
        // An empty input returns this list empty. Example: three sorted items where the first two
        // share a day yield header, item, item, header, item.
        val list = ArrayList<LocalMedia>()
        // Each item is compared only with the one before it, so same-day items must be adjacent
        // after this sort, or that day gets a second header.
        LocalMediaSorter.sort(result)
        val size = result.size
        var lastData = ""
        for (i in 0 until size) {
            val media = result[i]
            // dateAddedTime is in seconds (MediaStore's DATE_ADDED); dates are read in milliseconds.
            val addedTime = media.dateAddedTime * 1000
            if (lastData == "") {
                lastData = mSimpleDateFormat.format(addedTime)
                if (DateUtils.isSameDay(Date(addedTime))) {
                    media.dataTitle = BaseApplication.mAppContext.getString(R.string.today)
                } else if (DateUtils.isSameYear(Date(addedTime))) {
                    media.dataTitle = mMMddSimpleDateFormat.format(addedTime)
                } else {
                    media.dataTitle = lastData
                }
                val head = LocalMedia()
                head.isShowDate = true
                head.dataTitle = media.dataTitle
                list.add(head)
                list.add(result[i])
            } else {
                val data: String = mSimpleDateFormat.format(addedTime)
                if (DateUtils.isSameDay(Date(addedTime))) {
                    media.dataTitle = BaseApplication.mAppContext.getString(R.string.today)
                } else if (DateUtils.isSameYear(Date(addedTime))) {
                    media.dataTitle = mMMddSimpleDateFormat.format(addedTime)
                } else {
                    media.dataTitle = data
                }
                // The header copies the label just computed for this item.
                if (lastData != data) {
                    val head = LocalMedia()
                    head.isShowDate = true
                    head.dataTitle = media.dataTitle
                    list.add(head)
                    list.add(result[i])
                } else {
                    list.add(result[i])
                }
                lastData = data
            }
        }
        return list
    }

}
