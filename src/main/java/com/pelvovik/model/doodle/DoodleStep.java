/*
 * Represents one doodle stroke and converts it between three forms: the live DoodleItem with its
 * points and brush config, an entry in a project JSON file, and a Parcel. When saving, moveFile
 * writes the points to their own JSON file and copies the brush folder into the project, and
 * records both as paths relative to the project. toJson then saves those paths with the brush
 * settings. When loading, readJson restores only the paths, ids and brush values, and parse must
 * run next to rebuild the config, the item and its points from the project folder.
 */
package com.pelvovik.model.doodle;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelvovik.manager.DoodleManager;
import com.pelvovik.model.ICategoryApi;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.template.ResultInfo;
import com.pelvovik.model.template.bean.TemplateColor;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.doodle.DoodleConfig;
import com.alvaza.doodle.DoodleItem;
import com.alvaza.doodle.PointInfo;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 涂鸦的一步
 */
public class DoodleStep implements Parcelable {
    //涂鸦配置文件中的key
    private static final String KEY_CATEGORY_ID = "networkCategoryId";
    private static final String KEY_RESOURCE_ID = "networkResourceId";
    private static final String KEY_FOLDER_PATH = "folderPath";
    private static final String KEY_SHAPE = "shapeMode";
    private static final String KEY_SIZE = "size";
    private static final String KEY_COLOR = "color";
    private static final String KEY_OPACITY = "opacity";
    private static final String KEY_HARDNESS = "hardness";
    /**
     * Holds sourcePath, the relative path of the points file, not the points themselves.
     */
    private static final String KEY_SOURCE = "points";

    //涂鸦工程文件中一点中的key
    private static final String KEY_POINT_X = "x";
    private static final String KEY_POINT_Y = "y";
    private static final String KEY_POINT_PRESSURE = "pressure";
    private static final String KEY_POINT_TIME = "time";

    /**
     * Set by readJson and used by parse to rebuild the config's ids; toJson reads the ids from
     * config instead of these fields.
     */
    public String networkCategoryId;
    public String networkResourceId;

    /**
     * Brush values restored by readJson and pushed into the item's DoodleParam by parse; before
     * that they keep these defaults.
     */
    private int shapeMode = -1;
    private float size = 1;
    private int color = -1;
    private float opacity = 1.0f;
    private float hardness = 0f;

    /**
     * Guards moveFile so a step is exported once; set before the work starts and set back to false
     * only by a copy error, which lets a later call try again.
     */
    private boolean mSuccess;
    /**
     * Both paths are relative, built as checkTag plus "/" plus a file or folder name, and parse
     * resolves them against the project path.
     */
    private String sourcePath;
    private String movePath;

    private DoodleItem item;
    /**
     * This step's own config, which may be null; with null, moveFile copies no folder and toJson
     * writes no folder or ids.
     */
    private DoodleInfoConfig config;

    public DoodleStep() {
    }

    /**
     * Restores every field through readFromParcel, in the order writeToParcel wrote them.
     */
    public DoodleStep(Parcel in) {
        readFromParcel(in);
    }

    public static final Creator<DoodleStep> CREATOR = new Creator<DoodleStep>() {
        @Override
        public DoodleStep createFromParcel(Parcel in) {
            return new DoodleStep(in);
        }

        @Override
        public DoodleStep[] newArray(int size) {
            return new DoodleStep[size];
        }
    };

