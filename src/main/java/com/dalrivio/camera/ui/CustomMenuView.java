package com.dalrivio.camera.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * The recorder's mode switch (the editor's menu switch) whose items carry the mode's id (100 MV, 101 video, 102 photo).
 */
public class CustomMenuView extends com.pelvovik.demo.recorder.ui.CustomMenuView {
    private final ArrayList<Bean> mMenus = new ArrayList<>();

    public CustomMenuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The items, the one with the id given selected (else the first).
     */
    public void addMenu(List<Bean> menus, int menuId) {
        mMenus.clear();
        mMenus.addAll(menus);
        ArrayList<String> names = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < menus.size(); i++) {
            names.add(menus.get(i).name);
            if (menus.get(i).id == menuId) {
                index = i;
            }
        }
        addMenu(names, index);
    }

    public int getMenuId(int index) {
        return mMenus.get(index).id;
    }

    public static class Bean {
        private final String name;
        private final int id;

        public Bean(String name, int id) {
            this.name = name;
            this.id = id;
        }
    }
}
