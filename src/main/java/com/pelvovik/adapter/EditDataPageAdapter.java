/*
 * Builds one DataSelectionFragment per ISortApi entry up front and hands those same instances to
 * ViewPager2, so page index, fragment index and data index always match. The list constructors
 * differ only in how each fragment is made: from sort and type names, from a per-page
 * CategoryConfig, or with an extra "none" option. All of them attach the same selection listener.
 * The other methods forward selection, scrolling, animation and video calls to the fragment at a
 * page index, and answer -1, null or 0 when that index is out of range.
 */
package com.pelvovik.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.pelvovik.fragment.edit.DataSelectionFragment;
import com.pelvovik.model.CategoryConfig;
import com.pelvovik.model.ISortApi;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;

import java.util.ArrayList;

public class EditDataPageAdapter extends FragmentStateAdapter {

    /**
     * Fragments in page order; createFragment returns these stored instances instead of building
     * new ones, and recycler() empties the list so getItemCount becomes 0.
     */
    private final ArrayList<DataSelectionFragment> fragments = new ArrayList<>();

    /**
     * Adapter with no pages; nothing in this class fills the list afterwards, so getItemCount
     * stays 0.
     */
    public EditDataPageAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    public EditDataPageAdapter(@NonNull Fragment fragment, ArrayList<ISortApi> dataList, String typeName, String sortName, DataSelectionFragment.OnSelectionListener listener) {
        super(fragment);
        for (int i = 0; i < dataList.size(); i++) {
            // The loop index is the fragment's page index, so fragment i shows dataList.get(i).
            DataSelectionFragment dataFragment = DataSelectionFragment.newInstance(sortName, typeName, dataList.get(i), i);
            dataFragment.setListener(listener);
            fragments.add(dataFragment);
        }
    }

    public EditDataPageAdapter(@NonNull Fragment fragment, ArrayList<ISortApi> dataList, CategoryConfig categoryConfig, DataSelectionFragment.OnSelectionListener listener) {
        super(fragment);
        for (int i = 0; i < dataList.size(); i++) {
            // A copy is taken for each page before currentIndex and sortApi are set, so each
            // fragment is built with its own index and data entry.
            CategoryConfig config = categoryConfig.copy();
            config.currentIndex = i;
            config.sortApi = dataList.get(i);
            DataSelectionFragment dataFragment = DataSelectionFragment.newInstance(config);
            dataFragment.setListener(listener);
            fragments.add(dataFragment);
        }
    }

    public EditDataPageAdapter(@NonNull Fragment fragment, ArrayList<ISortApi> dataList, String typeName, String sortName, boolean bNone, int noneRes, DataSelectionFragment.OnSelectionListener listener) {
        super(fragment);
        for (int i = 0; i < dataList.size(); i++) {
            DataSelectionFragment dataFragment = DataSelectionFragment.newInstance(sortName, typeName, dataList.get(i), i, bNone, noneRes);
            dataFragment.setListener(listener);
            fragments.add(dataFragment);
        }
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    /**
     * Calls setCheckItem("-1") on every page except pos and leaves pos alone; pos is returned
     * unchanged.
     */
    public int setPosition(int pos) {
        for (int i = 0; i < fragments.size(); i++) {
            if (pos != i) {
                fragments.get(i).setCheckItem("-1");
            }
        }
        return pos;
    }

    /**
     * Every page is asked to check id at pos; the result is the last page that returned true, or 0
     * if none did, so a miss looks the same as a hit on page 0.
     */
    public int setPosition(String id, int pos) {
        int tabPos = 0;
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i).setCheckItem(id, pos)) {
                tabPos = i;
            }
        }
        return tabPos;
    }

    public void setPosition(int tabPos, String id) {
        if (tabPos >= 0 && tabPos < fragments.size()) {
            fragments.get(tabPos).setCheckItem(id);
        }
    }

    public int getPosition(int tabPos, String id) {
        if (tabPos >= 0 && tabPos < fragments.size()) {
            return fragments.get(tabPos).getPosition(id);
        }
        return -1;
    }

    public Object getObject(int tabPos, int pos) {
        if (tabPos >= 0 && tabPos < fragments.size()) {
            return fragments.get(tabPos).getCurrent(pos);
        }
        return null;
    }

    /**
     * Stops at the first page whose clearCheck returns true, so later pages are not asked.
     */
    public void clearLastCheck(String typeName) {
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i).clearCheck(typeName)) {
                break;
            }
        }
    }

    public void scrollToPositionBegin(int pagerPos) {
        scrollToPosition(pagerPos, 0);
    }

    public void scrollToPositionLast(int pagerPos) {
        if (pagerPos >= 0 && pagerPos < fragments.size()) {
            fragments.get(pagerPos).scrollToPositionLast();
        }
    }

    public void scrollToPosition(int pagerPos, int pos) {
        if (pagerPos >= 0 && pagerPos < fragments.size()) {
            fragments.get(pagerPos).scrollToPosition(pos);
        }
    }

    /**
     * Both indexes are first clamped into 0..size-1; with 3 pages, setChecked(-2, 5) pauses page 0
     * and resumes page 2. With no pages the range checks below fail and no fragment is touched.
     */
    public void setChecked(int oldPos, int newPos) {
        if (oldPos < 0) {
            oldPos = 0;
        } else if (oldPos >= fragments.size()) {
            oldPos = fragments.size() - 1;
        }

        if (newPos < 0) {
            newPos = 0;
        } else if (newPos >= fragments.size()) {
            newPos = fragments.size() - 1;
        }

        if (newPos >= 0 && newPos < fragments.size()) {
            Fragment lastFragment = fragments.get(oldPos);
            if (lastFragment != null) {
                lastFragment.onPause();
            }
        }

        if (newPos >= 0 && newPos < fragments.size()) {
            Fragment newFragment = fragments.get(newPos);
            if (newFragment != null) {
                newFragment.onResume();
            }
        }

        // Scrolls the previous page to its end and the next page to its start; the bounds checks
        // skip a neighbour that does not exist, such as page -1 when newPos is 0.
        scrollToPositionLast(newPos - 1);
        scrollToPositionBegin(newPos + 1);
    }

    public void onDown(int pagerPos, int pos) {
        if (pagerPos >= 0 && pagerPos < fragments.size()) {
            fragments.get(pagerPos).onDown(pos);
        }
    }

    public void updateAnim(int pagerPos, String itemName, int item, boolean isStart, boolean animNumber, int last) {
        if (pagerPos >= 0 && pagerPos < fragments.size()) {
            fragments.get(pagerPos).updateAnim(itemName, item, isStart, animNumber, last);
        }
    }

    public void setVideo(VirtualVideoView player, VirtualVideo virtualVideo) {
        for (int i = 0; i < fragments.size(); i++) {
            fragments.get(i).setVideo(player, virtualVideo);
        }
    }

    public void recycler() {
        fragments.clear();
    }

    /**
     * An out-of-range page gives 0, the same result as a page whose own getNum is 0.
     */
    public int getNum(int pagerPos) {
        if (pagerPos >= 0 && pagerPos < fragments.size()) {
            return fragments.get(pagerPos).getNum();
        }
        return 0;
    }
}
