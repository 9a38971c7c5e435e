/*
 * Connects the app to one family of cameras through the camera's HTTP parameter API, a push-event
 * socket and an RTSP preview stream. Reading settings starts in getSettingByGroupType. It picks a
 * list of parameter keys, stores the group code in SETTING_TYPE, and then getSetting and newAttr
 * turn each raw device parameter into a Setting with a localized name, an icon, a value and a grey
 * state. setSetting later reads SETTING_TYPE to choose the endpoint it writes to. The media list
 * is fetched page by page into the shared medias, photos and videos lists, and mDeviceMap caches
 * those lists by type. A mode starts or stops by writing "1" or "0" to its command key, after the
 * SD card and the current capture or record status have been checked. init must run first, because
 * every localized string comes from the Context it stores.
 */
package com.altavan.akasodv.device.protocol.icatchV77;

import android.content.Context;

import androidx.annotation.NonNull;

import app.error.ApiException;

import com.altavan.akasodv.common.R;
import com.altavan.akasodv.common.model.DeviceMediaModel;
import com.altavan.akasodv.common.model.EventModel;
import com.altavan.akasodv.common.model.FirmwareVersionBean;
import com.altavan.akasodv.common.model.IcatchV77Battery;
import com.altavan.akasodv.common.model.IcatchV77CurrentParam;
import com.altavan.akasodv.common.model.IcatchV77FileInfo;
import com.altavan.akasodv.common.model.IcatchV77Media;
import com.altavan.akasodv.common.model.IcatchV77Param;
import com.altavan.akasodv.common.model.IcatchV77ResultBean;
import com.altavan.akasodv.common.model.IcatchV77SdCard;
import com.altavan.akasodv.common.net.api.HttpManager;
import com.altavan.akasodv.common.net.api.IcatchV77Api;
import com.altavan.akasodv.common.utils.TimeUtils;
import com.altavan.akasodv.common.utils.LogUtils;
import com.altavan.akasodv.common.utils.ZipUtils;
import com.altavan.akasodv.common.utils.RxUtils;
import com.altavan.akasodv.common.utils.DeviceUtils;
import com.altavan.akasodv.device.model.CountDownConfig;
import com.altavan.akasodv.device.model.DeviceEvent;
import com.altavan.akasodv.device.model.IntervalConfig;
import com.altavan.akasodv.device.model.Params;
import com.altavan.akasodv.device.model.Setting;
import com.altavan.akasodv.device.model.WorkMode;
import com.altavan.akasodv.device.model.WorkModeConfig;
import com.altavan.akasodv.device.protocol.IDeviceProtocol;
import com.altavan.akasodv.device.utils.ClientSocketObservable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * Subclasses pass in the device model and can widen the setting groups by overriding the
 * get...SettingIds hooks. In this class those hooks give only the video size key, for the top
 * group.
 */
public abstract class AbstractIcatchV77Protocol implements IDeviceProtocol {

    /**
     * Static, so every instance shares this one flag. startWorkMode sets it from the current
     * shutter setting just before each start, and nothing in this class reads it back.
     */
    public static boolean mIsOpenShutter;

    /**
     * Command keys like this one go to setParamValue with "1" to start a mode and "0" to stop it.
     * getWorkModeValue(Integer) maps the device's numeric mode code back to one of these keys.
     */
    public static final String WORK_CMD_REC = "rec";


    //move模式
    public static final String WORK_CMD_MOVE_TIMELAPSE_REC = "move_timelapse_rec";

    //慢动作模式
    public static final String WORK_CMD_MOVE_SLOW_REC = "slow_move_rec";

    /**
     * Used as the log tag only for the two firmware upload messages in updateFirmware.
     */
    private static final String TAG = "com.altavan.akasodv.device.protocol.icatchV77.s0";
    //创建用于引入切换自动模式手动模式的参数
    public static final String WORK_CMD_AUTO_OR_MANUAL = "cur_set_state";
    private Context mContext;
    //设备事件推送的socket端口
    private int mSocketPort = 5000;
    public static final String WORK_CMD_TIMELAPSE_REC = "timelapse_rec";


    // 视频大小 图片大小
    public final static String ATTR_VIDEO_SIZE = "rec_resolution";

    public final static String ATTR_IMAGE_SIZE = "image_size";
    // 视频质量 图片质量
    public final static String ATTR_VIDEO_QUALITY = "video_quality";
    public final static String ATTR_IMAGE_QUALITY = "image_quality";
    // 循环录影
    public final static String ATTR_LOOPER_TIME = "circular_rec";
    // 视频编码
    public final static String ATTR_VIDEO_CODE = "video_coding";
    // 音频设置
    public final static String ATTR_AUDIO_SWITCH = "audio_switch";
    //外接麦克风
    public final static String ATTR_EXTERNAL_MIC = "external_mic";
    // 时间戳/ 日期戳
    public final static String ATTR_DATE_STAMP = "osd";
    //测光
    public final static String ATTR_METERING = "metering_mode";
    //光频
    public final static String ATTR_LIGHT_FREQUENCY = "light_fre";
    //画面比例
    public final static String ATTR_SCALE = "scale";
    //延时拍摄
    public final static String ATTR_DELAY_TIME = "delay_shot";
    //连拍
    public final static String ATTR_BURST_NUM = "continue_shot";
    //超清防抖
    public final static String ATTR_IMAGE_STABILIZATION = "anti_shake";
    //推荐滤镜
    public final static String ATTR_AUTO_FILTER = "auto_scene_mode";
    //智慧夜拍
    public final static String ATTR_AUTO_DART_LIGHT = "auto_dark_light_enhancement";
    //自动锐度
    public final static String ATTR_AUTO_SHARPNESS = "auto_acuity";
    //自动EV
    public final static String ATTR_AUTO_EV = "auto_ev";
    //畸变校正
    public final static String ATTR_DISTORTION_CORRECTION = "ldc";
    //自动关机
    public final static String ATTR_AUTO_POWER = "auto_poweroff";
    //重力感应
    public final static String ATTR_GRAVITY_SENSOR = "gravity_sensor";
    //风噪消除
    public final static String ATTR_WIND_NOISE_REDUCTION = "denoise";
    //缩放
    public final static String ATTR_ZOOM = "zoom";
    //屏幕保护
    public final static String ATTR_SCREEN_SAVER = "screen_standby";
    //曝光补偿
    public final static String ATTR_MANUAL_EV = "ev";
    //运动视频
    public final static String ATTR_MOTION_MOVIE = "multiple";
    //照片格式
    public final static String ATTR_IMAGE_FORMAT = "output_format";
    // wb白平衡
    public final static String ATTR_MANUAL_WB = "wb";
    // ISO
    public final static String ATTR_MANUAL_ISO = "iso";
    // 快门
    public final static String ATTR_MANUAL_SHUTTER = "shutter";
    // 锐度
    public final static String ATTR_MANUAL_SHARPNESS = "acuity";
    //Timelapse录像时长
    public final static String ATTR_TIMELAPSE_REC_TIME = "park_record_time";

    //Timelapse拍照时长
    public final static String ATTR_SHOT_TIMELAPSE_TIME = "shot_timelapse_time";

    //Timelapse拍照时间间隔
    public final static String ATTR_SHOT_TIMELAPSE_RATE = "shot_timelapse_rate";

    //Timelapse录像时间间隔
    public final static String ATTR_TIMELAPSE_REC_RATE = "timelapse_rate";

    //Timelapse录像分割时间
    public final static String ATTR_REC_TIMELAPSE_TIME = "rec_split_duration";


    /**
     * Together with the other WORK_CMD_ keys these are the strings init hands to WorkMode and
     * getWorkModeValue(Integer) returns.
     */
    public final static String WORK_CMD_TIMELAPSE_SHOT = "timelapse_shot";
    public final static String WORK_CMD_SNAPSHOT = "snapshot";

    /**
     * Base for the source URL, file path and thumbnail URL that parseMedias builds from each
     * file's relative name.
     */
    private final String host = "http://192.168.169.1/";
    /**
     * Taken once from the shared HttpManager instance. Every device request in this class goes
     * through this one client.
     */
    private final IcatchV77Api mApi = HttpManager.Companion.getInstance().getIcatchApi();
    /**
     * checkNewVersion looks up the server firmware entry by this model.
     */
    private String mDeviceModel;
    /**
     * Starts at -1, so setSetting uses the general write endpoint until getSettingByGroupType
     * stores a group. Once 305 or 306 is stored, every later write goes to the auto or manual
     * endpoint, including format and reset, because those checks come after.
     */
    private int SETTING_TYPE = -1;
    /**
     * setWorkMode assigns it, only after the device has accepted the mode change.
     */
    protected WorkMode mWorkMode;


    public  AbstractIcatchV77Protocol(String deviceModel){
        mDeviceModel=deviceModel;
    }

    private final HashMap<String, IcatchV77Param> mSettings = new HashMap<>();

    private Setting deviceInfo;

    /**
     * Key 1 holds all media, key 2 photos and key 3 videos. The values are the same list objects
     * as the medias, photos and videos fields, not copies. So when getMediaFiles(1) clears those
     * fields, the cached entries are emptied too, until the next page is parsed and put back.
     */
    public final HashMap<Integer, ArrayList<DeviceMediaModel>> mDeviceMap = new HashMap<>();

    /**
     * getPreviewUrl returns this unchanged.
     */
    private String mLiveUrl = "rtsp://192.168.169.1/H264";


