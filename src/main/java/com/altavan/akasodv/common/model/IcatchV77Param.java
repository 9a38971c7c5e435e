/*
 * Describes one named setting with an int enable value, a current index, a list of item strings
 * and two Integer lists, index and items_disable. All lists are stored by reference and may be
 * null; the class never checks that cur_index falls inside any list.
 */
package com.altavan.akasodv.common.model;

import java.util.List;

public class IcatchV77Param {
    private String name;
    private int enable;
    private int cur_index;
    private List<String> items;
    /**
     * Integer elements; unboxing a null element throws NullPointerException.
     */
    private List<Integer> index;
    private List<Integer> items_disable;

    public int getCur_index() {
        return cur_index;
    }

    public int getEnable() {
        return enable;
    }

    public List<Integer> getIndex() {
        return index;
    }

    public List<String> getItems() {
        return items;
    }

    public List<Integer> getItems_disable() {
        return items_disable;
    }

    public String getName() {
        return name;
    }

    public void setCur_index(int cur_index) {
        this.cur_index = cur_index;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setIndex(List<Integer> index) {
        this.index = index;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setItems_disable(List<Integer> items_disable) {
        this.items_disable = items_disable;
    }

    public void setName(String name) {
        this.name = name;
    }
}