    /**
     * Copies the item and passes config to the constructor, which copies it again; paths, ids,
     * brush fields and mSuccess are not carried over, so the copy starts unexported.
     */
    public DoodleStep copy() {
        return new DoodleStep(item.copy(), config);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public DoodleStep(DoodleItem item, DoodleInfoConfig config) {
        this.item = item;
        // A null config stays null; otherwise the step keeps the result of config.copy() rather
        // than the caller's reference.
        if (config != null) {
            this.config = config.copy();
        }
    }

    public DoodleItem getItem() {
        return item;
    }

    /**
     * 处理工程文件
     */
    public ResultInfo moveFile(String sourceFile, String targetFile, String checkTag) {
        // A step that is already exported returns an empty ResultInfo and writes nothing.
        if (mSuccess) {
            return new ResultInfo();
        }
        // Set before the work so that a repeated call does nothing; onError below can set it back
        // to false.
        mSuccess = true;

        ArrayList<PointInfo> pointList = item.getPointList();

        // With no points nothing is written and sourcePath keeps its old value, so parse later
        // returns false if it was never set.
        if (pointList.size() > 0) {//将涂鸦点写入文件
            String name = Utils.getRandomId() + ".json";
            // The path is stored relative to the project while the file goes into targetFile, e.g.
            // checkTag "a" and name "x.json" give "a/x.json".
            sourcePath = checkTag + "/" + name;
            String distitle = PathUtils.getFilePath(targetFile, name);

            JSONArray array = new JSONArray();
            JSONObject objectPoint;
            for (PointInfo info : pointList) {
                objectPoint = new JSONObject();
                try {
                    objectPoint.put(KEY_POINT_X, (double) info.getX());
                    objectPoint.put(KEY_POINT_Y, (double) info.getY());
                    objectPoint.put(KEY_POINT_PRESSURE, (double) info.getPressure());
                    objectPoint.put(KEY_POINT_TIME, info.getTime());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(objectPoint);
            }

            FileUtils.writeText2File(array.toString(), distitle);
        }

        if (config != null) {//将涂鸦文件移动到工程目录下
            String path = config.getLocalPath();
            if (FileUtils.isExist(path)) {
                File file = new File(path);
                // The folder name is the hash of the source path, so every step that uses the same
                // brush folder copies it into the same target folder.
                String movePath = String.valueOf(path.hashCode());
                this.movePath = checkTag + "/" + movePath;
                FileUtils.syncCopyFolder(file, new File(targetFile, movePath), new FileUtils.IExport2() {
                    @Override
                    public boolean onProgress(int index, int idx) {
                        return false;
                    }

                    @Override
                    public void onError() {
                        mSuccess = false;
                    }
                });
            }
            // Also reached when the source folder does not exist; mSuccess is then still true and
            // success is returned.
            if (!mSuccess) {
                return new ResultInfo(path + "move error");
            }
        }
        return new ResultInfo();
    }

    /**
     * Rebuilds item from the fields that readJson set and resolves both relative paths against
     * mPrjPath. Returns false when there is no points path or the points text is not a JSON array,
     * and true otherwise, including when the text read is empty.
     */
    public boolean parse(String mPrjPath) {
        // A saved folder path means a brush folder was copied; a new config is built from the
        // saved ids and that folder and parsed by DoodleManager, replacing any earlier config.
        if (!TextUtils.isEmpty(movePath)) {//对工程内涂鸦文件进行解析
            String sourceFile = PathUtils.getFilePath(mPrjPath, movePath);
            ISortApi sortApi = new ISortApi();
            sortApi.setId(networkCategoryId);
            ICategoryApi resourceApi = new ICategoryApi();
            resourceApi.setId(networkResourceId);
            config = new DoodleInfoConfig(sortApi, resourceApi);
            config.setLocalPath(sourceFile);
            DoodleManager.getInstance().parsingConfig(config);
        }

        if (config != null) {
            item = new DoodleItem(config.getConfig());
        } else {
            item = new DoodleItem();
        }

        DoodleConfig doodleConfig = item.getConfig();
        // Saved brush values override what the parsed config holds; after readJson, a missing
        // value arrives here as NaN, or as 0 for the shape.
        if (doodleConfig != null) {
            doodleConfig.getDoodleParam().setColor(color);
            doodleConfig.getDoodleParam().setSize(size);
            doodleConfig.getDoodleParam().setHardness(hardness);
            doodleConfig.getDoodleParam().setOpacity(opacity);
            doodleConfig.getDoodleParam().setShapeMode(shapeMode);
        }

        // Config and brush values are applied before this return, so a false result still leaves a
        // usable item that has no points.
        if (TextUtils.isEmpty(sourcePath)) {
            return false;
        }
        //解析涂鸦点
        String result = FileUtils.readTxtFile(PathUtils.getFilePath(mPrjPath, sourcePath));
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject objectPoint;
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    objectPoint = jsonArray.optJSONObject(i);
                    // Points are appended in file order; x, y and pressure were saved as doubles
                    // and are narrowed back to float.
                    item.getPointList().add(new PointInfo(((float) objectPoint.optDouble(KEY_POINT_X)), ((float) objectPoint.optDouble(KEY_POINT_Y)), ((float) objectPoint.optDouble(KEY_POINT_PRESSURE)), objectPoint.optLong(KEY_POINT_TIME)));
                }
            } catch (JSONException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other misreads every later field.
     */
    public void readFromParcel(Parcel in) {
        item = in.readParcelable(DoodleItem.class.getClassLoader());
        config = in.readParcelable(DoodleConfig.class.getClassLoader());
        networkCategoryId = in.readString();
        networkResourceId = in.readString();
        shapeMode = in.readInt();
        size = in.readFloat();
        color = in.readInt();
        opacity = in.readFloat();
        hardness = in.readFloat();
        mSuccess = in.readByte() != 0;
        sourcePath = in.readString();
        movePath = in.readString();
    }

    /**
     * Loads only saved values and resets item to an empty DoodleItem; parse must be called
     * afterwards to build the config and the points.
     */
    public boolean readJson(JSONObject json) {
        if (json == null) {
            return false;
        }

        item = new DoodleItem();

        // folderPath is written only when a config existed, so without it movePath and the ids
        // keep their current values.
        if (json.has(KEY_FOLDER_PATH)) {
            movePath = json.optString(KEY_FOLDER_PATH);
            networkCategoryId = json.optString(KEY_CATEGORY_ID);
            networkResourceId = json.optString(KEY_RESOURCE_ID);
        }
        // optDouble gives NaN for a missing key, and optInt below gives 0.
        size = (float) json.optDouble(KEY_SIZE);
        TemplateColor templateColor = new TemplateColor();
        // The colour is saved as a nested object and decoded through TemplateColor into an int.
        templateColor.readJson(json.optJSONObject(KEY_COLOR));
        color = templateColor.getData(null);
        opacity = (float) json.optDouble(KEY_OPACITY);
        hardness = (float) json.optDouble(KEY_HARDNESS);
        shapeMode = json.optInt(KEY_SHAPE);

        // optString gives an empty string when the key is missing, and parse treats that as having
        // no points file.
        sourcePath = json.optString(KEY_SOURCE);

        return true;
    }

    /**
     * Takes brush values from the item's current DoodleParam rather than from the step's fields,
     * so changes made to the item are saved; the folder and id keys appear only when there is a
     * config.
     */
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            if (config != null) {
                object.put(KEY_FOLDER_PATH, movePath);
                object.put(KEY_CATEGORY_ID, config.getSortApi().getId());
                object.put(KEY_RESOURCE_ID, config.getCategoryApi().getId());
            }
            DoodleConfig doodleConfig = item.getConfig();

            if (doodleConfig != null) {
                object.put(KEY_SIZE, (double) doodleConfig.getDoodleParam().getSize());
                TemplateColor templateColor = new TemplateColor();
                templateColor.setData(doodleConfig.getDoodleParam().getColor());
                object.put(KEY_COLOR, templateColor.toJson());
                object.put(KEY_OPACITY, (double) doodleConfig.getDoodleParam().getOpacity());
                object.put(KEY_HARDNESS, (double) doodleConfig.getDoodleParam().getHardness());
                object.put(KEY_SHAPE, doodleConfig.getDoodleParam().getShapeMode());
            }

            object.put(KEY_SOURCE, sourcePath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(item, flags);
        dest.writeParcelable(config, flags);
        dest.writeString(networkCategoryId);
        dest.writeString(networkResourceId);
        dest.writeInt(shapeMode);
        dest.writeFloat(size);
        dest.writeInt(color);
        dest.writeFloat(opacity);
        dest.writeFloat(hardness);
        dest.writeByte((byte) (mSuccess ? 1 : 0));
        dest.writeString(sourcePath);
        dest.writeString(movePath);
    }

}
