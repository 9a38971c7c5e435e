/*
 * Plain mutable holder for one mall item. It carries a name, an image URL and a detail URL, an
 * integer price, a buy-integrals amount and a sort order. Each field has a getter and setter with
 * no checks, so a field that is never set reads as null or 0.
 */
package com.altavan.akasodv.common.model;

public class MallGoodModel {

    private int buyIntegrals;
    private String goodsDetailUrl;
    private String goodsName;
    private String imgUrl;
    private int price;
    /**
     * sortOrder is only stored here and no ordering is applied, so any sorting by it happens in
     * the code that reads these objects.
     */
    private int sortOrder;

    public int getBuyIntegrals() {
        return buyIntegrals;
    }

    public String getGoodsDetailUrl() {
        return goodsDetailUrl;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getPrice() {
        return price;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setBuyIntegrals(int buyIntegrals) {
        this.buyIntegrals = buyIntegrals;
    }

    public void setGoodsDetailUrl(String goodsDetailUrl) {
        this.goodsDetailUrl = goodsDetailUrl;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }
}
