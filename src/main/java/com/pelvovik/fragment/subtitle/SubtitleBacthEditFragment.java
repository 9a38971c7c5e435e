/*
 * Shows the subtitle entries taken from the host's param handler in a vertical list, and keeps the
 * list in step with video playback. The user can edit one entry's text in an EditText, delete a
 * single entry, or check several entries and delete them together. Each change is written to the
 * param handler and the editor, and the adapter is then refilled from the list. The host context
 * must implement VideoHandlerListener, and setDragHandler must be called before any single delete
 * or edit. The first change in a session records one undo step, and the flag that tracks this is
 * reset on back and when the fragment is shown again.
 */
package com.pelvovik.fragment.subtitle;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvovik.R;
import com.pelvovik.adapter.BacthEditAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.handler.edit.EditDragHandler;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.WordInfoExt;
import com.alvaza.base.lib.utils.InputUtls;

import java.util.ArrayList;

public class SubtitleBacthEditFragment extends BaseFragment {

    private RecyclerView mRvData;
    private ImageView mBackground;
    private TextView mTvDelete;
    private TextView mTvNum;

    /**
     * Stays false until the first post-layout sync in initView, so scroll events from the first
     * layout never seek the video.
     */
    private boolean isSlide = false;

    private TextView mTvSelect;
    /**
     * True while selection mode is on, with the delete button visible and the background hidden;
     * it does not mean every entry is checked.
     */
    private boolean mIsSelectAll = false;
    private EditText mEtSubtitle;

    private RelativeLayout rl_subtitle;

    /**
     * Reassigned from getExtractWordNewList on init, when the edit panel closes and when the
     * fragment is shown again; deletions remove items from it directly.
     */
    private ArrayList<WordInfoExt> mWordInfoExts = new ArrayList<>();

    private EditDragHandler mDragHandler;
    private BacthEditAdapter mBacthEdit;
    private boolean isPad = false;
    private VideoHandlerListener mListener;
    private OnItemClickListener mOnItemClickListener;
    /**
     * The entry the EditText writes into, set in onEdit; while it is null, typing changes no
     * entry.
     */
    private WordInfoExt mCurrentInfo;

    public static SubtitleBacthEditFragment newInstance() {
        SubtitleBacthEditFragment fragment = new SubtitleBacthEditFragment();
        return fragment;
    }

    /**
     * Guards onSaveStep so a session records at most one batch-edit step, whether the change is
     * typing, a single delete or a multi delete.
     */
    private boolean mIsChange = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host does not implement VideoHandlerListener.
        mListener = (VideoHandlerListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Both layouts must provide every view id that initView looks up.
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if(isPad) {
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_subtitle_bacth_edit, container, false);
        }else
            mRoot = inflater.inflate(R.layout.fragment_edit_subtitle_bacth_edit, container, false);

        initView();

