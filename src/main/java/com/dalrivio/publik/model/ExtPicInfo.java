package com.dalrivio.publik.model;

/**
 * A text board's picture (a clip made from text, VideoOb.isExtPic 1), as a panel hands it on.
 */
public class ExtPicInfo {
}
