/*
 * Supplies ViewPager2 with one TTSDataSelectionFragment per ISortApi entry. Every page is built up
 * front in the constructor with the shared selection listener, and the same instances are handed
 * out and addressed by page index. Most other methods bounds-check a position and forward to that
 * page: pausing, resuming, scrolling and marking the checked item.
 */
package com.pelvovik.demo.textToSpeech.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.pelvovik.demo.textToSpeech.fragment.TTSDataSelectionFragment;
import com.pelvovik.model.ISortApi;

import java.util.ArrayList;

public class TTSDataPageAdapter extends FragmentStateAdapter {

    /**
     * Pages are owned here for the adapter's life; createFragment returns these instances rather
     * than new ones.
     */
    private final ArrayList<TTSDataSelectionFragment> fragments = new ArrayList<>();

    public TTSDataPageAdapter(@NonNull Fragment fragment, ArrayList<ISortApi> items, String requestAction, String useAction, TTSDataSelectionFragment.OnSelectionListener listener) {
        super(fragment);
        for (int i = 0; i < items.size(); i++) {
            // Each page also receives its own index i.
            TTSDataSelectionFragment item =  TTSDataSelectionFragment.newInstance(useAction, requestAction, items.get(i), i);
            item.setListener(listener);
            fragments.add(item);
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
     * A page is known by its own instance, so the pages a recreated pager restores (new instances,
     * without the listener) are dropped and these are shown in their place.
     */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public boolean containsItem(long itemId) {
        // Linear scan over the page identity hashes. After recycler() the list is empty, so every
        // id is reported as absent.
        for (TTSDataSelectionFragment item : fragments) {
            if (System.identityHashCode(item) == itemId) {
                return true;
            }
        }
        return false;
    }

    public void onPause(int position) {
        if (position >= 0 && position < fragments.size())
            fragments.get(position).onPause();
    }

    public void recycler() {
        // Afterwards getItemCount is 0 and each bounds-checked forwarding method does nothing.
        fragments.clear();
    }

    public void scrollToPosition(int position, int scrollToPosition) {
        if (position >= 0 && position < fragments.size())
            fragments.get(position).scrollToPosition(scrollToPosition);
    }

    public void scrollToPositionBegin(int position) {
        scrollToPosition(position, 0);
    }

    public void scrollToPositionLast(int position) {
        if (position >= 0 && position < fragments.size())
            fragments.get(position).scrollToPositionLast();
    }

    public void setChecked(int last, int select) {
        // Both indices are clamped into range. With 3 pages, setChecked(-1, 5) pauses page 0 and
        // resumes page 2.
        if (last < 0)
            last = 0;
        else if (last >= fragments.size())
            last = fragments.size() - 1;

        if (select < 0)
            select = 0;
        else if (select >= fragments.size())
            select = fragments.size() - 1;
        // When there are no pages, select clamps to -1, so both blocks are skipped.
        if (select >= 0 && select < fragments.size()) {
            TTSDataSelectionFragment lastFragment = fragments.get(last);
            if (lastFragment != null) {
                lastFragment.onPause();
            }
        }
        if (select >= 0 && select < fragments.size()) {
            TTSDataSelectionFragment selectFragment = fragments.get(select);
            if (selectFragment != null) {
                selectFragment.onResume();
            }
        }
        // The previous page scrolls to its end and the next to its start. For select 2 of 3 pages,
        // page 1 scrolls to its end, and page 3 is out of range and ignored.
        scrollToPositionLast(select - 1);
        scrollToPositionBegin(select + 1);
    }

    public int setPosition(String typeName, int themePosition) {
        int sortPosition = 0;
        // Every page is asked, with no early exit, so the last page that accepts the item wins; 0
        // is returned when none accepts it.
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i).setCheckItem(typeName, themePosition)) {
                sortPosition = i;
            }
        }
        return sortPosition;
    }

    /**
     * 更新选择数据
     */
    public void setPosition(int sortPosition, String key) {
        // An out-of-range sortPosition is ignored.
        if (sortPosition >= 0 && sortPosition < fragments.size())
            fragments.get(sortPosition).setCheckItem(key);
    }
}