        return mRoot;
    }

    private void initView() {
        mWordInfoExts = mListener.getParamHandler().getExtractWordNewList();
        mEtSubtitle = (EditText) $(R.id.subtitle_et);
        mEtSubtitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // setText from onEdit replaces the whole text starting at index 0, so loading an
                // entry into the box does not record a step; only a change at a later index does.
                if (!mIsChange && start > 0) {
                    mIsChange = true;
                    mListener.getParamHandler().onSaveStep(getString(R.string.edit_menu_batch_edit), 3002);
                }

                boolean isNull;
                if (s.length() > 0) {
                    isNull = false;
                } else {
                    isNull = true;
                }
                if (null != mCurrentInfo) {
                    // Empty input falls back to the hint text, so the entry never becomes empty.
                    if (isNull) {
                        mCurrentInfo.setText(mEtSubtitle.getHint().toString());
                    } else {
                        String str = s.toString();
                        // The max-lines value is used here as a character cap: with a value of 3,
                        // "abcdef" is stored as "abc". A value of 0 or less turns the cap off.
                        int maxLeng = mEtSubtitle.getMaxLines();
                        if (maxLeng > 0 && str.length() > maxLeng) {
                            mCurrentInfo.setText(str.substring(0, maxLeng));
                        } else
                            mCurrentInfo.setText(str);
                    }
                    // The entry is re-measured after its text changes, then pushed to the adapter
                    // so the row redraws.
                    mCurrentInfo.refreshMeasuring();
                    mBacthEdit.updaInfo(mCurrentInfo);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        rl_subtitle = (RelativeLayout) $(R.id.rl_subtitle);
        mBackground = (ImageView) $(R.id.ivBackground);
        mTvDelete = (TextView) $(R.id.tvDelete);

        mTvNum = (TextView) $(R.id.tvNum);
        mTvNum.setText(getString(R.string.vemultitrack_sub_num, mWordInfoExts.size()));

        mTvSelect = (TextView) $(R.id.tvSelect);
        mRvData = (RecyclerView) $(R.id.rvData);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRvData.setLayoutManager(mLayoutManager);

        mBacthEdit = new BacthEditAdapter(mContext);

        mBacthEdit.setOnBacthEditListener(new BacthEditAdapter.OnBacthEditListener() {

            @Override
            public void onDelete(int position) {
                mListener.onVideoPause();
                if (!mIsChange) {
                    mIsChange = true;
                    mListener.getParamHandler().onSaveStep(getString(R.string.edit_menu_batch_edit), 3002);
                }

                // The item is read before it is removed from the local list; after that the drag
                // handler saves, the editor refreshes and the adapter is refilled.
                mListener.getParamHandler().deleteWordNewInfo(mWordInfoExts.get(position));
                mWordInfoExts.get(position).getCaption().removeListLiteObject();
                mWordInfoExts.remove(position);
                // Throws NullPointerException if setDragHandler was never called.
                mDragHandler.onSave();
                mListener.getEditor().refresh();

                mBacthEdit.addAll(mWordInfoExts);
                mTvNum.setText(getString(R.string.vemultitrack_sub_num, mWordInfoExts.size()));
            }

            @Override
            public void onEdit(int position) {
                mListener.onVideoPause();
                mCurrentInfo = mWordInfoExts.get(position);
                mDragHandler.editNewWord(mCurrentInfo);
                // Seeks 50 ms past the entry's start rather than onto its boundary; for example, a
                // start of 2000 seeks to 2050.
                mListener.onSeekTo(mCurrentInfo.getStart() + 50, true);
                mRvData.scrollToPosition(position);
                ((LinearLayoutManager) mRvData.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                rl_subtitle.setVisibility(View.VISIBLE);
                String text = mCurrentInfo.getText();
                mEtSubtitle.setText(text);
                // Puts the caret after the last character.
                mEtSubtitle.setSelection(text.length());
                InputUtls.showInput(mEtSubtitle);
            }

            @Override
            public void onCb(boolean isAll) {
                // The delete button is enabled only while the adapter reports true.
                if (isAll) {
                    mTvDelete.setEnabled(true);
                } else {
                    mTvDelete.setEnabled(false);
                }
            }
        });
        mRvData.setAdapter(mBacthEdit);

        mBacthEdit.addAll(mWordInfoExts);

        mRvData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                // Reacts only to scrolling while paused and after the first sync; during playback
                // onGetCurrentPosition drives the list instead.
                if (mListener.getEditor().isPlaying() || !isSlide)
                    return;

                // 暂停视频播放
                mListener.getEditor().pause();

                // 获取item的start值
                int position = ((LinearLayoutManager) recyclerView
                        .getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                // findFirstCompletelyVisibleItemPosition returns -1 when no row is fully visible;
                // the video then does not move.
                if (position > -1) {
                    mBacthEdit.setEditPosition(-1);
                    mListener.onSeekTo((mWordInfoExts.get(position)).getStart(), true);
                    mBacthEdit.setCurrentPosition((mWordInfoExts.get(position)).getStart());
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

            }
        });

        // While the edit panel is open, a tap closes it and reloads the list; otherwise the tap
        // acts as back.
        mBackground.setOnClickListener(v -> {
            hideInput();
            if (rl_subtitle.getVisibility() == View.VISIBLE) {
                rl_subtitle.setVisibility(View.GONE);
                mWordInfoExts = mListener.getParamHandler().getExtractWordNewList();
                mBacthEdit.addAll(mWordInfoExts);
            } else {
                onBackPressed();
            }
        });
        // Entering selection mode disables delete until the adapter's onCb reports true; leaving
        // it re-enables delete and hides it.
        mTvSelect.setOnClickListener(v -> {
            if (mIsSelectAll) {
                mIsSelectAll = false;
                mTvSelect.setText(mContext.getResources().getText(R.string.vemultitrack_select));
                mBacthEdit.onBackground();
                mTvDelete.setVisibility(View.GONE);
                mTvDelete.setEnabled(true);
                mBackground.setVisibility(View.VISIBLE);
            } else {
                mIsSelectAll = true;
                mBacthEdit.setSelectAll(false);
                mTvSelect.setText(mContext.getResources().getText(R.string.vemultitrack_deselect_all));
                mTvDelete.setEnabled(false);
                mTvDelete.setVisibility(View.VISIBLE);
                mBackground.setVisibility(View.GONE);
            }
        });
        mTvDelete.setOnClickListener(v -> {
            if (!mIsChange) {
                mIsChange = true;
                mListener.getParamHandler().onSaveStep(getString(R.string.edit_menu_batch_edit), 3002);
            }
            ArrayList<Integer> list = mBacthEdit.getCbNum();

            // Each entry's id is compared with the checked ids. For example, ids [5,7,9] with 7
            // and 9 checked: at i=1, 7 is removed and i drops to 0, then climbs back to 1, where 9
            // is now found and removed, leaving [5].
            for (int i = 0; i < mWordInfoExts.size(); i++) {
                for (int j = 0; j < list.size(); j++) {
                    if (mWordInfoExts.get(i).getId()
                            == list.get(j)) {
                        mListener.getParamHandler().deleteWordNewInfo(mWordInfoExts.get(i));
                        mWordInfoExts.get(i).getCaption().removeListLiteObject();
                        mWordInfoExts.remove(i);
                        // the next item moved into index i, check it again
                        i--;
                        break;
                    }
                }
            }

            mListener.getEditor().refresh();

            mBacthEdit.addAll(mWordInfoExts);
            mTvNum.setText(getString(R.string.vemultitrack_sub_num, mWordInfoExts.size()));
        });
        // post runs after the RecyclerView has laid out, so the scroll inside onGetCurrentPosition
        // takes effect; isSlide is turned on only afterwards.
        mRvData.post(() -> {
            // Divides by 1000F to pass seconds, which onGetCurrentPosition multiplies back into
            // the same unit as the entries' start and end values.
            onGetCurrentPosition(mListener.getCurrentPosition() / 1000F);
            isSlide = true;
        });
    }

    @Override
    public int onBackPressed() {
        // Resets the once-per-session flag, closes the editor through onSure(false) and returns
        // -1.
        mIsChange = false;
        mListener.onSure(false);
        return -1;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mIsChange = false;
            // When shown again the list is reloaded, the count is redrawn and the highlighted row
            // is resynced to the playhead.
            mWordInfoExts = mListener.getParamHandler().getExtractWordNewList();
            mBacthEdit.addAll(mWordInfoExts);
            mTvNum.setText(getString(R.string.vemultitrack_sub_num, mWordInfoExts.size()));
            onGetCurrentPosition(mListener.getCurrentPosition() / 1000F);
        }
    }

    /**
     * Index of the last highlighted entry, so repeated ticks inside the same entry do not
     * re-scroll the list.
     */
    int mRefreshPosition = -1;

    public void onGetCurrentPosition(float sec){
        // Returns early if the view has not been created yet.
        if(mBacthEdit == null) return;
        // The cast truncates; for example, 3.2506 seconds becomes 3250.
        int position = (int)(sec * 1000);

        for(int i = 0; i < mWordInfoExts.size(); i++){
            WordInfoExt wordInfoExt = mWordInfoExts.get(i);
            // Both bounds are inclusive, and the first matching entry wins where ranges overlap.
            // If no entry matches, the highlight and scroll stay as they were.
            if(wordInfoExt.getStart() <= position && wordInfoExt.getEnd() >= position){
                if(mRefreshPosition == i)
                    break;

                mBacthEdit.setCurrentPosition(position);
                mRefreshPosition = i;
                mRvData.scrollToPosition(i);
                ((LinearLayoutManager) mRvData.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                break;
            }
        }
    }

    private void hideInput() {
        InputUtls.hideKeyboard(mEtSubtitle);
    }

    /**
     * Must be set before the user edits or deletes a single entry.
     */
    public void setDragHandler(EditDragHandler dragHandler) {
        this.mDragHandler = dragHandler;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
