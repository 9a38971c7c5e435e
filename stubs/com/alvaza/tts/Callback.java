/*
 * Stand-in for the SDK's cloud text-to-speech client: the answer of a request.
 */
package com.alvaza.tts;

import com.alvaza.tts.constant.Error;

import java.util.List;

public interface Callback {
    void onSuccess(String filePath, String voice);

    void onText(List<TextNode> nodes, String shortName);

    void onFailed(Error error, String message);
}
