/*
 * Speed-editing callbacks that update the selection state and refresh the nail line.
 */
package com.pelvovik.listener;

public interface IVideoSpeed {
    void updateSelected(boolean bIsUpdate) ;

    void refreshNailLine();
}
