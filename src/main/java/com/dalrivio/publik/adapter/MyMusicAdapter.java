package com.dalrivio.publik.adapter;

import com.dalrivio.publik.model.MyMusicInfo;

/**
 * The music list's rows.
 */
public class MyMusicAdapter {

    /**
     * A row: a section's title (type 1, text) or a music (type 0, childs), with its section and its place in the
     * list.
     */
    public static class TreeNode {
        public MyMusicInfo childs;
        public int type;
        public String text;
        public int tag;
        public int sectionPosition;
        public int listPosition;
    }
}