    /**
     * Builds the request for one follow-up page. start and end are copied into the closure here,
     * so pageGetMedias advancing its fields afterwards does not change a page already built. Apart
     * from the clearing rule on mediaModels, each page adds to the shared lists rather than
     * replacing them.
     */
    private Observable<List<DeviceMediaModel>> eMedias(int start, int end) {
        return mApi.getFileList(start, end).map(new Function<IcatchV77ResultBean<List<IcatchV77Media>>, List<DeviceMediaModel>>() {
            @Override
            public List<DeviceMediaModel> apply(IcatchV77ResultBean<List<IcatchV77Media>> listIcatchV77ResultBean) throws Exception {
                // mediaModels is kept only for the page that starts at 1001, which is the first
                // follow-up page. So that emission also carries the files parsed from the first
                // request in pageGetMedias. Every later page clears mediaModels first and emits
                // only its own files.
                if (start != 1001) {
                    mediaModels.clear();
                }
                parseMedias(listIcatchV77ResultBean);
                mDeviceMap.put(2, photos);
                mDeviceMap.put(3, videos);
                mDeviceMap.put(1, medias);
                // The page that reaches the total count posts page_load_end. With a total of 2500,
                // that is the page ending at 2500.
                if (end >= listIcatchV77ResultBean.getTotalCount()) {
                    new EventModel<>("page_load_end", "").post();
                }
                return mediaModels;
            }
        });
    }

    /**
     * Maps a setting key to its drawable. Keys with no case, such as the on/off keys and zoom,
     * fall back to the video size drawable, the same one the two size keys use.
     */
    private Integer getSettingIcon(String attribute) {
        switch (attribute) {
            case ATTR_VIDEO_SIZE:
            case ATTR_IMAGE_SIZE:
                return R.drawable.selector_device_setting_video_size;
            case ATTR_BURST_NUM:
                return R.drawable.selector_device_setting_burst;
            case ATTR_AUTO_SHARPNESS:
            case ATTR_MANUAL_SHARPNESS:
                return R.drawable.selector_device_setting_sharpness;
            case ATTR_IMAGE_STABILIZATION:
                return R.drawable.selector_device_setting_stab;
            case ATTR_AUTO_DART_LIGHT:
                return R.drawable.selector_device_setting_dart_light;
            case ATTR_AUTO_EV:
            case ATTR_MANUAL_EV:
                return R.drawable.selector_device_setting_ev;
            case ATTR_MANUAL_WB:
                return R.drawable.selector_device_setting_wb;
            case ATTR_MANUAL_ISO:
                return R.drawable.selector_device_setting_iso;
            case ATTR_SCALE:
                return R.drawable.selector_device_setting_proportion;
            case ATTR_SHOT_TIMELAPSE_TIME:
            case ATTR_TIMELAPSE_REC_TIME:
            case ATTR_REC_TIMELAPSE_TIME:
                return R.drawable.selector_device_setting_duration;
            case ATTR_AUTO_FILTER:
                return R.drawable.selector_device_setting_filter;
            case ATTR_MANUAL_SHUTTER:
                return R.drawable.selector_device_setting_shutter;
        }
        return R.drawable.selector_device_setting_video_size;
    }

    /**
     * The six keys that return 202 are exactly the ones getAttrValidValue turns into booleans.
     * Format and reset return 203 and device info returns 204. Every other key, listed or not,
     * returns 201, the same value as the default.
     */
    private Integer getSettingUiType(String key) {
        switch (key) {
            case ATTR_VIDEO_SIZE:
            case ATTR_IMAGE_SIZE:
            case ATTR_IMAGE_QUALITY:
            case ATTR_VIDEO_QUALITY:
            case ATTR_LOOPER_TIME:
            case ATTR_IMAGE_STABILIZATION:
            case ATTR_AUTO_DART_LIGHT:
            case ATTR_AUTO_EV:
            case ATTR_SCREEN_SAVER:
            case ATTR_AUTO_POWER:
            case ATTR_MANUAL_EV:
            case ATTR_IMAGE_FORMAT:
            case ATTR_MANUAL_WB:
            case ATTR_MANUAL_ISO:
            case ATTR_MANUAL_SHUTTER:
            case ATTR_ZOOM:
            case ATTR_BURST_NUM:
            case ATTR_METERING:
            case ATTR_SCALE:
            case ATTR_MOTION_MOVIE:
            case ATTR_LIGHT_FREQUENCY:
            case ATTR_DELAY_TIME:
            case ATTR_TIMELAPSE_REC_TIME:
            case ATTR_SHOT_TIMELAPSE_TIME:
            case ATTR_SHOT_TIMELAPSE_RATE:
            case ATTR_TIMELAPSE_REC_RATE:
            case ATTR_AUTO_SHARPNESS:
            case ATTR_MANUAL_SHARPNESS:
            case ATTR_AUTO_FILTER:
            case ATTR_REC_TIMELAPSE_TIME:
            case ATTR_VIDEO_CODE:

                return 201;
            case "ATTR_FORMAT_SDCARD":
                return 203;
            case "ATTR_RESET_DEVICE":
                return 203;
            case ATTR_DATE_STAMP:
            case ATTR_GRAVITY_SENSOR:
            case ATTR_AUDIO_SWITCH:
            case ATTR_EXTERNAL_MIC:
            case ATTR_DISTORTION_CORRECTION:
            case ATTR_WIND_NOISE_REDUCTION:
                return 202;
            case "ATTR_DEVICE_INFO":
                return 204;

        }
        return 201;
    }

    /**
     * Stores the Context that every localized lookup in this class uses, and gives each shared
     * WorkMode constant its label and command key. The WorkMode values are shared constants, so
     * whichever protocol ran init last decides their labels and keys.
     */
    @Override
    public boolean init(Context context) {
        this.mContext = context;
        WorkMode.NORMAL_PHOTO.init(context.getString(R.string.normal_photo), WORK_CMD_SNAPSHOT);
        WorkMode.TIME_LAPSE_PHOTO.init(context.getString(R.string.jg_paizhao), WORK_CMD_TIMELAPSE_SHOT);
        WorkMode.NORMAL_VIDEO.init(context.getString(R.string.normal_video), WORK_CMD_REC);
        WorkMode.TIME_LAPSE_VIDEO.init(context.getString(R.string.lapse_video), WORK_CMD_TIMELAPSE_REC);
        WorkMode.MOTION_LAPSE_VIDEO.init(context.getString(R.string.motionlapse_video), WORK_CMD_MOVE_TIMELAPSE_REC);
        WorkMode.SLOW_VIDEO.init(context.getString(R.string.slow_video), WORK_CMD_MOVE_SLOW_REC);
        return true;
    }


    /**
     * Reads the camera's version name from the device info setting and compares it through
     * isNewVersion with the server firmware entry for this model. If there is no entry, the result
     * is false without any comparison.
     */
    @Override
    public Observable<Boolean> checkNewVersion() {
        return getDeviceInfo().map(new Function<Setting, Boolean>() {
            @Override
            public Boolean apply(Setting setting) throws Exception {

                String current = setting.getParams().getDisplayName();


                boolean isUpgrade = false;
                String serverVersion = "";


                FirmwareVersionBean bean = DeviceUtils.findFirmware(mDeviceModel);
                if (bean != null) {
                    serverVersion = bean.getVersion_name();
                    isUpgrade = isNewVersion(current, serverVersion);
                }
                LogUtils.info("检查更新 " + "服务端版本: " + serverVersion + "   相机版本" + current + " 需要更新 " + isUpgrade);

                return isUpgrade;

            }
        });

    }

    @Override
    public Observable<Float> downloadFile(String url, File savePath) {
        return RxUtils.downloadFile(url, savePath);
    }

    @Override
    public boolean isSupportUpdateFirmware() {
        return true;
    }

    /**
     * Names are compared by the build date first, then by the version parts split at the dots,
     * as integers. For "Brave8_yyyyMMdd_V1.2.3", group 1 is the date and group 2 is 1.2.3, so
     * V1.3.0 beats V1.2.10. Any parse failure is logged and reported as no update.
     */
    public boolean isNewVersion(String name, String version) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Pattern versionPattern = Pattern.compile("Brave8_(.*?)_V(.*?)$");

