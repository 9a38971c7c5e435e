/*
 * Maps camera identifiers to product data. Wi-Fi names are matched against the regex of each
 * DeviceSpu or DevicePlatform constant, while SKU names and model strings are matched by exact
 * equality. When nothing matches, the result is a default image, null or an empty string. Firmware
 * entries are loaded lazily from the data store into a static list shared by every caller, and two
 * further static lists hold media models for other code.
 */
package com.altavan.akasodv.common.utils;

import com.quararex.datastore.DataStoreUtil;
import com.altavan.akasodv.common.R;
import com.altavan.akasodv.common.device.DevicePlatform;
import com.altavan.akasodv.common.device.DeviceSpu;
import com.altavan.akasodv.common.model.DeviceGuideBean;
import com.altavan.akasodv.common.model.DeviceMediaModel;
import com.altavan.akasodv.common.model.FirmwareVersionBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Unified device tool class
 */
public class DeviceUtils {

    public static FirmwareVersionBean findFirmware(String model) {
        // The stored list is read only while firmwareList is empty. Once anything is loaded, it is
        // reused for the life of the process, and later changes to the stored entry are not picked
        // up here. Parse failures are printed and leave the list empty, which gives null.
        if (firmwareList.size() == 0) {
            try {
                List<FirmwareVersionBean> data = GsonUtil.fromJsonArray(DataStoreUtil.INSTANCE.getData("firmware_list", ""), FirmwareVersionBean.class);
                firmwareList.addAll(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (firmwareList.isEmpty())
                return null;
        }
        FirmwareVersionBean found = null;
        // The first entry whose model equals the argument wins, so later duplicates are never
        // returned. No match gives null.
        for (int i = 0; i < firmwareList.size(); i++) {
            if (firmwareList.get(i).getModel().equals(model)) {
                found = firmwareList.get(i);
                break;
            }
        }
        return found;
    }

    /**
     * Static and shared by every caller; findFirmware fills it on demand.
     */
    public static ArrayList<FirmwareVersionBean> firmwareList = new ArrayList<>();
    public static ArrayList<DeviceMediaModel> mediaList = new ArrayList<>();
    /**
     * Camera files just deleted, which the album lists drop from what they show.
     */
    public static ArrayList<DeviceMediaModel> mDeleteTempList = new ArrayList<>();


    /**
     * Get the guide picture according to sku
     *
     * @param skuName sku
     * @return Product connection introduction
     */
    public static List<DeviceGuideBean> getGuideImages(String skuName) {
        // Compares exact SKU names in this fixed order. Each branch returns a one-element
        // immutable list, and an unknown or null SKU falls through to the brave8_img default.
        if (DeviceSpu.BRAVE8LITE.getSkuName().equals(skuName)) {
            return Collections.singletonList(new DeviceGuideBean(R.drawable.brave8_lite));
        } else if (DeviceSpu.SNAPX.getSkuName().equals(skuName)) {
            return Collections.singletonList(new DeviceGuideBean(R.drawable.snapx_guide));
        } else if (DeviceSpu.KEYCHAIN2.getSkuName().equals(skuName)) {
            return Collections.singletonList(new DeviceGuideBean(R.drawable.keychain2_guide));
        } else if (DeviceSpu.BRAVE8.getSkuName().equals(skuName)) {
            return Collections.singletonList(new DeviceGuideBean(R.drawable.brave8_guide_gif));
        } else if (DeviceSpu.V50PRO.getSkuName().equals(skuName)) {
            return Collections.singletonList(new DeviceGuideBean(R.drawable.v50pro_image));
        } else if (DeviceSpu.BRAVE7.getSkuName().equals(skuName)) {
            return Collections.singletonList(new DeviceGuideBean(R.drawable.brave7_img));
        } else if (DeviceSpu.V50X.getSkuName().equals(skuName)) {
            return Collections.singletonList(new DeviceGuideBean(R.drawable.v50x_img));
        } else if (DeviceSpu.V50ELITE.getSkuName().equals(skuName)) {
            return Collections.singletonList(new DeviceGuideBean(R.drawable.v50elite_img));
        } else if (DeviceSpu.BRAVE4PRO.getSkuName().equals(skuName)) {
            return Collections.singletonList(new DeviceGuideBean(R.drawable.brave4pro_img));
        } else if (DeviceSpu.BRAVE6PLUS.getSkuName().equals(skuName)) {
            return Collections.singletonList(new DeviceGuideBean(R.drawable.brave6plus_img));
        }
        return Collections.singletonList(new DeviceGuideBean(R.drawable.brave8_img));
    }

    /**
     * Get the corresponding image according to wifi name
     *
     * @param skuName wifi name
     * @return resource
     */
    public static int getDeviceImage(String skuName) {

        // Walks the DeviceSpu constants in declaration order and returns the image of the first
        // one whose regex matches the whole name. An earlier, broader regex therefore wins over a
        // later one. A null name throws NullPointerException.
        for (DeviceSpu deviceSpu : DeviceSpu.values()) {
            if (skuName.matches(deviceSpu.getSpuWifiRegex().getPattern())) {
                return deviceSpu.getImage();
            }
        }

        return R.drawable.brave8_img;
    }

    /**
     * Get a list of products that support connection
     *
     * @return Get a list of products that support connection
     */
    public static List<DeviceSpu> getSupportedSpus() {
        // Builds a new mutable list on every call, in the order given here, so a caller can change
        // it without affecting others.
        ArrayList<DeviceSpu> supportedSpus = new ArrayList<>();
        supportedSpus.add(DeviceSpu.SNAPX);
        supportedSpus.add(DeviceSpu.BRAVE8);
        supportedSpus.add(DeviceSpu.BRAVE8LITE);
        return supportedSpus;
    }

    /**
     * Get device model according to wifi
     *
     * @param wifiname
     * @return devicemodel
     */
    public static String getDeviceModel(String wifiname) {
        // Uses the same first-full-match walk as getDeviceImage, but over DevicePlatform. An empty
        // string, not null, signals no match.
        for (DevicePlatform platform : DevicePlatform.values()) {
            if (wifiname.matches(platform.getWifiRegex().getPattern())) {
                return platform.getDeviceModel();
            }
        }
        return "";
    }

    /**
     * Get device model platform by model
     *
     * @param model Model number
     * @return devicemodel
     */
    public static DevicePlatform getPlatformByModel(String model) {
        for (DevicePlatform platform : DevicePlatform.values()) {
            if (platform.getDeviceModel().equals(model)) {
                return platform;
            }
        }

        // An unknown model is logged and then rejected with IllegalArgumentException. Callers that
        // can meet unknown models must catch it, as matchesModel does.
        Logger2.d("\u6ca1\u6709\u8fd9\u4e2a\u578b\u53f7 " + model);
        throw new IllegalArgumentException("\u6ca1\u6709\u8fd9\u4e2a\u578b\u53f7 devicemodel " + model);

    }


    /**
     * According to sku to get supported products
     *
     * @param skuName sku
     * @return Supported products
     */
    public static DeviceSpu getSpuBySku(String skuName) {
        int spuBySku = -1;
        // Searches only the three supported products, so a SKU known to DeviceSpu but not listed
        // there gives null. getSupportedSpus rebuilds the list on each call, but the index found
        // stays valid for a later rebuild because the order is fixed.
        for (int i = 0; i < getSupportedSpus().size(); i++) {
            if (getSupportedSpus().get(i).getSkuName().equals(skuName)) {
                spuBySku = i;
                break;
            }

        }
        if (spuBySku != -1) {
            return getSupportedSpus().get(spuBySku);
        }
        return null;
    }

    /**
     * According to wifi, get supported products
     *
     * @param skuName wifi
     * @return Supported products
     */
    public static DeviceSpu getSpuByWifi(String skuName) {

        // Works like getDeviceImage but returns the matching constant itself, or null when no
        // regex matches.
        for (DeviceSpu deviceSpu : DeviceSpu.values()) {
            if (skuName.matches(deviceSpu.getSpuWifiRegex().getPattern())) {
                return deviceSpu;
            }
        }
        return null;
    }


    /**
     * Determine whether it is B8
     *
     * @param wifiName wifiName
     */
    public static boolean isB8Device(String wifiName) {
        // Plain substring tests, not regex: the markers may appear anywhere in the name, and the
        // check is case-sensitive.
        return wifiName.contains("Brave8") || wifiName.contains("B8_") || wifiName.contains("B8L_") || wifiName.contains("B8Lite_") || wifiName.contains("AKASO-B8-") || wifiName.contains("AKASO-B8Lite-");
    }


    /**
     * use akaso wifi regular matching
     *
     * @param wifiname String
     * @param model    String
     */
    public static boolean matchesModel(String wifiname, String model) {
        try {
            // Any exception, including the IllegalArgumentException for an unknown model or a
            // NullPointerException from a null wifiname, is printed and reported as false.
            if (wifiname.matches(getPlatformByModel(model).getWifiRegex().getPattern())) {
                return true;
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return false;
    }

    /**
     * Judging b8lite
     */
    public static boolean isB8Lite(String deviceModel) {
        // Exact, case-sensitive equality with B8Lite; a null model gives false.
        List<String> strings = new ArrayList<>();
        strings.add("B8Lite");
        return strings.contains(deviceModel);
    }

}
