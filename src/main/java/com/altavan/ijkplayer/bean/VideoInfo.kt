/*
 * Holds a video's size, rotation, frame rate, bit rate and codec, starting from defaults such as
 * 1920x1080 at 30 fps.
 */
package com.altavan.ijkplayer.bean

class VideoInfo {
    var width = 1920
    var height = 1080
    /**
     * Kotlin code outside this class cannot change rotate.
     */
    var rotate = 0
        private set

    val fps: Double = 30.0
    var bitRate = 27262976L
    val codecId = "h264"

    /**
     * The text leaves out rotate.
     */
    override fun toString(): String {
        return "MediaInfo(width=$width, height=$height, fps=$fps, bitRate=$bitRate, codecId='$codecId')"
    }
}
