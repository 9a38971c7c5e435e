package com.altavan.akasodv.common.model;

/**
 * One row of the bottom picker dialog (a sex, a country or a city): the text it shows.
 */
public class CenterSelectDialogModel {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
