/*
 * Turns a camera's current streaming format into a query-style string and then into a stream
 * parameter object for starting a preview. getStreamUrl reads the format and asks hasFunction
 * whether a frame rate may be added. createStreamParam parses that string with StreamInfoParser
 * and picks a JPEG or H264 parameter. When no string comes back, it falls back to
 * defaultStreamParam or to 1280x720 at 30 fps. The supported-property list is fetched lazily and
 * cached on the shared instance, and camera exceptions are logged and turned into null or false
 * rather than thrown.
 */
package com.altavan.akasodv.device.utils;

import com.evsalor.control.customer.ICatchCameraProperty;
import com.evsalor.control.customer.exception.IchCameraModeException;
import com.evsalor.control.customer.exception.IchDevicePropException;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchSocketException;
import com.evsalor.reliant.customer.type.ICatchH264StreamParam;
import com.evsalor.reliant.customer.type.ICatchJPEGStreamParam;
import com.evsalor.reliant.customer.type.ICatchStreamParam;
import com.evsalor.reliant.customer.type.ICatchVideoFormat;
import com.altavan.akasodv.common.utils.LogUtils;
import com.altavan.akasodv.device.model.StreamInfo;

import java.util.List;

public class CameraCapabilities {
    public String tag = CameraCapabilities.class.getName();
    // 传递参数 定义一个
    public ICatchStreamParam defaultStreamParam = null;
    //可支持的功能
    public List<Integer> supportedFunctions;

    /**
     * Returns the single instance held by InstanceHolder, which the JVM creates when the holder
     * class is first initialized, so every caller shares defaultStreamParam and
     * supportedFunctions.
     */
    public static CameraCapabilities getInstance() {
        return InstanceHolder.get();
    }

    public static class InstanceHolder {
        public static final CameraCapabilities instance = new CameraCapabilities();

        public static CameraCapabilities get() {
            return instance;
        }
    }

    /**
     * 获取视频流信息
     */
    public String getStreamUrl(ICatchCameraProperty cameraProperty) {
        LogUtils.info(tag, "start getCurrentStreamInfo cameraProperty=" + cameraProperty);
        String bestVideoStreamUrl = null;

        //预览参数
        ICatchVideoFormat currentStreamInfoParam = null;
        // Any of the four camera exceptions is logged and leaves currentStreamInfoParam null,
        // which makes this method return null.
        try {
            currentStreamInfoParam = cameraProperty.getCurrentStreamingInfo();
        } catch (IchSocketException e) {
            LogUtils.e(tag, "IchSocketException");
            e.printStackTrace();
        } catch (IchCameraModeException e) {
            LogUtils.e(tag, "IchCameraModeException");
            e.printStackTrace();
        } catch (IchInvalidSessionException e) {
            LogUtils.e(tag, "IchInvalidSessionException");
            e.printStackTrace();
        } catch (IchDevicePropException e) {
            LogUtils.e(tag, "IchDevicePropException");
            e.printStackTrace();
        }
        LogUtils.info(tag, "end getCurrentStreamInfo retValue = " + currentStreamInfoParam);

        if (null == currentStreamInfoParam) {
            return null;
        }

        //是否支持 (property 55214: the stream info also carries the frame rate)
        boolean isStreamingInfoExSupported = hasFunction(55214, cameraProperty);
        // With frame rate support, codec 41 at 1920x1080, bitrate 4000000 and 30 fps gives
        // "H264?W=1920&H=1080&BR=4000000&FPS=30&". The trailing & does no harm because
        // String.split drops trailing empty parts.
        if (isStreamingInfoExSupported) {
            // codec 41 is H264, codec 64 is MJPG
            if (currentStreamInfoParam.getCodec() == 41) {
                bestVideoStreamUrl = "H264?W=" +
                        currentStreamInfoParam.getVideoW() + "&H=" +
                        currentStreamInfoParam.getVideoH() + "&BR=" +
                        currentStreamInfoParam.getBitrate() + "&FPS=" +
                        currentStreamInfoParam.getFrameRate() + "&";
            } else if (currentStreamInfoParam.getCodec() == 64) {
                bestVideoStreamUrl = "MJPG?W=" +
                        currentStreamInfoParam.getVideoW() + "&H=" +
                        currentStreamInfoParam.getVideoH() + "&BR=" +
                        currentStreamInfoParam.getBitrate() + "&FPS=" +
                        currentStreamInfoParam.getFrameRate() + "&";
            }
        } else {
            // Without it the string stops at BR, as in "MJPG?W=640&H=480&BR=2000000", and the
            // parser then assumes 30 fps. In both branches, a codec other than 41 or 64 leaves the
            // result null.
            if (currentStreamInfoParam.getCodec() == 41) {
                bestVideoStreamUrl = "H264?W=" +
                        currentStreamInfoParam.getVideoW() + "&H=" +
                        currentStreamInfoParam.getVideoH() + "&BR=" +
                        currentStreamInfoParam.getBitrate();
            } else if (currentStreamInfoParam.getCodec() == 64) {
                bestVideoStreamUrl = "MJPG?W=" +
                        currentStreamInfoParam.getVideoW() + "&H=" +
                        currentStreamInfoParam.getVideoH() + "&BR=" +
                        currentStreamInfoParam.getBitrate();
            }
        }
        LogUtils.info(tag, "end getCurrentStreamInfo bestResolution =" + bestVideoStreamUrl);
        return bestVideoStreamUrl;
    }

