/*
 * Builds a DeviceMediaModel for one device file, with URLs derived from filePath and duration,
 * size and creation time read from the info reply.
 */
package com.altavan.akasodv.device.protocol.hisi

import com.altavan.akasodv.common.model.DeviceMediaModel
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.MediaLoader

import java.math.BigDecimal

/**
 * 媒体文件信息解析为DeviceMediaModel
 * @param filePath文件path
 */
internal class MediaInfoParser(private val filePath: String, private val protocol: HisiProtocol) :
    (String) -> DeviceMediaModel {
    override fun invoke(fileInfo: String): DeviceMediaModel {
        // For a/b/C.MP4 the name is C.MP4 and the format is MP4; without a slash or dot the whole
        // string is kept.
        val fileName = filePath.substring(filePath.lastIndexOf("/") + 1)
        val format = fileName.substring(fileName.lastIndexOf(".") + 1)

        val url = "http://${protocol.DEFAULT_IP}/$filePath"
        // prex keeps the URL up to and including its last dot, so the thumbnail and preview URLs
        // swap in THM and LRV as the extension.
        val prex = url.substring(0, url.lastIndexOf(".") + 1)
        val img_url = "${prex}THM"//对应图片
        //视频
        val isVideo = MediaLoader.isVideoExtension(format)
        val video_url = if (isVideo) "${prex}LRV" else ""
        // Rounding mode 0 rounds up away from zero, so a time of 1500 gives 2 seconds; non-videos
        // get 0.
        val time =
            if (isVideo) BigDecimal(protocol.getRegexLongValue(fileInfo, "time=\"(.*?)\"")).divide(
                BigDecimal(1000),
                0
            ).intValueExact() else 0
        val length = protocol.getRegexLongValue(fileInfo, "size=\"(.*?)\"")
        // Any exception while reading or parsing create= prints the stack trace and leaves the
        // date at 0.
        val date = try {
            protocol.getRegexStr(fileInfo, "create=\"(.*?)\"").run {
                protocol.fileDateFormat.parse(this).time
            }
        } catch (e: Exception) {
            e.printStackTrace()
            0L
        }

        val mediaBean =
            DeviceMediaModel(fileName, filePath, 0L, img_url, url, format, isVideo)
        mediaBean.date = date
        mediaBean.duration = time
        mediaBean.size = length
        mediaBean.playbackUrl = video_url //对应视频

        LogUtils.debug(mediaBean.toString())
        return mediaBean
    }
}
