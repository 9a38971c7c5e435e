/*
 * Callback for extracted text: a list of text nodes on success, or a message on failure.
 */
package com.pelvovik.api;

import com.pelvovik.model.TextNode;

import java.util.ArrayList;

/**
 * 提取文字的结果
 */
public interface TextCallback {
    void onSuccess(ArrayList<TextNode> list);

    void onFailed(String msg);
}
