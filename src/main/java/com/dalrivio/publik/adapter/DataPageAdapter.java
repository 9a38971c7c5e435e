/*
 * Builds one DataSelectionFragment per data group when it is constructed and serves those pages to
 * a ViewPager through FragmentPagerAdapter. Most methods take a page index, check it against the
 * fragment list and pass the call to that fragment; an index outside the list gives null, -1 or no
 * action. setChecked(int, int) pauses the old page and resumes the new one. It then scrolls the
 * previous page to its end and the next page to its start.
 */
package com.dalrivio.publik.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dalrivio.publik.fragment.DataSelectionFragment;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.ISortApi;

import java.util.ArrayList;

/**
 * 涂鸦、字幕、贴纸、Rgb数据 添加。适配器
 */
public class DataPageAdapter extends FragmentPagerAdapter {
    /**
     * Filled only in the constructor; getCount and getItem read from it.
     */
    private ArrayList<DataSelectionFragment> fragments = new ArrayList<>();

    /**
     * 涂鸦、字幕、贴纸、Rgb数据 添加。适配器 构造方法
     *
     * @param fm                  FragmentManager
     * @param lists               数据集合
     * @param type                {@link com.dalrivio.publik.utils.Constants.Selection}: 扩展数据类型
     * @param dpi                 屏幕密度
     * @param onSelectionListener 添加数据监听
     */
    public DataPageAdapter(FragmentManager fm, ArrayList<ISortApi> lists, String type,
                           String dpi, DataSelectionFragment.OnSelectionListener onSelectionListener) {
        super(fm);

        // Each fragment receives dpi, the type, its own group and its page index i; every fragment
        // shares the same selection listener.
        for (int i = 0; i < lists.size(); i++) {
            DataSelectionFragment content =
                    DataSelectionFragment.newInstance();
            content.setInit(dpi, type, lists.get(i), i);
            content.setListener(onSelectionListener);
            fragments.add(content);
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * 获取集合里 数据项
     *
     * @param index    集合索引
     * @param position 要获取的 集合里 数据item
     * @return 数据项
     */
    public Object getObject(int index, int position) {
        // index selects the page and position selects the item within that page.
        if (index >= 0 && index < fragments.size())
            return fragments.get(index).getCurrent(position);
        return null;
    }

    public int getPosition(int index, String subPath) {
        if (index >= 0 && index < fragments.size()) {
            return fragments.get(index).getPosition(subPath);
        }
        return -1;
    }

    public void onDown(int index, int position) {
        if (index >= 0 && index < fragments.size())
            fragments.get(index).onDown(position);
    }

    public void scrollToPosition(int index, int position) {
        if (index >= 0 && index < fragments.size())
            fragments.get(index).scrollToPosition(position);
    }

    public void scrollToPositionBegin(int position) {
        scrollToPosition(position, 0);
    }

    public void scrollToPositionLast(int index) {
        if (index >= 0 && index < fragments.size()) {
            fragments.get(index).scrollToPositionLast();
        }
    }

    public void setChecked(AnimInfo filterId, AnimInfo position, AnimInfo lastResult) {

    }

    /**
     * Acts only when both indexes are non-negative, and calls onPause and onResume directly on the
     * fragments. For the neighbours with index 0, scrollToPositionLast(-1) is ignored by its
     * bounds check and page 1 is scrolled to its first item.
     */
    public void setChecked(int oldIndex, int index) {
        if (oldIndex >= 0 && index >= 0) {
            Fragment fragment = fragments.get(oldIndex);
            if (fragment != null)
                fragment.onPause();
            fragment = fragments.get(index);
            if (fragment != null)
                fragment.onResume();
            scrollToPositionLast(index - 1);
            scrollToPositionBegin(index + 1);
        }
    }

    /**
     * Marks the item matching subPath as checked, on the given page only.
     */
    public void setPosition(int index, String subPath) {

        if (index >= 0 && index < fragments.size()) {
            fragments.get(index).setCheckItem(subPath);
        }
    }

    /**
     * Passes the same subPath and position to every page.
     */
    public void setPosition(String subPath, int position) {
        for (Fragment fragment : fragments) {
            ((DataSelectionFragment) fragment).setCheckItem(subPath, position);
        }
    }
}
