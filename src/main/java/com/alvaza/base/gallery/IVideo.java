/*
 * A media entry that is a video and also reports its length.
 */
package com.alvaza.base.gallery;

public interface IVideo extends IImage {
    /**
     * @return milliseconds
     */
    long getDuration();
}
