/*
 * Turns a filter item into an engine filter config: a local .cube file becomes a 3D LUT, any other
 * local file is used as a path, and with no file the item's id is used.
 */
package com.dalrivio.camera.utils.helper;

import android.text.TextUtils;

import com.alvaza.models.VisualFilterConfig;
import com.dalrivio.camera.model.WebFilterInfo;

/**
 * 滤镜项到引擎滤镜：下载的滤镜用它的查找表文件（.cube 为 3D LUT），内置的滤镜用它的 id
 */
public class FilterHelper {

    public static VisualFilterConfig initFilter(WebFilterInfo info) {
        String path = info.getLocalPath();
        if (!TextUtils.isEmpty(path)) {
            // The check ignores case, so ".CUBE" also matches.
            if (path.toLowerCase().endsWith(".cube")) {
                return new VisualFilterConfig(VisualFilterConfig.FILTER_ID_3D_LUT_CUBE, path);
            }
            return new VisualFilterConfig(path);
        }
        return new VisualFilterConfig(info.getId());
    }
}
