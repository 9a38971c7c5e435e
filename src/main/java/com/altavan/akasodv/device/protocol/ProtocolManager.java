/*
 * Keeps one shared camera protocol object and builds it on demand from a model string.
 * getOrCreateProtocol asks DeviceUtils for the model's platform, maps that platform to a protocol
 * class, and stores both the object and the model in fields. A repeat call with the same model
 * returns the stored object. A different model replaces it. getProtocol() with no argument only
 * reads what the last build left, so it can be null.
 */
package com.altavan.akasodv.device.protocol;

import com.altavan.akasodv.common.device.DevicePlatform;
import com.altavan.akasodv.common.utils.DeviceUtils;
import com.altavan.akasodv.device.protocol.amba.B7AmbaProtocol;
import com.altavan.akasodv.device.protocol.amba.B8AmbaProtocol;
import com.altavan.akasodv.device.protocol.amba.B8LiteProtocol;
import com.altavan.akasodv.device.protocol.hisi.V50ProHisiProtocol;
import com.altavan.akasodv.device.protocol.icatch.B4ProV35AxProtocol;
import com.altavan.akasodv.device.protocol.icatch.B6PlubsV39Protocol;
import com.altavan.akasodv.device.protocol.icatch.Keychain2Protocol;
import com.altavan.akasodv.device.protocol.icatch.SnapxProtocol;
import com.altavan.akasodv.device.protocol.icatch.V50ProV39AxProtocol;
import com.altavan.akasodv.device.protocol.icatch.V50XV35Protocol;
import com.altavan.akasodv.device.protocol.icatchV77.B8LiteV77Protocol;
import com.altavan.akasodv.device.protocol.icatchV77.B8V77Protocol;

public class ProtocolManager {

    /**
     * The last protocol built, or null before the first build or after a model whose platform has
     * no case below.
     */
    public IDeviceProtocol protocol;
    /**
     * The model the current protocol was built for; it is written only after a successful build.
     */
    public String cachedKey;

    /**
     * The JVM initializes this holder on the first read of INSTANCE, so the single instance is
     * created lazily and only once.
     */
    public static final class SingletonHolder {
        public static final ProtocolManager INSTANCE = new ProtocolManager();
    }

    public static ProtocolManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public ProtocolManager() {
    }

    /**
     * Never builds anything; it returns null until getOrCreateProtocol has succeeded at least
     * once.
     */
    public IDeviceProtocol getProtocol() {
        return protocol;
    }

    /**
     * The screens ask for the protocol of their model: the one in use, made if need be.
     */
    public IDeviceProtocol getProtocol(String model) {
        return getOrCreateProtocol(model);
    }

    public IDeviceProtocol getOrCreateProtocol(String model) {
        // model must not be null, because equals is called on it; both checks are needed since
        // cachedKey survives a failed lookup while protocol does not.
        if (model.equals(cachedKey) && protocol != null) {
            return protocol;
        }
        // Cleared first so an unmatched platform leaves no stale protocol: after building for
        // model A, a call with an unknown model makes getProtocol() return null.
        protocol = null;
        DevicePlatform platform = DeviceUtils.getPlatformByModel(model);
        switch (platform) {
            case SNAPX:
                protocol = new SnapxProtocol(model);
                break;
            case BRAVE8LITE_AMBA:
                protocol = new B8LiteProtocol(model);
                break;
            case BRAVE8LITE_V77:
                protocol = new B8LiteV77Protocol(model);
                break;
            case KEYCHAIN2:
                protocol = new Keychain2Protocol(model);
                break;
            case BRAVE8_AMBA:
                protocol = new B8AmbaProtocol(model);
                break;
            case BRAVE8_ICATCH_V77:
                protocol = new B8V77Protocol(model);
                break;
            case BRAVE7_AMBA:
                protocol = new B7AmbaProtocol(model);
                break;
            case V50X_V35:
                protocol = new V50XV35Protocol(model);
                break;
            case BRAVE6PLUS_V39:
                protocol = new B6PlubsV39Protocol(model);
                break;
            case BRAVE4PRO_ICATCH:
                protocol = new B4ProV35AxProtocol(model);
                break;
            case V50PRO_ICATCH_KYP:
                protocol = new V50ProV39AxProtocol(model);
                break;
            case V50PRO_HISI_2:
                // This is the one constructor here that takes no model.
                protocol = new V50ProHisiProtocol();
                break;
            default:
                // cachedKey keeps its old value here, but protocol is null, so a later call with
                // that old model rebuilds instead of returning null.
                return null;
        }
        cachedKey = model;
        return protocol;
    }
}
