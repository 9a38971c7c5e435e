package com.pelvovik.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.dalrivio.camera.model.WebFilterInfo;

/**
 * 已下载的滤镜（lookup 文件）
 */
public class FilterData extends TableData {
    private static final String KEY_TABLE_NAME = "filter";

    public static void createTable(SQLiteDatabase db) {
        createTable(db, KEY_TABLE_NAME, DOWNLOAD_COLUMNS);
    }

    private static volatile FilterData instance;

    private FilterData() {
    }

    public static FilterData getInstance() {
        if (instance == null)
            instance = new FilterData();
        return instance;
    }

    /**
     * 记下（或按地址更新）一个滤镜
     */
    public void replace(WebFilterInfo info) {
        if (info == null) {
            return;
        }
        ContentValues cv = downloadValues(info.getName(), info.getUrl(), info.getCover(), info.getLocalPath(),
                info.getUpdatetime());
        replace(KEY_TABLE_NAME, cv);
    }
}
