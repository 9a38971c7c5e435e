package com.dalrivio.publik.model;

/**
 * A music category of the server's list: its name (menu) and icon.
 */
public class IMusicApi {
    private final String mMenu;
    private final String mIcon;

    public IMusicApi(String menu, String icon) {
        mMenu = menu;
        mIcon = icon;
    }

    public String getMenu() {
        return mMenu;
    }

    public String getIcon() {
        return mIcon;
    }
}
