/*
 * Plain data holder for one library entry: a title, a count kept as a string, and the list of
 * sentences. The list starts empty rather than null, so callers can iterate it before setContent.
 */
package com.pelvovik.demo.text.bean;

import java.util.ArrayList;

/**
 * 文案库的一段文案：标题、句数与各句
 */
public class Inscription {

    private String mTitle;
    private String mNum;
    private ArrayList<String> mContent = new ArrayList<>();

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getNum() {
        return mNum;
    }

    public void setNum(String num) {
        mNum = num;
    }

    public ArrayList<String> getContent() {
        return mContent;
    }

    public void setContent(ArrayList<String> content) {
        mContent = content;
    }
}
