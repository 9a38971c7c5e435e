/*
 * Lets the user pick a text template from a catalogue split into category tabs and apply it as a
 * caption to the video being edited. The host context supplies a VideoHandlerListener in onAttach,
 * and setDragHandler supplies the EditDragHandler, which startSubtitle uses without a null check,
 * so it must be set before a template is tapped. onCreateView builds the views, then init loads
 * the categories through SortModelEx; onSort fills the tab strip and initPager builds one page per
 * category. Tapping a template creates or updates the shared mTemplateInfo in startSubtitle, and
 * restoreSelect brings tabs, pager and input bar back in line whenever the visible page's data
 * arrives or the fragment is shown again. onBackPressed reports the result to the listener and
 * clears mTemplateInfo.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.EditDataPageAdapter;
import com.pelvovik.adapter.SortAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.handler.edit.EditDragHandler;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.manager.layoutmanager.WrapContentLinearLayoutManager;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.model.subtitle.SubTemplateInfo;
import com.pelvovik.model.subtitle.SubTemplateManager;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.ui.loading.CustomLoadingView;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.InputUtls;
import com.alvaza.models.Scene;

import java.util.ArrayList;

public class SubtitleTemplateFragment extends BaseFragment {

    /**
     * Argument keys written by newInstance and read back in onAttach.
     */
    private static final String TYPE_URL = "param_type_url";
    private static final String DATA_URL = "param_data_url";
    private RecyclerView mRvTemplateSort;
    private ViewPager2 mViewPager;
    private CustomLoadingView mLoadingView;

    /**
     * Set in onCreateView before initView runs, so the TextWatcher check in initView sees the real
     * value.
     */
    private boolean isPad = false;
    private LinearLayout mLlInput;
    private TextView mTvSubtitle;
    private EditText mEtSubtitle;
    private ImageView mIvCancel;
    private SortAdapter mSortAdapter;
    private EditDataPageAdapter mPageAdapter;
    /**
     * mCurrentID is the id of the category currently shown and is the key passed to
     * mPageAdapter.setPosition; mCheckID is filled from the template's category in restoreSelect.
     */
    private String mCheckID, mCurrentID;
    /**
     * mCurFragmentItem is the pager index of the visible category; mCheckPosition is the index of
     * the chosen template inside that page, with -1 meaning none.
     */
    private int mCheckPosition, mCurFragmentItem = 0;
    private EditDragHandler mDragHandler;
    private VideoHandlerListener mListener;
    /**
     * Caption being edited; null means nothing is selected, so the next template tap creates a new
     * caption rather than changing one.
     */
    private WordTemplateInfo mTemplateInfo;
    private SortModelEx mModel;
    /**
     * Shared by the tab adapter, the page adapter and the page callback; it is cleared and
     * refilled in place rather than replaced.
     */
    private final ArrayList<ISortApi> mISortApis = new ArrayList<>();
    private String mTypeUrl;
    private String mDataUrl;
    /**
     * Kept so initPager can unregister the previous callback before registering a new one,
     * otherwise a reload would stack callbacks.
     */
    private ViewPager2.OnPageChangeCallback mPageChangeCallback;

    private void init() {
        //模板数据
        mRvTemplateSort.setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mSortAdapter = new SortAdapter(Glide.with(this), mContext);
        mRvTemplateSort.setAdapter(mSortAdapter);
        mSortAdapter.setPoint();
        mSortAdapter.setOnItemClickListener((OnItemClickListener<String>) (position, data) -> {
            mCurrentID = data;
            // Captured before setCurrentItem so setChecked receives the page shown before the
            // click, even if the page callback updates mCurFragmentItem first.
            int lastItem = mCurFragmentItem;
            if (mViewPager.getCurrentItem() != position) {
                mViewPager.setCurrentItem(position, true);
            }
            if (mPageAdapter != null) {
                mPageAdapter.setChecked(lastItem, position);
                mPageAdapter.scrollToPosition(position, 0);
            }
            mCurFragmentItem = position;
        });

        //设置Pager
        if (!TextUtils.isEmpty(mTypeUrl) && !TextUtils.isEmpty(mDataUrl)) {
            //获取类型
            mModel = new SortModelEx(getContext(), mTypeUrl, mDataUrl, "text_template", new SortModel.SortCallBack() {
                @Override
                public void onFailed(String msg) {
                    mLoadingView.setVisibility(View.VISIBLE);
                    mLoadingView.loadError(msg);
                }

                @Override
                public void onSort(ArrayList<ISortApi> list) {
                    // An empty result is routed to onFailed so the loading view shows an error and
                    // offers a reload instead of an empty pager.
                    mISortApis.clear();
                    mISortApis.addAll(list);
                    mSortAdapter.addAll(mISortApis, 0);
                    if (mISortApis.size() <= 0) {
                        onFailed(getString(R.string.data_null));
                    } else {
                        initPager();
                    }
                }
            });
            // Starts the fetch whose result arrives in onSort or onFailed above.
            mModel.getApiSort();
        } else {
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.loadError(getString(R.string.url_null), false);
        }
    }

    private void initPager() {
        // The tab strip is hidden when there is only one category, since there is nothing to
        // switch between.
        mRvTemplateSort.setVisibility(mISortApis.size() <= 1 ? View.GONE : View.VISIBLE);
        if (mPageAdapter != null) {
            // On a reload the old adapter is recycled before it is replaced.
            mPageAdapter.recycler();
        }
        mPageAdapter = new EditDataPageAdapter(this, mISortApis, mDataUrl, "text_template", false, 4, new DataSelectionFragment.OnSelectionListener() {
            @Override
            public void onData(int fragmentPagePosition, ArrayList data) {
                // Pages kept offscreen also report their data; only the visible one hides the
                // loading view and restores the selection, e.g. with page 0 shown, data for page 2
                // is ignored here.
                if (fragmentPagePosition == mCurFragmentItem) {
                    mLoadingView.setVisibility(View.GONE);
                    mCurrentID = mISortApis.get(fragmentPagePosition).getId();
                    restoreSelect();
                }
            }

            @Override
            public void onItemClick(int position, Object data, ISortApi iSortApi) {
                if (data instanceof WordTemplateInfo) {
                    mCheckPosition = position;
                    // Marks the tapped template as checked under the current category id before
                    // applying it.
                    mPageAdapter.setPosition(mCurrentID, mCheckPosition);
                    startSubtitle((WordTemplateInfo) data);
                }
            }
        });
        mCurFragmentItem = 0;
        mViewPager.setAdapter(mPageAdapter);
        mViewPager.setCurrentItem(mCurFragmentItem, false);
        // Keeps every category page alive; initPager is only reached with a non-empty list, so the
        // limit is at least 1 as ViewPager2 requires.
        mViewPager.setOffscreenPageLimit(mISortApis.size());
        if (mPageChangeCallback != null) {
            mViewPager.unregisterOnPageChangeCallback(mPageChangeCallback);
        }
        mPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                mCurFragmentItem = position;
                mCurrentID = mISortApis.get(position).getId();
                mSortAdapter.setCurrent(mCurrentID);
                mRvTemplateSort.scrollToPosition(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        };
        mViewPager.registerOnPageChangeCallback(mPageChangeCallback);
    }

    private void initView() {
        mRvTemplateSort = (RecyclerView) $(R.id.template_sort);
        mViewPager = (ViewPager2) $(R.id.viewpager);

        mLoadingView = (CustomLoadingView) $(R.id.loading);
        // Cancel goes through the same exit path as back; reload retries only when a model was
        // created in init.
        mLoadingView.setListener(new CustomLoadingView.OnCustomLoadingListener() {
            @Override
            public void onCancel() {
                onBackPressed();
            }

            @Override
            public boolean reloadLoading() {
                if (mModel != null) {
                    mModel.getApiSort();
                    return true;
                } else {
                    return false;
                }
            }
        });


        mLlInput = (LinearLayout) $(R.id.ll_input);
        mTvSubtitle = (TextView) $(R.id.et_subtitle);
        mEtSubtitle = (EditText) $(R.id.et_subtitles);
        // Opening the field loads the caption's text with the cursor at the end, or shows its hint
        // with an empty field; with no caption selected it only hides the keyboard.
        mEtSubtitle.setOnClickListener(v -> {
            if (mTemplateInfo == null) {
                hideInput();
                return;
            }
            if (TextUtils.isEmpty(mTemplateInfo.getText())) {
                mEtSubtitle.setHint(mTemplateInfo.getHintText());
                mEtSubtitle.setText("");
            } else {
                mEtSubtitle.setText(mTemplateInfo.getText());
                mEtSubtitle.setSelection(mTemplateInfo.getText().length());
            }
            showInput();

        });
        mTvSubtitle.setOnClickListener(v -> {
            if (mDragHandler != null) mDragHandler.onTemplateInput();
        });
        // Only the pad layout edits live: each keystroke writes into the template and remeasures
        // it, and an emptied field is skipped so the caption keeps its last non-empty text.
        if (isPad) {
            mEtSubtitle.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    boolean isEmpty = s.length() <= 0;
                    if (mTemplateInfo == null || isEmpty) return;
                    String text = s.toString();
                    mTemplateInfo.setText(text);
                    mTemplateInfo.refreshMeasuring();
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        // Clearing sets the caption's text to null and shows its hint, or empty text when there is
        // no hint.
        $(R.id.iv_clear).setOnClickListener(v -> {
            if (mTemplateInfo != null) {
                mTemplateInfo.setText(null);
                mTemplateInfo.refresh();
                String hint = mTemplateInfo.getHintText();
                if (hint == null) {
                    mTvSubtitle.setText("");
                    mEtSubtitle.setText("");
                } else {
                    mTvSubtitle.setText(hint);
                    mEtSubtitle.setText(hint);
                }
            } else {
                mTvSubtitle.setText("");
                mEtSubtitle.setText("");
            }
        });
        //save
        $(R.id.input_save).setOnClickListener(v -> {
            onBackPressed();
        });

        mIvCancel = (ImageView) $(R.id.cancel);
        mIvCancel.setOnClickListener(v -> {
            onBackPressed();
        });


    }

    /**
     * Arguments are read back in onAttach, before onCreateView calls init, which needs both URLs.
     */
    public static SubtitleTemplateFragment newInstance(String typeUrl, String dataUrl) {
        SubtitleTemplateFragment fragment = new SubtitleTemplateFragment();
        Bundle args = new Bundle();
        args.putString(TYPE_URL, typeUrl);
        args.putString(DATA_URL, dataUrl);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Brings tabs, pager, page selection and input bar in line with mTemplateInfo, or resets to
     * the first tab with nothing chosen when there is no caption.
     */
    private void restoreSelect() {
        if (mTemplateInfo != null) {
            mCheckID = mTemplateInfo.getCategory();
            // The tab adapter looks up the caption's category; when found, the pager moves there,
            // e.g. showing tab 0 with the category at index 2 calls setChecked(0, 2) and sets
            // mCurFragmentItem to 2.
            mSortAdapter.setCurrent(mTemplateInfo.getCategory());
            if (mSortAdapter.getChecked() >= 0) {
                mPageAdapter.setChecked(mCurFragmentItem, mSortAdapter.getChecked());
                mCurFragmentItem = mSortAdapter.getChecked();
            }
            mRvTemplateSort.scrollToPosition(mCurFragmentItem);
            mViewPager.setCurrentItem(mCurFragmentItem, false);
            mPageAdapter.setPosition(mCurFragmentItem, mTemplateInfo.getResourceId());
            // The checked index is read back from the page adapter so later taps compare against
            // the same position.
            mCheckPosition = mPageAdapter.getPosition(mCurFragmentItem, mTemplateInfo.getResourceId());
            startInput();
            return;
        }

        // No caption: select the first tab with no template checked; on phones the input bar is
        // made invisible but keeps its space, while the cancel button shows.
        mCurFragmentItem = 0;
        mCheckPosition = -1;
        mSortAdapter.setLastCheck(0);
        mRvTemplateSort.scrollToPosition(0);
        mViewPager.setCurrentItem(0, true);
        mPageAdapter.setChecked(mCurFragmentItem, 0);
        mCurrentID = mSortAdapter.getCurrent();
        mPageAdapter.setPosition(mCurrentID, -1);
        mPageAdapter.scrollToPosition(0, 0);
        if (!isPad) {
            mIvCancel.setVisibility(View.VISIBLE);
            mLlInput.setVisibility(View.INVISIBLE);
        } else {
            mIvCancel.setVisibility(View.GONE);
        }
    }

    /**
     * The shown text falls back from the caption text to its hint and then to a default string
     * resource.
     */
    private void startInput() {
        if (mTemplateInfo == null) return;
        String sub = mTemplateInfo.getText();
        if (TextUtils.isEmpty(sub)) {
            sub = mTemplateInfo.getHintText();
            if (sub == null) sub = getString(R.string.please_sub_hint);
        }
        mEtSubtitle.setHint(sub);
        mTvSubtitle.setText(sub);
        mLlInput.setVisibility(View.VISIBLE);
        mIvCancel.setVisibility(View.GONE);
        // When the keyboard opens or closes, the preview text is refreshed from the caption's
        // current text.
        if (mDragHandler != null)
            mDragHandler.setKeyListener(new EditDragHandler.OnKeyboardListener() {
                @Override
                public void onChange(boolean keyboardShowing) {
                    if (mTemplateInfo != null) {
                        mTvSubtitle.setText(mTemplateInfo.getCaption().getText());
                    }
                }

                @Override
                public void onDelete() {

                }
            });
    }

    private void startSubtitle(WordTemplateInfo selectionInfo) {
        if (selectionInfo == null) return;
        // The first selection creates and registers a new caption; later selections reuse the same
        // object, dropping its old drawn objects and swapping in the new template URL.
        if (mTemplateInfo == null) {
            mTemplateInfo = new WordTemplateInfo(selectionInfo.getUrl(), selectionInfo.getIcon());
            mTemplateInfo.setId(Utils.getId());
            mTemplateInfo.setVirtualVideo(mListener.getEditorVideo(), mListener.getEditor());
            // When bound, the caption spans the current scene; otherwise it runs 3 s from the
            // playhead, clipped before the theme ending, e.g. pos 10000, duration 12000, themeLast
            // 500 gives min(13000, 11500) = 11500.
            if (mListener.isBind()) {
                Scene scene = mListener.getCurrentScene();
                mTemplateInfo.setApplyScene(scene, true);
                int[] timeline = mListener.getIndexTime();
                mTemplateInfo.setTimeline(timeline[0], timeline[1]);
            } else {
                int pos = mListener.getCurrentPosition();
                int time = Math.min(pos + 3000, mListener.getDuration() - mListener.getParamHandler().getThemeLast());
                mTemplateInfo.setTimeline(pos, time);
            }
            // The index returned by the param handler is what the drag handler edits.
            int index = mListener.getParamHandler().addWordTemplateInfo(mTemplateInfo, Boolean.TRUE);
            if (isPad) {
                mListener.onSelectData(mTemplateInfo.getId());
            }
            mDragHandler.edit(index, 3001);
        } else {
            mTemplateInfo.getCaption().removeListLiteObject();
            mTemplateInfo.setUrl(selectionInfo.getUrl(), selectionInfo.getIcon());
        }
        mTemplateInfo.setSource(selectionInfo.getCategory(), selectionInfo.getResourceId());
        View container = mListener.getContainer();
        // Width over height of the preview container, e.g. 1080 by 1920 gives 0.5625, used to lay
        // out the template.
        float curPreviewAsp = container.getWidth() * 1.0f / container.getHeight();
        mTemplateInfo.setPreviewAsp(curPreviewAsp);
        // The template's layout settings are parsed from its local file and attached to the
        // caption.
        SubTemplateInfo info = SubTemplateManager.getInstance().parsingConfig(selectionInfo.getLocalPath());
        mTemplateInfo.setTemplateInfo(info);

        mDragHandler.onGetPosition(mListener.getCurrentPosition());
        if (!isPad) {
            mListener.onSelectData(mTemplateInfo.getId());
        }
        mDragHandler.unRegisteredCaption();
        // Auto-sized captions are re-measured and repositioned at the playhead; others are handed
        // to the drag handler's receiver.
        if (mTemplateInfo.getCaption().isAutoSize()) {
            mTemplateInfo.refresh(true);
            mDragHandler.onGetPosition(mListener.getCurrentPosition());
        } else {
            mTemplateInfo.getCaption().cutoverCaption(mDragHandler.getReceiver());
        }

        startInput();
        if (mListener.isBind()) {
            mListener.onRefresh(true);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement VideoHandlerListener, or this cast throws ClassCastException.
        mListener = (VideoHandlerListener) context;
        if (getArguments() != null) {
            mTypeUrl = getArguments().getString(TYPE_URL);
            mDataUrl = getArguments().getString(DATA_URL);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Decides the layout before inflating; initView must run before init because init uses the
        // views it assigns.
        isPad = SdkEntry.getSdkService().getUIConfig().isPad();
        if (isPad) {
            mRoot = inflater.inflate(R.layout.fragment_edit_pad_subtitle_template, container, false);
        } else {
            mRoot = inflater.inflate(R.layout.fragment_edit_subtitle_template, container, false);
        }
        initView();
        init();
        return mRoot;
    }

    public void onSure() {

    }

    /**
     * Drops the keyboard listener, reports the result with onSure(false), and on phones reselects
     * the caption by id; clearing mTemplateInfo means the next tap creates a new caption.
     */
    @Override
    public int onBackPressed() {
        if (isPad) {
            hideInput();
            mEtSubtitle.setText("");
            mEtSubtitle.setHint("");
        }
        if (mDragHandler != null) mDragHandler.setKeyListener(null);
        mListener.onSure(false);
        if (mTemplateInfo != null && !isPad)
            mListener.onSelectData(mTemplateInfo.getId());
        mTemplateInfo = null;
        return -1;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && mPageAdapter != null) {
            // Posting defers restoreSelect to a later pass of the main loop instead of running it
            // during the visibility change.
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    restoreSelect();
                }
            });
        }
    }

    /**
     * Must be called before any template is tapped, since startSubtitle uses the handler without
     * checking for null.
     */
    public void setDragHandler(EditDragHandler dragHandler) {
        mDragHandler = dragHandler;
    }

    private void hideInput() {
        InputUtls.hideKeyboard(mEtSubtitle);
    }

    private final Runnable mInputRunnable = new Runnable() {
        @Override
        public void run() {
            InputUtls.showInput(mEtSubtitle);
        }
    };

    public void showInput() {
        InputUtls.showInput(mEtSubtitle);
    }

    /**
     * Adopts an existing caption so later template taps update it instead of creating a new one.
     */
    public void onEditWordTemplate(WordTemplateInfo data) {
        mTemplateInfo = data;
        if (isPad) {
            //Pad 直接显示输入
            mEtSubtitle.setHint(data.getHintText());
            mEtSubtitle.setText(mTemplateInfo.getText());
        }
    }
}
