/*
 * Generic wrapper that carries an info payload of any type T together with an int result and a
 * totalCount.
 */
package com.altavan.akasodv.common.model;

public class IcatchV77ResultBean<T> {

    /**
     * Null until setInfo; its type is fixed by T.
     */
    private T info;
    private int result;
    private int totalCount;

    public T getInfo() {
        return info;
    }

    public int getResult() {
        return result;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setInfo(T info) {
        this.info = info;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
