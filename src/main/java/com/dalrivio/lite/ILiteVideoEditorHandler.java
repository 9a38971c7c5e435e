package com.dalrivio.lite;

import com.dalrivio.publik.IVideoEditorHandler;
import com.dalrivio.publik.model.particle.AETemplateInfo;

/**
 * This extends the editor handler with AE template info.
 */
public interface ILiteVideoEditorHandler extends IVideoEditorHandler {

    /**
     * 设置AE模板信息<br>
     * Set the AE template info
     *
     * @param aeTemplateInfo AE template info
     */

    void setAETemplateInfo(AETemplateInfo aeTemplateInfo);
}
