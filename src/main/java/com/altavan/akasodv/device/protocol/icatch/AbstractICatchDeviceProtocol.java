package com.altavan.akasodv.device.protocol.icatch;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evsalor.control.customer.ICatchCameraAssist;
import com.evsalor.control.customer.ICatchCameraControl;
import com.evsalor.control.customer.ICatchCameraInfo;
import com.evsalor.control.customer.ICatchCameraListener;
import com.evsalor.control.customer.ICatchCameraPlayback;
import com.evsalor.control.customer.ICatchCameraProperty;
import com.evsalor.control.customer.ICatchCameraSession;
import com.evsalor.control.customer.ICatchCameraState;
import com.evsalor.control.customer.exception.IchCameraModeException;
import com.evsalor.control.customer.exception.IchDevicePropException;
import com.evsalor.control.customer.exception.IchStorageFormatException;
import com.evsalor.control.customer.type.ICatchCamEvent;
import com.evsalor.pancam.customer.ICatchIPancamControl;
import com.evsalor.pancam.customer.ICatchIPancamImage;
import com.evsalor.pancam.customer.ICatchIPancamPreview;
import com.evsalor.pancam.customer.ICatchIPancamVideoPlayback;
import com.evsalor.pancam.customer.ICatchPancamConfig;
import com.evsalor.pancam.customer.ICatchPancamSession;
import com.evsalor.pancam.customer.gl.ICatchIPancamGL;
import com.evsalor.pancam.customer.stream.ICatchIStreamProvider;
import com.evsalor.pancam.customer.stream.ICatchIStreamStablization;
import com.evsalor.pancam.customer.type.ICatchGLColor;
import com.evsalor.pancam.customer.type.ICatchGLDisplayPPI;
import com.evsalor.reliant.customer.exception.IchDeviceException;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchListenerNotExistsException;
import com.evsalor.reliant.customer.exception.IchNotSupportedException;
import com.evsalor.reliant.customer.exception.IchPermissionDeniedException;
import com.evsalor.reliant.customer.exception.IchSocketException;
import com.evsalor.reliant.customer.exception.IchStreamNotRunningException;
import com.evsalor.reliant.customer.exception.IchTransportException;
import com.evsalor.reliant.customer.exception.IchTryAgainException;
import com.evsalor.reliant.customer.transport.ICatchINETTransport;
import com.evsalor.reliant.customer.transport.ICatchITransport;
import com.evsalor.reliant.customer.type.ICatchCustomerStreamParam;
import com.evsalor.reliant.customer.type.ICatchFile;
import com.evsalor.reliant.customer.type.ICatchStreamParam;
import com.altavan.akasodv.common.base.BaseApplication;
import com.altavan.akasodv.common.device.DevicePlatform;
import com.altavan.akasodv.common.model.DeviceMediaModel;
import com.altavan.akasodv.common.model.EventModel;
import com.altavan.akasodv.common.model.RetryException;
import com.altavan.akasodv.common.utils.ActivityStack;
import com.altavan.akasodv.common.utils.GsonUtil;
import com.altavan.akasodv.common.utils.HexUtils;
import com.altavan.akasodv.common.utils.LogUtils;
import com.altavan.akasodv.common.utils.RxUtils;
import com.altavan.akasodv.common.utils.StorageUtils;
import com.altavan.akasodv.common.utils.TimeUtils;
import com.altavan.akasodv.common.utils.WifiUtils;
import com.altavan.akasodv.common.utils.ZipUtils;
import com.altavan.akasodv.device.R;
import com.altavan.akasodv.device.model.CountDownConfig;
import com.altavan.akasodv.device.model.DeviceEvent;
import com.altavan.akasodv.device.model.IcatchMediaInfo;
import com.altavan.akasodv.device.model.IntervalConfig;
import com.altavan.akasodv.device.model.MediaBeanDateComparator;
import com.altavan.akasodv.device.model.Params;
import com.altavan.akasodv.device.model.Setting;
import com.altavan.akasodv.device.model.StreamProvider;
import com.altavan.akasodv.device.model.TimerVideoConfig;
import com.altavan.akasodv.device.model.WorkMode;
import com.altavan.akasodv.device.model.WorkModeConfig;
import com.altavan.akasodv.device.protocol.IDeviceProtocol;
import com.altavan.akasodv.device.ui.DeviceMediaDetailsActivity;
import com.altavan.akasodv.device.ui.DeviceMediaExportActivity;
import com.altavan.akasodv.device.ui.DeviceMediaInfoActivity;
import com.altavan.akasodv.device.ui.DevicePlayBackActivity;
import com.altavan.akasodv.device.ui.DevicePreviewActivity;
import com.altavan.akasodv.device.ui.DeviceSettingActivity;
import com.altavan.akasodv.device.utils.CameraCapabilities;
import com.altavan.akasodv.device.utils.FileDownloadObservable;

import app.error.ApiException;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;

import io.reactivex.functions.Function;

/**
 * Abstract base for the camera protocols. Here getTopSettingIds, getLeftSettingIds,
 * getRightSettingIds, getCommonSettingIds and getWorkModeList return empty lists, so a group
 * request yields an empty list unless a subclass overrides them. isSettingEnable returns true, so
 * every Setting built by newAttr is enabled. Label, UI type and icon lookups are plain methods, so
 * a subclass can also override them per model. registerEvent tests `this instanceof SnapxProtocol`
 * to change how event 81 is handled, so that subclass behaves differently from the others.
 */
public abstract class AbstractICatchDeviceProtocol implements IDeviceProtocol {
    public final String TAG = AbstractICatchDeviceProtocol.class.getName();
    /**
     * Shared by buidMediaFile, which parses camera file dates with it, and by syncTime, which
     * formats the phone clock with it before writing property 20497. The pattern is eight digits,
     * a literal T and six digits. Locale.US keeps the digits ASCII whatever the phone language.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US);
    protected Context mContext;
    /**
     * Cache of camera listings under the keys described in getDeviceFileList. It is filled only by
     * getDeviceFileList(15). getMediaFiles(1) clears it, and so does a successful SD format in
     * setDeviceSetting. Before the first full listing, a request for photos or videos gets an
     * empty list.
     */
    public HashMap<Integer, List<ICatchFile>> mDeviceMediaMap = new HashMap<>();
    /**
     * The SDK clients below stay null until initCommand copies them out of the prepared sessions.
     * Any method called before a successful connectionDevice dereferences null.
     */
    protected ICatchCameraSession mICatchCameraSession;
    protected ICatchCameraPlayback mICatchCameraPlayback;
    protected ICatchCameraControl mICatchCameraControlClient;
    protected ICatchCameraInfo mICatchCameraInfoClient;
    public ICatchCameraProperty mICatchCameraPropertyClient;
    protected ICatchCameraState mICatchCameraStateClient;
    protected ICatchCameraAssist mICatchCameraAssist;
    /**
     * Created by registerEvent on subscription. The same instance must be passed to
     * delEventListener on dispose, so the field holds it between the two.
     */
    protected ICatchCameraListener mDeviceEventListener;

    private boolean isConnected;
    /**
     * Updated by getCurrentWorkMode, and by setWorkMode only when the camera accepted the mode.
     * getPreviewUrl reads it to pick a preview mode, filterVideoSize reads it to drop a size in
     * FAST_VIDEO, and getSettingParamsName reads it to shorten slow-video labels. registerEvent
     * reads it to decide whether event 81 ends a time-lapse video.
     */
    protected WorkMode mCurrentWorkMode = WorkMode.NORMAL_VIDEO;
    /**
     * Replaced on every startPreview with a wrapper around the raw stream provider taken from the
     * preview, and null before the first preview.
     */
    protected StreamProvider mStreamProvider;
    /**
     * Last preview mode requested from or inferred for the camera. Following getPreviewUrl's
     * mapping, 1 is photo, 2 is video, 3 is time-lapse photo and 4 is time-lapse video.
     */
    protected int mPreviewMode;
    /**
     * Compared against "SnapX" with equals in several places, so it must not be null. It selects
     * the file-name date parsing, the firmware-dependent rotation lookup, the setSetting shortcut
     * and the extra custom event registrations.
     */
    protected final String mDeviceModel;


    /**
     * Returned by enableGLRender(1) on the image client in initCommand.
     */
    protected ICatchIPancamGL mPancamGL;
    // pancam
    protected ICatchPancamSession mICatchPancamSession;
    protected ICatchIPancamImage mPanPhotoPlayback;
    protected ICatchIPancamPreview mPanPreviewPlayback;
    protected ICatchIPancamControl mPanICatchIPancamControl;
    protected ICatchIStreamStablization mPanICatchIStreamStablization;
    /**
     * Created anew by each connect call and shared by the camera session, the pancam session and
     * the camera assist. onDestroy destroys it first, before either session.
     */
    protected ICatchITransport mTransport;
    protected ICatchIPancamVideoPlayback mPanVideoPlayback;

    /**
     * The model string is fixed for the life of the object and steers the model-specific branches
     * listed on mDeviceModel.
     */
    public AbstractICatchDeviceProtocol(String deviceModel) {
        mDeviceModel = deviceModel;
    }

    /**
     * Converts one SDK file record into the app's media model. The record's toString is stored as
     * the source URL, and deleteMediaFileList and downloadFile parse that string back with
     * GsonUtil into an ICatchFile, so the two sides must keep that round trip working. The
     * thumbnail URL is the same string with ".icach_thumb" appended. File type 2 is treated as
     * video, the same test getDeviceFileList uses to split the cache.
     */
    public DeviceMediaModel buidMediaFile(ICatchFile icatchFile) {
        String s = icatchFile.toString();
        DeviceMediaModel mediaBean = new DeviceMediaModel();
        mediaBean.setFileName(icatchFile.getFileName());
        mediaBean.setFilePath(icatchFile.getFilePath());
        mediaBean.setSuffix(StorageUtils.getFileExtension(mediaBean.getFileName()));
        mediaBean.setSize(icatchFile.getFileSize());
        mediaBean.setSourceUrl(s);
        mediaBean.setThumbUrl(s + ".icach_thumb");
        boolean isVideo = icatchFile.getFileType() == 2;
        mediaBean.setVideo(isVideo);
        if (isVideo) {
            // The SDK duration is divided by 1000 with integer division, and a result of 0 is
            // raised to 1 so that short clips still show a length. For example, 800 becomes 0 and
            // then 1, while 65400 becomes 65.
            int duration = icatchFile.getFileDuration() / 1000;
            mediaBean.setDuration(duration == 0 ? 1 : duration);
        } else {
            mediaBean.setDuration(0);
        }
        mediaBean.setWidth(((int) icatchFile.getFileWidth()));
        mediaBean.setHeight(((int) icatchFile.getFileHeight()));
        mediaBean.setFps(icatchFile.getFrameRate());
        mediaBean.setFileHandle(icatchFile.getFileHandle());
        mediaBean.setFileType(icatchFile.getFileType());
        long timeMills = 0;
        try {
            // For the "SnapX" model the time is read from the file name rather than the file date.
            // The name is split on underscores, and the third and fourth pieces are joined with
            // the .MOV or .JPG suffix removed, giving a yyyyMMddHHmmss string parsed in the
            // default locale. A name with fewer than four pieces throws an index exception, which
            // the catch below absorbs.
            if (mDeviceModel.equals("SnapX")) {
                String[] splitName = icatchFile.getFileName().split("_");
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                String timeStr = null;
                if (icatchFile.getFileType() == 2) {
                    timeStr = splitName[2] + splitName[3].replace(".MOV", "");
                } else {
                    timeStr = splitName[2] + splitName[3].replace(".JPG", "");
                }
                timeMills = df.parse(timeStr).getTime();
            } else {

                // Other models use the SDK date string in the shared dateFormat pattern. The
                // literal "not set" leaves the time at 0 without trying to parse it.
                if (!icatchFile.getFileDate().equals("not set")) {
                    timeMills = dateFormat.parse(icatchFile.getFileDate()).getTime();
                }

            }
         } catch (Exception ignored) {
         }
        mediaBean.setDate(timeMills);
        return mediaBean;
    }

