/*
 * Callback that receives a preview position; EditDragHandler implements it to realign its caption
 * outline.
 */
package com.dalrivio.publik.fragment.subtitle.helper;

public interface PreviewPositionListener {
    void onGetPosition(int position);
}
