/*
 * One menu entry with a numeric command, a display name and a MenuListBean. Its Option list holds
 * the choices, each an id string plus an integer index. All three classes are plain getter and
 * setter holders with no checks.
 */
package com.altavan.akasodv.common.model;

import java.util.List;

public class NovatekMenuItemBean {

    private int Cmd;
    private MenuListBean MenuList;
    private String Name;

    public int getCmd() {
        return Cmd;
    }

    public void setCmd(int Cmd) {
        this.Cmd = Cmd;
    }

    public MenuListBean getMenuList() {
        return MenuList;
    }

    public void setMenuList(MenuListBean MenuList) {
        this.MenuList = MenuList;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public static class MenuListBean {
        /**
         * This is null until set, so an item with no options yields null from getOption rather
         * than an empty list.
         */
        private List<OptionBean> Option;

        public List<OptionBean> getOption() {
            return Option;
        }

        public void setOption(List<OptionBean> Option) {
            this.Option = Option;
        }

        public static class OptionBean {

            private String Id;
            /**
             * Index defaults to 0 when unset, so an unset option looks the same as one at index 0.
             */
            private int Index;

            public String getId() {
                return Id;
            }

            public void setId(String Id) {
                this.Id = Id;
            }

            public int getIndex() {
                return Index;
            }

            public void setIndex(int Index) {
                this.Index = Index;
            }
        }
    }
}