    /**
     * Requested modes 1 to 4 are each paired with camera mode codes: 1 with 3, 2 with 1 or 17, 3
     * with 7 or 9, and 4 with 8 or 10. These are the same pairs getCurrentWorkMode uses in the
     * other direction. When the camera already reports a matching code, the method returns true at
     * once, sends nothing and leaves mPreviewMode unchanged. For example, asking for 2 while the
     * camera reports 17 sends no command. Any other value, such as 0, is always sent.
     */
    public boolean changePreviewMode(int mode) throws IchCameraModeException {
        final int mCurrentCameraModes = mICatchCameraControlClient.getCurrentCameraMode();
        switch (mode) {
            case 1:
                if (mCurrentCameraModes == 3) {
                    return true;
                }
                break;
            case 2:
                if (mCurrentCameraModes == 1 || mCurrentCameraModes == 17) {
                    return true;
                }
                break;
            case 3:
                if (mCurrentCameraModes == 7 || mCurrentCameraModes == 9) {
                    return true;
                }
                break;
            case 4:
                if (mCurrentCameraModes == 8 || mCurrentCameraModes == 10) {
                    return true;
                }
                break;
            default:
                break;
        }
        // Recorded before the SDK call, so the field keeps the requested mode even when
        // changePreviewMode returns false or throws IchCameraModeException.
        mPreviewMode = mode;
        Log.d(TAG, "changePreviewMode " + mode);
        return mICatchCameraControlClient.changePreviewMode(mode);
    }

    public synchronized boolean connect() {
        String socketIp = "192.168.1.1";
        String phoneIp = WifiUtils.getWifiIp(BaseApplication.mAppContext);
        mTransport = new ICatchINETTransport(socketIp, phoneIp);
        LogUtils.info(TAG, "transport is" + mTransport.getClass().getSimpleName());
        try {
            mTransport.prepareTransport();
            LogUtils.log("===>创建mTransport");
        } catch (IchTransportException e) {
            LogUtils.log("===>创建mTransport失败==>" + e.getMessage());
            e.printStackTrace();
        }
        boolean creatPanSessionOK = false;
        boolean creatCameraSessionOK = false;
        creatCameraSessionOK = prepareCameraSession(mTransport);

        // The pancam session is prepared only after the camera session succeeded, so true means
        // both sessions are ready and false means at least one is not.
        if (creatCameraSessionOK != true) {
            return false;
        } else {
            creatPanSessionOK = preparePancamSession(mTransport);
        }
        return creatPanSessionOK;
    }

    @Override
    @NonNull
    public Observable<Boolean> connectionDevice() {
        // connect runs on the subscribing thread at subscription time, and one boolean is emitted
        // followed by completion.
        return Observable.create((ObservableEmitter<Boolean> emitter) -> {
            boolean connectSuccess = connect();
            emitter.onNext(connectSuccess);
            emitter.onComplete();
        }).doOnNext(connectSuccess -> {
            // initCommand runs only on success, so after a failed connect the client fields stay
            // null; getCurrentWorkMode checks for exactly that.
            if (connectSuccess) initCommand();
        });
    }

    /**
     * Builds one option per supported integer value. The key is the raw value as text, the value
     * comes from getWorModeAttrValidValue and the label from the int overload of
     * getSettingParamsName. For example, with id 20498 and value 3000 the option has key "3000",
     * value 3 and label "3s". The id string is stored as the option's group.
     */
    public List<Params> converIntParams(Integer id,List<Integer> valueList){
        List<Params> paramsList = new ArrayList<>();
        LogUtils.debug(TAG, "settingId: " + valueList.toString());

        for (Integer value:valueList){
            Object paramValue = getWorModeAttrValidValue(id.intValue(), value);
            String name = getSettingParamsName(id.intValue(), value.intValue());
            Params keyValue = new Params(value.toString(), paramValue, name,id+"");
            paramsList.add(keyValue);
        }
        return paramsList;
    }


    /**
     * String settings such as sizes keep the raw string as both key and value, and only the label
     * is translated. For example, 54789 with "3840x2160 30" gives the label "4K30".
     */
    public List<Params> converStringParams(int settingId, List<String> strList){
        List<Params> paramsList = new ArrayList<>();
        LogUtils.debug(TAG, "settingId: " + settingId);

        for (String value:strList){
            String name = getSettingParamsName(settingId, value);
            Params keyValue = new Params(value, value, name,settingId+"");
            paramsList.add(keyValue);
        }
        return paramsList;
    }

    @Override
    @Nullable
    public Observable<DeviceMediaModel> deleteMediaFileList(@Nullable List<? extends DeviceMediaModel> paths) {
        // This runs when the method is called, not when the stream is subscribed. It stops any
        // video playback stream, and any failure there is thrown to the caller directly as
        // ApiException instead of reaching the Observable.
        try {
            if (mPanVideoPlayback.isStreamingOn()) {
                mPanVideoPlayback.stop();
            }
        }catch (Exception e){
            throw new ApiException(-1, "删除失败");
        }
        // Each file is deleted on subscription in list order. The first false result ends the
        // stream with ApiException, and files already deleted before it stay deleted.
        return Observable.fromIterable(paths).map(mediaBean -> {
            ICatchFile fileBean = GsonUtil.fromJson(mediaBean.getSourceUrl(), ICatchFile.class);
            boolean isDeleteSuccess = mICatchCameraPlayback.deleteFile(fileBean);
            if (!isDeleteSuccess) {
                throw new ApiException(-1, "删除失败");
            }
            return mediaBean;
        });
    }

    /**
     * Switches the preview from GL rendering to a raw stream provider that the app draws itself.
     * An exception is logged and null is returned, and the output codec setting below is applied
     * in both cases. startPreview calls this before every start and wraps the result, which may be
     * null, in a StreamProvider.
     */
    public ICatchIStreamProvider disableRender() {
        ICatchIStreamProvider streamProvider = null;
        try{
            streamProvider = mPanPreviewPlayback.disableRender();
        }catch (Exception e){
            LogUtils.error(TAG, "Exception : " + e.getClass().getSimpleName());
            e.printStackTrace();
        }
        ICatchPancamConfig.getInstance().setOutputCodec(64, 149);
        return  streamProvider;
    }


    /**
     * The json argument is the source URL written by buidMediaFile, parsed back into the SDK file
     * record that the download observable needs.
     */
    @Override
    public Observable<Float> downloadFile(String json, File desFile) {
        ICatchFile fileBean = GsonUtil.fromJson(json, ICatchFile.class);
        return FileDownloadObservable.create(mICatchCameraPlayback, fileBean, desFile);
    }

    /**
     * In FAST_VIDEO the video size list (id 54789) loses the "1280x720 240" option.
     * getInitResolution uses this too, so fast video never starts at that size.
     */
    public void filterVideoSize(List<Params>paramsList, WorkMode mode, int settingId) {
        if (mode == WorkMode.FAST_VIDEO && settingId == 54789) {
            paramsListFilter(paramsList, "1280x720 240");
        }

    }

    /**
     * Chooses how the settings UI shows an id. 4098 and 55261 get 203; these are the two ids that
     * getDeviceSetting gives an empty value and setDeviceSetting treats as actions. 20511, read as
     * a string, gets 204. The six ids that getWorModeAttrValidValue turns into booleans get 202,
     * and every other id gets 201. Keep the 202 list in step with that method.
     */
    public int getAttrUiType(int settingId) {
        switch (settingId) {
            case 4098:
            case 55261:
                return 203;
            case 20511:
                return 204;
            case 55079:
            case 55113:
            case 55119:
            case 55124:
            case 55216:
            case 55217:
                return 202;
            default:
                return 201;
        }
    }

    @Override
    @Nullable
    public Observable<Setting> getBatteryAttr() {

        // Reads the battery level once per subscription and wraps it in a Setting whose key, name
        // and value all carry that level, with group 103 and UI type 204.
        return Observable.create(new ObservableOnSubscribe<Setting>() {
            @Override
            public void subscribe(ObservableEmitter<Setting> emitter) throws Exception {
                int power = mICatchCameraControlClient.getCurrentBatteryLevel();
                Setting attr = new Setting("battery", "ATTR_BATTERY", new Params("ATTR_BATTERY", power, String.valueOf(power), "ATTR_BATTERY"), 103, 204);
                emitter.onNext(attr);
                emitter.onComplete();
            }
        });

    }

    /**
     * Source of ids for group 304 in getSettingByGroupType.
     */
    public List<Integer> getCommonSettingIds(WorkMode mode) {
        return new ArrayList<>();
    }

    @Override
    @Nullable
    public Observable<WorkMode> getCurrentWorkMode() {
        // Reads the camera's current mode code and infers both the work mode and the matching
        // preview mode. As side effects it stores both in mCurrentWorkMode and mPreviewMode, so
        // callers can rely on them after this emits.
        return Observable.create((ObservableEmitter<WorkMode> emitter) -> {
            // A throw inside Observable.create is routed to onError by RxJava, so subscribers see
            // a failed stream rather than a crash when connect never succeeded.
            if (mICatchCameraControlClient == null) {
                throw new NullPointerException("初始化相机连接失败");
            }
            int currentCameraMode = mICatchCameraControlClient.getCurrentCameraMode();
            LogUtils.debug(TAG, "获取工作模式 currentCameraMode: " + currentCameraMode);
            WorkMode mode = null;
            switch (currentCameraMode) {
                case 1:
                case 17:
                    mPreviewMode = 2;
                    // Video codes are refined in order: slow motion first, which requires
                    // capability 54805 and getCurrentSlowMotion() equal to 1; then FAST_VIDEO when
                    // 55078 is supported and above 0; otherwise NORMAL_VIDEO.
                    if (CameraCapabilities.getInstance()
                            .hasFunction(54805, mICatchCameraPropertyClient) && mICatchCameraPropertyClient.getCurrentSlowMotion() == 1) {
                        mode = WorkMode.SLOW_VIDEO;


                    } else {
                        if (CameraCapabilities.getInstance()
                                .hasFunction(55078, mICatchCameraPropertyClient) && mICatchCameraPropertyClient.getCurrentPropertyValue(55078) > 0) {
                            mode = WorkMode.FAST_VIDEO;
                        } else {
                            mode = WorkMode.NORMAL_VIDEO;

                        }


                    }
                    mCurrentWorkMode = mode;
                    emitter.onNext(mode);
                    emitter.onComplete();
                    return;

                case 3:
                    mPreviewMode = 1;
                    mode = WorkMode.NORMAL_PHOTO;
                    mCurrentWorkMode = mode;
                    emitter.onNext(mode);
                    emitter.onComplete();
                    return;
                case 8:
                case 10:
                    mode = WorkMode.TIME_LAPSE_VIDEO;
                    mPreviewMode = 4;
                    // A time-lapse interval of 0 is replaced with the second supported interval.
                    // The supported list therefore needs at least two entries, or the index error
                    // ends the stream with onError.
                    if (mICatchCameraPropertyClient.getCurrentTimeLapseInterval() == 0) {
                        mICatchCameraPropertyClient.setTimeLapseInterval(mICatchCameraPropertyClient.getSupportedTimeLapseIntervals().get(1));
                    }
                    mCurrentWorkMode = mode;
                    emitter.onNext(mode);
                    emitter.onComplete();
                    return;
                case 7:
                case 9:
                    mode = WorkMode.TIME_LAPSE_PHOTO;
                    mPreviewMode = 3;
                    if (mICatchCameraPropertyClient.getCurrentTimeLapseInterval() == 0) {
                        mICatchCameraPropertyClient.setTimeLapseInterval(mICatchCameraPropertyClient.getSupportedTimeLapseIntervals().get(1));
                    }
                    mCurrentWorkMode = mode;
                    emitter.onNext(mode);
                    emitter.onComplete();
                    return;
                // An unrecognised mode code forces the camera into plain video. Slow motion and
                // properties 55078 and 55077 are turned off, where setPropertySetting skips any
                // unsupported id, and then preview mode 2 is set. Unlike the other branches, this
                // one sends a preview mode change.
                default:
                    mPreviewMode = 2;
                    mICatchCameraPropertyClient.setSlowMotion(0);
                    setPropertySetting(55078, 0);
                    setPropertySetting(55077, 0);
                    mICatchCameraControlClient.changePreviewMode(mPreviewMode);
                    mode = WorkMode.NORMAL_VIDEO;
                    mCurrentWorkMode = mode;
                    emitter.onNext(mode);
                    emitter.onComplete();
                    return;

            }
        });
    }

