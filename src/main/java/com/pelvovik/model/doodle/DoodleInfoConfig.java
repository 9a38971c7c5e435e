/*
 * Describes one doodle brush resource: its sort and category entries, display name, description,
 * version, local folder path and the parsed DoodleConfig. parsingConfig fills the descriptive
 * fields and the DoodleConfig from a JSON string. copy and setConfig duplicate an instance, giving
 * it its own DoodleConfig copy. It is Parcelable, with a fixed field order shared by
 * readFromParcel and writeToParcel.
 */
package com.pelvovik.model.doodle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;
import com.pelvovik.gson.Gson;
import com.pelvovik.model.ICategoryApi;
import com.pelvovik.model.ISortApi;
import com.pelvovik.utils.PathUtils;
import com.alvaza.doodle.DoodleConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class DoodleInfoConfig implements Parcelable {

    private ISortApi sortApi;
    private ICategoryApi categoryApi;
    private String name;//对外名称
    private String describe;//描述
    private float version;//版本
    private String localPath;
    private DoodleConfig config;


    /**
     * localPath is derived from categoryApi.getFile() through PathUtils.getDoodlePath, so
     * categoryApi must not be null. name, describe, version and config stay unset until
     * parsingConfig or setConfig runs.
     */
    public DoodleInfoConfig(ISortApi sortApi, ICategoryApi categoryApi) {
        this.sortApi = sortApi;
        this.categoryApi = categoryApi;
        this.localPath = PathUtils.getDoodlePath(categoryApi.getFile());
    }

    public DoodleInfoConfig(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<DoodleInfoConfig> CREATOR = new Creator<DoodleInfoConfig>() {
        @Override
        public DoodleInfoConfig createFromParcel(Parcel in) {
            return new DoodleInfoConfig(in);
        }

        @Override
        public DoodleInfoConfig[] newArray(int size) {
            return new DoodleInfoConfig[size];
        }
    };

    /**
     * The new instance first gets a path from its constructor; setConfig then overwrites it and
     * the other fields with this instance's values, including a copy of the DoodleConfig.
     */
    public DoodleInfoConfig copy() {
        DoodleInfoConfig doodleInfoConfig = new DoodleInfoConfig(sortApi, categoryApi);
        doodleInfoConfig.setConfig(this);
        return doodleInfoConfig;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public ICategoryApi getCategoryApi() {
        return categoryApi;
    }

    public DoodleConfig getConfig() {
        return config;
    }

    public String getDescribe() {
        return describe;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getName() {
        return name;
    }

    public ISortApi getSortApi() {
        return sortApi;
    }

    public float getVersion() {
        return version;
    }

    /**
     * false while no DoodleConfig has been parsed or copied in.
     */
    public boolean isDisabledHardness() {
        return config == null ? false : config.isDisabledHardness();
    }

    /**
     * Returns true only when a "config" object is present and Gson turns it into a non-null
     * DoodleConfig, whose root path is then set to rootPath. name, describe and version are set
     * before that check, so they change even on a false return. Missing keys give "" and, for
     * version, NaN. For malformed JSON, the stack trace is printed and false is returned.
     */
    public boolean parsingConfig(String rootPath, String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            name = jsonObject.optString("name");
            describe = jsonObject.optString("describe");
            version = (float) jsonObject.optDouble("version");

            JSONObject configObject = jsonObject.optJSONObject("config");
            if (null != configObject) {
                TypeToken<DoodleConfig> typeToken = new TypeToken<DoodleConfig>() {
                };
                config = Gson.getInstance().getGson().fromJson(configObject.toString(), typeToken.getType());
                if (null != config) {
                    config.setRootPath(rootPath);
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads sortApi, categoryApi, version, name, describe, config, then localPath, the same order
     * writeToParcel uses.
     */
    public void readFromParcel(Parcel in) {
        sortApi = in.readParcelable(ISortApi.class.getClassLoader());
        categoryApi = in.readParcelable(ICategoryApi.class.getClassLoader());
        version = in.readFloat();
        name = in.readString();
        describe = in.readString();
        config = in.readParcelable(DoodleConfig.class.getClassLoader());
        localPath = in.readString();
    }

    /**
     * Copies the fields by reference except the DoodleConfig, which is copied. When the source has
     * no DoodleConfig, this instance keeps its current one.
     */
    public void setConfig(DoodleInfoConfig doodleInfoConfig) {
        this.sortApi = doodleInfoConfig.sortApi;
        this.categoryApi = doodleInfoConfig.categoryApi;

        this.version = doodleInfoConfig.version;
        this.name = doodleInfoConfig.name;
        this.describe = doodleInfoConfig.describe;
        this.localPath = doodleInfoConfig.localPath;
        if (null != doodleInfoConfig.config)
            this.config = doodleInfoConfig.config.copy();
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * The field order here must match readFromParcel exactly, or every later field is read from
     * the wrong place.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(sortApi, flags);
        dest.writeParcelable(categoryApi, flags);
        dest.writeFloat(version);
        dest.writeString(name);
        dest.writeString(describe);
        dest.writeParcelable(config, flags);
        dest.writeString(localPath);


    }
}
