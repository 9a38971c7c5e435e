/*
 * Root of a two-level menu tree. The root holds one ListBean, which holds the list of
 * NovatekMenuItemBean entries; both levels are plain getter and setter holders.
 */
package com.altavan.akasodv.common.model;

import java.util.List;

public class NovatekMenuBean {


    private ListBean LIST;

    public ListBean getLIST() {
        return LIST;
    }

    public void setLIST(ListBean LIST) {
        this.LIST = LIST;
    }

    public static class ListBean {

        /**
         * This is null until setItem is called. The getter returns the stored list reference, so
         * changes made through it reach this bean.
         */
        private List<NovatekMenuItemBean> Item;

        public List<NovatekMenuItemBean> getItem() {
            return Item;
        }

        public void setItem(List<NovatekMenuItemBean> Item) {
            this.Item = Item;
        }


    }
}
