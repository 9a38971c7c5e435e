package com.dalrivio.publik.model.bean;

/**
 * A category of the resource server's lists: its id and name.
 */
public class TypeBean {
    private final String mId;
    private final String mName;

    public TypeBean(String id, String name) {
        mId = id;
        mName = name;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }
}
