/*
 * Receives the outcome of a recognition run: either text nodes or a failure message.
 */
package com.pelvovik.asr;

import com.pelvovik.model.TextNode;

import java.util.List;

public interface IAsrListener {
    void onFailed(String msg);

    void onSuccess(List<TextNode> nodeList);
}
