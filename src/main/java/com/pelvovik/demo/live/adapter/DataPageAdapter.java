/*
 * Builds one MediaItemFragment per ISortApi entry up front, each with the same resource type and
 * selection listener, and hands those same instances to ViewPager2. Because the adapter keeps the
 * instances, the scroll and selection calls can reach any page's fragment by index. Calls that
 * take a page index do nothing for an out-of-range index, except setChecked, which clamps its
 * indices instead. After recycler empties the list, getItemCount reports zero.
 */
package com.pelvovik.demo.live.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.pelvovik.demo.live.fragment.MediaItemFragment;
import com.pelvovik.model.ISortApi;

import java.util.ArrayList;

public class DataPageAdapter extends FragmentStateAdapter {
    private final ArrayList<MediaItemFragment> fragments;

    public DataPageAdapter(@NonNull FragmentActivity fragmentActivity, ArrayList<ISortApi> list, String resourceType, MediaItemFragment.OnSelectionListener listener) {
        super(fragmentActivity);
        fragments = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            MediaItemFragment fragment = MediaItemFragment.newInstance(resourceType, list.get(i));
            fragment.setListener(listener);
            fragments.add(fragment);
        }
    }

    public void clearSelected() {
        for (int i = 0; i < fragments.size(); i++) {
            fragments.get(i).clearSelected();
        }
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the prebuilt instance rather than creating one, so the fragment that the scroll
        // calls reach is the one ViewPager2 hosts at that index.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    public void recycler() {
        fragments.clear();
    }

    public void scrollToPosition(int position, int pos) {
        if (position < 0 || position >= fragments.size()) {
            return;
        }
        fragments.get(position).scrollToPosition(pos);
    }

    public void scrollToPositionBegin(int position) {
        scrollToPosition(position, 0);
    }

    public void scrollToPositionLast(int position) {
        if (position < 0 || position >= fragments.size()) {
            return;
        }
        fragments.get(position).scrollToPositionLast();
    }

    /**
     * Both indices are clamped into [0, size-1]. For example, with 3 pages, setChecked(-1, 5)
     * pauses page 0 and resumes page 2. With no pages, clamping yields -1, and the range checks
     * below then skip both calls.
     */
    public void setChecked(int lastCheck, int position) {
        if (lastCheck < 0) {
            lastCheck = 0;
        } else if (lastCheck >= fragments.size()) {
            lastCheck = fragments.size() - 1;
        }
        if (position < 0) {
            position = 0;
        } else if (position >= fragments.size()) {
            position = fragments.size() - 1;
        }
        if (position >= 0 && position < fragments.size()) {
            Fragment last = fragments.get(lastCheck);
            if (last != null) {
                // The lifecycle callbacks are invoked directly, not through the FragmentManager.
                // If both indices are equal, the same fragment is paused and then resumed.
                last.onPause();
            }
        }
        if (position >= 0 && position < fragments.size()) {
            Fragment current = fragments.get(position);
            if (current != null) {
                current.onResume();
            }
        }
    }
}
