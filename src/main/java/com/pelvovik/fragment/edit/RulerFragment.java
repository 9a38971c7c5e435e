/*
 * Edits the draft's ruler (grid) settings: horizontal and vertical line counts, a locking flag,
 * ruler visibility and a visible-area flag. init pulls the RulerInfo from the current draft,
 * creating and attaching one if missing, and copies it into the widgets. Each widget listener
 * writes back into that same object and calls freshRulerView, which pushes it to the views given
 * by the host through setListener.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.model.ShortVideoInfoImp;
import com.pelvovik.model.ruler.RulerInfo;
import com.pelvovik.ui.edit.EditDragView;
import com.pelvovik.ui.edit.ListSeekBarView;
import com.pelvovik.ui.edit.RulerView;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;

public class RulerFragment extends BaseFragment {

    private VideoHandlerListener mVideoListener;
    private OnRulerMenuListener mListener;
    private RulerInfo mRulerInfo;

    private RadioGroup mRgMenu;
    private LinearLayout mLlArea;
    private CheckBox mCbVisible;
    private CheckBox mCbLocking;
    private CheckBox mCbArea;
    private ListSeekBarView mLsbValue;

    /**
     * The host supplies the views to redraw; until setListener is called, freshRulerView does
     * nothing.
     */
    public interface OnRulerMenuListener {

        RulerView getRulerView();

        EditDragView getDragView();

    }

    public static RulerFragment newInstance() {
        return new RulerFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mVideoListener = (VideoHandlerListener) context;
    }

    @Override
    public int onBackPressed() {
        mVideoListener.onSure(false);
        return -1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_edit_ruler, container, false);
        initView();
        // initView must run first, because init writes into the widgets it looks up.
        init();
        return mRoot;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The draft can change while the panel is hidden, so its ruler settings are reloaded
            // each time it is shown.
            init();
        }
    }

    private void init() {
        // Reset so that with no draft, every listener's null check makes it do nothing.
        mRulerInfo = null;
        ShortVideoInfoImp info = DraftManager.getInstance().getShortVideoInfoImp();
        if (info != null) {
            mRulerInfo = info.getRulerInfo();
            if (mRulerInfo == null) {
                // Storing a fresh RulerInfo on the draft makes later edits persist in the draft.
                mRulerInfo = new RulerInfo();
                info.setRulerInfo(mRulerInfo);
            }
            // Setting a checkbox can fire its listener, which only writes the same value back and
            // refreshes.
            mCbLocking.setChecked(mRulerInfo.isLocking());
            mCbVisible.setChecked(mRulerInfo.isVisible());
            mCbArea.setChecked(mRulerInfo.isVisibleArea());
            if (mRgMenu.getCheckedRadioButtonId() == R.id.rbHorizontal) {
                // The seek bar index is the line count minus 3; for example, 5 horizontal lines
                // gives index 2.
                mLsbValue.setIndex(mRulerInfo.getHorizontalNum() - 3);
            } else {
                mLsbValue.setIndex(mRulerInfo.getVerticalNum() - 3);
            }
            freshRulerView();
        }
    }

    private void initView() {
        $(R.id.btnSure).setOnClickListener(view -> {
            onBackPressed();
        });
        mCbLocking = (CheckBox) $(R.id.cbLocking);
        mCbLocking.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mRulerInfo != null) {
                mRulerInfo.setLocking(isChecked);
                freshRulerView();
            }
        });
        mCbVisible = (CheckBox) $(R.id.cbVisible);
        mCbVisible.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mRulerInfo != null) {
                mRulerInfo.setVisible(isChecked);
                freshRulerView();
            }
        });
        mLlArea = (LinearLayout) $(R.id.llArea);
        mLsbValue = (ListSeekBarView) $(R.id.lsbValue);
        // The ten choices cover counts 3 through 12, so index 0 stands for 3 lines and index 9 for
        // 12.
        ArrayList<String> values = new ArrayList<>();
        values.add("3");
        values.add("4");
        values.add("5");
        values.add("6");
        values.add("7");
        values.add("8");
        values.add("9");
        values.add("10");
        values.add("11");
        values.add("12");
        mLsbValue.setData(values, 9);
        mLsbValue.setTextSize(CoreUtils.dpToPixel(16.0f));
        mLsbValue.setSeparation(10);
        mLsbValue.setListener((index, value) -> {
            if (mRulerInfo != null) {
                if (mRgMenu.getCheckedRadioButtonId() == R.id.rbHorizontal) {
                    // This is the inverse of init's mapping: index 4 stores 7 lines for the
                    // checked direction.
                    mRulerInfo.setHorizontalNum(index + 3);
                } else {
                    mRulerInfo.setVerticalNum(index + 3);
                }
                freshRulerView();
            }
        });
        mRgMenu = (RadioGroup) $(R.id.rgMenu);
        mRgMenu.setOnCheckedChangeListener((group, checkedId) -> {
            // The area tab shows only the area option and hides the count and flag controls.
            if (checkedId == R.id.rbArea) {
                mLlArea.setVisibility(View.VISIBLE);
                mLsbValue.setVisibility(View.GONE);
                mCbLocking.setVisibility(View.GONE);
                mCbVisible.setVisibility(View.GONE);
            } else {
                // Without ruler info, switching to a line tab leaves the area controls showing.
                if (mRulerInfo != null) {
                    mLlArea.setVisibility(View.GONE);
                    mLsbValue.setVisibility(View.VISIBLE);
                    mCbLocking.setVisibility(View.VISIBLE);
                    mCbVisible.setVisibility(View.VISIBLE);
                    if (checkedId == R.id.rbHorizontal) {
                        mLsbValue.setIndex(mRulerInfo.getHorizontalNum() - 3);
                    } else if (checkedId == R.id.rbVertical) {
                        mLsbValue.setIndex(mRulerInfo.getVerticalNum() - 3);
                    }
                }
            }
        });
        mCbArea = (CheckBox) $(R.id.cbArea);
        mCbArea.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mRulerInfo != null) {
                mRulerInfo.setVisibleArea(isChecked);
                freshRulerView();
            }
        });
    }

    private void freshRulerView() {
        // Both the host listener and ruler info are required; the drag view only receives the
        // visible-area flag.
        if (mListener != null && mRulerInfo != null) {
            mListener.getRulerView().setRulerInfo(mRulerInfo);
            mListener.getDragView().setVisibleArea(mRulerInfo.isVisibleArea());
        }
    }

    public void setListener(OnRulerMenuListener listener) {
        mListener = listener;
    }
}
