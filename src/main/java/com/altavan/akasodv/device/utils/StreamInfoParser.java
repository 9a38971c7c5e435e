/*
 * Parses the stream string built by CameraCapabilities.getStreamUrl back into a StreamInfo. It
 * splits on '?' and '&' and reads width, height, bitrate and, when present, frame rate.
 */
package com.altavan.akasodv.device.utils;

import com.altavan.akasodv.device.model.StreamInfo;

public class StreamInfoParser {
    public static StreamInfo parse(String streamUrl) {
        StreamInfo streamInfo = new StreamInfo();
        String[] tempArray = null;
        // "H264?W=1280&H=720&BR=2000000&FPS=25&" splits into H264, W=1280, H=720, BR=2000000 and
        // FPS=25, and split drops the trailing empty part.
        if (streamUrl.contains("FPS")) {
            tempArray = streamUrl.split("\\?|&");
            streamInfo.mediaCodecType = tempArray[0];
            // Fields are taken by position, not by key, so a different order, a missing part or a
            // non-number throws an unchecked exception.
            tempArray[1] = tempArray[1].replace("W=", "");
            tempArray[2] = tempArray[2].replace("H=", "");
            tempArray[3] = tempArray[3].replace("BR=", "");
            tempArray[4] = tempArray[4].replace("FPS=", "");

            streamInfo.width = Integer.parseInt(tempArray[1]);
            streamInfo.height = Integer.parseInt(tempArray[2]);
            streamInfo.bitrate = Integer.parseInt(tempArray[3]);
            streamInfo.fps = Integer.parseInt(tempArray[4]);
        } else {
            tempArray = streamUrl.split("\\?|&");
            streamInfo.mediaCodecType = tempArray[0];
            tempArray[1] = tempArray[1].replace("W=", "");
            tempArray[2] = tempArray[2].replace("H=", "");
            tempArray[3] = tempArray[3].replace("BR=", "");

            streamInfo.width = Integer.parseInt(tempArray[1]);
            streamInfo.height = Integer.parseInt(tempArray[2]);
            streamInfo.bitrate = Integer.parseInt(tempArray[3]);
            // Strings without FPS get 30 fps, the same rate as the 1280x720 fallback in
            // CameraCapabilities.
            streamInfo.fps = 30;
        }

        return streamInfo;
    }
}