    /**
     * 视频流参数创建
     */
    public ICatchStreamParam createStreamParam(ICatchCameraProperty cameraProperty) {
        // Builds the string first and then parses it back. A null string means the camera call
        // failed or the codec was neither of the two handled.
        String videoStreamUrl = getStreamUrl(cameraProperty);
        LogUtils.debug(tag, " start startStreamAndPreview streamUrl=[" + videoStreamUrl + "]");
        StreamInfo streamInfo = null;
        if (null != videoStreamUrl) {
            streamInfo = StreamInfoParser.parse(videoStreamUrl);
        }

        ICatchStreamParam videoParam;
        if (streamInfo == null) {
            videoParam = (defaultStreamParam == null) ?
                    new ICatchH264StreamParam(1280, 720, 30) : defaultStreamParam;
        } else if (streamInfo.mediaCodecType.equals("MJPG")) {
            videoParam = new ICatchJPEGStreamParam(streamInfo.width, streamInfo.height, streamInfo.fps, streamInfo.bitrate);
        } else if (streamInfo.mediaCodecType.equals("H264")) {
            videoParam = new ICatchH264StreamParam(streamInfo.width, streamInfo.height, streamInfo.fps, streamInfo.bitrate);
        } else {
            videoParam = new ICatchH264StreamParam(1280, 720, 30);
        }
        return videoParam;
    }

    /**
     * 获取支持的功能
     */
    @SuppressWarnings("unchecked")
    public List<Integer> getSupportedFunctions(ICatchCameraProperty cameraProperty) {
        LogUtils.info(tag, "begin getSupportFuction");
        List<Integer> retValue = null;
        try {
            // A failure here is logged and returns null, which hasFunction treats as no property
            // supported.
            retValue = cameraProperty.getSupportedProperties();
        } catch (IchSocketException e) {
            LogUtils.e(tag, "IchSocketException");
            e.printStackTrace();
        } catch (IchCameraModeException e) {
            LogUtils.e(tag, "IchCameraModeException");
            e.printStackTrace();
        } catch (IchInvalidSessionException e) {
            LogUtils.e(tag, "IchInvalidSessionException");
            e.printStackTrace();
        } catch (IchDevicePropException e) {
            LogUtils.e(tag, "IchDevicePropException");
            e.printStackTrace();
        }
        LogUtils.info(tag, "end getSupportFuction fuction=" + retValue);
        return retValue;
    }

    /**
     * 是否支持某种功能
     */
    public boolean hasFunction(int fuction, ICatchCameraProperty cameraProperty) {
        LogUtils.info(tag, "begin hasFuction query fuction = " + fuction);
        // Only a call that finds the cache empty queries the camera. Once the list is filled it is
        // reused, and cameraProperty is no longer consulted.
        if (supportedFunctions == null) {
            supportedFunctions = getSupportedFunctions(cameraProperty);
        }
        Boolean retValue = false;
        // The int is boxed for contains, so it matches an equal Integer in the list; a null list
        // answers false.
        if (supportedFunctions != null && supportedFunctions.contains(fuction)) {
            retValue = true;
        }
        LogUtils.info(tag, "end hasFuction retValue =" + retValue);
        return retValue;
    }

    /**
     * 监测能力
     */
    public boolean isCapabilitySupported(ICatchCameraProperty cameraProperty) {
        // True only when property 55359 is listed and checkCameraCapabilities(2) also returns
        // true. An exception from that check is printed and leaves the answer false.
        boolean retValue = false;
        try {
            if (hasFunction(55359, cameraProperty)) {//0xd83f
                if (cameraProperty.checkCameraCapabilities(2)) {
                    retValue = true;
                }
            }
        } catch (IchSocketException e) {
            e.printStackTrace();
        } catch (IchCameraModeException e) {
            e.printStackTrace();
        } catch (IchInvalidSessionException e) {
            e.printStackTrace();
        } catch (IchDevicePropException e) {
            e.printStackTrace();
        }

        return retValue;
    }

}
