/*
 * Carries the core settings between components as a Parcelable: a root directory, an app key, an
 * app secret, a license key and a flag that forces software decoding. Values are fixed at
 * construction, either from arguments or from a Parcel, and are read back only through getters.
 * writeToParcel and the Parcel constructor must stay in step field by field.
 */
package com.alvaza.models.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.alvaza.annotation.Keep;

/**
 * core 相关的配置信息
 */
@Keep
public class CoreConfig implements Parcelable {
    private boolean forceSWDecoder;
    private String rootPath;
    private String appKey;
    private String appSecret;
    private String licenseKey;

    /**
     * @param rootPath     core的文件目录
     * @param appKey       设置会的AppKey
     * @param appSecret    设置会的AppSecret
     * @param licenseKey   设置会的LicenseKey
     * @param forceSWDecoder 是否强制使用软解码
     */
    public CoreConfig(String rootPath, String appKey, String appSecret, String licenseKey, boolean forceSWDecoder) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.licenseKey = licenseKey;
        this.rootPath = rootPath;
        this.forceSWDecoder = forceSWDecoder;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    public String getRootPath() {
        return rootPath;
    }

    public boolean isForceSWDecoder() {
        return forceSWDecoder;
    }

    @Override
    public String toString() {
        return "CoreConfig{" +
                "appKey='" + appKey + '\'' +
                ", appSecret='" + appSecret + '\'' +
                ", licenseKey='" + licenseKey + '\'' +
                ", rootPath='" + rootPath + '\'' +
                ", forceSWDecoder=" + forceSWDecoder +
                '}';
    }

    public static final Creator<CoreConfig> CREATOR = new Creator<CoreConfig>() {
        @Override
        public CoreConfig createFromParcel(Parcel in) {
            return new CoreConfig(in);
        }

        @Override
        public CoreConfig[] newArray(int size) {
            return new CoreConfig[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel order is appKey, appSecret, licenseKey, rootPath, then the flag. This differs
        // from the constructor's argument order, and the Parcel constructor below reads in this
        // same order, so a new field must be added at the same position in both.
        dest.writeString(this.appKey);
        dest.writeString(this.appSecret);
        dest.writeString(this.licenseKey);
        dest.writeString(this.rootPath);
        // The flag travels as a single byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte((byte) (this.forceSWDecoder ? 1 : 0));
    }

    public CoreConfig(Parcel in) {
        this.appKey = in.readString();
        this.appSecret = in.readString();
        this.licenseKey = in.readString();
        this.rootPath = in.readString();
        this.forceSWDecoder = in.readByte() != 0;
    }
}
