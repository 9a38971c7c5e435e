package com.altavan.akasodv.common.loader.model;

import loader.MediaChooseMode;

/**
 * What the media loaders read: which kinds of media to list (a {@link MediaChooseMode} value).
 */
public class SelectorConfig {
    public int chooseMode = MediaChooseMode.ofAll();
}
