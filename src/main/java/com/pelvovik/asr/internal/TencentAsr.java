/*
 * Runs recognition through Audio2TextModel, using credentials from SubtitleFragmentModel and the
 * language given at construction. Its FindText result is converted into text nodes for the
 * listener.
 */
package com.pelvovik.asr.internal;

import android.content.Context;

import com.pelvovik.asr.IAsr;
import com.pelvovik.asr.IAsrListener;
import com.pelvovik.model.TextNode;
import com.pelvovik.model.bean.FindText;
import com.pelvovik.mvp.model.Audio2TextModel;
import com.pelvovik.mvp.model.SubtitleFragmentModel;

import java.util.List;

public class TencentAsr implements IAsr {

    private Audio2TextModel mAudio2TextModel;
    private final String mLanguage;

    public TencentAsr(String language) {
        mLanguage = language;
    }

    @Override
    public void cancel() {
        // The null check lets cancel run before process, or after a finished run when the model is
        // already cleared.
        if (mAudio2TextModel != null) {
            mAudio2TextModel.cancel();
            mAudio2TextModel = null;
        }
    }

    @Override
    public void process(Context context, IAsrListener listener, String source) {
        mAudio2TextModel = new Audio2TextModel(SubtitleFragmentModel.getSecretId(), SubtitleFragmentModel.getSecretKey());
        mAudio2TextModel.setLanguageType(mLanguage);
        mAudio2TextModel.startParseAudio(source, ((FindText result, String msg) -> {
            if (listener != null) {
                List<TextNode> nodeList = null;
                if (result != null) {
                    nodeList = result.getTextNode();
                }
                // A null result or an empty node list counts as failure, and the model's message
                // is passed on.
                if (nodeList != null && nodeList.size() > 0) {
                    listener.onSuccess(nodeList);
                } else {
                    listener.onFailed(msg);
                }
                // Cleared after delivery so that a later cancel does nothing.
                mAudio2TextModel = null;
            }
        }));
    }

}
