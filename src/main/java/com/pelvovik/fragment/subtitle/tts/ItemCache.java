/*
 * Immutable holder for a file path together with the category id, voice short name and locale it
 * belongs to. It is built once through the constructor and only read through getters, with
 * toString listing all four values for logging.
 */
package com.pelvovik.fragment.subtitle.tts;

class ItemCache {

    private String sortId, shortName;
    private String locale;
    private String path;

    public ItemCache(String path, String sortId, String shortName, String locale) {
        this.path = path;
        this.sortId = sortId;
        this.shortName = shortName;
        this.locale = locale;
    }

    public String getLocale() {
        return locale;
    }

    public String getPath() {
        return path;
    }

    public String getShortName() {
        return shortName;
    }

    public String getSortId() {
        return sortId;
    }

    @Override
    public String toString() {
        return "ItemCache{" +
                ", sortId='" + sortId + '\'' +
                ", shortName='" + shortName + '\'' +
                ", locale='" + locale + '\'' +
                ", path='" + path + '\'' +
                '}';
    }
}