        // Only one suffix is removed. A name containing "-B" loses that, and any other name has
        // "-A" removed, so a name with both keeps its "-A".
        if (name.contains("-B")) {
            name = name.replace("-B", "");
        } else {
            name = name.replace("-A", "");
        }
        try {
            String deviceVersionNumber = "";
            long deviceVersionTime = 0;
            Matcher matcher = versionPattern.matcher(name);
            // If the pattern matches more than once, the last match wins. If it never matches, the
            // time stays 0 and the number stays empty.
            while (matcher.find()) {
                deviceVersionTime = dateFormat.parse(matcher.group(1).trim()).getTime();
                deviceVersionNumber = matcher.group(2).trim();
            }
            LogUtils.debug("设备版本日期： " + deviceVersionTime + " 设备版本号： " + deviceVersionNumber);

            long serverVersionTime = 0;
            String serverVersionNumber = "";
            matcher = versionPattern.matcher(version);
            while (matcher.find()) {
                serverVersionTime = dateFormat.parse(matcher.group(1).trim()).getTime();
                serverVersionNumber = matcher.group(2).trim();
            }
            LogUtils.debug("服务器版本日期： " + serverVersionTime + " 服务器版本号： " + " " + serverVersionNumber);

            // A newer server date wins straight away. An older one falls through to the final
            // false, whatever the numbers say.
            if (serverVersionTime > deviceVersionTime) {
                return true;
            } else {
                if (serverVersionTime == deviceVersionTime) {
                    // Missing parts count as 0, so server "1.2" against device "1.2.0" is a tie
                    // and gives false. A part that is empty or not a number makes parseInt throw,
                    // which ends in the catch.
                    String[] s = serverVersionNumber.split("\\."), d = deviceVersionNumber.split("\\.");
                    for (int i = 0; i < Math.max(s.length, d.length); i++) {
                        int c = Integer.compare(i < s.length ? Integer.parseInt(s[i].trim()) : 0, i < d.length ? Integer.parseInt(d[i].trim()) : 0);
                        if (c != 0) return c > 0;
                    }
                    return false;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @NonNull
    @Override
    public Observable<String> getPreviewUrl() {
        return Observable.just(mLiveUrl);
    }

    @Override
    public void onDestroy() {

    }


    @Override
    public boolean isHasFilter() {
        return true;
    }

    /**
     * Three fixed keys are built locally without a request: format and reset get a confirmation
     * text as their value, and device info goes to getDeviceInfo. Every other key asks the device
     * for that parameter's items and goes through newAttr.
     */
    @Override
    public Observable<Setting> getSetting(WorkMode currentWorkMode, String key) {
        if (key.equals("ATTR_DEVICE_INFO")) {
            return getDeviceInfo();
        }
        if (key.equals("ATTR_FORMAT_SDCARD")) {
            return Observable.just(new Setting(mContext.getString(R.string.format_sd)
                    , "ATTR_FORMAT_SDCARD", new Params(key, key, mContext.getString(R.string.is_format_sd)), 103, 203));
        }
        if (key.equals("ATTR_RESET_DEVICE")) {
            return Observable.just(new Setting(mContext.getString(R.string.factory_reset)
                    , "ATTR_RESET_DEVICE", new Params(key, key, mContext.getString(R.string.is_reset_device)), 103, 203));
        }
        //增加判断是否为切换自动模式或者手动模式
        if (key.equals(WORK_CMD_AUTO_OR_MANUAL)) {
            // The value comes from the first info entry and defaults to 0 when info is missing or
            // empty. An empty answer therefore yields a selected setting.
            return mApi.getParamValue(key).map(listIcatchV77ResultBean -> {
                checkException(listIcatchV77ResultBean);
                int value = 0;
                if (listIcatchV77ResultBean.getInfo() != null && !listIcatchV77ResultBean.getInfo().isEmpty()) {
                    value = listIcatchV77ResultBean.getInfo().get(0).getValue();
                }
                Setting setting = new Setting();
                setting.setSelect(value == 0);
                setting.setKey(key);
                return setting;
            });


        }

        return mApi.getParamItems(key).map(listIcatchV77ResultBean -> {

            checkException(listIcatchV77ResultBean);

            // Only the first info entry is used. newAttr's null branch is reached only when that
            // first entry itself is null.
            return newAttr(key, listIcatchV77ResultBean.getInfo().get(0));

        });
    }

    /**
     * items, index and items_disable are read in parallel. The item at position i is displayed,
     * and the index entry at i is the device id that becomes the Params key. That id being in
     * items_disable greys the option. For example, items ["1080P","4K"] with index [3,8] and
     * items_disable [8] give options keyed "3" and "8", and the second is greyed.
     */
    @Override
    public Observable<List<Params>> getSettingParamsList(WorkMode currentWorkMode, String key) {

        return mApi.getParamItems(key).map(listIcatchV77ResultBean -> {
            checkException(listIcatchV77ResultBean);
            ArrayList<Params> list = new ArrayList<>();

            // An empty or missing answer gives an empty option list rather than an error.
            if (listIcatchV77ResultBean.getInfo() == null || listIcatchV77ResultBean.getInfo().isEmpty()) {
                return list;
            }

            IcatchV77Param cur = listIcatchV77ResultBean.getInfo().get(0);
            for (int i = 0; i < cur.getItems().size(); i++) {
                String item = cur.getItems().get(i);
                Object validValue = getAttrValidValue(key, item);
                String displayName = getParamsDisplayName(key, item);
                Params params = new Params(cur.getIndex().get(i).toString(), validValue, displayName, key);
                if (cur.getItems_disable() != null) {

                    boolean whetherToGray = cur.getItems_disable().contains(cur.getIndex().get(i));
                    params.setWhetherToGray(whetherToGray);
                }
                list.add(params);
            }
            return list;
        });

    }


    /**
     * Default for group 301: only the video size setting. Subclasses override this to show more.
     */
    public List<String> getTopSettingIds(WorkMode workMode) {
        ArrayList<String> ids = new ArrayList<>();
        ids.add(ATTR_VIDEO_SIZE);
        return ids;
    }

    //设置右侧视图获取数据列表
    public List<String> getRightSettingIds(WorkMode workMode) {
        return new ArrayList<>();
    }

    /**
     * This hook and the right, auto and manual hooks return empty lists here. Groups 303 to 306
     * therefore come back empty unless a subclass overrides them.
     */
    public List<String> getCommonSettingIds(WorkMode workMode) {
        return new ArrayList<>();
    }

    public List<String> getAutoSettingIds(WorkMode workMode) {
        return new ArrayList<>();
    }


    public List<String> getManualSettingIds(WorkMode workMode) {
        return new ArrayList<>();
    }

    /*
     * 获取设置数据列表
     */
    @Override
    public Observable<List<Setting>> getSettingByGroupType(WorkMode workMode, int settingGroupType) {

        // Group codes 301 and 303 to 306 map to the hooks. 302 and any other code throw before
        // SETTING_TYPE is touched.
        List<String> ids;
        switch (settingGroupType) {
            case 301:
                ids = getTopSettingIds(workMode);
                break;
            case 303:
                ids = getRightSettingIds(workMode);
                break;
            case 304:
                ids = getCommonSettingIds(workMode);
                break;
            case 305:
                ids = getAutoSettingIds(workMode);
                break;
            case 306:
                ids = getManualSettingIds(workMode);
                break;
            default:
                throw new IllegalArgumentException("错误的参数 group  " + settingGroupType + "  没有这个自定义组的设置");
        }
        // Stored before any setting is fetched. This shared value is what setSetting checks, so
        // loading a different group also changes where later writes go.
        SETTING_TYPE = settingGroupType;
        // Each key is fetched through getSetting. Settings that newAttr disabled are dropped, and
        // toList emits once, after every key has answered. flatMap does not promise to keep the
        // order of the keys.
        return Observable.fromIterable(ids).
                flatMap(key -> getSetting(workMode, key))
                .filter(Setting::isEnabled)
                .toList().toObservable();
    }


    /**
     * Builds a Setting for the parameter's current item; a null parameter gives a disabled
     * setting. For example, items ["4K","2.7K"], index [5,7] and cur_index 1 give the value and
     * display text "2.7K" and the Params key "7". Any failure inside, such as cur_index beyond the
     * lists or a rate that cannot be parsed, is caught and also gives a disabled setting, which
     * getSettingByGroupType then filters out.
     */
    public Setting newAttr(String key, IcatchV77Param param) {

        Setting resultSettings;
        if (param == null) {
            //出错时不可用
            Setting attr = new Setting(key);
            attr.setEnabled(false);
            return attr;
        }

        try {
            List<String> items = param.getItems();
            int curIndex = param.getCur_index();
            Object value = getAttrValidValue(key, items.get(param.getCur_index()));
            String displayName = getParamsDisplayName(key, items.get(curIndex));
            String defaultValue = String.valueOf(param.getIndex().get(curIndex));
            Params params = new Params(defaultValue, value, displayName, key);
            int uiType = getSettingUiType(key);
            String settingDisplayName = getSettingDisplayName(key);
            resultSettings = new Setting(settingDisplayName, key, params, uiType);
            resultSettings.setIconRes(getSettingIcon(key));

            // enable other than 1 greys out the whole setting. Otherwise only the current item is
            // greyed, when its device id is listed in items_disable.
            if (param.getEnable() == 1) {
                resultSettings.setWhetherToGray(false);
                if (param.getItems_disable() != null) {
                    //设置单个小项是否置灰
                    boolean whetherToGray = param.getItems_disable().contains(param.getIndex().get(curIndex));
                    params.setWhetherToGray(whetherToGray);
                }
            } else {
                resultSettings.setWhetherToGray(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            //出错时不可用
            resultSettings = new Setting(key);
            resultSettings.setEnabled(false);
        }

        return resultSettings;
    }

    /**
     * Emits the device's raw direction code, or -1 when the answer has no info. Unlike the
     * gravitydirection events in registerEvent, the code is not converted to degrees here.
     */
    public Observable<Integer> getPreviewOrientation() {
        return mApi.getGravityDirection().map(listIcatchV77ResultBean -> {
            if (listIcatchV77ResultBean.getInfo() == null || listIcatchV77ResultBean.getInfo().isEmpty()) {
                return -1;
            }
            return listIcatchV77ResultBean.getInfo().get(0).getValue();
        });
    }

    /**
     * Returns the localized title of a setting. A key without a case returns the key itself, so
     * ATTR_ZOOM shows as "zoom".
     */
    public String getSettingDisplayName(String key) {
        switch (key) {
            case ATTR_VIDEO_SIZE:
                return mContext.getString(R.string.video);
            case ATTR_IMAGE_SIZE:
                return mContext.getString(R.string.photo);
            case ATTR_IMAGE_QUALITY:
                return mContext.getString(R.string.image_quality);
            case ATTR_VIDEO_QUALITY:
                return mContext.getString(R.string.take_quality);
            case ATTR_AUDIO_SWITCH:
                return mContext.getString(R.string.audio_switch);
            case ATTR_DATE_STAMP:
                return mContext.getString(R.string.time_date);
            case ATTR_DISTORTION_CORRECTION:
                return mContext.getString(R.string.distortion_correction);
            case ATTR_GRAVITY_SENSOR:
                return mContext.getString(R.string.lock_orientation);
            case ATTR_SCREEN_SAVER:
                return mContext.getString(R.string.screen_saver);
            case ATTR_AUTO_POWER:
                return mContext.getString(R.string.auto_power);
            case ATTR_AUTO_EV:
            case ATTR_MANUAL_EV:
                return mContext.getString(R.string.ev);
            case ATTR_IMAGE_FORMAT:
                return mContext.getString(R.string.image_format);
            case ATTR_LIGHT_FREQUENCY:
                return mContext.getString(R.string.anti_flicker);
            case ATTR_METERING:
                return mContext.getString(R.string.metering);
            case ATTR_EXTERNAL_MIC:
                return mContext.getString(R.string.external_mic);
            case ATTR_VIDEO_CODE:
                //视频编码
                return mContext.getString(R.string.video_codec);
            case ATTR_WIND_NOISE_REDUCTION:
                //风噪消除
                return mContext.getString(R.string.wind_noise_reduction);
            case ATTR_AUTO_FILTER:
                return mContext.getString(R.string.filter);
            case ATTR_AUTO_DART_LIGHT:
                //智慧夜拍
                return mContext.getString(R.string.dart_light_strong);
            case ATTR_AUTO_SHARPNESS:
            case ATTR_MANUAL_SHARPNESS:
                //锐度
                return mContext.getString(R.string.sharpness);

            case ATTR_MANUAL_WB:
                // 白平衡
                return mContext.getString(R.string.white_balance);
            case ATTR_MANUAL_SHUTTER:
                //快门值
                return mContext.getString(R.string.shutter);
            case "ATTR_FORMAT_SDCARD":
                //格式化
                return mContext.getString(R.string.format_sd);
            case "ATTR_RESET_DEVICE":
                //重置设置
                return mContext.getString(R.string.factory_reset);
            case "ATTR_DEVICE_INFO":
                //设备版本
                return mContext.getString(R.string.device_version_name);
            case ATTR_MANUAL_ISO:
                //ISO
                return mContext.getString(R.string.iso);
        }
        return key;
    }

    /**
     * Converts a raw item into the value stored in Params. For the six on/off keys only "on" gives
     * true. For the shot time-lapse rate, "10Sec" gives the String "10", "2Min" gives the Integer
     * 120, and any other text gives 0. Every other key keeps the raw string. The return type
     * therefore depends on the key.
     */
    public Object getAttrValidValue(String key, String rawValue) {
        switch (key) {
            case ATTR_EXTERNAL_MIC:
            case ATTR_AUDIO_SWITCH:
            case ATTR_DATE_STAMP:
            case ATTR_GRAVITY_SENSOR:
            case ATTR_DISTORTION_CORRECTION:
            case ATTR_WIND_NOISE_REDUCTION:
                return rawValue.equals("on");
            case ATTR_SHOT_TIMELAPSE_RATE:
                if (rawValue.contains("Sec")) {
                    rawValue = rawValue.replace("Sec", "");
                    return rawValue;
                } else if (rawValue.contains("Min")) {
                    rawValue = rawValue.replace("Min", "");
                    // A remainder that is not a number makes parseInt throw. newAttr catches that
                    // and disables the setting, but in getSettingParamsList it fails the whole
                    // stream.
                    return Integer.parseInt(rawValue) * 60;
                }
                return 0;
        }
        return rawValue;
    }

    /**
     * Turns a raw item into the text shown to the user. A null item gives an empty string. "off",
     * "auto"/"Auto" and "on" are localized before the key is looked at, so they read the same
     * under every key.
     */
    public String getParamsDisplayName(String key, String rawValue) {
        //对rawValue进行特殊处理
        if (rawValue == null) {
            return "";
        }
        if (rawValue.equals("off")) {
            return mContext.getString(R.string.device_off);
        }
        if (rawValue.equals("auto") || rawValue.equals("Auto")) {
            return mContext.getString(R.string.auto);
        }
        if (rawValue.equals("on")) {
            return mContext.getString(R.string.on);
        }
        switch (key) {
            case ATTR_BURST_NUM:
                /*连拍*/
                if (rawValue.contains("P")) {

                    rawValue = rawValue.replace("P", "");
                    rawValue += mContext.getString(R.string.shot);
                    return rawValue;

                }
                return rawValue;

            case ATTR_LOOPER_TIME:
                // 循环录影
                if (rawValue.equals("max")) {
                    return mContext.getString(R.string.unlimited);
                }
                return rawValue;

            case ATTR_IMAGE_STABILIZATION:
                // 超清防抖
                switch (rawValue) {
                    case "super":
                        return mContext.getString(R.string.super_stabilization);
                    case "standard":
                        return mContext.getString(R.string.normal_stabilization);
                }
                // 其余取值继续按画质、滤镜、时间间隔的规则处理
            case ATTR_VIDEO_QUALITY:
            case ATTR_IMAGE_QUALITY:
                // 画质 高 中 低
                switch (rawValue) {
                    case "High":
                        return mContext.getString(R.string.high);
                    case "Medium":
                        return mContext.getString(R.string.mid);
                    case "Low":
                        return mContext.getString(R.string.low);
                }
                // 未匹配时继续按滤镜、时间间隔的规则处理
            case ATTR_AUTO_FILTER:
                // 滤镜
                switch (rawValue) {
                    case "Normal":
                        // 标准
                        return mContext.getString(R.string.normal);
                    case "Riding":
                        // 骑行
                        return mContext.getString(R.string.riding);
                    case "Skiing":
                        // 滑雪
                        return mContext.getString(R.string.snow_view);
                    case "Dive":
                    case "Diving":
                        // 潜水
                        return mContext.getString(R.string.water_scene);
                    case "Night":
                    case "Nocturne":
                        // 夜景
                        return mContext.getString(R.string.night_scene);
                    case "BlackWhite":
                        // 黑白
                        return mContext.getString(R.string.color_bw);
                    case "Bright":
                        // 活力
                        return mContext.getString(R.string.vivid);
                }
                // 未匹配时继续按时间间隔的规则处理
            case ATTR_SHOT_TIMELAPSE_RATE:
            case ATTR_TIMELAPSE_REC_RATE:
                // Through the fall-through chain this also serves the stabilization, quality and
                // filter keys: for example, "5Sec" becomes "5s" and "2Min" stays as it is.
                if (rawValue.contains("Sec")) {
                    rawValue = rawValue.replace("Sec", "s");
                    return rawValue;
                }
                return rawValue;
        }
        return rawValue;
    }

    /**
     * Reads the version text from the device into a device info setting. The later checkNewVersion
     * compares that text. If reading otaver throws, the setting carries an empty version, and
     * isNewVersion then reports no update.
     */
    public Observable<Setting> getDeviceInfo() {
        return mApi.getVersion().map(listIcatchV77ResultBean -> {
            checkException(listIcatchV77ResultBean);
            String otaver = "";
            try {
                otaver = listIcatchV77ResultBean.getInfo().getOtaver();
            } catch (Exception e) {
                e.printStackTrace();
            }

            Setting setting = new Setting(mContext.getString(R.string.device_version_name), "ATTR_DEVICE_INFO", new Params(otaver, "ATTR_DEVICE_INFO"), 103, 204);
            return setting;
        });
    }

    @NonNull
    @Override
    public Observable<DeviceMediaModel> deleteMediaFileList(@NonNull List<? extends DeviceMediaModel> list) {
        // parseMedias removed the folder prefix from each file name, so it is added back here to
        // form the device path.
        return Observable.fromIterable(list).flatMap(new Function<DeviceMediaModel, ObservableSource<DeviceMediaModel>>() {
            @Override
            public ObservableSource<DeviceMediaModel> apply(DeviceMediaModel deviceMediaModel) throws Exception {
                // Each model is emitted once its delete request answers with a result of 0; any
                // other result fails the stream.
                return mApi.deleteFile("AKASO/" + deviceMediaModel.getFileName()).map(new Function<IcatchV77ResultBean, DeviceMediaModel>() {
                    @Override
                    public DeviceMediaModel apply(IcatchV77ResultBean icatchV77ResultBean) {
                        checkException(icatchV77ResultBean);
                        return deviceMediaModel;
                    }
                });
            }
        });
    }

    private Map<String, Object> mDurationMap;

    /**
     * Turns the numeric mode code the device reports into the command key that stops it. The codes
     * are 1 snapshot, 2 time-lapse shot, 3 record, 4 time-lapse record, 5 move time-lapse and 6
     * slow motion. Any other code falls back to the record command. getWorkModeValue(WorkMode)
     * goes the other way.
     */
    private String getWorkModeValue(Integer mode) {
        switch (mode) {

            case 1: {
                // 普通拍照
                return WORK_CMD_SNAPSHOT;
            }
            case 2: {
                // 时间推移拍照 -- Interval Capture
                return WORK_CMD_TIMELAPSE_SHOT;
            }

            case 4: {
                // 时间推移录像 -- TimeLapse Video
                return WORK_CMD_TIMELAPSE_REC;
            }
            case 5: {
                // MOVE 模式
                return WORK_CMD_MOVE_TIMELAPSE_REC;
            }
            case 6: {
                // 慢动作模式
                return WORK_CMD_MOVE_SLOW_REC;
            }
            case 3: {
                // 普通录像 -- Video
                return WORK_CMD_REC;
            }

        }

        return WORK_CMD_REC;
    }

    /**
     * Checks the camera answers, stops a running capture and then a running recording so the app
     * starts from an idle device, and reports whether the first media info request succeeded.
     */
    @Override
    public Observable<Boolean> connectionDevice() {
        return mApi.getMediaInfo().flatMap(new Function<IcatchV77ResultBean, ObservableSource<IcatchV77ResultBean>>() {
            @Override
            public ObservableSource<IcatchV77ResultBean> apply(IcatchV77ResultBean icatchV77ResultBean) throws Exception {
                // 正在拍照时先停止拍照
                return mApi.getCapStatus().flatMap(new Function<IcatchV77ResultBean<List<IcatchV77CurrentParam>>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(IcatchV77ResultBean<List<IcatchV77CurrentParam>> capStatus) throws Exception {
                        // The mode field is parsed as an integer, so text that is not a number
                        // fails the connection. The answer to the stop request is not checked; the
                        // chain only waits for it.
                        if (capStatus.getInfo() != null && capStatus.getInfo().get(0) != null
                                && capStatus.getInfo().get(0).getValue() == 1) {
                            return mApi.setParamValue(getWorkModeValue(Integer.parseInt(capStatus.getInfo().get(0).getMode())), "0");
                        }
                        return Observable.just(true);
                    }
                }).map(new Function<Object, IcatchV77ResultBean>() {
                    @Override
                    public IcatchV77ResultBean apply(Object o) {
                        // The original media info answer is passed on, so the last step judges
                        // that answer and not the stop responses.
                        return icatchV77ResultBean;
                    }
                });
            }
        }).flatMap(new Function<IcatchV77ResultBean, ObservableSource<IcatchV77ResultBean>>() {
            @Override
            public ObservableSource<IcatchV77ResultBean> apply(IcatchV77ResultBean icatchV77ResultBean) throws Exception {
                // 正在录像时先停止录像
                return mApi.getRecStatus().flatMap(new Function<IcatchV77ResultBean<List<IcatchV77CurrentParam>>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(IcatchV77ResultBean<List<IcatchV77CurrentParam>> recStatus) throws Exception {
                        if (recStatus.getInfo() != null && recStatus.getInfo().get(0) != null
                                && recStatus.getInfo().get(0).getValue() == 1) {
                            return mApi.setParamValue(getWorkModeValue(Integer.parseInt(recStatus.getInfo().get(0).getMode())), "0");
                        }
                        return Observable.just(true);
                    }
                }).map(new Function<Object, IcatchV77ResultBean>() {
                    @Override
                    public IcatchV77ResultBean apply(Object o) {
                        return icatchV77ResultBean;
                    }
                });
            }
        }).flatMap(new Function<IcatchV77ResultBean, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(IcatchV77ResultBean icatchV77ResultBean) throws Exception {
                // Only a result of 0 on the initial media info request gives true. A non-zero
                // result gives false rather than an error.
                if (icatchV77ResultBean.getResult() == 0) {
                    return Observable.just(true);
                }
                return Observable.just(false);
            }
        });

    }

    /**
     * Shared by pageGetMedias, eMedias, getMediaFiles and the cache in mDeviceMap. medias collects
     * every page of a load and mediaModels holds the files of the current emission. photos and
     * videos split the same files by type.
     */
    public ArrayList<DeviceMediaModel> medias = new ArrayList<>();
    public ArrayList<DeviceMediaModel> mediaModels = new ArrayList<>();
    public ArrayList<DeviceMediaModel> photos = new ArrayList<>();
    public ArrayList<DeviceMediaModel> videos = new ArrayList<>();

    /**
     * Adds every file of every folder in the answer to medias and mediaModels, and to either
     * videos or photos. Nothing is cleared here; callers decide that.
     */
    private void parseMedias(IcatchV77ResultBean<List<IcatchV77Media>> listIcatchV77ResultBean) {
        for (int i = 0; i < listIcatchV77ResultBean.getInfo().size(); i++) {
            IcatchV77Media icatchV77Media = listIcatchV77ResultBean.getInfo().get(i);
            for (IcatchV77Media.FilesBean filesBean : icatchV77Media.getFiles()) {
                DeviceMediaModel deviceMedia = new DeviceMediaModel();
                // The stored name loses the device folder prefix. The playback, source and
                // thumbnail URLs keep the full relative name.
                deviceMedia.setFileName(filesBean.getName().replace("AKASO/", ""));
                deviceMedia.setFolder(icatchV77Media.getFolder());
                deviceMedia.setPlaybackUrl("rtsp://192.168.169.1/H264/" + filesBean.getName());
                deviceMedia.setSourceUrl(host + filesBean.getName());
                deviceMedia.setFilePath(host + filesBean.getName());
                String thumbUrl = host + "app/" + "getthumbnail?file=" + filesBean.getName();
                deviceMedia.setThumbUrl(thumbUrl);
                // A name containing SUPR_ in any case marks the file as super steady.
                deviceMedia.setSuperSteady(filesBean.getName().toUpperCase(Locale.ROOT).contains("SUPR_"));
                // create_time 秒数
                deviceMedia.setDate(filesBean.getCreatetime() * 1000L);
                deviceMedia.setSize(filesBean.getSize() * 1000L);
                deviceMedia.setDuration(filesBean.getDuration());
                // Only type 2 counts as video, and every other type goes to photos.
                deviceMedia.setVideo(filesBean.getType() == 2);
                medias.add(deviceMedia);
                mediaModels.add(deviceMedia);
                if (filesBean.getType() == 2) {
                    videos.add(deviceMedia);
                } else {
                    photos.add(deviceMedia);
                }
            }
        }

    }

    @NonNull
    @Override
    public List<String> getWorkModeNames() {
        // The names come in getWorkModeList order, so videos are listed first. The labels are the
        // ones init set, so call init before this.
        List<String> workModeNames = new ArrayList<>();
        for (WorkMode workMode : getWorkModeList()) {
            workModeNames.add(workMode.getDisplayName());
        }
        return workModeNames;
    }

    @Override
    public List<WorkMode> getWorkModeList() {
        List<WorkMode> list = new ArrayList<>();
        list.add(WorkMode.NORMAL_VIDEO);
        list.add(WorkMode.TIME_LAPSE_VIDEO);
        list.add(WorkMode.MOTION_LAPSE_VIDEO);
        list.add(WorkMode.SLOW_VIDEO);
        list.add(WorkMode.NORMAL_PHOTO);
        list.add(WorkMode.TIME_LAPSE_PHOTO);
        return list;
    }

    /**
     * The file list paging window. getMediaFiles(1) resets it to 0..1000 and pageGetMedias moves
     * it forward.
     */
    private int start = 0;
    private int end = 1000;


    /**
     * Type 1 starts a full reload through pageGetMedias. Type 2 returns the cached photos and any
     * other type the cached videos, and neither of those makes a request. Both return an empty
     * list when no load has cached that type yet.
     */
    @NonNull
    @Override
    public Observable<List<DeviceMediaModel>> getMediaFiles(int type) {
        if (type == 1) {

            // The window and all four lists are reset together. Because mDeviceMap holds the same
            // list objects, the cache is emptied too.
            start = 0;
            end = 1000;
            photos.clear();
            videos.clear();
            medias.clear();
            mediaModels.clear();

            return pageGetMedias();

        }
        if (type == 2) {
            ArrayList<DeviceMediaModel> photos = mDeviceMap.get(2);
            if (photos == null) {
                photos = new ArrayList<>();
            }
            return Observable.just(photos);
        } else {
            ArrayList<DeviceMediaModel> videos = mDeviceMap.get(3);
            if (videos == null) {
                videos = new ArrayList<>();
            }
            return Observable.just(videos);
        }
    }

    /**
     * Asks for files 0 to 1000 first. If more remain, it builds every follow-up page at once and
     * runs them in order.
     */
    private Observable<List<DeviceMediaModel>> pageGetMedias() {

        return mApi.getFileList(start, end).flatMap(new Function<IcatchV77ResultBean<List<IcatchV77Media>>, ObservableSource<List<DeviceMediaModel>>>() {
            @Override
            public ObservableSource<List<DeviceMediaModel>> apply(IcatchV77ResultBean<List<IcatchV77Media>> listIcatchV77ResultBean) {
                // A non-zero result emits medias, which is empty after the reset, instead of
                // failing.
                if (listIcatchV77ResultBean.getResult() == 0) {

                    parseMedias(listIcatchV77ResultBean);
                    mDeviceMap.put(2, photos);
                    mDeviceMap.put(3, videos);
                    mDeviceMap.put(1, medias);
                    // If everything fits in the first window, page_load_end is posted here and
                    // medias is emitted once.
                    if (listIcatchV77ResultBean.getTotalCount() <= end) {

                        new EventModel<>("page_load_end", "").post();

                        return Observable.just(medias);
                    }

                    // 分页加载剩余文件
                    ArrayList<Observable<List<DeviceMediaModel>>> eMedias = new ArrayList<>();

                    while (true) {

                        if (listIcatchV77ResultBean.getTotalCount() <= end) {
                            break;
                        }

                        // With a total of 2500, the pages run 1001..2001 and then 2002..2500. The
                        // loop then stops because end equals the total.
                        start = end + 1;

                        end = Math.min(end + 1001, listIcatchV77ResultBean.getTotalCount());

                        Observable<List<DeviceMediaModel>> listObservable = eMedias(start, end);
                        eMedias.add(listObservable);
                    }
                    // concatArray subscribes to the pages one at a time in window order. So the
                    // first emission holds the first two windows and each later emission holds one
                    // window.
                    return Observable.concatArray(eMedias.toArray(new Observable[eMedias.size()]));
                }
                return Observable.just(medias);
            }
        });
    }

    /**
     * Fails with an ApiException for an unusable card. Otherwise it returns the remaining space as
     * text: remaining recording time for video modes, or the remaining photo count for photo
     * modes.
     */
    @Override
    public Observable<String> getFreeSpaceInMedia(WorkMode workMode) {

        return mApi.getSdInfo().map(new Function<IcatchV77ResultBean<IcatchV77SdCard>, String>() {
            @Override
            public String apply(IcatchV77ResultBean<IcatchV77SdCard> cardBean) throws Exception {
                checkException(cardBean);

                IcatchV77SdCard icatchV77SdCard = cardBean.getInfo();

                String freeSpace;

                // Status 1 gives code 2011, 2 gives 2016, and 3, 99, 12 or 13 give 2017. Status 11
                // gives 2014 and 4 gives 2012. Any other status, including 0, continues to the
                // space reading.
                int status = icatchV77SdCard.getStatus();
                if (status == 1) {
                    throw new ApiException(2011, "SDCARD_NOT_EXIST");

                }
                if (status == 2) {
                    throw new ApiException(2016, "SDCARD_REMOVE");
                }
                if (status == 3 || status == 99 || status == 12 || status == 13) {
                    throw new ApiException(2017, "SDCARD_EXCEPTION");
                }
                if (status == 11) {
                    throw new ApiException(2014, "SDCARD_LOW_SPEED");

                }

                if (status == 4) {
                    throw new ApiException(2012, "SDCARD_FULL");
                }

                try {
                    if (workMode.isVideo()) {
                        // The remaining video time is parsed as whole seconds before TimeUtils
                        // formats it. A value that cannot be parsed, or a missing card object,
                        // gives an empty string instead of an error.
                        freeSpace = TimeUtils.formatRemainingTime(Integer.parseInt(icatchV77SdCard.getRemaining_video_time()));
                    } else {
                        freeSpace = icatchV77SdCard.getRemaining_photo_number();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    freeSpace = "";
                }

                return freeSpace;
            }
        });
    }


    /**
     * Runs the same status table as getFreeSpaceInMedia. A usable card emits a bare
     * ATTR_SDCARD_STATUS setting, and every failing status becomes an error.
     */
    @Override
    public Observable<Setting> getSdcardStatus() {
        return mApi.getSdInfo().map(new Function<IcatchV77ResultBean<IcatchV77SdCard>, Setting>() {
            @Override
            public Setting apply(IcatchV77ResultBean<IcatchV77SdCard> icatchV77ResultBean) throws Exception {
                checkException(icatchV77ResultBean);

                int status = icatchV77ResultBean.getInfo().getStatus();
                if (status == 1) {
                    throw new ApiException(2011, "SDCARD_NOT_EXIST");

                }
                if (status == 2) {
                    throw new ApiException(2016, "SDCARD_REMOVE");
                }
                if (status == 3 || status == 99 || status == 12 || status == 13) {
                    throw new ApiException(2017, "SDCARD_EXCEPTION");
                }
                if (status == 11) {
                    throw new ApiException(2014, "SDCARD_LOW_SPEED");

                }

                if (status == 4) {
                    throw new ApiException(2012, "SDCARD_FULL");
                }
                return new Setting("ATTR_SDCARD_STATUS");
            }
        });
    }


    /**
     * Returns true for result 0 and otherwise throws an ApiException with code -1; it never
     * returns false. Its own throw is caught by the catch block and thrown again wrapped, as is a
     * NullPointerException from a null bean. Callers therefore get either true or an ApiException
     * with a cause.
     */
    private boolean checkException(IcatchV77ResultBean bean) {
        //result 为0 是成功
        try {

            if (bean.getResult() != 0) {
                throw new ApiException(-1, "api eror");
            }

            return true;
        } catch (Exception e) {
            throw new ApiException(-1, "api eror", e);
        }

    }

    /**
     * Emits the device's file details for one file name, with the folder prefix added. The result
     * code is not checked, so a failed answer emits whatever info it holds.
     */
    public Observable<List<IcatchV77FileInfo>> getMediaInfo(String fileName) {
        return mApi.getFileInformation("AKASO/" + fileName).map(new Function<IcatchV77ResultBean<List<IcatchV77FileInfo>>, List<IcatchV77FileInfo>>() {
            @Override
            public List<IcatchV77FileInfo> apply(IcatchV77ResultBean<List<IcatchV77FileInfo>> listIcatchV77ResultBean) {


                return listIcatchV77ResultBean.getInfo();
            }
        });
    }

    /**
     * Any charge value other than 0 replaces the capacity with 255, so callers must treat 255 as
     * charging rather than as a percentage.
     */
    @Override
    public Observable<Setting> getBatteryAttr() {
        return mApi.getBatteryInfo().map(new Function<IcatchV77ResultBean<IcatchV77Battery>, Setting>() {
            @Override
            public Setting apply(IcatchV77ResultBean<IcatchV77Battery> icatchV77BatteryIcatchV77ResultBean) {
                if (icatchV77BatteryIcatchV77ResultBean.getResult() != 0) {
                    throw new ApiException(-1, "apierror");
                }
                int battery = icatchV77BatteryIcatchV77ResultBean.getInfo().getCapacity();
                //255 是充电
                if (icatchV77BatteryIcatchV77ResultBean.getInfo().getCharge() != 0) {
                    battery = 255;
                }
                Params cur = new Params("ATTR_BATTERY", battery, "ATTR_BATTERY");
                return new Setting(mContext.getString(R.string.batterying), "ATTR_BATTERY", cur, 103, 204);
            }
        });
    }


    /**
     * Maps the first info value to a mode: 1 normal photo, 2 time-lapse photo, 4 time-lapse video,
     * 5 motion lapse, 6 slow video. Value 3, any unknown value and an empty answer all give normal
     * video.
     */
    @Override
    public Observable<WorkMode> getCurrentWorkMode() {
        return mApi.getCurrentMode().map(new Function<IcatchV77ResultBean<List<IcatchV77CurrentParam>>, WorkMode>() {
            @Override
            public WorkMode apply(IcatchV77ResultBean<List<IcatchV77CurrentParam>> listIcatchV77ResultBean) {
                if (listIcatchV77ResultBean.getInfo() == null || listIcatchV77ResultBean.getInfo().isEmpty()) {
                    return WorkMode.NORMAL_VIDEO;
                }

                if (listIcatchV77ResultBean.getInfo().get(0).getValue() == 1) {
                    return WorkMode.NORMAL_PHOTO;
                }
                if (listIcatchV77ResultBean.getInfo().get(0).getValue() == 2) {
                    return WorkMode.TIME_LAPSE_PHOTO;
                }
                if (listIcatchV77ResultBean.getInfo().get(0).getValue() == 5) {
                    return WorkMode.MOTION_LAPSE_VIDEO;
                }
                if (listIcatchV77ResultBean.getInfo().get(0).getValue() == 4) {
                    return WorkMode.TIME_LAPSE_VIDEO;
                }
                if (listIcatchV77ResultBean.getInfo().get(0).getValue() == 6) {
                    return WorkMode.SLOW_VIDEO;
                }


                return WorkMode.NORMAL_VIDEO;
            }
        });
    }


    /**
     * Sends the phone's current local time as fourteen digits, year down to seconds, in
     * yyyyMMddHHmmss order. The string is built when this method is called, not when the stream is
     * subscribed.
     */
    @Override
    public Observable<Boolean> syncTime() {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date();
        String dateString = dateFormat.format(date);
        return mApi.setSystemTime(dateString).map(new Function<IcatchV77ResultBean, Boolean>() {
            @Override
            public Boolean apply(IcatchV77ResultBean icatchV77ResultBean) {
                return checkException(icatchV77ResultBean);
            }
        });
    }


    @NonNull
    @Override
    public Observable<Setting> getFilterCommon(@NonNull WorkMode workMode) {
        return Observable.empty();
    }


    /**
     * Only time-lapse photo and normal photo read device parameters. Every other mode gets a plain
     * WorkModeConfig without a request.
     */
    @Override
    public Observable<WorkModeConfig> getWorkModeConfig(WorkMode mode) {
        switch (mode) {
            case TIME_LAPSE_PHOTO:
                return mApi.getParamItems(ATTR_SHOT_TIMELAPSE_RATE).map(new Function<IcatchV77ResultBean<List<IcatchV77Param>>, WorkModeConfig>() {
                    @Override
                    public WorkModeConfig apply(IcatchV77ResultBean<List<IcatchV77Param>> listIcatchV77ResultBean) throws Exception {
                        IcatchV77Param cur = listIcatchV77ResultBean.getInfo().get(0);
                        int curIndex = cur.getCur_index();
                        String current = "0";
                        // This parser matches "Sec" or "Min", or a lowercase "s" or "min", on the
                        // current item. "10s" or "10Sec" gives 10 and "2min" or "2Min" gives 120.
                        if (cur.getItems().get(curIndex).contains("Sec")) {
                            current = cur.getItems().get(curIndex).replace("Sec", "");
                        } else if (cur.getItems().get(curIndex).contains("Min")) {
                            current = String.valueOf(Integer.parseInt(cur.getItems().get(curIndex).replace("Min", "")) * 60);
                        } else if (cur.getItems().get(curIndex).contains("s")) {
                            current = cur.getItems().get(curIndex).replace("s", "");
                        } else if (cur.getItems().get(curIndex).contains("min")) {
                            current = String.valueOf(Integer.parseInt(cur.getItems().get(curIndex).replace("min", "")) * 60);
                        }

                        // The interval in seconds is the last argument. The other two arguments
                        // are fixed here.
                        return new IntervalConfig(true, Integer.MAX_VALUE / 2, Integer.parseInt(current));
                    }
                });
            // The delay setting decides first: any value other than off gives a countdown config,
            // and only when it is off is the burst setting read.
            case NORMAL_PHOTO:
                return mApi.getParamItems(ATTR_DELAY_TIME).flatMap(new Function<IcatchV77ResultBean<List<IcatchV77Param>>, ObservableSource<WorkModeConfig>>() {
                    @Override
                    public ObservableSource<WorkModeConfig> apply(IcatchV77ResultBean<List<IcatchV77Param>> listIcatchV77ResultBean) throws Exception {
                        IcatchV77Param cur = listIcatchV77ResultBean.getInfo().get(0);
                        int curIndex = cur.getCur_index();

                        if (cur.getItems().get(curIndex).equals("off")) {
                            return mApi.getParamItems(ATTR_BURST_NUM).map(new Function<IcatchV77ResultBean<List<IcatchV77Param>>, WorkModeConfig>() {
                                @Override
                                public WorkModeConfig apply(IcatchV77ResultBean<List<IcatchV77Param>> listIcatchV77ResultBean) throws Exception {
                                    IcatchV77Param cur1 = listIcatchV77ResultBean.getInfo().get(0);
                                    int curIndex = cur1.getCur_index();

                                    if (cur1.getItems().get(curIndex).equals("off")) {
                                        return new WorkModeConfig();
                                    }
                                    // "3P" gives a burst count of 3. A burst value of off gives a
                                    // plain WorkModeConfig.
                                    return new CountDownConfig(false, Integer.parseInt(cur1.getItems().get(curIndex).replace("P", "")), false, true);
                                }
                            });
                        }
                        // A delay of "3s" gives a countdown of 3, with the flags set the opposite
                        // way to the burst case.
                        return Observable.just(new CountDownConfig(true, Integer.parseInt(cur.getItems().get(curIndex).replace("s", "")), true, false));
                    }
                });

        }
        return Observable.just(new WorkModeConfig());
    }

    /**
     * Reverse of getWorkModeValue(Integer): maps a mode to the numeric code setMode expects. An
     * unmatched mode falls back to 1, the normal photo code.
     */
    private int getWorkModeValue(WorkMode mode) {
        switch (mode) {

            case NORMAL_VIDEO:
                return 3;
            case TIME_LAPSE_VIDEO:
                return 4;
            case MOTION_LAPSE_VIDEO:
                return 5;
            case SLOW_VIDEO:
                return 6;
            case NORMAL_PHOTO:
                // 普通拍照
                return 1;
            case TIME_LAPSE_PHOTO:
                // 间隔拍摄 timelapse
                return 2;

        }
        return 1;
    }

    /**
     * mWorkMode changes only after the device answers with result 0. Any other result fails the
     * stream before doOnNext runs.
     */
    @Override
    public Observable<Boolean> setWorkMode(WorkMode mode) {
        return mApi.setMode(getWorkModeValue(mode)).map(new Function<IcatchV77ResultBean, Boolean>() {
            @Override
            public Boolean apply(IcatchV77ResultBean icatchV77ResultBean) {
                return checkException(icatchV77ResultBean);
            }
        }).doOnNext(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    mWorkMode = mode;
                }
            }
        });
    }