    /**
     * Type 15 fetches from the camera and rebuilds the cache; any other type only reads the cache
     * and makes no camera call. Type 2 returns the video list, and any other value returns the
     * photo list. The chosen list is flattened and each record is mapped through buidMediaFile.
     */
    public Observable<DeviceMediaModel> getDeviceFileList(int type) {
        return Observable.create((ObservableEmitter<List<ICatchFile>> emitter) -> {

            // cache keys: 1 = all files, 3 = videos, 2 = photos
            List<ICatchFile> fileBeans = null;
            if (type == 15) {
                int count = mICatchCameraPlayback.getFileCount();

                // Cameras that report the paging capability are listed in pages through
                // getIcatchFiles, with a group count of 60. Other cameras return the whole list in
                // one listFiles call.
                if (CameraCapabilities.getInstance().isCapabilitySupported(mICatchCameraPropertyClient)) {
                    fileBeans = getIcatchFiles(type, count, 60);
                } else {
                    fileBeans = mICatchCameraPlayback.listFiles(type);
                }

                if (fileBeans == null) {
                    fileBeans = new ArrayList<>();
                }
                Log.e(TAG, "获取媒体数量 " + fileBeans.size());
                List<ICatchFile> videoList = new ArrayList<>();
                List<ICatchFile> photoList = new ArrayList<>();
                mDeviceMediaMap.put(1, fileBeans);
                // Splits on file type 2, the same video test buidMediaFile uses. For example,
                // records of types 2, 1 and 2 leave two videos and one photo.
                for (int i = 0; i < fileBeans.size(); i++){
                    if (fileBeans.get(i).getFileType() == 2) {
                        videoList.add(fileBeans.get(i));
                    } else {
                        photoList.add(fileBeans.get(i));
                    }
                }
                mDeviceMediaMap.put(3, videoList);
                mDeviceMediaMap.put(2, photoList);
            } else {
                if (type == 2) {
                    if (mDeviceMediaMap.get(3) != null) {
                        fileBeans = mDeviceMediaMap.get(3);
                    } else {
                        fileBeans = new ArrayList<>();
                    }
                } else {
                    if (mDeviceMediaMap.get(2) != null) {
                        fileBeans = mDeviceMediaMap.get(2);
                    } else {
                        fileBeans = new ArrayList<>();
                    }
                }
            }
            emitter.onNext(fileBeans);
            emitter.onComplete();
        })
                .flatMap(Observable::fromIterable)
                .map(this::buidMediaFile);
    }

    public Setting getDeviceSetting(int id) throws IchSocketException, IchInvalidSessionException, IchDevicePropException, IchCameraModeException, IchTryAgainException {
        Setting attr;
        // Reads the current value of one setting. Known ids use their typed getter, 20511 is read
        // as a string, and 4098 and 55261 have no value, so they get an empty string. Every other
        // id uses the generic integer property. For example, 20498 with a current value of 5000
        // yields key "5000", value 5, label "5s" and UI type 201.
        switch (id) {

            case 54789:
                attr = newAttr(id, mICatchCameraPropertyClient.getCurrentVideoSize());
                break;
            case 20483:
                attr = newAttr(id, mICatchCameraPropertyClient.getCurrentImageSize());
                break;
            case 55261:
                attr = newAttr(id, "");
                break;
            case 4098:
                attr = newAttr(id, "");
                break;
            case 20498:
                attr = newAttr(id, mICatchCameraPropertyClient.getCurrentCaptureDelay());
                break;
            case 20504:
                attr = newAttr(id, mICatchCameraPropertyClient.getCurrentBurstNumber());
                break;
            case 20485:
                attr = newAttr(id, mICatchCameraPropertyClient.getCurrentWhiteBalance());
                break;
            case 54790:
                attr = newAttr(id, mICatchCameraPropertyClient.getCurrentLightFrequency());
                break;
            case 54791:
                attr = newAttr(id, mICatchCameraPropertyClient.getCurrentDateStamp());
                break;
            case 20511:
                attr = newAttr(id, mICatchCameraPropertyClient.getCurrentStringPropertyValue(id));
                break;
            default:
                attr = newAttr(id, mICatchCameraPropertyClient.getCurrentPropertyValue(id));
                break;
        }
        if (attr.getParams() != null) {
            LogUtils.debug(TAG, " 获取的参数值 name: " + getSettingName(id) + " 当前值" + attr.getParams().getKey());
        }
        return attr;
    }

    public List<Params> getDeviceSettingParamsList(String id) throws IchSocketException, IchInvalidSessionException, IchDevicePropException, IchCameraModeException, IchTryAgainException {
        List<Params> paramsList;
        // The id arrives as text, so a non-numeric id throws NumberFormatException here.
        int settingId = Integer.parseInt(id);
        switch (settingId) {
            case 20483:
                paramsList = converStringParams(settingId, mICatchCameraPropertyClient.getSupportedImageSizes());
                break;
            case 54789:

                paramsList = converStringParams(settingId, mICatchCameraPropertyClient.getSupportedVideoSizes());
                break;
            case 20485:
                paramsList = converIntParams(settingId, mICatchCameraPropertyClient.getSupportedWhiteBalances());
                break;

            case 20504:
                paramsList = converIntParams(settingId, mICatchCameraPropertyClient.getSupportedBurstNumbers());
                break;

            case 20498:
                paramsList = converIntParams(settingId, mICatchCameraPropertyClient.getSupportedCaptureDelays());
                break;
            case 54791:
                paramsList = converIntParams(settingId, mICatchCameraPropertyClient.getSupportedDateStamps());
                break;
            case 54790:
                paramsList = converIntParams(settingId, mICatchCameraPropertyClient.getSupportedLightFrequencies());
                break;

            default:
                paramsList = converIntParams(settingId, mICatchCameraPropertyClient.getSupportedPropertyValues(settingId));
                break;
        }
        // For 20507, 54790 and 55078 the first supported value is hidden from the user. For
        // example, if 55078 reports 0, 2 and 4, the options are x2 and x4. The size check keeps an
        // empty list from failing.
        if ((settingId == 20507
                || settingId == 54790
                || settingId == 55078)
                && paramsList.size() > 0) {
            paramsList.remove(0);
        }
        filterVideoSize(paramsList, mCurrentWorkMode, settingId);
        LogUtils.debug(TAG, "支持的参数: " + paramsList);
        return paramsList;
    }

    /**
     * Source of ids for group 302 in getSettingByGroupType.
     */
    public List<Integer> getLeftSettingIds(WorkMode mode) {
        return new ArrayList<>();
    }

    @Override
    @NonNull
    public Observable<Setting> getFilterCommon(WorkMode mode) {

        // Runs when the method is called, not on subscription. A supported 55272 yields one
        // Setting, while an unsupported id or a failed read yields an empty Observable.
        if (CameraCapabilities.getInstance()
                .hasFunction(55272, mICatchCameraPropertyClient)) {
            try {
                int value = mICatchCameraPropertyClient.getCurrentPropertyValue(55272);
                Setting attrBeans = newAttr(55272, value);
                return Observable.just(attrBeans);
            } catch (Exception e) {
                e.printStackTrace();
                return Observable.empty();
            }
        } else {
            return Observable.empty();
        }
    }


    @Override
    public Observable<String> getFreeSpaceInMedia(WorkMode currentWorkMode) {
        // The SD check comes first; without a card the stream fails with ApiException 2011.
        return Observable.create(emitter -> {
            boolean exist = mICatchCameraControlClient.isSDCardExist();
            if (!exist) {
                emitter.onError(new ApiException(2011, "sdcard not exist"));
                return;
            }
            String msg;
            try {

                if (currentWorkMode.isVideo()) {
                    // Video modes show the remaining recording time, or the "SD full" text when
                    // fewer than 2 remain. startWorkMode refuses to record below the same
                    // threshold, so change both together.
                    if (mICatchCameraControlClient.getRemainRecordingTime() < 2) {
                        msg = mContext.getString(R.string.sd_full);
                    } else {
                        msg = TimeUtils.formatDuration(mICatchCameraControlClient.getRemainRecordingTime());
                    }
                    LogUtils.log(String.valueOf(mICatchCameraControlClient.getRemainRecordingTime()));
                } else {
                    // Photo modes show the remaining image count. Below 15 it shows "SD full", the
                    // same threshold startWorkMode uses. Above 999 it is capped as text, so 1200
                    // shows "999+" and 14 shows the full message.
                    int freeSpaceInImages = mICatchCameraControlClient.getFreeSpaceInImages();
                    if (freeSpaceInImages < 15) {
                        msg = mContext.getString(R.string.sd_full);
                    } else if (freeSpaceInImages > 999) {
                        msg = "999+";
                    } else
                        msg = String.valueOf(freeSpaceInImages);
                }
            } catch (Exception e) {
                e.printStackTrace();
                emitter.onError(new ApiException(2011, "sdcard not exist"));
                return;
            }
            emitter.onNext(msg);
            emitter.onComplete();
        });
    }

    public ICatchCameraPlayback getICatchCameraPlayback() {

        return mICatchCameraPlayback;
    }

    public ICatchCameraState getICatchCameraStateClient() {
        return mICatchCameraStateClient;
    }

    public ICatchIPancamVideoPlayback getICatchIPancamVideoPlayback() {
        return mPanVideoPlayback;
    }

    /**
     * Requests inclusive ranges of at most 100 entries until start passes count. For example, with
     * count 250 the ranges are 1 to 100, 101 to 200 and 201 to 250, and then start becomes 251 and
     * the loop stops. With count 0 the loop never runs and the list is empty. groupCount is passed
     * through unchanged.
     */
    public List<ICatchFile> getIcatchFiles(int type, int count, int groupCount) throws Exception {
        // fetch the file list in pages of 100
        List<ICatchFile> fileList = new ArrayList<>();
        int start = 1, end;
        end = (count < 100) ? count : 100;
        while (count >= start) {
            fileList.addAll(mICatchCameraPlayback.listFiles(type, start, end, groupCount));
            start = end + 1;
            end = end + 100;
            end = (end < count) ? end : count;
        }
        return fileList;
    }

