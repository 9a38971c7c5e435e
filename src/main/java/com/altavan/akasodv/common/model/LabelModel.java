package com.altavan.akasodv.common.model;

/**
 * A work label. id is a String, so compare it with equals.
 */
public class LabelModel {

    private String id;
    private String name;

    public LabelModel() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