    /**
     * The steps run in order: the SD card check fails the chain for a bad card, then a running
     * recording or capture is stopped. Next the shutter setting is read into mIsOpenShutter, and
     * finally "1" is written to the mode's key. Video modes check the record status and photo
     * modes check the capture status. The stop request's answer is not checked.
     */
    @Override
    public Observable<Boolean> startWorkMode(WorkMode mode) {
        return getFreeSpaceInMedia(mode).flatMap(new Function<String, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(String s) throws Exception {

                // 设备仍在工作时先停止
                if (mode.isVideo()) {
                    return mApi.getRecStatus().flatMap(new Function<IcatchV77ResultBean<List<IcatchV77CurrentParam>>, ObservableSource<?>>() {
                        @Override
                        public ObservableSource<?> apply(IcatchV77ResultBean<List<IcatchV77CurrentParam>> icatchV77ResultBean) throws Exception {
                            if (icatchV77ResultBean.getInfo() != null && icatchV77ResultBean.getInfo().get(0) != null
                                    && icatchV77ResultBean.getInfo().get(0).getValue() == 1) {
                                return mApi.setParamValue(mode.getKey(), "0");
                            }
                            return Observable.just(true);
                        }
                    });

                } else {
                    return mApi.getCapStatus().flatMap(new Function<IcatchV77ResultBean<List<IcatchV77CurrentParam>>, ObservableSource<?>>() {
                        @Override
                        public ObservableSource<?> apply(IcatchV77ResultBean<List<IcatchV77CurrentParam>> icatchV77ResultBean) throws Exception {
                            if (icatchV77ResultBean.getInfo() != null && icatchV77ResultBean.getInfo().get(0) != null
                                    && icatchV77ResultBean.getInfo().get(0).getValue() == 1) {
                                return mApi.setParamValue(mode.getKey(), "0");
                            }
                            return Observable.just(true);
                        }
                    });

                }
            }
        }).flatMap(new Function<Object, ObservableSource<Setting>>() {
            @Override
            public ObservableSource<Setting> apply(Object o) throws Exception {

                // The key "shutter" equals ATTR_MANUAL_SHUTTER, so this goes through getSetting's
                // general path and newAttr.
                return getSetting(mode, "shutter");
            }
        }).flatMap(new Function<Setting, ObservableSource<Setting>>() {
            @Override
            public ObservableSource<Setting> apply(Setting setting) throws Exception {
                // The Params key is the device index id that newAttr stored, so the flag is true
                // unless the current shutter item's id is "0".
                mIsOpenShutter = !setting.getParams().getKey().equals("0");
                return Observable.just(setting);
            }
        }).flatMap(new Function<Setting, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(Setting setting) throws Exception {
                // 开始 录制 拍摄
                return mApi.setParamValue(mode.getKey(), "1").map(new Function<IcatchV77ResultBean, Boolean>() {
                    @Override
                    public Boolean apply(IcatchV77ResultBean icatchV77ResultBean) {
                        return checkException(icatchV77ResultBean);
                    }
                });
            }
        });
    }

    /**
     * Stops only when the status reports 1, writing "0" to the given mode's key rather than to the
     * mode the device reports. A missing status, or a mode that is not running, gives true without
     * a request.
     */
    @Override
    public Observable<Boolean> stopWorkMode(WorkMode mode) {
        if (mode.isVideo()) {
            return mApi.getRecStatus().flatMap(new Function<IcatchV77ResultBean<List<IcatchV77CurrentParam>>, ObservableSource<Boolean>>() {
                @Override
                public ObservableSource<Boolean> apply(IcatchV77ResultBean<List<IcatchV77CurrentParam>> icatchV77ResultBean) throws Exception {
                    if (icatchV77ResultBean.getInfo() == null || icatchV77ResultBean.getInfo().get(0) == null) {
                        return Observable.just(true);
                    }
                    if (icatchV77ResultBean.getInfo().get(0).getValue() == 1) {
                        return mApi.setParamValue(mode.getKey(), "0").map(new Function<IcatchV77ResultBean, Boolean>() {
                            @Override
                            public Boolean apply(IcatchV77ResultBean icatchV77ResultBean) {
                                return checkException(icatchV77ResultBean);
                            }
                        });
                    }
                    return Observable.just(true);

                }
            });

        } else {
            return mApi.getCapStatus().flatMap(new Function<IcatchV77ResultBean<List<IcatchV77CurrentParam>>, ObservableSource<Boolean>>() {
                @Override
                public ObservableSource<Boolean> apply(IcatchV77ResultBean<List<IcatchV77CurrentParam>> icatchV77ResultBean) throws Exception {
                    if (icatchV77ResultBean.getInfo() == null || icatchV77ResultBean.getInfo().get(0) == null) {
                        return Observable.just(true);
                    }
                    if (icatchV77ResultBean.getInfo().get(0).getValue() == 1) {
                        return mApi.setParamValue(mode.getKey(), "0").map(new Function<IcatchV77ResultBean, Boolean>() {
                            @Override
                            public Boolean apply(IcatchV77ResultBean icatchV77ResultBean) {
                                return checkException(icatchV77ResultBean);
                            }
                        });
                    }
                    return Observable.just(true);
                }
            });

        }
    }

    /**
     * Chooses the write by checking, in order: a stored group 305 or 306, then the format and
     * reset keys, then the general endpoint. Each branch maps its answer through checkException,
     * so it emits true or fails.
     */
    @Override
    public Observable<Boolean> setSetting(WorkMode mode, final String key, final String value) {
        if (SETTING_TYPE == 305) {
            return mApi.setAutoParamValue(key, value).map(new Function<IcatchV77ResultBean, Boolean>() {
                @Override
                public Boolean apply(IcatchV77ResultBean icatchV77ResultBean) throws Exception {
                    return checkException(icatchV77ResultBean);
                }
            });

        }
        if (SETTING_TYPE == 306) {
            return mApi.setManualParamValue(key, value).map(new Function<IcatchV77ResultBean, Boolean>() {
                @Override
                public Boolean apply(IcatchV77ResultBean icatchV77ResultBean) throws Exception {
                    return checkException(icatchV77ResultBean);
                }
            });

        }

        if (key.equals("ATTR_FORMAT_SDCARD")) {
            // Before formatting, only statuses 1 and 2 are checked. Other card problems still go
            // on to the format request.
            return mApi.getSdInfo().flatMap(new Function<IcatchV77ResultBean<IcatchV77SdCard>, ObservableSource<IcatchV77ResultBean>>() {
                @Override
                public ObservableSource<IcatchV77ResultBean> apply(IcatchV77ResultBean<IcatchV77SdCard> cardBean) throws Exception {

                    int status = cardBean.getInfo().getStatus();
                    if (status == 1) {
                        throw new ApiException(2011, "SDCARD_NOT_EXIST");

                    }
                    if (status == 2) {
                        throw new ApiException(2016, "SDCARD_REMOVE");
                    }
                    return (ObservableSource) mApi.formatSdcard();

                }
            }).map(new Function<IcatchV77ResultBean, Boolean>() {
                @Override
                public Boolean apply(IcatchV77ResultBean icatchV77ResultBean) throws Exception {
                    // A successful format empties mDeviceMap, so getMediaFiles(2) or
                    // getMediaFiles(3) return empty lists until the next full load. checkException
                    // runs twice here on the same answer.
                    if (checkException(icatchV77ResultBean)) {
                        mDeviceMap.clear();
                    }
                    return checkException(icatchV77ResultBean);
                }
            });
        }
        if (key.equals("ATTR_RESET_DEVICE")) {
            // Even a successful reset is reported as an ApiException with code 2013, and a failed
            // one fails through checkException. This branch therefore always ends in an error and
            // never emits a value.
            return mApi.reset().map(new Function<IcatchV77ResultBean, Boolean>() {
                @Override
                public Boolean apply(IcatchV77ResultBean icatchV77ResultBean) {
                    if (checkException(icatchV77ResultBean)) {
                        throw new ApiException(2013, "重置成功断开设备连接");
                    }
                    return false;
                }
            });
        }

        return mApi.setParamValue(key, value).map(new Function<IcatchV77ResultBean, Boolean>() {
            @Override
            public Boolean apply(IcatchV77ResultBean icatchV77ResultBean) {
                return checkException(icatchV77ResultBean);
            }
        });

    }

    /**
     * Formats without the card status check. Unlike the ATTR_FORMAT_SDCARD path of setSetting, it
     * leaves mDeviceMap as it is.
     */
    @Override
    public Observable<Boolean> formatSdcard() {
        return mApi.formatSdcard().map(new Function<IcatchV77ResultBean, Boolean>() {
            @Override
            public Boolean apply(IcatchV77ResultBean icatchV77ResultBean) {
                return checkException(icatchV77ResultBean);
            }
        });
    }

    @Override
    public Observable<Boolean> resetDeviceSetting() {
        // Same result handling as the reset key in setSetting: success arrives as ApiException
        // 2013.
        return mApi.reset().map(new Function<IcatchV77ResultBean, Boolean>() {
            @Override
            public Boolean apply(IcatchV77ResultBean icatchV77ResultBean) {
                if (checkException(icatchV77ResultBean)) {
                    throw new ApiException(2013, "重置成功断开设备连接");
                }
                return false;
            }
        });
    }


    /**
     * 连接设备事件socket，并把推送的json消息解析为设备事件
     */
    @Override
    public Observable<DeviceEvent> registerEvent() {
        // The version request must answer before the socket is opened on mSocketPort. Each text
        // message received is then turned into one DeviceEvent, and messages the code does not
        // recognise become events of type -1.
        return mApi.getVersion().flatMap(new Function<IcatchV77ResultBean, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(IcatchV77ResultBean icatchV77DeviceMediaIcatchV77ResultBean) {
                return ClientSocketObservable.replaceInstance(mSocketPort, "192.168.169.1");
            }
        }).map(new Function<String, DeviceEvent>() {
            @Override
            public DeviceEvent apply(String text) {
                String msgid = "";
                JSONObject json = null;
                // If the text is not JSON, msgid stays empty and the switch falls to the final -1
                // event. A missing info object leaves json null, and the null checks below handle
                // that case.
                try {
                    json = new JSONObject(text);
                    msgid = json.optString("msgid");
                    json = json.optJSONObject("info");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                switch (msgid) {
                    case "sd":

                        if (json != null) {
                            int status = json.optInt("status");
                            if (status == 1) {
                                return new DeviceEvent(DeviceEvent.SDCARD_NOT_READY);
                            }
                            if (status == 2) {
                                return new DeviceEvent(DeviceEvent.SDCARD_REMOVE);
                            }
                            // Unlike the SD status tables in the request paths, only 3 and 99
                            // count as an exception here. Statuses 11, 12 and 13, and any other
                            // unlisted status, give -1.
                            if (status == 3 || status == 99) {
                                return new DeviceEvent(DeviceEvent.SDCARD_EXCEPTION);
                            }
                            if (status == 4) {
                                return new DeviceEvent(DeviceEvent.SDCARD_FULL);
                            }
                            if (status == 0) {
                                return new DeviceEvent(DeviceEvent.SDCARD_PASS);
                            }

                        }

                        return new DeviceEvent(-1);
                    case "rec":
                        if (json != null) {
                            int value = json.optInt("value");
                            // Only a value of 0 produces a stop event; a rec message with any
                            // other value maps to -1.
                            if (value == 0) {
                                return new DeviceEvent(DeviceEvent.STOP_WORK_MODE);
                            }

                        }
                        return new DeviceEvent(-1);
                    case "rec_time":
                        DeviceEvent eVideoTime = new DeviceEvent(-1);
                        if (json != null) {
                            eVideoTime.setEventType(DeviceEvent.REC_TIME);
                            //实际录制时长
                            int recConsumTime = json.optInt("recConsumTime");
                            //录制文件时长
                            int recFileTime = json.optInt("recFileTime");
                            // The event id carries both durations as one string, actual recording
                            // time first and file time second, joined by a comma.
                            eVideoTime.setEventId(TimeUtils.formatDuration(recConsumTime) + "," + TimeUtils.formatDuration(recFileTime));
                            LogUtils.debug("实际录制时长" + recConsumTime);
                            LogUtils.debug("录制文件的时长" + recFileTime);
                        }
                        return eVideoTime;

                    case "shutter_cap":
                        //快门声
                        if (json != null) {
                            int value = json.optInt("value");
                            // Any value other than 0 counts as the shutter opening.
                            if (value == 0) {
                                //关闭快门
                                return new DeviceEvent(DeviceEvent.CAP_SHUTTER_END);
                            }
                            //打开快门
                            return new DeviceEvent(DeviceEvent.CAP_SHUTTER_START);

                        }
                        return new DeviceEvent(-1);

                    case "number_of_shots":
                        //拍照数量
                        DeviceEvent noShot = new DeviceEvent(-1);
                        // Without info the event keeps type -1; with info it carries the count,
                        // which defaults to 0 when the value is missing.
                        if (json != null) {
                            noShot.setEventType(DeviceEvent.SHOTS_NUM);
                            int value = json.optInt("value");
                            noShot.setIntValue(value);
                            LogUtils.debug("拍照数量" + value);
                        }
                        return noShot;


                    case "gravitydirection":
                        if (json != null) {

                            int value = json.optInt("value");
                            DeviceEvent gravityEvent = new DeviceEvent(DeviceEvent.ROTATE_PREVIEW);
                            // Direction codes 0 to 3 become 0, 90, 180 and 270 degrees on a
                            // ROTATE_PREVIEW event. Any other code gives -1.
                            if (value == 0) {
                                gravityEvent.setIntValue(0);
                                return gravityEvent;
                            }
                            if (value == 1) {
                                gravityEvent.setIntValue(90);
                                return gravityEvent;
                            }
                            if (value == 2) {
                                gravityEvent.setIntValue(180);
                                return gravityEvent;
                            }
                            if (value == 3) {
                                gravityEvent.setIntValue(270);
                                return gravityEvent;
                            }
                        }
                        return new DeviceEvent(-1);


                    case "cap":
                        // Any cap message counts as the end of the work mode, whatever its info
                        // says.
                        return new DeviceEvent(DeviceEvent.STOP_WORK_MODE);
                    case "reset_rec_time":
                        return new DeviceEvent(-1);
                    case "battery":
                        //电量变化
                        return new DeviceEvent(DeviceEvent.CHARGE_STATE_CHANGE);
                }
                return new DeviceEvent(-1);
            }
        });
    }

    /**
     * Extracts the firmware file from the downloaded archive into a firmware folder beside it,
     * uploads it as multipart field "file" together with its length, and maps the device's answer.
     * The version argument is not used.
     */
    @Override
    public Observable<Boolean> updateFirmware(File file, String version) {
        // 先解出固件文件，再上传到设备
        return Observable.create((ObservableEmitter<File> emitter) -> {
            try {
                // Extraction runs when the stream is subscribed. A failure reaches the subscriber
                // through onError, so no upload starts.
                emitter.onNext(ZipUtils.extractFile(file.getAbsolutePath(), new File(file.getParent(), "firmware").getAbsolutePath(), "BRN"));
                emitter.onComplete();
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(e);
            }
        }).flatMap(firmwareFile -> {
            RequestBody body = RequestBody.create(MediaType.parse("*/*"), firmwareFile);
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", firmwareFile.getName(), body);
            LogUtils.log(TAG, "B8V77 OTA升级文件==========>" + firmwareFile.getAbsolutePath());
            return mApi.uploadFile(part, firmwareFile.length());
        }).map(icatchV77ResultBean -> {
            LogUtils.log(TAG, "B8V77 OTA升级结果==========>" + icatchV77ResultBean.toString());
            // Results 1 to 5 each become an ApiException with its own message. Any other result,
            // including 0, counts as a successful upload.
            if (icatchV77ResultBean.getResult() == 1) {
                throw new ApiException(-1, mContext.getString(R.string.upload_fail));
            }
            if (icatchV77ResultBean.getResult() == 2) {
                throw new ApiException(-1, mContext.getString(R.string.string_67));
            }
            if (icatchV77ResultBean.getResult() == 3) {
                throw new ApiException(-1, mContext.getString(R.string.string_66));
            }
            if (icatchV77ResultBean.getResult() == 4) {
                throw new ApiException(-1, "NO ENOUGH FREE SPACE");
            }
            if (icatchV77ResultBean.getResult() == 5) {
                throw new ApiException(-1, "batteryNotEnough");
            }
            return true;
        });
    }

}