    /**
     * Writes the media path to property 55312 and reads the same property back as the camera's
     * answer. The answer is then reduced to a rotation string, with "0" meaning no rotation.
     */
    public String getImageRotate(String path) throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException {
        mICatchCameraPropertyClient.setStringPropertyValue(55312, path);
        path = mICatchCameraPropertyClient.getCurrentStringPropertyValue(55312);
        String rotate = "0";
        if (mDeviceModel.equals("SnapX")) {
            // The "SnapX" model's answer format depends on its firmware. The last dot-separated
            // piece of the version string from 20511 is parsed as hex and compared with the value
            // of "a6". At or above it, the answer is JSON with a rotate field; below it, the
            // rotation is the text after the last underscore.
            String version = mICatchCameraPropertyClient.getCurrentStringPropertyValue(20511);
            String[] versions = version.split("\\.");
            String key = versions[versions.length - 1];
            boolean newRotate = HexUtils.parseHex(key) >= HexUtils.parseHex("a6");
            String rotateStr = "";
            if (newRotate) {
                IcatchMediaInfo icatchMediaInfo = GsonUtil.fromJson(path, IcatchMediaInfo.class);
                rotateStr = String.valueOf(icatchMediaInfo.getRotate());
            } else {
                rotateStr = path.substring(path.lastIndexOf("_") + 1);
            }
            // Maps the camera's codes to the returned strings: "1" to "6", "2" to "3" and "3" to
            // "8". Anything else keeps "0".
            switch (rotateStr) {
                case "1":
                    rotate = String.valueOf(6);
                    break;
                case "2":
                    rotate = String.valueOf(3);
                    break;
                case "3":
                    rotate = String.valueOf(8);

                    break;
                default:
            }
        } else {
            // Other models only recognise a trailing "_6", which is returned as "6"; every other
            // answer gives "0".
            String valueStr = path.substring(path.lastIndexOf("_") + 1);
            switch (valueStr) {
                case "6":
                    rotate = String.valueOf(6);
            }
        }
        return rotate;
    }

    /**
     * Picks the size to use when entering a mode: id 54789 for video modes and 20483 for photo
     * modes. The current size is kept if it is still among the filtered options; otherwise the
     * first option is used. For example, in FAST_VIDEO a current "1280x720 240" has been filtered
     * out, so the first supported size is returned. An empty list throws.
     */
    public String getInitResolution(WorkMode workMode) throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException {
        int id = 0;
        if (workMode.isVideo()) {
            id = 54789;
        } else {
            id = 20483;
        }
        List<Params> paramsList = converStringParams(id, mICatchCameraPropertyClient.getSupportedStringPropertyValues(id));
        filterVideoSize(paramsList, workMode, id);
        String rvt = mICatchCameraPropertyClient.getCurrentStringPropertyValue(id);
        for (Params params : paramsList) {
            if (params.getKey().equals(rvt)) {
                return rvt;
            }
        }
        return paramsList.get(0).getKey();
    }

    @Override
    @NonNull
    public Observable<List<DeviceMediaModel>> getMediaFiles(int type) {
        // The cache is cleared when the method is called, before any subscription, so a full
        // refresh never mixes old and new entries.
        if (type == 1) {
            mDeviceMediaMap.clear();
        }
        return Observable.fromCallable(() -> {
            // Listing files requires the camera to be idle. Recording and time-lapse are stopped
            // first. A running preview stream is stopped, and the attempt ends with
            // RetryException, which the composed retryTransformer receives. A later attempt that
            // finds the stream off goes ahead.
            if (mICatchCameraStateClient.isMovieRecording()) {
                LogUtils.debug(TAG, "停止录像模式 CameraMode:");
                mICatchCameraControlClient.stopMovieRecord();
            }
            if (mICatchCameraStateClient.isTimeLapseStillOn() || mICatchCameraStateClient.isTimeLapseVideoOn()) {
                LogUtils.debug(TAG, "停止缩时模式 CameraMode:");
                mICatchCameraControlClient.stopTimeLapse();
            }
            if (mPanPreviewPlayback.isStreamingOn()) {
                mPanPreviewPlayback.stop();
                LogUtils.print("预览中， 重试" + Thread.currentThread().getName());
                throw new RetryException(1000);
            }
            return Boolean.TRUE;
        }).compose(RxUtils.retryTransformer())
                .flatMap(ready -> {
                    // Type 1 reloads everything through getDeviceFileList(15). Type 2 calls
                    // getDeviceFileList(1) and so gets the cached photos, and any other type calls
                    // getDeviceFileList(2) and gets the cached videos.
                    if (type == 1) {
                        return getDeviceFileList(15);
                    }
                    if (type == 2) {
                        return getDeviceFileList(1);
                    }
                    return getDeviceFileList(2);
                })
                .sorted(new MediaBeanDateComparator())
                .toList().toObservable();
    }

    public ICatchIPancamControl getPanICatchIPancamControl() {
        return mPanICatchIPancamControl;
    }

    public ICatchIPancamPreview getPanPreviewPlayback() {
        return mPanPreviewPlayback;
    }

