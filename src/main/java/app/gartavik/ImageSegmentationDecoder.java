/*
 * Runs image segmentation through a remote decoder service. detect checks module availability,
 * takes the bound service from RemoteServiceManager, initializes it once with the options, then
 * sends each Frame as a frame parcel. The initialized flag is the shared state: detect and
 * initialize set it, release clears it after a remote destroy, and stop only unbinds and refreshes
 * the gate. Most entry points are synchronized on the single instance, so detection and teardown
 * do not overlap. Failure paths yield an empty ImageSegmentationDetectorParcel or -1.
 */
package app.gartavik;

import android.content.Context;
import android.os.Bundle;
import android.os.IInterface;

import com.huawei.hms.common.Preconditions;
import com.huawei.hms.feature.dynamic.ObjectWrapper;
import com.huawei.hms.ml.common.imgseg.ImageSegmentationDetectorFrameParcel;
import com.huawei.hms.ml.common.imgseg.ImageSegmentationDetectorParcel;
import com.huawei.hms.ml.common.imgseg.ImageSegmentationOptionsParcel;

import hms.availability.AvailabilityGate;
import hms.availability.HmsGate;

import segremote.RemoteServiceManager;

import decoder.RemoteDecoder;

import mllog.Logger2;

import frame.Frame;

import remote.CheckResult;

public class ImageSegmentationDecoder {
    public static final String TAG = "RemoteImageSegmentationDecoder";

    public static volatile Object lock = new Object();

    /**
     * Set once the remote initialize succeeds; while it is true, detect skips further initialize
     * calls.
     */
    public boolean initialized = false;

    /**
     * Requires a bitmap or a byte buffer; bytes stays null when only the bitmap is present. Width
     * and height from the frame info are passed twice, once for each size slot of the parcel.
     */
    public static ImageSegmentationDetectorFrameParcel toFrameParcel(Frame frame) {
        Preconditions.checkState(frame.getBitmap() != null || frame.getByteBuffer() != null, "bitmap and byteBuffer can't be empty at the same time");
        byte[] bytes = frame.getByteBuffer() == null ? null : frame.getByteBuffer().array();
        ImageSegmentationDetectorFrameParcel parcel = new ImageSegmentationDetectorFrameParcel(bytes, frame.getFrameInfo().getWidth(), frame.getFrameInfo().getHeight(), frame.getFrameInfo().getStride(),
                frame.getFrameInfo().getFormat(), frame.getFrameInfo().getWidth(), frame.getFrameInfo().getHeight(), frame.getBitmap(), frame.getFrameInfo().getRotation());
        return parcel;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, on first use of this class, under
     * class-initialization locking.
     */
    public static final class InstanceHolder{
        public static final ImageSegmentationDecoder INSTANCE = new ImageSegmentationDecoder();
    }

    public static ImageSegmentationDecoder getInstance(){
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns the remote service's code, or -1 when no service is bound or the call throws. The
     * initialized flag is left as is; release clears it.
     */
    public synchronized int destroy(Context context){
        IInterface iInterface = RemoteServiceManager.getManager().getService();
        if (iInterface == null){
            return -1;
        }
        try{
            RemoteDecoder remoteDecoder = (RemoteDecoder)iInterface;
            return remoteDecoder.destroy();
        } catch (Exception e) {
            Logger2.error(TAG,"destroy Exception e: " + e);
        } catch (Throwable e) {
            Logger2.error(TAG, "destroy Throwable e: " + e);
        }
        return -1;
    }

    public synchronized ImageSegmentationDetectorParcel detect(Context context, Bundle bundle, Frame frame, ImageSegmentationOptionsParcel imageSegmentationOptionsParcel){
        if (!loadModule(context)){
            return new ImageSegmentationDetectorParcel();
        }
        // The manager is itself the CheckResult, which later supplies the Context handed to the
        // remote initialize.
        CheckResult checkResult = RemoteServiceManager.getManager();
        IInterface iInterface = checkResult.getService();
        // Any non-negative code from initialize counts as success here, while initialize itself
        // sets the flag only on 0.
        if (!this.initialized && (initialize(imageSegmentationOptionsParcel,checkResult,iInterface) >= 0)){
            this.initialized = true;
        }
        if (!this.initialized){
            return new ImageSegmentationDetectorParcel();
        }
        if (iInterface == null){
            return new ImageSegmentationDetectorParcel();
        }
        // A service that is not a RemoteDecoder, or a remote failure, lands in the catch and
        // yields an empty parcel.
        try {
            ImageSegmentationDetectorFrameParcel imageSegmentationDetectorFrameParcel = toFrameParcel(frame);
            RemoteDecoder remoteDecoder = (RemoteDecoder)iInterface;
            return remoteDecoder.detect(bundle,imageSegmentationDetectorFrameParcel,imageSegmentationOptionsParcel);
        } catch (Exception remoteException) {
            Logger2.error(TAG, "detect Exception  e: " + remoteException);
            return new ImageSegmentationDetectorParcel();
        }
    }

    /**
     * Returns -1 without a service or on any throwable, and 0 at once if already initialized;
     * otherwise it returns the remote code. The wrapped Context comes from checkResult, not from a
     * caller.
     */
    public synchronized int initialize(ImageSegmentationOptionsParcel imageSegmentationOptionsParcel, CheckResult checkResult,
                                       IInterface iInterface) {
        if (iInterface == null) {
            return -1;
        } else if (this.initialized) {
            return 0;
        } else {
            try {
                Context context = checkResult.getContext();
                RemoteDecoder remoteDecoder = (RemoteDecoder) iInterface;
                int initialize = remoteDecoder.initialize(ObjectWrapper.wrap(context), imageSegmentationOptionsParcel);
                if (initialize == 0) {
                    this.initialized = true;
                }
                return initialize;
            } catch (Exception e) {
                Logger2.error(TAG, "initial Exception e: " + e);
            } catch (Throwable e2) {
                Logger2.error(TAG, "initial Throwable e: " + e2);
            }
            return -1;
        }
    }

    public final boolean loadModule(Context context) {
        AvailabilityGate gate = HmsGate.getInstance();
        if (gate != null) {
            gate.checkAvailable(context, RemoteServiceManager.getManager());
        }

        boolean checkAvailable2 = HmsGate.getInstance().checkAvailable(context, RemoteServiceManager.getManager());
        return checkAvailable2;
    }

    public final void cacheModule(Context context) {
        HmsGate.getInstance().refresh(context, RemoteServiceManager.getManager());
    }

    /**
     * Unbinds and refreshes the availability gate but keeps initialized, so a later detect does
     * not run initialize again.
     */
    public synchronized void stop(Context context) {
        RemoteServiceManager.getManager().unbind(context);
        cacheModule(context);
    }

    /**
     * Remote destroy runs only after a successful initialize; the flag is then cleared so the next
     * detect initializes again.
     */
    public synchronized void release(Context context) {
        if (initialized) {
            destroy(context);
            initialized = false;
        }
        HmsGate.getInstance().release(context);
        RemoteServiceManager.getManager().release();
    }
}
