/*
 * Describes a theme for the MVInfo interface: key, display name, head and tail durations and the
 * ThemeInfo3 that holds its effects and icon. The aspect ratio is read from the first effect file
 * that exists, can be probed and has the role "mask" or "screen", and the result is cached.
 */
package com.alvaza.models.theme;

import android.text.TextUtils;

import com.alvaza.BaseVirtual;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.MVInfo;
import com.alvaza.models.VideoConfig;

import java.util.List;

public class ThemeInfo2 implements MVInfo {
    private String key;
    private String name;
    private ThemeInfo3 info;
    private float headDuration = 0f,lastDuration = 0f;

    public String getKey() {
        return key;
    }

    /**
     * -1 means not yet computed; once a ratio is found, later calls return it without probing
     * files again.
     */
    private float aspectRatio=-1;
    /**
     * When no effect qualifies, 1.0 is returned but not cached, so the next call probes the
     * effects again. Effects whose file is missing, whose probe gives no positive duration, or
     * whose role is neither "mask" nor "screen" are skipped.
     */
    @Override
    public float getAspectRatio() {
        if(aspectRatio!=-1)
            return aspectRatio;
        if(info!=null){
            List<ThemeEffectInfo> effects=info.getEffects();
            if(effects!=null){
                for (int i=0;i<effects.size();i++){
                    ThemeEffectInfo screenInfo=effects.get(i);
                    String path= screenInfo.getPath();
                    if(FileUtils.isExist(path) ){
                        VideoConfig config=new VideoConfig();
                        float du=BaseVirtual.getMediaInfo(path,config);
                        if(du>0){
                            String role=screenInfo.getFilter();
                            if(TextUtils.equals("mask",role)){
                                // A mask video uses half its width: a 1920×540 mask gives 960/540
                                // ≈ 1.78.
                                aspectRatio= (float) config.getVideoWidth()/2/config.getVideoHeight();
                                return aspectRatio;
                            }else if(TextUtils.equals("screen",role)){
                                // A screen video uses its full frame: 1920×1080 gives ≈ 1.78.
                                aspectRatio= (float) config.getVideoWidth()/config.getVideoHeight();
                                return aspectRatio;
                            }
                        }
                    }
                }
            }
        }
        return 1.0f;
    }

    @Override
    public float getHeadDuration() {
        return headDuration;
    }

    @Override
    public String getIcon() {
        return info!=null ? info.getIconPath() : null;
    }

    /**
     * A null or empty key gives -1; any other key gives its String hash code.
     */
    @Override
    public int getId() {
        return TextUtils.isEmpty(key)? -1 : key.hashCode();
    }

    @Override
    public float getLastDuration() {
        return lastDuration;
    }

    @Override
    public String getName() {
        return name;
    }

    public ThemeInfo3 getInfo() {
        return info;
    }

    public void setHeadDuration(float headDuration) {
        this.headDuration = headDuration;
    }

    public void setLastDuration(float lastDuration) {
        this.lastDuration = lastDuration;
    }

    public void setInfo(ThemeInfo3 info) {
        this.info = info;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setKey(String key) {
        this.key = key;
    }
}