    @Override
    @Nullable
    public Observable<String> getPreviewUrl() {
        // The preview mode change happens when the method is called and is based on
        // mCurrentWorkMode: photo modes get 1, time-lapse photo 3, time-lapse video 4 and
        // everything else 2. Failures are only printed, and a null work mode skips the change.
        try {
            WorkMode workMode = mCurrentWorkMode;
            if (workMode != null) {
                int previewMode = 2;
                switch (workMode) {
                    case NORMAL_PHOTO:
                    case DELAY_PHOTO:
                    case BURST_PHOTO:
                    case LIGHT_PAINTING_PHOTO:
                    case LONG_EXPOSURE_PHOTO:
                        previewMode = 1;
                        break;
                    case TIME_LAPSE_PHOTO:
                        previewMode = 3;
                        break;
                    case TIME_LAPSE_VIDEO:
                        previewMode = 4;
                        break;
                    default:
                        break;
                }
                changePreviewMode(previewMode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The emitted string carries nothing; success is the signal, and the frames are reached
        // through getStreamProvider after startPreview. A failed start becomes an error for the
        // composed retryTransformer, unless the subscriber has already disposed.
        return Observable.create((ObservableEmitter<String> emitter) -> {
            if (startPreview()) {
                emitter.onNext("");
                emitter.onComplete();
            } else if (!emitter.isDisposed()) {
                emitter.onError(new Throwable("start Preview failed"));
            }
        }).compose(RxUtils.retryTransformer());
    }

    public List<Integer> getRightSettingIds(WorkMode mode) {
        return new ArrayList<>();
    }

    @Override
    @Nullable
    public Observable<Setting> getSdcardStatus() {

        return null;
    }

    @Override
    @Nullable
    public Observable<Setting> getSetting(@Nullable WorkMode mode, @Nullable String id) {
        // The id is parsed inside the emitter, so a bad id also ends up in the error path below.
        return Observable.create((ObservableEmitter<Setting> emitter) -> {
            int settingId = Integer.parseInt(id);
            try {
                Setting attr = getDeviceSetting(settingId);
                LogUtils.debug(TAG, "attr " + attr.toString());
                emitter.onNext(attr);
                emitter.onComplete();
            } catch (Exception e) {
                // An invalid session also posts the "device_error" event so the app can react to
                // the lost connection, in addition to the error that follows.
                if (e instanceof IchInvalidSessionException) {
                    EventModel<String> exitEvent = new EventModel<>("device_error");
                    exitEvent.post();
                }
                emitter.onError(new Throwable("Property ID :" + id + "  " + getSettingName(settingId), e));
            }
        }).onErrorResumeNext(throwable -> {
            throwable.printStackTrace();
            return Observable.just(new Setting());
        });


    }


    @Override
    public Observable<List<Setting>> getSettingByGroupType(WorkMode mode, int type) {
        List<Integer> ids = null;
        // Group types 301 to 304 select the top, left, right and common id lists. Any other value
        // throws IllegalArgumentException when the method is called, not through the Observable.
        switch (type) {
            case 301:
                ids = getTopSettingIds(mode);
                break;

            case 302:
                ids = getLeftSettingIds(mode);
                break;
            case 303:
                ids = getRightSettingIds(mode);
                break;
            case 304:
                ids = getCommonSettingIds(mode);
                break;

            default:
                throw new IllegalArgumentException("错误的参数 group  " + type + "  没有这个自定义组的设置");
        }
        // Each id is read with getSetting, disabled settings are dropped, and the results are
        // collected into one list.
        return Observable.fromIterable(ids)
                .flatMap(integer ->
                        getSetting(mode, integer.toString())
                )
                .filter(Setting::isEnabled)
                .toList().toObservable();
    }

    /**
     * Returns 0 for ids with no icon. newAttr stores the result on every Setting.
     */
    public int getSettingIcon(int id) {
        int icon = 0;
        switch (id) {

            case 20483:
            case 54789:
                icon = com.altavan.akasodv.common.R.drawable.selector_device_setting_video_size;
                break;

            case 54805:
            case 55078:
                icon = com.altavan.akasodv.common.R.drawable.selector_device_setting_beishu;
                break;
            case 55077:
                icon = com.altavan.akasodv.common.R.drawable.selector_device_setting_pd;
                break;
            case 20504:
                icon = com.altavan.akasodv.common.R.drawable.selector_device_setting_burst;
                break;
            case 20498:
                icon = com.altavan.akasodv.common.R.drawable.selector_device_setting_countdown;
                break;

            case 55113:
                icon = com.altavan.akasodv.common.R.drawable.selector_device_setting_mic;
                break;

            case 55110:

            case 55481:
                icon = com.altavan.akasodv.common.R.drawable.selector_device_setting_perspective;
                break;

            case 20506:
                icon = com.altavan.akasodv.common.R.drawable.selector_device_setting_duration;
                break;
            case 20507:
            case 55244:
                icon = com.altavan.akasodv.common.R.drawable.selector_device_setting_interval;
                break;
        }
        return icon;
    }

    /**
     * Requires init to have set mContext. Ids without a string resource fall back to lowercase
     * hex, for example 54789 gives "d605".
     */
    public String getSettingName(int id) {
        switch (id) {
            case 4098:
                return mContext.getString(R.string.format_sd);
            case 20485:
                return mContext.getString(R.string.white_balance);
            case 20511:
                return mContext.getString(R.string.device_version_name);
            case 54790:
                return mContext.getString(R.string.light_frequency);
            case 54791:
                return mContext.getString(R.string.time_date);
            case 55072:
                return mContext.getString(R.string.auto_screen_saver);
            case 55073:
                return mContext.getString(R.string.auto_power);
            case 55075:
                return mContext.getString(R.string.ev);
            case 55076:
                return mContext.getString(R.string.stabilization);
            case 55079:
                return mContext.getString(R.string.wind_noise_reduction);
            case 55113:
                return mContext.getString(R.string.voice_switch);
            case 55114:
                return mContext.getString(R.string.voice_volume_switch);
            case 55117:
                return mContext.getString(R.string.color);
            case 55118:
                return mContext.getString(R.string.metering);
            case 55119:
                return mContext.getString(R.string.distortion_correction);
            case 55120:
                return mContext.getString(R.string.shutter);
            case 55121:
                return mContext.getString(R.string.image_quality);
            case 55122:
                return mContext.getString(R.string.iso);
            case 55124:
                return mContext.getString(R.string.rotation);
            case 55216:
                return mContext.getString(R.string.hdr);
            case 55217:
                return mContext.getString(R.string.raw);
            case 55261:
                return mContext.getString(R.string.factory_reset);
            default:
                return Integer.toHexString(id);
        }
    }


    @Override
    @Nullable
    public Observable<List<Params>> getSettingParamsList(@Nullable WorkMode mode, @Nullable String id) {
        // Exceptions from the SDK reach subscribers as onError; this method does not recover or
        // post events.
        return Observable.create(emitter -> {
            emitter.onNext(getDeviceSettingParamsList(id));
            emitter.onComplete();
        });
    }

    /**
     * Labels for string-valued settings. Image sizes (20483) become megapixel labels, and video
     * sizes (54789) become short resolution and frame-rate labels. In SLOW_VIDEO three sizes drop
     * their frame rate: "1920x1080 120" shows "1080P" there and "1080P120" otherwise. 4098 and
     * 55261 return a confirmation text whatever the value. Unlisted values and ids return the
     * value itself.
     */
    public String getSettingParamsName(int id, String value) {
        switch (id) {
            case 4098:
                return mContext.getString(R.string.is_format_sd);
            case 20483:
                switch (value) {
                    case "1600x1200":
                        return "2M";
                    case "3648x2736":
                        return "10M";
                    case "2592x1944":
                        return "5M";
                    case "4512x2512":
                        return "12M";
                    case "4640x3480":
                    case "5120x2880":
                        return "16M";
                    case "5120x3840":
                    case "6144x3456":
                        return "20M";
                    case "3264x2448":
                        return "8M";
                    case "4320x3240":
                        return "14M";
                    default:
                        return value;
                }
            case 54789:
                switch (value) {
                    case "2704x1520 30":
                        return "2.7K30";
                    case "2256x1248 30":
                        return "2.2K30";
                    case "2256x1248 60":
                        return "2.2K60";
                    case "3840x2160 30":
                        return "4K30";
                    case "3840x2160 60":
                        if (mCurrentWorkMode == WorkMode.SLOW_VIDEO) {
                            return "4K";
                        }
                        return "4K60";
                    case "1920x1080 120":
                        if (mCurrentWorkMode == WorkMode.SLOW_VIDEO) {
                            return "1080P";
                        }
                        return "1080P120";
                    case "1280x720 120":
                        return "720P120";
                    case "1280x720 240":
                        if (mCurrentWorkMode == WorkMode.SLOW_VIDEO) {
                            return "720P";
                        }
                        return "720P240";
                    case "1920x1080 30":
                        return "1080P30";
                    case "1920x1080 60":
                        return "1080P60";
                    case "1280x720 60":
                        return "720P60";
                    default:
                        return value;
                }
            case 55261:
                return mContext.getString(R.string.is_reset_device);
            default:
                return value;
        }
    }

    /**
     * Labels for integer-valued settings. The switch on id either returns directly or breaks to a
     * label. The code just after each labeled block is the fallback format for that label, tried
     * from the innermost outward. Ids the switch does not list return the plain decimal value.
     */
    public String getSettingParamsName(int id, int value) {
        // A value without its own name falls through to the formats of the following blocks in turn
        minutes: {
            stabilization: {
                whiteBalance: {
                    captureDelay: {
                        timeout: {
                            seconds: {
                                viewAngle: {
                                    level: {
                                        // Targets: whiteBalance gives the white balance names,
                                        // captureDelay milliseconds as seconds, timeout seconds or
                                        // minutes, seconds a plain "s" suffix, viewAngle narrow,
                                        // mid or wide, level low, mid or high, stabilization the
                                        // stabilization names and minutes a minute count. A plain
                                        // break goes to the colour names.
                                        switch (id) {
                                            case 20485:
                                                break whiteBalance;
                                            case 20498:
                                                break captureDelay;
                                            case 20504:
                                                // Burst indices 1 to 7 give shot counts in the same
                                                // order as the table in getWorModeAttrValidValue, so
                                                // keep the two in step. Other values fall to the
                                                // millisecond format.
                                                switch (value) {
                                                    case 1:
                                                        return mContext.getString(R.string.device_off);
                                                    case 2:
                                                        return "3" + mContext.getString(R.string.shot);
                                                    case 3:
                                                        return "5" + mContext.getString(R.string.shot);
                                                    case 4:
                                                        return "10" + mContext.getString(R.string.shot);
                                                    case 5:
                                                        return "7" + mContext.getString(R.string.shot);
                                                    case 6:
                                                        return "15" + mContext.getString(R.string.shot);
                                                    case 7:
                                                        return "30" + mContext.getString(R.string.shot);
                                                    default:
                                                        break captureDelay;
                                                }
                                            case 20507:
                                                // 0 means off; other values get an "s" with no
                                                // space, for example 10 gives "10s".
                                                if (value == 0) {
                                                    return mContext.getString(R.string.device_off);
                                                }
                                                return String.valueOf(value).concat("s");
                                            case 54790:
                                                // 0 to 2 have their own labels. Other values go to
                                                // the white balance names and then further out, so 3
                                                // would show the cloudy white balance label.
                                                if (value == 0) {
                                                    return "50HZ";
                                                }
                                                if (value == 1) {
                                                    return "60HZ";
                                                }
                                                if (value == 2) {
                                                    return mContext.getString(R.string.auto);
                                                }
                                                break whiteBalance;
                                            case 54791:
                                                // 1 to 3 have their own labels; other values use the
                                                // timeout format.
                                                if (value == 1) {
                                                    return mContext.getString(R.string.device_off);
                                                }
                                                if (value == 2) {
                                                    return mContext.getString(R.string.time);
                                                }
                                                if (value == 3) {
                                                    return mContext.getString(R.string.time_date);
                                                }
                                                break timeout;
                                            case 55072:
                                            case 55073:
                                                break timeout;
                                            case 55075: {
                                                // bit 31: negative, bit 30: one decimal place, low 24 bits: magnitude
                                                String sign;
                                                if ((value & 0x80000000) == Integer.MIN_VALUE) {
                                                    sign = "-";
                                                } else {
                                                    sign = "";
                                                }
                                                int magnitude = 0xffffff & value;
                                                // Worked example: a value with bits 31 and 30 set
                                                // and a low part of 15 gives "-1.5". A value of 2
                                                // with neither flag gives "2.0", because dividing by
                                                // 1.0 keeps one decimal place.
                                                if ((value & 0x40000000) == 1073741824) {
                                                    return sign + magnitude / 10.0;
                                                }
                                                return sign + magnitude / 1.0;
                                            }
                                            case 55076:
                                                break stabilization;
                                            case 55077:
                                                break minutes;
                                            case 55078:
                                                // Zero and negative values mean off; otherwise a
                                                // multiplier such as "x4".
                                                if (value <= 0) {
                                                    return mContext.getString(R.string.device_off);
                                                }
                                                return "x" + value;
                                            case 55110:
                                                break viewAngle;
                                            case 55113:
                                                if (value == 0) {
                                                    return mContext.getString(R.string.device_off);
                                                }
                                                return mContext.getString(R.string.on);
                                            case 55114:
                                                break level;
                                            // 55117 and 55272, and 55121 values other than 5, 8 or
                                            // 12, go to the colour names below. A value that has
                                            // no colour name continues into the level, view angle
                                            // and seconds formats in turn.
                                            case 55117:
                                            case 55272:
                                                break;
                                            case 55120:
                                            case 55244:
                                                break seconds;
                                            case 55121:
                                                if (value == 5) {
                                                    return mContext.getString(R.string.low);
                                                }
                                                if (value == 8) {
                                                    return mContext.getString(R.string.mid);
                                                }
                                                if (value == 12) {
                                                    return mContext.getString(R.string.high);
                                                }
                                                break;
                                            default:
                                                return String.valueOf(value);
                                        }
                                        switch (value) {
                                            case 1:
                                                return mContext.getString(R.string.color_normal);
                                            case 2:
                                                return mContext.getString(R.string.color_bw);
                                            case 3:
                                                return mContext.getString(R.string.color_natural);
                                            case 4:
                                                return mContext.getString(R.string.color_negative_film);
                                            case 5:
                                                return mContext.getString(R.string.color_warm);
                                            case 6:
                                                return mContext.getString(R.string.color_code);
                                            default:
                                                break;
                                        }
                                    }
                                    // Level format, reached directly from 55114 or after the
                                    // colour names. A value that has no level name continues
                                    // outward; for example, 55114 with 3 gives the wide label, and
                                    // with 5 it gives "5s".
                                    if (value == 0) {
                                        return mContext.getString(R.string.low);
                                    }
                                    if (value == 1) {
                                        return mContext.getString(R.string.mid);
                                    }
                                    if (value == 2) {
                                        return mContext.getString(R.string.high);
                                    }
                                }
                                // View angle format, reached from 55110 or from the level format.
                                // A value without a name continues into the seconds format.
                                if (value == 1) {
                                    return mContext.getString(R.string.narrow);
                                }
                                if (value == 2) {
                                    return mContext.getString(R.string.mid);
                                }
                                if (value == 3) {
                                    return mContext.getString(R.string.width);
                                }
                            }
                            // Seconds format, reached from 55120 and 55244 or from the formats
                            // inside it. It ends the chain for those ids, so 55244 with 10 gives
                            // "10s".
                            if (value == 0) {
                                return mContext.getString(R.string.device_off);
                            }
                            return value + "s";
                        }
                        // Timeout format for 55072, 55073 and unmatched 54791 values. Values under
                        // 60 show seconds with a space, and larger ones show whole minutes by
                        // integer division, so 45 gives "45 s", 90 gives "1 min" and 150 gives "2
                        // min".
                        if (value == 0) {
                            return mContext.getString(R.string.device_off);
                        }
                        if (value < 60) {
                            return String.valueOf(value).concat(" s");
                        }
                        return String.valueOf(value / 60).concat(" min");
                    }
                    // Millisecond format for capture delay and unmatched burst values. The
                    // division truncates, so 2500 gives "2s".
                    if (value == 0) {
                        return mContext.getString(R.string.device_off);
                    }
                    return String.valueOf(value / 1000).concat("s");
                }
                // White balance names for 20485 and for unmatched 54790 values. A value without a
                // name falls through to the stabilization names and then the minute format.
                switch (value) {
                    case 1:
                        return mContext.getString(R.string.auto);
                    case 2:
                        return mContext.getString(R.string.wb_daylight);
                    case 3:
                        return mContext.getString(R.string.wb_cloudy);
                    case 4:
                        return mContext.getString(R.string.wb_flourescent);
                    case 5:
                        return mContext.getString(R.string.wb_white_tungsten);
                    case 6:
                        return mContext.getString(R.string.wb_underwater);
                    default:
                        break;
                }
            }
            // Stabilization names for 55076 and anything that fell out of the white balance names.
            if (value == 0) {
                return mContext.getString(R.string.device_off);
            }
            if (value == 1) {
                return mContext.getString(R.string.normal_stabilization);
            }
            if (value == 2) {
                return mContext.getString(R.string.super_stabilization);
            }
        }
        // Minute format, ending the chain for 55077 and anything above it that went unnamed.
        // Integer division truncates, so 120 gives "2min".
        if (value == 0) {
            return mContext.getString(R.string.device_off);
        }
        return String.valueOf(value / 60).concat("min");
    }

    /**
     * Null until startPreview has run at least once.
     */
    public StreamProvider getStreamProvider() {

        return mStreamProvider;
    }

    /**
     * Source of ids for group 301 in getSettingByGroupType.
     */
    public List<Integer> getTopSettingIds(WorkMode mode) {
        return new ArrayList<>();
    }

    /**
     * Converts a raw camera value into the value the UI works with. Capture delay (20498) goes
     * from milliseconds to seconds, so 5000 becomes 5. Burst indices become shot counts, so 4
     * becomes 10. The six switch-like ids become booleans that are true only for 1. Ids not
     * listed, including the 20506 passed by getWorkModeConfig, return the value unchanged.
     */
    public Object getWorModeAttrValidValue(int id, int value) {
        switch (id) {
            case 20498:
                return value / 1000;
            case 20504:
                if (value == 20506) {
                    return value * 60;
                }
                if (value == 20507) {
                    return value;
                }
                // burst number index to shot count
                switch (value) {
                    case 1:
                        return 1;
                    case 2:
                        return 3;
                    case 3:
                        return 5;
                    case 4:
                        return 10;
                    case 5:
                        return 7;
                    case 6:
                        return 15;
                    case 7:
                        return 30;
                    default:
                        return value;
                }
            case 55079:
            case 55113:
            case 55119:
            case 55124:
            case 55216:
            case 55217:
                return value == 1;
            default:
                return value;
        }
    }

    @Override
    public Observable<WorkModeConfig> getWorkModeConfig(WorkMode workMode) {
        // Builds the UI's capture plan for a mode when subscribed. Only NORMAL_PHOTO and the two
        // time-lapse modes read the camera; every other mode gets a plain WorkModeConfig.
        return Observable.fromCallable(() -> {
            WorkModeConfig config = null;
            switch (workMode) {
                case NORMAL_PHOTO:
                    int delay = mICatchCameraPropertyClient.getCurrentCaptureDelay();
                    int burst = mICatchCameraPropertyClient.getCurrentBurstNumber();
                    // A capture delay takes precedence over burst. For example, a 3000 delay gives
                    // a three-second countdown, whatever the burst setting is.
                    if (delay != 0) {
                        config = new CountDownConfig(true, delay / 1000, true, false);
                    } else {
                        // With no delay, a burst index is turned into a shot count and one is
                        // added. For example, index 3 gives 5 shots and a count of 6.
                        if (burst != 1) {
                            burst = (int) getWorModeAttrValidValue(20504, burst);
                            config = new CountDownConfig(false, burst + 1, false, true);
                        } else {
                            config = new WorkModeConfig();
                        }

                    }
                    break;

                case TIME_LAPSE_PHOTO:
                    int interval = mICatchCameraPropertyClient.getCurrentTimeLapseInterval();
                    int duration = mICatchCameraPropertyClient.getCurrentTimeLapseDuration();
                    duration = (int) getWorModeAttrValidValue(20506, duration);
                    config = new IntervalConfig(true, duration, interval);

                    break;
                case TIME_LAPSE_VIDEO:
                    duration = mICatchCameraPropertyClient.getCurrentTimeLapseDuration();
                    duration = (int) getWorModeAttrValidValue(20506, duration);
                    config = new TimerVideoConfig(duration);
                    break;
                default:
                    config = new WorkModeConfig();
            }

            return config;
        });
    }

    @Override
    @NonNull
    public List<WorkMode> getWorkModeList() {
        return new ArrayList<>();
    }


    @Override
    public boolean init(@NonNull Context mContext) {
        this.mContext = mContext;
        // init work mode text
        WorkMode.NORMAL_PHOTO.init(mContext.getString(R.string.normal_photo));
        WorkMode.NORMAL_VIDEO.init(mContext.getString(R.string.normal_video));
        WorkMode.TIME_LAPSE_PHOTO.init(mContext.getString(R.string.timelapse_photo));
        WorkMode.SLOW_VIDEO.init(mContext.getString(R.string.slow_video));
        WorkMode.FAST_VIDEO.init(mContext.getString(R.string.motionlapse_video));
        WorkMode.TIME_LAPSE_VIDEO.init(mContext.getString(R.string.lapse_video));
        WorkMode.ULTRA_NIGHT_VIDEO.init(mContext.getString(R.string.ultra_night));
        return true;
    }


    /**
     * Copies the clients out of the two sessions prepared by connect; every other method uses
     * these fields. One try block covers all steps, so an exception stops at that step. The fields
     * after it keep their previous values, which is null on a fresh instance. The camera assist is
     * taken from the transport, not the session.
     */
    public void initCommand() {
        try {
            mICatchCameraControlClient = mICatchCameraSession.getControlClient();
            mICatchCameraInfoClient = mICatchCameraSession.getInfoClient();
            mICatchCameraPropertyClient = mICatchCameraSession.getPropertyClient();
            mICatchCameraPlayback = mICatchCameraSession.getPlaybackClient();
            mICatchCameraStateClient = mICatchCameraSession.getStateClient();


            mPanPhotoPlayback = mICatchPancamSession.getImage();
            mPancamGL = mPanPhotoPlayback.enableGLRender(1);

            mPanPreviewPlayback = mICatchPancamSession.getPreview();

            mPanVideoPlayback = mICatchPancamSession.getVideoPlayback();

            mPanICatchIStreamStablization = mPanVideoPlayback.getStreamStablization();

            mPanICatchIPancamControl = mICatchPancamSession.getControl();

            mICatchCameraAssist = ICatchCameraSession.getCameraAssist(mTransport);

        } catch (IchInvalidSessionException | IchNotSupportedException | IchStreamNotRunningException | IchPermissionDeniedException | IchInvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false here; subclasses may override it.
     */
    public boolean isNewVersion(String key, String versionName) {
        return false;
    }

    /**
     * Every setting counts as enabled here, so getSettingByGroupType's filter only drops the empty
     * Settings that getSetting substitutes on error.
     */
    public boolean isSettingEnable(int id) throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException, IchTryAgainException {
        return true;
    }

    @Override
    public boolean isSupportUpdateFirmware() {
        return true;
    }

    /**
     * Wraps a raw integer value into a Setting. The stored value comes from
     * getWorModeAttrValidValue, and the label, UI type and icon come from their lookups. For
     * example, id 55078 with value 4 gives key "4", value 4 and label "x4".
     */
    public Setting newAttr(int id, int value) throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException, IchTryAgainException {
        Object paramsValue = getWorModeAttrValidValue(id, value);
        String name = getSettingParamsName(id, value);

        Params params = new Params(String.valueOf(value), paramsValue, name, id + "");
        int type = getAttrUiType(id);
        Setting attr = new Setting(getSettingName(id), String.valueOf(id), params, type);
        attr.setEnabled(isSettingEnable(id));
        attr.setIconRes(getSettingIcon(id));
        return attr;
    }

    /**
     * String-valued version of the above. Key and value are both the raw string; only the label is
     * translated.
     */
    public Setting newAttr(int id, String value) throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException, IchTryAgainException {
        String name = getSettingParamsName(id, value);

        Params params = new Params(value, value, name, id + "");
        int type = getAttrUiType(id);
        Setting attr = new Setting(getSettingName(id), String.valueOf(id), params, type);
        attr.setEnabled(isSettingEnable(id));
        attr.setIconRes(getSettingIcon(id));
        return attr;
    }


    @Override
    public void onDestroy() {
        // Tears down in the order transport, camera session, pancam session. Each result is
        // logged, and failures are caught so that one failure does not stop the rest. The client
        // fields are not reset, so the object must go through connectionDevice again before it is
        // used.
        boolean destroyTransport = false, destroyCameraSession = false, destroyPanSession = false;
        // 按正常步骤调用结束，销毁对象
        if (mTransport != null) {
            try {
                destroyTransport = mTransport.destroyTransport();
            } catch (IchTransportException ignored) {
                ignored.printStackTrace();
            }
        }

        try {
            if (mICatchCameraSession != null)
                destroyCameraSession = mICatchCameraSession.destroySession();
            if (mICatchPancamSession != null)
                destroyPanSession = mICatchPancamSession.destroySession();
        } catch (Exception e) {
            e.printStackTrace();

        }
        LogUtils.log("结束Icatch通讯!!trasport=== >" + destroyTransport + "<====cameraSessiong=== >" + destroyCameraSession + "<====panSession====>" + destroyPanSession);

    }

    /**
     * For each key, removes only the first matching option. The break is needed because removing
     * an item shifts the later indices, and continuing the loop would skip the next item.
     */
    public void paramsListFilter(List<Params> list, String... str) {
        for (String s : str) {
            for (int i = 0; i < list.size(); i++) {
                if (s.equals(list.get(i).getKey())) {
                    list.remove(i);
                    break;
                }
            }
        }
    }


    /**
     * The parameter shadows the field of the same name; connect passes the field in. PTP/IP is
     * enabled on the transport's camera config before the session is created, and a failure there
     * is only logged. The result is true only when prepareSession succeeds without a transport
     * exception.
     */
    public boolean prepareCameraSession(ICatchITransport mTransport) {

        try {
            ICatchCameraSession.getCameraConfig(mTransport).enablePTPIP();
        } catch (IchInvalidArgumentException e) {
            LogUtils.error(TAG, "enablePTPIP IchInvalidArgumentException");
            e.printStackTrace();
        }

        LogUtils.log("===>创建mICatchCameraSession");
        boolean creatCameraSessionOK = false;
        mICatchCameraSession = ICatchCameraSession.createSession();
        try {
            creatCameraSessionOK = mICatchCameraSession.prepareSession(mTransport);
        } catch (IchTransportException e) {
            LogUtils.log("===>创建失败 =====> mICatchCameraSession");
            e.printStackTrace();
        }
        if (creatCameraSessionOK != true) {
            LogUtils.log("===>创建失败 =====> failed to preparePanoramaSession");
        }
        return creatCameraSessionOK;
    }

    /**
     * The pancam session needs the screen's pixel density, taken from the system display metrics,
     * and a background colour, black here. A transport exception leaves the result false.
     */
    public boolean preparePancamSession(ICatchITransport mTransport) {

        boolean creatPanSessionOK = false;
        mICatchPancamSession = ICatchPancamSession.createSession();

        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        ICatchGLDisplayPPI ppi = new ICatchGLDisplayPPI(dm.xdpi, dm.ydpi);

        LogUtils.log("===>创建mICatchPancamSession");

        try {
            creatPanSessionOK = mICatchPancamSession.prepareSession(mTransport, ICatchGLColor.BLACK, ppi);
        } catch (IchTransportException e) {
            LogUtils.log("===>创建失败 =====> mICatchPancamSession");
            e.printStackTrace();
        }
        if (creatPanSessionOK != true) {
            LogUtils.log("===>创建失败 =====> mICatchPancamSession");
        }

        return creatPanSessionOK;
    }

    @Override
    @Nullable
    public Observable<DeviceEvent> registerEvent() {
        // Each subscription creates one listener that turns SDK event ids into DeviceEvents. It is
        // registered for every id in mEventIdArr, plus three custom ids on the "SnapX" model. The
        // stream never completes on its own; disposing it removes the registrations.
        return Observable.create((ObservableEmitter<DeviceEvent> emitter) -> {
            mDeviceEventListener = (event) -> {
                LogUtils.debug(TAG , "onDeviceEvent: "+ event);
                switch (event.getEventID()) {
                    case -972954857:
                        emitter.onNext(new DeviceEvent(DeviceEvent.CLOSE_STREAM_SNAPX));
                        LogUtils.debug(TAG, "断流: " + event);
                        break;
                    // The preview rotation comes from the event's first int value: 1 gives 90, 2
                    // gives 180, 3 gives 270, and anything else gives 360.
                    case -972954624: {
                        DeviceEvent deviceEvent = new DeviceEvent(DeviceEvent.ROTATE_PREVIEW);
                        switch (event.getIntValue1()) {
                            case 1:
                                deviceEvent.setIntValue(90);
                                break;

                            case 2:
                                deviceEvent.setIntValue(180);
                                break;
                            case 3:
                                deviceEvent.setIntValue(270);
                                break;
                            default:
                                deviceEvent.setIntValue(360);
                                break;
                        }
                        emitter.onNext(deviceEvent);
                        break;
                    }
                    // Ids 34, 35 and 51 all report STOP_WORK_MODE; 34 is only logged differently.
                    // 55 and 82 are logged and emit nothing.
                    case 17:
                        emitter.onNext(new DeviceEvent(DeviceEvent.SDCARD_FULL));
                        break;
                    case 19:
                        emitter.onNext(new DeviceEvent(DeviceEvent.SDCARD_NOT_EXIST));
                        LogUtils.debug(TAG, "SDCARD拔出: " + event);
                        break;
                    case 20:
                        emitter.onNext(new DeviceEvent(DeviceEvent.SDCARD_PASS));
                        break;
                    case 33:
                        emitter.onNext(new DeviceEvent(DeviceEvent.START_WORK_MODE));
                        break;
                    case 34:
                        LogUtils.debug(TAG, "录像完成: " + event.getEventID());
                        emitter.onNext(new DeviceEvent(DeviceEvent.STOP_WORK_MODE));
                        break;
                    case 35:
                    case 51:
                        emitter.onNext(new DeviceEvent(DeviceEvent.STOP_WORK_MODE));
                        break;
                    case 36:
                        emitter.onNext(new DeviceEvent(DeviceEvent.CHARGE_STATE_CHANGE));
                        break;
                    case 55:
                        LogUtils.debug(TAG, "BURST_NUMBER_PROP_CHANGED: " + event.toString());
                        break;
                    // Besides emitting DISCONNECT_DEVICE, the disconnect event closes every device
                    // screen in the activity stack, so the UI leaves the camera pages even without
                    // a subscriber reacting.
                    case 74:
                        emitter.onNext(new DeviceEvent(DeviceEvent.DISCONNECT_DEVICE));
                        LogUtils.debug(TAG, "SDK向APP 发送断连通知: ICH_CAM_EVENT_CONNECTION_DISCONNECTED" + event);
                        ActivityStack.finishActivities(DevicePreviewActivity.class, false);
                        ActivityStack.finishActivities(DeviceSettingActivity.class, false);
                        ActivityStack.finishActivities(DeviceMediaDetailsActivity.class, false);
                        ActivityStack.finishActivities(DevicePlayBackActivity.class, false);
                        ActivityStack.finishActivities(DeviceMediaInfoActivity.class, false);
                        ActivityStack.finishActivities(DeviceMediaExportActivity.class, false);
                        break;
                    // Event 81 ends the work mode only for protocols other than SnapxProtocol and
                    // only while in TIME_LAPSE_VIDEO. The emitted event carries the SDK id as its
                    // event id.
                    case 81: {
                        LogUtils.debug(TAG, "缩时结束: " + event.getEventID());
                        boolean isTime = mCurrentWorkMode == WorkMode.TIME_LAPSE_VIDEO;
                        if (!(this instanceof SnapxProtocol) & isTime) {
                            DeviceEvent deviceEvent = new DeviceEvent(DeviceEvent.STOP_WORK_MODE);
                            deviceEvent.setEventId(String.valueOf(event.getEventID()));
                            emitter.onNext(deviceEvent);
                        }
                        break;
                    }
                    case 82:
                        LogUtils.debug(TAG, "拍照开始: " + event.getEventID());
                        break;

                    default:
                        break;
                }
            };
            for (int id : mEventIdArr) {
                mICatchCameraControlClient.addEventListener(id, mDeviceEventListener);
            }
            if (mDeviceModel.equals(DevicePlatform.SNAPX.getDeviceModel())) {
                mICatchCameraControlClient.addCustomEventListener(58368, mDeviceEventListener);
                mICatchCameraControlClient.addCustomEventListener(58135, mDeviceEventListener);
                mICatchCameraControlClient.addCustomEventListener(16394, mDeviceEventListener);
            }
        }).doOnDispose(() -> {
            LogUtils.debug(TAG, "start delEventListener ");
            for (int id : mEventIdArr) {
                try {
                    mICatchCameraControlClient.delEventListener(id, mDeviceEventListener);
                } catch (IchListenerNotExistsException | IchInvalidSessionException e) {
                    e.printStackTrace();
                }
            }
            if (mDeviceModel.equals(DevicePlatform.SNAPX.getDeviceModel())) {
                for (int id : new int[]{58368, 58135, 16394}) {
                    try {
                        mICatchCameraControlClient.delEventListener(id, mDeviceEventListener);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).cast(DeviceEvent.class);
    }

    /**
     * 设置工作模式
     */

    public boolean setCurrentWorkMode(WorkMode mode) {
        boolean retValue = false;
        try {

            switch (mode) {
                case NORMAL_PHOTO:
                    retValue = changePreviewMode(1);
                    mICatchCameraPropertyClient.setBurstNumber(1);
                    mICatchCameraPropertyClient.setCaptureDelay(0);
                    break;
                case BURST_PHOTO:
                    // Burst uses the first supported capture delay and the second supported burst
                    // value. Delay uses a single shot and the second supported delay. Each needs
                    // at least two supported entries.
                    retValue = changePreviewMode(1);
                    mICatchCameraPropertyClient.setCaptureDelay(mICatchCameraPropertyClient.getSupportedCaptureDelays().get(0));
                    mICatchCameraPropertyClient.setBurstNumber(mICatchCameraPropertyClient.getSupportedBurstNumbers().get(1));
                    break;
                case DELAY_PHOTO:
                    retValue = changePreviewMode(1);
                    mICatchCameraPropertyClient.setBurstNumber(1);
                    mICatchCameraPropertyClient.setCaptureDelay(mICatchCameraPropertyClient.getSupportedCaptureDelays().get(1));
                    break;
                case TIME_LAPSE_PHOTO:
                    // The capture delay is cleared before the preview mode changes. Both
                    // time-lapse branches give a zero interval the second supported interval, as
                    // getCurrentWorkMode does.
                    mICatchCameraPropertyClient.setCaptureDelay(0);
                    retValue = changePreviewMode(3);
                    if (mICatchCameraPropertyClient.getCurrentTimeLapseInterval() == 0) {
                        mICatchCameraPropertyClient.setTimeLapseInterval(mICatchCameraPropertyClient.getSupportedTimeLapseIntervals().get(1));
                    }

                    break;
                case TIME_LAPSE_VIDEO:
                    retValue = changePreviewMode(4);
                    if (mICatchCameraPropertyClient.getCurrentTimeLapseInterval() == 0) {
                        mICatchCameraPropertyClient.setTimeLapseInterval(mICatchCameraPropertyClient.getSupportedTimeLapseIntervals().get(1));
                    }
                    break;
                case NORMAL_VIDEO:
                    retValue = changePreviewMode(2);
                    // setPropertySetting writes slow motion 0 for 54805 whatever value is passed.
                    // It also skips ids the camera does not support, so these resets are best
                    // effort.
                    setPropertySetting(54805, 0);
                    setPropertySetting(55078, 0);
                    setPropertySetting(55077, 0);
                    break;
                case SLOW_VIDEO:
                    retValue = changePreviewMode(2);
                    setPropertySetting(55078, 0);
                    setPropertySetting(55077, 0);
                    // Slow video fixes the size at "1280x720 120" before turning slow motion on;
                    // both multiplier properties are cleared first.
                    mICatchCameraPropertyClient.setStringPropertyValue(54789, "1280x720 120");
                    mICatchCameraPropertyClient.setSlowMotion(1);
                    break;
                case FAST_VIDEO:
                    retValue = changePreviewMode(2);
                    // Fast video takes a size that survives filterVideoSize, turns slow motion
                    // off, and sets 55078 to its second supported value. That is the first option
                    // getDeviceSettingParamsList shows once index 0 is removed.
                    String mCurrentVideoSize = getInitResolution(mode);
                    mICatchCameraPropertyClient.setStringPropertyValue(54789, mCurrentVideoSize);
                    mICatchCameraPropertyClient.setSlowMotion(0);
                    setPropertySetting(55077, 0);

                    setPropertySetting(55078, mICatchCameraPropertyClient.getSupportedPropertyValues(55078).get(1));
                    break;
                case LOOP_VIDEO:
                    retValue = changePreviewMode(2);
                    mICatchCameraPropertyClient.setSlowMotion(0);
                    setPropertySetting(55078, 0);
                    // Loop video turns slow motion and 55078 off and sets 55077 to its second
                    // supported value.
                    setPropertySetting(55077, mICatchCameraPropertyClient.getSupportedPropertyValues(55077).get(1));
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retValue;
    }

    public boolean setDeviceSetting(WorkMode workMode, int id, String value) throws IchSocketException, IchInvalidSessionException, IchDevicePropException, IchCameraModeException, IchDeviceException, IchStorageFormatException {
        boolean retrunValue = true;
        // The value arrives as text; integer settings parse it here, so non-numeric text throws
        // NumberFormatException. Unlisted ids go through setPropertySetting, which returns false
        // for ids the camera does not support.
        switch (id) {
            case 4098:
                // Formatting needs a card; without one it throws ApiException 2011, the same code
                // getFreeSpaceInMedia uses. A result of 0 counts as success and empties the media
                // cache, because the cached lists no longer match the card.
                if (mICatchCameraControlClient.isSDCardExist()) {
                    int state = mICatchCameraControlClient.formatStorage();
                    if (state == 0) {
                        mDeviceMediaMap.clear();
                    } else {
                        retrunValue = false;
                    }
                } else {
                    throw new ApiException(2011, "SD卡不存在!");
                }
                break;

            case 20483:
                retrunValue = mICatchCameraPropertyClient.setImageSize(value);
                break;
            case 54790:
                retrunValue = mICatchCameraPropertyClient.setLightFrequency(Integer.parseInt(value));
                break;

            case 54789:
                retrunValue = mICatchCameraPropertyClient.setVideoSize(value);
                break;

            case 20485:
                retrunValue = mICatchCameraPropertyClient.setWhiteBalance(Integer.parseInt(value));
                break;
            case 20504:
                retrunValue = mICatchCameraPropertyClient.setBurstNumber(Integer.parseInt(value));
                break;
            case 54791:
                retrunValue = mICatchCameraPropertyClient.setDateStamp(Integer.parseInt(value));
                break;
            case 20498:
                retrunValue = mICatchCameraPropertyClient.setCaptureDelay(Integer.parseInt(value));
                break;
            case 55261:
                // A successful factory reset is reported by throwing ApiException 2013 rather than
                // returning true, so callers treat the connection as ended. A refused reset
                // returns false.
                if (mICatchCameraPropertyClient.setPropertyValue(55261, 1)) {
                    throw new ApiException(2013, "重置成功断开设备连接");
                } else {
                    retrunValue = false;
                }
                break;

            default:
                retrunValue = setPropertySetting(id, Integer.parseInt(value));
                break;

        }
        LogUtils.debug(TAG, "切换：" + id + "   设置参数：" + value + " 设置是否成功: " + retrunValue);
        return retrunValue;
    }

    /**
     * Returns false without writing when the camera does not report the id. 54805 always writes
     * slow motion 0, whatever value is passed.
     */
    public boolean setPropertySetting(int settingId, int value) throws IchInvalidSessionException, IchSocketException, IchCameraModeException, IchDevicePropException {
        if (!CameraCapabilities.getInstance().hasFunction(settingId, mICatchCameraPropertyClient))
            return false;
        switch (settingId) {
            case 20498:
                return mICatchCameraPropertyClient.setCaptureDelay(value);
            case 54805:
                return mICatchCameraPropertyClient.setSlowMotion(0);
            default:
                return mICatchCameraPropertyClient.setPropertyValue(settingId, value);
        }
    }

    @Override
    @Nullable
    public Observable<Boolean> setSetting(@Nullable WorkMode workMode, @Nullable String id, @Nullable String value) {
        // On the "SnapX" model, white balance (20485) and 55075 are written when the method is
        // called, without stopping the preview. Any failure becomes false. A null id counts as 0
        // here and so takes the normal path.
        if (mDeviceModel.equals("SnapX")) {
            int settingId = Integer.parseInt(id != null ? id : "0");
            if (settingId == 20485 || settingId == 55075) {
                try {
                    return Observable.just(setDeviceSetting(workMode, settingId, value));
                } catch (Exception e) {
                    return Observable.just(false);
                }
            }
        }
        // Every other write waits until stopPreviewStream has seen the preview off. The id is
        // parsed only then, so a null or bad id surfaces as onError.
        return stopPreviewStream().flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(Boolean aBoolean) throws Exception {
                return Observable.create(emitter -> writeSetting(workMode, id, value, emitter));
            }

            private void writeSetting(WorkMode workMode, String id, String value, ObservableEmitter<Boolean> emitter) throws Exception {
                boolean retValue =setDeviceSetting(workMode, Integer.parseInt(id), value);
                emitter.onNext(retValue);
                emitter.onComplete();
            }
        });
    }

    @Override
    @Nullable
    public Observable<Boolean> setWorkMode(@Nullable WorkMode workMode) {
        // The mode is applied only after the preview has stopped. mCurrentWorkMode changes only
        // when setCurrentWorkMode reports success, and the boolean is emitted either way.
        return stopPreviewStream().flatMap(new Function<Boolean, ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> apply(Boolean aBoolean) throws Exception {
                return Observable.create(emitter -> applyWorkMode(workMode, emitter));
            }

            private void applyWorkMode(WorkMode workMode, ObservableEmitter<Boolean> emitter) throws Exception {
                boolean result = setCurrentWorkMode(workMode);
                if (result) {
                    mCurrentWorkMode = workMode;
                }
                emitter.onNext(result);
                emitter.onComplete();
            }
        });
    }

    /**
     * Starts the preview stream of the camera.
     */

    public boolean startPreview() {
        boolean retValue = false;
        if (mPanPreviewPlayback == null) {
            EventModel<String> exitEvent = new EventModel<>("device_error");
            exitEvent.post();
            LogUtils.debug(TAG, "null point");
            return retValue;
        }
        try {
            if (mICatchCameraStateClient.isMovieRecording()) {
                LogUtils.debug(TAG, "停止录像模式 CameraMode:");
                mICatchCameraControlClient.stopMovieRecord();
            }

            if (mICatchCameraStateClient.isTimeLapseStillOn() || mICatchCameraStateClient.isTimeLapseVideoOn()) {
                LogUtils.debug(TAG, "停止缩时模式 CameraMode:");
                mICatchCameraControlClient.stopTimeLapse();
            }


            if (mPanPreviewPlayback.isStreamingOn()) {
                mPanPreviewPlayback.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        ICatchIStreamProvider streamProvider = disableRender();

        mStreamProvider = new StreamProvider(streamProvider);

        int cacheTime = 400;
        LogUtils.debug(TAG, "setPreviewCacheParam cacheTime:" + cacheTime);
        ICatchPancamConfig.getInstance().setPreviewCacheParam(cacheTime, 200);

        ICatchStreamParam streamParam;

        streamParam = CameraCapabilities.getInstance().createStreamParam(mICatchCameraPropertyClient);

        try {
            // The stream parameters come from CameraCapabilities. When that start returns false, a
            // second start uses a fixed MJPG request on port 554 with the width, height, quality
            // and bitrate written in the string.
            retValue = mPanPreviewPlayback.start(streamParam, true);
            if (!retValue) {
                ICatchCustomerStreamParam icatchCustomerStreamParam = new ICatchCustomerStreamParam(554,
                        "MJPG?W=640&H=360&Q=50&BR=5000000");
                retValue = mPanPreviewPlayback.start(icatchCustomerStreamParam, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An invalid session, or an exception message containing "failed", posts
            // "device_error" so that the app can leave the device screens. Other exceptions only
            // leave the result false.
            if (e instanceof IchInvalidSessionException
                    || (e.getMessage() != null && e.getMessage().contains("failed"))) {
                EventModel<String> exitEvent = new EventModel<>("device_error");
                exitEvent.post();
            }

        }
        LogUtils.debug(TAG, "end startPreview retValue=" + retValue);
        return retValue;
    }

    @Override
    @Nullable
    public Observable<Boolean> startWorkMode(@Nullable WorkMode mode) {
        // Checks the card before starting. A missing card fails with 2011, and a full card fails
        // with 2012 using the same thresholds as getFreeSpaceInMedia: under 2 for video and under
        // 15 images for photos. A null mode throws inside the emitter and reaches onError.
        return Observable.create((ObservableEmitter<Boolean> emitter) -> {
            boolean exist = mICatchCameraControlClient.isSDCardExist();
            if (!exist) {
                emitter.onError(new ApiException(2011, "sdcard not exist"));
                return;
            }
            if (mode.isVideo()) {
                if (mICatchCameraControlClient.getRemainRecordingTime() < 2) {

                    if (!emitter.isDisposed()) {
                        emitter.onError(new ApiException(2012, "sdcard is full"));
                        return;
                    }
                }
            } else {
                if (mICatchCameraControlClient.getFreeSpaceInImages() < 15) {
                    if (!emitter.isDisposed()) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new ApiException(2012, "sdcard is full"));
                            return;
                        }
                    }
                }
            }
            boolean b;
            switch (mode) {
                case NORMAL_PHOTO:
                case DELAY_PHOTO:
                case BURST_PHOTO:
                case LIGHT_PAINTING_PHOTO:
                case LONG_EXPOSURE_PHOTO:
                    b = mICatchCameraControlClient.triggerCapturePhoto();
                    break;

                case NORMAL_VIDEO:
                case SLOW_VIDEO:
                case FAST_VIDEO:
                case LOOP_VIDEO:
                case ULTRA_NIGHT_VIDEO:
                case VIDEO_PHOTO:
                    // Recording counts as started when startMovieRecord returns zero or more.
                    // Modes not listed emit false without sending anything.
                    b = mICatchCameraControlClient.startMovieRecord() >= 0;
                    break;

                case TIME_LAPSE_PHOTO:
                case TIME_LAPSE_VIDEO:
                    b = mICatchCameraControlClient.startTimeLapse();
                    break;
                default:
                    b = false;
                    break;
            }


            emitter.onNext(b);
            emitter.onComplete();
        });
    }

    public Observable<Boolean> stopPreviewStream() {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // When a stream is running it is stopped, and the attempt ends with RetryException
                // for the composed retryTransformer. Once an error has been emitted, RxJava drops
                // the onNext and onComplete below, so only an attempt that finds the stream off
                // emits true.
                if (mPanPreviewPlayback.isStreamingOn()) {
                    LogUtils.debug(TAG, "流还在跑");
                    mPanPreviewPlayback.stop();
                    LogUtils.debug(TAG, "关闭预览,重试");
                    emitter.onError(new RetryException(100));
                }
                emitter.onNext(true);
                emitter.onComplete();
            }
        }).compose(RxUtils.retryTransformer());
    }

    @Override
    @Nullable
    public Observable<Boolean> stopWorkMode(@Nullable WorkMode mode) {

        // The result reflects the last stop that ran. Playback stop and time-lapse stop pass their
        // own result, and a recording stop returning 0 counts as success. With nothing running,
        // false is emitted.
        return Observable.create(emitter -> {
            boolean result = false;
            if (mPanVideoPlayback.isStreamingOn()) {
                LogUtils.debug(TAG, "停止回放 ");
                result = mPanVideoPlayback.stop();
            }

            if (mICatchCameraStateClient.isMovieRecording()) {
                LogUtils.debug(TAG, "停止录像模式");
                if (mICatchCameraControlClient.stopMovieRecord() == 0) {
                    result = true;
                }
            }
            if (mICatchCameraStateClient.isTimeLapseStillOn() || mICatchCameraStateClient.isTimeLapseVideoOn()) {
                LogUtils.debug(TAG, "停止缩时模式 CameraMode:");
                result = mICatchCameraControlClient.stopTimeLapse();
            }

            emitter.onNext(result);
            emitter.onComplete();
        });
    }

    @Override
    @Nullable
    public Observable<Boolean> syncTime() {
        // Writes the phone's current local time to property 20497 in the shared dateFormat
        // pattern. Any failure reaches subscribers as onError.
        return Observable.create((ObservableEmitter<Boolean> emitter) -> {
            try {
                Date nowDate = new Date();
                String dateString = dateFormat.format(nowDate);
                LogUtils.log("同步时间====" + dateString);
                mICatchCameraPropertyClient.setStringPropertyValue(20497,
                        dateString);
                emitter.onNext(true);
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            }

        });
    }

    /**
     * Set by each updateFirmware subscription and removed in its doFinally, so only one update
     * should run at a time.
     */
    private ICatchCameraListener mUpdateFwListener;

    /**
     * 升级固件
     */

    @Override
    @NonNull
    public Observable<Boolean> updateFirmware(File zipFile, @NonNull String version) {
        // Logged when the method is called; everything else waits for subscription.
        LogUtils.debug(TAG, mDeviceModel + " 版本号 " + version + "  升级 zip文件 " + zipFile.getAbsolutePath());

        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Only SPHOST.BRN is extracted, into the zip's own directory, and that file's path
                // is what updateFw receives.
                File spHostFile = new File(zipFile.getParent(), "SPHOST.BRN");
                // 解压升级包
                ZipUtils.unzipFile(zipFile.getAbsolutePath(), zipFile.getParent(), "SPHOST.BRN");

                // The listener decides the outcome. Event 97, logged as completed, emits true and
                // completes. Event 100 fails the stream, and 96, 98 and 99 are only logged. A
                // successful transfer alone does not finish the Observable.
                mUpdateFwListener = new ICatchCameraListener() {
                    @Override
                    public void eventNotify(ICatchCamEvent event) {
                        switch (event.getEventID()) {
                            case 96:
                                LogUtils.debug(TAG, "ICH_EVENT_FW_UPDATE_CHECK");
                                break;
                            case 100:
                                LogUtils.debug(TAG, "ICH_EVENT_FW_UPDATE_NG");
                                if (!emitter.isDisposed()) emitter.onError(new Throwable("ICH_EVENT_FW_UPDATE_NG"));
                                break;
                            case 97:
                                LogUtils.debug(TAG, "ICH_EVENT_FW_UPDATE_COMPLETED");
                                emitter.onNext(true);
                                emitter.onComplete();
                                break;
                            case 98:
                                LogUtils.debug(TAG, "ICH_EVENT_FW_UPDATE_POWEROFF");
                                break;

                            case 99:
                                LogUtils.debug(TAG, "ICH_EVENT_FW_UPDATE_CHKSUMERR");
                                break;
                        }
                    }
                };
                for (int id : mUpdateEventId) {
                    mICatchCameraControlClient.addEventListener(id, mUpdateFwListener);
                }
                try {
                    LogUtils.debug(TAG, "开始升级" + spHostFile.getAbsoluteFile());
                    boolean isSuccessful = mICatchCameraAssist.updateFw(mICatchCameraSession, spHostFile.getAbsolutePath());
                    LogUtils.debug(TAG, "传输完成" + isSuccessful);
                    // A transfer that returns false or throws fails the stream unless the
                    // subscriber has already disposed. A true result only logs and waits for the
                    // events.
                    if (!isSuccessful) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new Throwable("升级失败"));
                        }
                    }
                } catch (Exception e) {
                    if (!emitter.isDisposed()) {
                        emitter.onError(e);
                    }

                }
            }
        }).doFinally(() -> {
            try {
                for (int id : mUpdateEventId) {
                    mICatchCameraControlClient.delEventListener(id, mUpdateFwListener);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        });

    }

    // firmware update events: check, checksum error, completed, failed, power off
    int[] mUpdateEventId = {96, 99, 97, 100, 98};

    /**
     * Ids registered by registerEvent. Each case in its switch appears here except the two
     * negative ids. Add an id here as well as a case there, or its events never reach the
     * listener.
     */
    int[] mEventIdArr = {35, 82, 81, 55, 33, 34, 36, 74, 19, 20, 17, 51};
}
