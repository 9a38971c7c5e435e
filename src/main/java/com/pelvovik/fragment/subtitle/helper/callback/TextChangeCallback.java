/*
 * Receives a subtitle word entry through onTextChanged, its only callback.
 */
package com.pelvovik.fragment.subtitle.helper.callback;

import com.pelvovik.model.WordInfoExt;

public interface TextChangeCallback {
     void onTextChanged(WordInfoExt ext);
}
