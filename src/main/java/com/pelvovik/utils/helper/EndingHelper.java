/*
 * Ensures the bundled ending.mp4 asset exists as a file at a path given by PathUtils and exposes
 * that path.
 */
package com.pelvovik.utils.helper;

import android.content.Context;

import com.pelvovik.utils.PathUtils;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;

public class EndingHelper {


    private String mEndingPath = "";

    public EndingHelper(Context context) {
        mEndingPath = PathUtils.getAssetFileNameForSdcard("ending",".mp4");
        // The asset is copied only when no file exists yet, so an existing file at the path is
        // reused as is.
        if(!FileUtils.isExist(mEndingPath)){
            CoreUtils.assetRes2File(context.getAssets(),"ending.mp4",mEndingPath);
        }
    }

    public String getEndingPath(){
        return mEndingPath;
    }

}
