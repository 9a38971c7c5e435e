/*
 * Shows one scrollable list of editing resources, such as subtitles, filters, effects, stickers,
 * transitions, animations, templates, photo-book styles, cloud material or generic categories,
 * picked by the type in a CategoryConfig. newInstance packs the config into the arguments and
 * onAttach reads it back. onCreateView then runs init, which picks a layout manager, builds the
 * SortModelEx loader, creates the one adapter that matches the type and starts loading. Loaded
 * items land in mDataList and reach the adapter through a Handler message, after which the
 * listener gets them. Every public method dispatches through an if-else chain to whichever adapter
 * field is non-null, and item clicks are forwarded to OnSelectionListener together with the
 * config's ISortApi.
 */
package com.pelvovik.fragment.edit;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.AnimDataAdapter;
import com.pelvovik.adapter.BooksStyleAdapter;
import com.pelvovik.adapter.CategoryAdapter;
import com.pelvovik.adapter.CategoryNameAdapter;
import com.pelvovik.adapter.CoverTemplateAdapter;
import com.pelvovik.adapter.EffectsDataAdapter;
import com.pelvovik.adapter.FilterLookupAdapter;
import com.pelvovik.adapter.MaterialLibraryAdapter;
import com.pelvovik.adapter.StickerDataAdapter;
import com.pelvovik.adapter.SubtitleAdapter;
import com.pelvovik.adapter.SubtitleTemplateAdapter;
import com.pelvovik.adapter.TransitionAdapter;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.CategoryConfig;
import com.pelvovik.model.EffectFilterInfo;
import com.pelvovik.model.ICategoryApi;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.ImageBean;
import com.pelvovik.model.MaterialLibrary;
import com.pelvovik.model.RegisteredInfo;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.model.TransitionInfo;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.model.template.TemplateUtils;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.utils.SysAlertDialog;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.dalrivio.camera.manager.layoutmanager.CenterLayoutManager;
import com.dalrivio.camera.model.WebFilterInfo;

import java.util.ArrayList;
import java.util.List;

public class DataSelectionFragment extends BaseFragment {
    /**
     * Receives loaded data and item clicks. It may be null, so every use is guarded, and events
     * that arrive before setListener are dropped.
     */
    private OnSelectionListener mListener;

    /**
     * Untyped holder for the items from the most recent successful load. It is cleared on every
     * onData callback and only cast to a concrete type in the handler. getNum,
     * scrollToPositionLast and onResume read its size, and it never includes the "none" entries
     * that the handler prepends for adapters.
     */
    private final ArrayList mDataList = new ArrayList();
    /**
     * True from initAdapter or loadData until the loader calls onData or onFailed. onResume
     * reloads only while this is false and the list is empty, so a request already in flight is
     * not repeated.
     */
    private boolean dataIsLoading = false;
    /**
     * Adapter fields, one per resource kind. initAdapter assigns at most one of them for the
     * configured type, so the dispatch chains below act on that single adapter and skip the rest.
     */
    private CategoryAdapter mCategoryAdapter;
    private CategoryNameAdapter mCategoryNameAdapter;
    private FilterLookupAdapter mFilterAdapter;
    private CoverTemplateAdapter mCoverTemplateAdapter;
    private StickerDataAdapter mStickerAdapter;
    /**
     * Same adapter class as mStickerAdapter but used only for "effect_faceblock". Keeping a
     * separate field lets the dispatch chains and the handler treat the two kinds as separate
     * branches.
     */
    private StickerDataAdapter mShlterFromAdapter;
    private TransitionAdapter mTransitionAdapter;
    private AnimDataAdapter mStickerAnimAdapter;
    private EffectsDataAdapter mEffectsAdapter;
    private AnimDataAdapter mMediaAnimAdapter;
    private AnimDataAdapter mWordAnimAdapter;//文字动画
    private SubtitleAdapter mSubtitleAdapter;
    private SubtitleTemplateAdapter mSubtitleTemplateAdapter;
    private BooksStyleAdapter mBooksAdapter;//照片书风格
    private MaterialLibraryAdapter mMaterialAdapter;

    /**
     * Player and thumbnail video supplied by setVideo. Only the effects adapter uses them, and it
     * reads them through its callback when it needs them, not at creation.
     */
    private VirtualVideoView mVirtualVideoView;
    private VirtualVideo mVirtualVideo;
    private RecyclerView mRvData;
    private CategoryConfig mConfig;
    private SortModelEx mSortModel;

    /**
     * Only stores the references. The effects callback returns these fields on each call, so this
     * may run before or after the view and adapter exist.
     */
    public void setVideo(VirtualVideoView view, VirtualVideo virtualVideo) {
        mVirtualVideoView = view;
        mVirtualVideo = virtualVideo;
    }

    /**
     * Shorthand for a horizontal list with a span count of 1, that is, a single row.
     */
    public static DataSelectionFragment newInstance(String type, String dataUrl, ISortApi api, int currentIndex) {
        return newInstance(type, dataUrl, api, currentIndex, true, 1);
    }

    /**
     * Builds a CategoryConfig from the arguments. Fields not set here, such as typeUrl, isNone and
     * hideName, keep their defaults, so callers that need them must use the CategoryConfig
     * overload.
     */
    public static DataSelectionFragment newInstance(String type, String dataUrl, ISortApi api, int currentIndex, boolean isHorizontal, int spanCount) {
        CategoryConfig config = new CategoryConfig();
        config.type = type;
        config.dataUrl = dataUrl;
        config.sortApi = api;
        config.currentIndex = currentIndex;
        config.isHorizontal = isHorizontal;
        config.spanCount = spanCount;
        return newInstance(config);
    }

    /**
     * Bundle key under which the Parcelable config is stored and later read back in onAttach.
     */
    private static final String PARAM_CONFIG = "config";

    /**
     * Puts the config into the fragment arguments as a Parcelable, so the framework can restore it
     * when it recreates the fragment. No work beyond that happens until onAttach.
     */
    public static DataSelectionFragment newInstance(CategoryConfig config) {
        DataSelectionFragment instance = new DataSelectionFragment();
        final Bundle args = new Bundle();
        args.putParcelable(PARAM_CONFIG, config);
        instance.setArguments(args);
        return instance;
    }

    /**
     * 更新动画ID
     */
    public void updateAnim(String unZipPath, int position, boolean isMusic, boolean isCombAnim, int animId) {
        // Passes an animation's unzip path, music flag, combined flag and registered id to the
        // item at position in whichever animation adapter exists. Word animation is tried first,
        // then media, then sticker. Other kinds ignore the call. For animation lists, position 0
        // is the prepended "none" entry.
        if (mWordAnimAdapter != null) { //文字动画
            mWordAnimAdapter.updateItem(unZipPath, position, isMusic, isCombAnim, animId);
        } else if (mMediaAnimAdapter != null) { //图片或视频动画
            mMediaAnimAdapter.updateItem(unZipPath, position, isMusic, isCombAnim, animId);
        } else if (mStickerAnimAdapter != null) { //贴纸动画
            mStickerAnimAdapter.updateItem(unZipPath, position, isMusic, isCombAnim, animId);
        }
    }

    /**
     * Tells the active adapter to start showing a download at position. Only the first non-null
     * adapter in this order receives it.
     */
    public void onDown(int position) {
        if (mSubtitleAdapter != null) {
            mSubtitleAdapter.startDown(position);
        } else if (mFilterAdapter != null) {
            mFilterAdapter.startDown(position);
        } else if (mStickerAdapter != null) {
            // For both sticker kinds the download starts only when the item's view is currently
            // laid out. If there is no layout manager, or the row is scrolled off screen and
            // findViewByPosition returns null, the call returns without doing anything.
            if (mRvData.getLayoutManager() == null || mRvData.getLayoutManager().findViewByPosition(position) == null) {
                return;
            }
            mStickerAdapter.startDown(position);
        } else if (mShlterFromAdapter != null) {
            if (mRvData.getLayoutManager() == null || mRvData.getLayoutManager().findViewByPosition(position) == null) {
                return;
            }
            mShlterFromAdapter.startDown(position);
        } else if (mStickerAnimAdapter != null) {
            mStickerAnimAdapter.startDown(position);
        } else if (mTransitionAdapter != null) {
            mTransitionAdapter.startDown(position);
        } else if (mEffectsAdapter != null) {
            mEffectsAdapter.startDown(position);
        } else if (mSubtitleTemplateAdapter != null) {
            mSubtitleTemplateAdapter.startDown(position);
        } else if (mWordAnimAdapter != null) {
            mWordAnimAdapter.startDown(position);
        } else if (mMediaAnimAdapter != null) {
            mMediaAnimAdapter.startDown(position);
        } else if (mBooksAdapter != null) { //照片书风格
            mBooksAdapter.startDown(position);
        } else if (mMaterialAdapter != null) {
            mMaterialAdapter.startDown(position);
        } else if (mCategoryAdapter != null) {
            mCategoryAdapter.startDown(position);
        } else if (mCategoryNameAdapter != null) {
            mCategoryNameAdapter.startDown(position);
        } else if (mCoverTemplateAdapter != null) {
            mCoverTemplateAdapter.startDown(position);
        }
    }

    /**
     * Maps a configId to an adapter position by asking the first adapter that exists in this
     * order. Books, material, category and category-name lists are not in the chain, so for those
     * kinds, and before any adapter exists, the result is -1.
     */
    public int getPosition(String configId) {
        if (mSubtitleAdapter != null) {
            return mSubtitleAdapter.getPosition(configId);
        }

        if (mFilterAdapter != null) {
            return mFilterAdapter.getPosition(configId);
        }

        if (mEffectsAdapter != null) {
            return mEffectsAdapter.getPosition(configId);
        }

        if (mStickerAdapter != null) {
            return mStickerAdapter.getPosition(configId);
        }
        if (mShlterFromAdapter != null) {
            return mShlterFromAdapter.getPosition(configId);
        }

        if (mTransitionAdapter != null) {
            return mTransitionAdapter.getPosition(configId);
        }

        if (mStickerAnimAdapter != null) {
            return mStickerAnimAdapter.getPosition(configId);
        }

        if (mSubtitleTemplateAdapter != null) {
            return mSubtitleTemplateAdapter.getPosition(configId);
        }

        if (mWordAnimAdapter != null) {
            return mWordAnimAdapter.getPosition(configId);
        }
        if (mMediaAnimAdapter != null) {
            return mMediaAnimAdapter.getPosition(configId);
        }

        if (mCoverTemplateAdapter != null) {
            return mCoverTemplateAdapter.getPosition(configId);
        }
        return -1;
    }

    @Override
    public void onAttach(Context context) {
        // Cleared before the base class attaches.
        mHideFragment = false;

        super.onAttach(context);
        // Arguments are null when the fragment was built without newInstance. mConfig then stays
        // null, and init, initAdapter and loadData all return early, leaving an empty list.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mConfig = arguments.getParcelable(PARAM_CONFIG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root is stored before init runs, because init finds the RecyclerView and the search
        // panels through $.
        mRoot = inflater.inflate(R.layout.fragment_edit_data_selection, container, false);
        // Reset so that a recreated view is not blocked by a flag left over from the previous one.
        dataIsLoading = false;
        init();
        return mRoot;
    }


    /**
     * A smooth scroll is used only for positions above 0 in a CenterLayoutManager list, so that
     * the chosen item glides to the center. For example, 5 in a centered animation strip scrolls
     * smoothly, while 5 in a grid, or 0 anywhere, jumps at once.
     */
    public void scrollToPosition(int position) {
        if (mRvData != null) {
            if (position > 0 && mRvData.getLayoutManager() instanceof CenterLayoutManager) {
                mRvData.smoothScrollToPosition(position);
            } else {
                mRvData.scrollToPosition(position);
            }
        }
    }

    /**
     * Uses the raw item count, so with 10 loaded items it scrolls to index 9. This count does not
     * include any entry prepended by the handler.
     */
    public void scrollToPositionLast() {
        scrollToPosition(mDataList.size() - 1);
    }

    /**
     * Message code used by the loader callback to hand results to the handler.
     */
    private final int MSG_DATA = 20;
    /**
     * Built with only a callback, so the Handler binds to the looper of the thread that creates
     * the fragment. Loader results posted from any thread are therefore applied to the adapters on
     * that thread.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {


        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_DATA:
                    // Each branch copies mDataList into a typed list by casting every element. If
                    // the loader returns items of another class, a ClassCastException is thrown
                    // here. Only the first non-null adapter gets the data.
                    if (mSubtitleAdapter != null) {
                        ArrayList<StyleInfo> data = new ArrayList<>();
                        for (int i = 0; i < mDataList.size(); i++) {
                            data.add((StyleInfo) mDataList.get(i));
                        }
                        mSubtitleAdapter.addAll(data, -1);
                    } else if (mCoverTemplateAdapter != null) {
                        mCoverTemplateAdapter.addStyles(mDataList, -1);
                    } else if (mFilterAdapter != null) {
                        ArrayList<WebFilterInfo> data = new ArrayList<>();
                        for (int i = 0; i < mDataList.size(); i++) {
                            data.add((WebFilterInfo) mDataList.get(i));
                        }
                        mFilterAdapter.addAll(data, -1);
                    } else if (mEffectsAdapter != null) {
                        ArrayList<EffectFilterInfo> data = new ArrayList<>();
                        for (int i = 0; i < mDataList.size(); i++) {
                            data.add((EffectFilterInfo) mDataList.get(i));
                        }
                        mEffectsAdapter.addAll(data, -1);
                    } else if (mStickerAdapter != null) {
                        ArrayList<StyleInfo> data = new ArrayList<>();
                        for (int i = 0; i < mDataList.size(); i++) {
                            data.add((StyleInfo) mDataList.get(i));
                        }

                        // msg.obj is the message string passed to onData. When it equals this
                        // fixed id, the adapter is switched into audio-sticker mode before the
                        // styles are added. A null message simply compares as false.
                        boolean audioSticker = "54119054".equals((String) msg.obj);
                        mStickerAdapter.setAudioSticker(audioSticker);

                        mStickerAdapter.addStyles(data, -1);
                    } else if (mShlterFromAdapter != null) {
                        ArrayList<StyleInfo> data = new ArrayList<>();
                        for (int i = 0; i < mDataList.size(); i++) {
                            data.add((StyleInfo) mDataList.get(i));
                        }

                        boolean audioSticker = "54119054".equals((String) msg.obj);
                        mShlterFromAdapter.setAudioSticker(audioSticker);

                        mShlterFromAdapter.addStyles(data, -1);
                    } else if (mTransitionAdapter != null) {
                        ArrayList<TransitionInfo> data = new ArrayList<>();
                        for (int i = 0; i < mDataList.size(); i++) {
                            data.add((TransitionInfo) mDataList.get(i));
                        }
                        mTransitionAdapter.addData(data, -1);
                    } else if (mStickerAnimAdapter != null) {
                        ArrayList<AnimInfo> data = new ArrayList<>();
                        // A "none" entry with a gray icon is placed first, so index 0 always
                        // clears the animation and loaded item i sits at adapter position i + 1.
                        // With 4 loaded animations the adapter holds 5 entries.
                        data.add(new AnimInfo(getString(R.string.anim_none), null, Integer.toString(R.drawable.none_gray)));
                        for (int i = 0; i < mDataList.size(); i++) {
                            data.add((AnimInfo) mDataList.get(i));
                        }
                        mStickerAnimAdapter.addStyles(data);
                    } else if (mSubtitleTemplateAdapter != null) {
                        ArrayList<WordTemplateInfo> data = new ArrayList<>();
                        for (int i = 0; i < mDataList.size(); i++) {
                            data.add((WordTemplateInfo) mDataList.get(i));
                        }
                        mSubtitleTemplateAdapter.addAll(data, -1);
                    } else if (mWordAnimAdapter != null) {
                        ArrayList<AnimInfo> data = new ArrayList<>();
                        data.add(new AnimInfo(getString(R.string.anim_none), null, Integer.toString(R.drawable.none_gray)));
                        for (int i = 0; i < mDataList.size(); i++) {
                            AnimInfo animInfo = (AnimInfo) mDataList.get(i);
                            // The if has no braces, so the whole inner if-else belongs to it.
                            // Names hidden by the config are skipped. Downloaded items get their
                            // registered id, a flag and paint mode from TemplateUtils when a
                            // registration exists. Items that are not downloaded are added
                            // unchanged.
                            if (!mConfig.hideName(animInfo.getName()))
                                if (animInfo.isDownloaded()) {
                                    RegisteredInfo registeredInfo = TemplateUtils.getRegisteredAnim(animInfo);
                                    if (registeredInfo != null) {
                                        animInfo.setAnimId(registeredInfo.getRegisterId(), registeredInfo.isKok());
                                        animInfo.setPaintMode(registeredInfo.isPaintMode());
                                    }
                                    data.add(animInfo);
                                } else {
                                    data.add(animInfo);
                                }
                        }
                        mWordAnimAdapter.addStyles(data);
                    } else if (mMediaAnimAdapter != null) {
                        ArrayList<AnimInfo> data = new ArrayList<>();
                        data.add(new AnimInfo(getString(R.string.anim_none), null, Integer.toString(R.drawable.none_gray)));
                        for (int i = 0; i < mDataList.size(); i++) {
                            data.add((AnimInfo) mDataList.get(i));
                        }
                        mMediaAnimAdapter.addStyles(data);

                    } else if (mBooksAdapter != null) {
                        ArrayList<ImageBean> data = new ArrayList<>();
                        for (int i = 0; i < mDataList.size(); i++) {
                            data.add((ImageBean) mDataList.get(i));
                        }
                        mBooksAdapter.addAll(data, -1);
                    } else if (mMaterialAdapter != null) {
                        ArrayList<MaterialLibrary> data = new ArrayList<>();
                        for (int i = 0; i < mDataList.size(); i++) {
                            data.add((MaterialLibrary) mDataList.get(i));
                        }
                        mMaterialAdapter.addAll(data);
                    } else if (mCategoryAdapter != null) {
                        ArrayList<ICategoryApi> data = new ArrayList<>();
                        // With isNone set, a synthetic entry with id "-1" and the "none" label
                        // goes first. The second addAll argument then becomes -1 + 1 = 0 instead
                        // of -1.
                        if (mConfig.isNone) {
                            ICategoryApi api = new ICategoryApi("", "", getString(R.string.vemultitrack_none));
                            api.setId("-1");
                            data.add(api);
                        }
                        for (int i = 0; i < mDataList.size(); i++) {
                            data.add((ICategoryApi) mDataList.get(i));
                        }
                        mCategoryAdapter.addAll(data, -1 + (mConfig.isNone ? 1 : 0));
                    } else if (mCategoryNameAdapter != null) {
                        ArrayList<ICategoryApi> data = new ArrayList<>();
                        if (mConfig.isNone) {
                            ICategoryApi api = new ICategoryApi("", "", getString(R.string.vemultitrack_none));
                            api.setId("-1");
                            data.add(api);
                        }
                        for (int i = 0; i < mDataList.size(); i++) {
                            data.add((ICategoryApi) mDataList.get(i));
                        }
                        mCategoryNameAdapter.addAll(data, -1 + (mConfig.isNone ? 1 : 0));
                    }
                    // The listener is told only after the adapter has been filled. It receives the
                    // configured page index and the raw list, without any prepended entries.
                    if (mListener != null)
                        mListener.onData(mConfig.currentIndex, mDataList);
                    break;

            }
            // Returning false lets the Handler's own handleMessage run as well, which the
            // anonymous Handler does not override.
            return false;
        }
    });

    /**
     * Without a config nothing is set up. The order matters: the model must exist before loadData
     * calls it, and the adapter must exist before the handler runs, because results are routed to
     * whichever adapter field is set.
     */
    private void init() {
        if (mConfig == null) {
            return;
        }
        mRvData = (RecyclerView) $(R.id.rv_data);
        if (mConfig.isHorizontal) {
            // Only these three types get a centering horizontal strip. Other horizontal lists are
            // grids with spanCount rows, and vertical lists are grids with spanCount columns.
            if ("ani_subtitle".equals(mConfig.type) || "ani_sticker".equals(mConfig.type) || "doodleeffect".equals(mConfig.type)) {
                mRvData.setLayoutManager(new CenterLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            } else {
                mRvData.setLayoutManager(new GridLayoutManager(getContext(), mConfig.spanCount, RecyclerView.HORIZONTAL, false));
            }
        } else {
            mRvData.setLayoutManager(new GridLayoutManager(getContext(), mConfig.spanCount, RecyclerView.VERTICAL, false));
        }
        initModel();
        initAdapter();
        loadData();
    }

    /**
     * Creates the single adapter for mConfig.type and wires its clicks to the listener with the
     * config's sortApi. Types that match no branch, including "doodleeffect", fall through to a
     * category adapter. Which one is chosen depends on hideName.
     */
    private void initAdapter() {
        if (mConfig == null) {
            return;
        }
        String type = mConfig.type;
        final ISortApi sortApi = mConfig.sortApi;
        // Marked as loading here already, so an onResume between view creation and the finish of
        // loadData does not start a second request.
        dataIsLoading = true;
        if ("sub_title".equals(type)) {
            mSubtitleAdapter = new SubtitleAdapter(mContext, true, Glide.with(this));
            mSubtitleAdapter.setOnItemClickListener((position, data) -> {
                if (mListener != null) {
                    mListener.onItemClick(position, data, sortApi);
                }
            });
            mRvData.setAdapter(mSubtitleAdapter);
        } else if ("filter2".equals(type) || "filter_cube".equals(type)) {
            // Filter and effects adapters are built only with a live context. Otherwise no adapter
            // is set, and loaded data later reaches none of the handler's branches, although the
            // listener is still notified.
            if (getContext() != null) {
                mFilterAdapter = new FilterLookupAdapter(getContext(), Glide.with(this));
                mFilterAdapter.setEnableRepeatClick(true);
                // The color comes as hex without a leading '#', so "FF3366" becomes "#FF3366". It
                // is skipped when empty or on the pad UI. A value that parseColor cannot read
                // throws IllegalArgumentException.
                String bgColor = sortApi.getBgColor();
                if (!TextUtils.isEmpty(bgColor) && !SdkEntry.getSdkService().getUIConfig().isPad()) {
                    mFilterAdapter.setTvBackColor(Color.parseColor("#" + bgColor));
                }
                mFilterAdapter.setOnItemClickListener((position, data) -> {
                    if (mListener != null) {
                        mListener.onItemClick(position, data, sortApi);
                    }
                });
                mRvData.setAdapter(mFilterAdapter);
            }
        } else if ("specialeffects".equals(type)) {
            if (getContext() != null) {
                mEffectsAdapter = new EffectsDataAdapter(getContext(), Glide.with(this));
                // The effects adapter pulls the player and thumbnail video through this callback
                // each time, so later setVideo calls take effect. Its clicks report a configId
                // string rather than a data object.
                mEffectsAdapter.setCallback(new EffectsDataAdapter.OnCallBack() {
                    @Override
                    public VirtualVideoView getPlayer() {
                        return mVirtualVideoView;
                    }

                    @Override
                    public VirtualVideo getThumbVirtualVideo() {
                        return mVirtualVideo;
                    }

                    @Override
                    public void onItemClick(int position, String configId) {
                        if (mListener != null) {
                            mListener.onItemClick(position, configId, sortApi);
                        }
                    }
                });
                mEffectsAdapter.setEnableRepeatClick(true);
                mRvData.setAdapter(mEffectsAdapter);
            }
        } else if ("stickers".equals(type)) {
            mStickerAdapter = new StickerDataAdapter(mContext, true, Glide.with(this));
            mStickerAdapter.setOnItemClickListener((position, data) -> {
                if (mListener != null) {
                    mListener.onItemClick(position, data, sortApi);
                }
            });
            mRvData.setAdapter(mStickerAdapter);
        } else if ("effect_faceblock".equals(type)) {

            mShlterFromAdapter = new StickerDataAdapter(mContext, true, Glide.with(this));
            mShlterFromAdapter.setOnItemClickListener((position, data) -> {
                if (mListener != null) {
                    mListener.onItemClick(position, data, sortApi);
                }
            });

            mRvData.setAdapter(mShlterFromAdapter);
        } else if ("templatecover".equals(type)) {
            mCoverTemplateAdapter = new CoverTemplateAdapter(mContext, Glide.with(this));
            mCoverTemplateAdapter.setOnItemClickListener((position, data) -> {
                if (mListener != null) {
                    mListener.onItemClick(position, data, sortApi);
                }
            });
            mRvData.setAdapter(mCoverTemplateAdapter);
        } else if ("ani_sticker".equals(type)) {
            mStickerAnimAdapter = new AnimDataAdapter(mContext, Glide.with(this));
            mStickerAnimAdapter.setOnItemClickListener((position, data) -> {
                // Animation strips scroll the tapped item toward the center before notifying the
                // listener.
                mRvData.smoothScrollToPosition(position);
                if (mListener != null) {
                    mListener.onItemClick(position, data, sortApi);
                }
            });
            mRvData.setAdapter(mStickerAnimAdapter);
        } else if ("transition".equals(type)) {
            mTransitionAdapter = new TransitionAdapter(getContext(), Glide.with(this));
            mTransitionAdapter.setOnItemClickListener((position, data) -> {
                // Clicks that report position -1 are dropped for transitions, and also for text
                // templates below.
                if (position != -1 && mListener != null)
                    mListener.onItemClick(position, data, sortApi);
            });
            mRvData.setAdapter(mTransitionAdapter);
        } else if ("text_template".equals(type)) {
            mSubtitleTemplateAdapter = new SubtitleTemplateAdapter(getContext(), Glide.with(this));
            mSubtitleTemplateAdapter.setOnItemClickListener((position, data) -> {
                if (position != -1 && mListener != null)
                    mListener.onItemClick(position, data, sortApi);
            });
            mRvData.setAdapter(mSubtitleTemplateAdapter);
        } else if ("ani_subtitle".equals(type)) {//文字动画
            mWordAnimAdapter = new AnimDataAdapter(mContext, Glide.with(this));
            mWordAnimAdapter.setOnItemClickListener((position, data) -> {
                mRvData.smoothScrollToPosition(position);
                if (mListener != null) {
                    mListener.onItemClick(position, data, sortApi);
                }
            });
            mRvData.setAdapter(mWordAnimAdapter);
        } else if ("animate".equals(type)) {//图片视频动画
            mMediaAnimAdapter = new AnimDataAdapter(mContext, Glide.with(this));
            mMediaAnimAdapter.setOnItemClickListener((position, data) -> {
                if (mListener != null) {
                    mListener.onItemClick(position, data, sortApi);
                }
            });
            mRvData.setAdapter(mMediaAnimAdapter);
        } else if ("books_style".equals(type)) {//照片书风格
            mBooksAdapter = new BooksStyleAdapter(getContext(), Glide.with(this));
            mBooksAdapter.setOnItemClickListener((position, data) -> {
                if (mListener != null) {
                    mListener.onItemClick(position, data, sortApi);
                }
            });
            mRvData.setAdapter(mBooksAdapter);
        } else if ("cloud_video".equals(type)) {
            mMaterialAdapter = new MaterialLibraryAdapter(getContext(), Glide.with(this));
            mMaterialAdapter.setOnItemClickListener((position, data) -> {
                if (mListener != null) {
                    mListener.onItemClick(position, data, sortApi);
                }
            });
            mRvData.setAdapter(mMaterialAdapter);
        } else {
            // hideName picks CategoryAdapter, and otherwise CategoryNameAdapter. Both receive the
            // whole config and allow repeat clicks on the same item.
            if (mConfig.hideName) {
                mCategoryAdapter = new CategoryAdapter(getContext(), mConfig, Glide.with(this));
                mCategoryAdapter.setEnableRepeatClick(true);
                mCategoryAdapter.setOnItemClickListener((position, data) -> {
                    // Only centered strips scroll on tap. In this branch that happens for
                    // "doodleeffect" when it is horizontal.
                    if (mRvData.getLayoutManager() instanceof CenterLayoutManager) {
                        mRvData.smoothScrollToPosition(position);
                    }
                    if (mListener != null) {
                        mListener.onItemClick(position, data, sortApi);
                    }
                });
                mRvData.setAdapter(mCategoryAdapter);
            } else {
                mCategoryNameAdapter = new CategoryNameAdapter(getContext(), mConfig, Glide.with(this));
                mCategoryNameAdapter.setEnableRepeatClick(true);
                mCategoryNameAdapter.setOnItemClickListener((position, data) -> {
                    if (mRvData.getLayoutManager() instanceof CenterLayoutManager) {
                        mRvData.smoothScrollToPosition(position);
                    }
                    if (mListener != null) {
                        mListener.onItemClick(position, data, sortApi);
                    }
                });
                mRvData.setAdapter(mCategoryNameAdapter);
            }
        }
    }

    /**
     * Creates the loader for this config's urls and type. The callback updates the shared list and
     * the loading flag, toggles the search panels and posts the result to the handler. It never
     * touches the adapters directly.
     */
    private void initModel() {
        String type = mConfig.type;
        final ISortApi sortApi = mConfig.sortApi;
        mSortModel = new SortModelEx(getContext(), mConfig.typeUrl, mConfig.dataUrl, type, new SortModel.DataCallBack() {
            @Override
            public void onData(List data, String msg) {
                // The list is cleared even when data is null or empty, so earlier items disappear
                // and the handler then fills the adapter with nothing.
                SysAlertDialog.cancelLoadingDialog();
                mDataList.clear();
                if (data != null && data.size() > 0) {
                    mDataList.addAll(data);
                }
                // Only the "search" category toggles panels: an empty result shows the not-found
                // view, and otherwise the data view is restored.
                if ("search".equals(sortApi.getId())) {
                    if (data == null || data.size() == 0) {
                        notFound();
                    } else {
                        $(R.id.relSearchNotFound).setVisibility(View.GONE);
                        $(R.id.nestData).setVisibility(View.VISIBLE);
                    }
                }

                // The flag is cleared before the post, so an onResume that runs before the message
                // is handled sees loading as finished.
                dataIsLoading = false;
                mHandler.obtainMessage(MSG_DATA, msg).sendToTarget();
            }

            @Override
            public void onFailed(String msg) {
                // On failure mDataList keeps its previous contents and nothing is posted. With the
                // flag cleared, the next onResume retries if the list is still empty.
                Log.e(TAG, "onFailed: " + this);
                if ("search".equals(sortApi.getId())) {
                    notFound();
                }

                dataIsLoading = false;
            }

            // Shows the not-found panel, hides the data panel and tells the listener directly with
            // whatever mDataList holds. This is empty after an empty search result and unchanged
            // after a failure.
            private void notFound() {
                //不相关
                $(R.id.relSearchNotFound).setVisibility(View.VISIBLE);
                $(R.id.nestData).setVisibility(View.GONE);
                if (mListener != null)
                    mListener.onData(mConfig.currentIndex, mDataList);
            }
        });
    }

    /**
     * Sends the request that matches the type, using the config's sortApi for ids and names.
     * Results come back asynchronously through the initModel callback.
     */
    private void loadData() {
        if (mConfig == null) {
            return;
        }
        String type = mConfig.type;
        ISortApi sortApi = mConfig.sortApi;
        dataIsLoading = true;
        if ("sub_title".equals(type)) {
            mSortModel.getSubtitle(sortApi.getId());
        } else if ("filter2".equals(type) || "filter_cube".equals(type)) {
            mSortModel.getFilterData(sortApi.getType(), sortApi.getId(), sortApi.getName());
        } else if ("specialeffects".equals(type)) {
            mSortModel.getEffectsData(sortApi.getId(), sortApi.getName());
        } else if ("stickers".equals(type)) {
            mSortModel.getStickerData(sortApi.getId());
        } else if ("effect_faceblock".equals(type)) {
            mSortModel.getShelterFromData(sortApi.getId());
        } else if ("templatecover".equals(type)) {
            mSortModel.getCoverTemplate(sortApi.getId());
        } else if ("ani_sticker".equals(type)) {
            mSortModel.getStickerAnim(sortApi.getId(), sortApi.getName());
        } else if ("transition".equals(type)) {
            mSortModel.getTransition(getContext(), sortApi.getId());
        } else if ("text_template".equals(type)) {
            mSortModel.getSubtitleTemplate(sortApi.getId());
        } else if ("ani_subtitle".equals(type)) {//文字动画
            mSortModel.getWordAnim(sortApi.getId(), sortApi.getName());
        } else if ("animate".equals(type)) {
            // For "animate" the sort type string is parsed as an int, so a value that is not
            // numeric throws NumberFormatException.
            mSortModel.getNewAnim(sortApi.getId(), Integer.parseInt(sortApi.getType()));
        } else if ("books_style".equals(type)) {//照片书风格
            mSortModel.getBooksStyle(sortApi.getId());
        } else if ("cloud_video".equals(type)) {
            //云素材库
            if ("search".equals(sortApi.getId())) {
                // A search page sends its name as the query. Other pages send their id.
                mSortModel.getMaterial(true, sortApi.getName());
            } else {
                mSortModel.getMaterial(false, sortApi.getId());
            }
        } else {
            // Any other type loads generic category data for the whole sortApi.
            mSortModel.getCategory(sortApi);
        }
    }

    @Override
    public void onDestroy() {
        // Pending data messages are removed first, so the handler cannot push items into adapters
        // that are being shut down. Every adapter and the loader are then closed.
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        if (mTransitionAdapter != null) {
            mTransitionAdapter.closeDown();
        }
        if (mStickerAdapter != null) {
            mStickerAdapter.closeDown();
        }

        if (mShlterFromAdapter != null) {
            mShlterFromAdapter.closeDown();
        }
        if (mStickerAnimAdapter != null) {
            mStickerAnimAdapter.closeDown();
        }
        if (mEffectsAdapter != null) {
            mEffectsAdapter.closeDown();
        }
        if (mSubtitleTemplateAdapter != null) {
            mSubtitleTemplateAdapter.closeDown();
        }
        if (mWordAnimAdapter != null) {
            mWordAnimAdapter.closeDown();
        }
        if (mMediaAnimAdapter != null) {
            mMediaAnimAdapter.closeDown();
        }
        if (mBooksAdapter != null) {
            mBooksAdapter.closeDown(); //照片书风格
        }
        if (mMaterialAdapter != null) {
            mMaterialAdapter.closeDown();
        }
        if (mCategoryAdapter != null) {
            mCategoryAdapter.closeDown();
        }
        if (mCategoryNameAdapter != null) {
            mCategoryNameAdapter.closeDown();
        }
        if (mSubtitleAdapter != null) {
            mSubtitleAdapter.closeDown();
        }
        if (mFilterAdapter != null) {
            mFilterAdapter.closeDown();
        }
        if (mCoverTemplateAdapter != null) {
            mCoverTemplateAdapter.closeDown();
        }
        if (mSortModel != null) {
            mSortModel.recycle();
        }
    }

    @Override
    public void onResume() {
        // Reloads only when idle with no items. For example, a failed load, or a successful load
        // that returned nothing, leaves the list empty with the flag false, so each resume
        // requests again.
        super.onResume();
        if (!dataIsLoading && (mDataList.size() == 0)) {
            loadData();
        }
    }

    public void setListener(OnSelectionListener listener) {
        mListener = listener;
    }

    /**
     * Looks up the configId's position in the active adapter, checks it and scrolls to what the
     * adapter then reports as checked. Books and material lists are not in this chain and ignore
     * the call.
     */
    public void setCheckItem(final String configId) {
        if (mSubtitleAdapter != null) {
            mSubtitleAdapter.setChecked(mSubtitleAdapter.getPosition(configId));
            scrollToPosition(mSubtitleAdapter.getChecked());
        } else if (mFilterAdapter != null) {
            mFilterAdapter.setChecked(mFilterAdapter.getPosition(configId));
            scrollToPosition(mFilterAdapter.getChecked());
        } else if (mEffectsAdapter != null) {
            mEffectsAdapter.setChecked(mEffectsAdapter.getPosition(configId));
            scrollToPosition(mEffectsAdapter.getChecked());
        } else if (mStickerAdapter != null) {
            mStickerAdapter.setChecked(mStickerAdapter.getPosition(configId));
            scrollToPosition(mStickerAdapter.getChecked());
        } else if (mShlterFromAdapter != null) {
            mShlterFromAdapter.setChecked(mShlterFromAdapter.getPosition(configId));
            scrollToPosition(mShlterFromAdapter.getChecked());
        } else if (mTransitionAdapter != null) {
            mTransitionAdapter.setChecked(mTransitionAdapter.getPosition(configId));
            scrollToPosition(mTransitionAdapter.getChecked());
        } else if (mStickerAnimAdapter != null) {
            mStickerAnimAdapter.setChecked(mStickerAnimAdapter.getPosition(configId));
            scrollToPosition(mStickerAnimAdapter.getChecked());
        } else if (mSubtitleTemplateAdapter != null) {
            mSubtitleTemplateAdapter.setChecked(mSubtitleTemplateAdapter.getPosition(configId));
            scrollToPosition(mSubtitleTemplateAdapter.getChecked());
        } else if (mWordAnimAdapter != null) {
            mWordAnimAdapter.setChecked(mWordAnimAdapter.getPosition(configId));
            scrollToPosition(mWordAnimAdapter.getChecked());
        } else if (mMediaAnimAdapter != null) {
            mMediaAnimAdapter.setChecked(mMediaAnimAdapter.getPosition(configId));
            scrollToPosition(mMediaAnimAdapter.getChecked());
        } else if (mCoverTemplateAdapter != null) {
            mCoverTemplateAdapter.setChecked(mCoverTemplateAdapter.getPosition(configId));
            scrollToPosition(mCoverTemplateAdapter.getChecked());
        } else if (mCategoryAdapter != null) {
            mCategoryAdapter.setChecked(mCategoryAdapter.getPosition(configId));
            scrollToPosition(mCategoryAdapter.getChecked());
        } else if (mCategoryNameAdapter != null) {
            mCategoryNameAdapter.setChecked(mCategoryNameAdapter.getPosition(configId));
            scrollToPosition(mCategoryNameAdapter.getChecked());
        }
    }

    /**
     * Applies a selection only if configId equals this page's sort id. For example, with sort id
     * "12", ("12", 3) checks position 3 and returns true, while ("7", 3) checks -1 and returns
     * false. A null configId always counts as a mismatch.
     */
    public boolean setCheckItem(final String configId, int position) {
        if (mConfig == null) {
            return false;
        }
        ISortApi sortApi = mConfig.sortApi;
        setIndexImp(configId != null && configId.equals(sortApi.getId()) ? position : -1);
        return configId != null && configId.equals(sortApi.getId());
    }

    public boolean clearCheck(String sortId) {
        if (mConfig == null) {
            return false;
        }
        // TextUtils.equals treats two nulls as equal. A mismatch leaves the current selection
        // unchanged and returns false.
        if (!TextUtils.equals(sortId, mConfig.sortApi.getId())) {
            return false;
        }
        setIndexImp(-1);
        return true;
    }

    /**
     * Sets the checked position on the active adapter and scrolls to the position the adapter
     * reports afterwards.
     */
    private void setIndexImp(int position) {
        if (mSubtitleAdapter != null) {
            mSubtitleAdapter.setChecked(position);
            scrollToPosition(mSubtitleAdapter.getChecked());
        } else if (mFilterAdapter != null) {
            mFilterAdapter.setChecked(position);
            scrollToPosition(mFilterAdapter.getChecked());
        } else if (mEffectsAdapter != null) {
            mEffectsAdapter.setChecked(position);
            scrollToPosition(mEffectsAdapter.getChecked());
        } else if (mStickerAdapter != null) {
            mStickerAdapter.setChecked(position);
            scrollToPosition(mStickerAdapter.getChecked());
        } else if (mShlterFromAdapter != null) {
            mShlterFromAdapter.setChecked(position);
            scrollToPosition(mShlterFromAdapter.getChecked());
        } else if (mTransitionAdapter != null) {
            mTransitionAdapter.setChecked(position);
            scrollToPosition(mTransitionAdapter.getChecked());
        } else if (mStickerAnimAdapter != null) {
            mStickerAnimAdapter.setChecked(position);
            scrollToPosition(mStickerAnimAdapter.getChecked());
        } else if (mSubtitleTemplateAdapter != null) {
            mSubtitleTemplateAdapter.setChecked(position);
            scrollToPosition(mSubtitleTemplateAdapter.getChecked());
        } else if (mWordAnimAdapter != null) {
            mWordAnimAdapter.setChecked(position);
            scrollToPosition(mWordAnimAdapter.getChecked());
        } else if (mMediaAnimAdapter != null) {
            mMediaAnimAdapter.setChecked(position);
            scrollToPosition(mMediaAnimAdapter.getChecked());
        } else if (mBooksAdapter != null) { //照片书风格
            mBooksAdapter.setChecked(position);
            scrollToPosition(mBooksAdapter.getChecked());
        } else if (mMaterialAdapter != null) {
            mMaterialAdapter.setChecked(position);
            scrollToPosition(mMaterialAdapter.getChecked());
        } else if (mCategoryAdapter != null) {
            mCategoryAdapter.setChecked(position);
            scrollToPosition(mCategoryAdapter.getChecked());
        } else if (mCategoryNameAdapter != null) {
            mCategoryNameAdapter.setChecked(position);
            scrollToPosition(mCategoryNameAdapter.getChecked());
        } else if (mCoverTemplateAdapter != null) {
            mCoverTemplateAdapter.setChecked(position);
            scrollToPosition(mCoverTemplateAdapter.getChecked());
        }
    }

    /**
     * Raw loaded count, not counting any "none" entry that the handler prepended to the adapter.
     */
    public int getNum() {
        return mDataList.size();
    }

    /**
     * Scrolls first, then checks and returns the adapter item at position. For animation and
     * isNone category lists, position counts the prepended entry, so 0 returns that entry.
     */
    public Object getCurrent(int position) {
        scrollToPosition(position);
        Object info = null;
        if (mSubtitleAdapter != null) {
            mSubtitleAdapter.setChecked(position);
            info = mSubtitleAdapter.getItem(position);
        } else if (mFilterAdapter != null) {
            mFilterAdapter.setChecked(position);
            info = mFilterAdapter.getItem(position);
        } else if (mEffectsAdapter != null) {
            mEffectsAdapter.setChecked(position);
            info = mEffectsAdapter.getItem(position);
        } else if (mStickerAdapter != null) {
            mStickerAdapter.setChecked(position);
            info = mStickerAdapter.getItem(position);
        } else if (mShlterFromAdapter != null) {
            mShlterFromAdapter.setChecked(position);
            info = mShlterFromAdapter.getItem(position);
        } else if (mTransitionAdapter != null) {
            mTransitionAdapter.setChecked(position);
            info = mTransitionAdapter.getItem(position);
        } else if (mStickerAnimAdapter != null) {
            mStickerAnimAdapter.setChecked(position);
            info = mStickerAnimAdapter.getItem(position);
        } else if (mSubtitleTemplateAdapter != null) {
            mSubtitleTemplateAdapter.setChecked(position);
            info = mSubtitleTemplateAdapter.getItem(position);
        } else if (mWordAnimAdapter != null) {
            mWordAnimAdapter.setChecked(position);
            info = mWordAnimAdapter.getItem(position);
        } else if (mMediaAnimAdapter != null) {
            mMediaAnimAdapter.setChecked(position);
            info = mMediaAnimAdapter.getItem(position);
        } else if (mBooksAdapter != null) { //照片书风格
            mBooksAdapter.setChecked(position);
            info = mBooksAdapter.getItem(position);
        } else if (mMaterialAdapter != null) {
            mMaterialAdapter.setChecked(position);
            info = mMaterialAdapter.getItem(position);
        } else if (mCategoryAdapter != null) {
            mCategoryAdapter.setChecked(position);
            info = mCategoryAdapter.getItem(position);
        } else if (mCategoryNameAdapter != null) {
            mCategoryNameAdapter.setChecked(position);
            info = mCategoryNameAdapter.getItem(position);
        } else if (mCoverTemplateAdapter != null) {
            mCoverTemplateAdapter.setChecked(position);
            info = mCoverTemplateAdapter.getItem(position);
        }
        return info;
    }

    /**
     * Returns the checked item, clamping "nothing checked" to the first entry. For example, a
     * checked value of -1 becomes 0, is stored back as checked, and item 0 is returned. The
     * cover-template kind is not in this chain and yields null.
     */
    public Object getCurrent() {
        Object info = null;
        if (mSubtitleAdapter != null) {
            int position = mSubtitleAdapter.getChecked();
            int pos = Math.max(position, 0);
            if (pos != position) {
                mSubtitleAdapter.setChecked(pos);
            }
            info = mSubtitleAdapter.getItem(pos);
        } else if (mFilterAdapter != null) {
            int position = mFilterAdapter.getChecked();
            int pos = Math.max(position, 0);
            if (position != pos) {
                mFilterAdapter.setChecked(pos);
            }
            info = mFilterAdapter.getItem(pos);
        } else if (mEffectsAdapter != null) {
            int position = mEffectsAdapter.getChecked();
            int pos = Math.max(position, 0);
            if (position != pos) {
                mEffectsAdapter.setChecked(pos);
            }
            info = mEffectsAdapter.getItem(pos);
        } else if (mStickerAdapter != null) {
            int position = mStickerAdapter.getChecked();
            int pos = Math.max(position, 0);
            if (position != pos) {
                mStickerAdapter.setChecked(pos);
            }
            info = mStickerAdapter.getItem(pos);
        } else if (mShlterFromAdapter != null) {
            int position = mShlterFromAdapter.getChecked();
            int pos = Math.max(position, 0);
            if (pos != position) {
                mShlterFromAdapter.setChecked(pos);
            }
            info = mShlterFromAdapter.getItem(pos);
        } else if (mTransitionAdapter != null) {
            int position = mTransitionAdapter.getChecked();
            int pos = Math.max(position, 0);
            if (position != pos) {
                mTransitionAdapter.setChecked(pos);
            }
            info = mTransitionAdapter.getItem(pos);
        } else if (mStickerAnimAdapter != null) {
            int position = mStickerAnimAdapter.getChecked();
            int pos = Math.max(position, 0);
            if (position != pos) {
                mStickerAnimAdapter.setChecked(pos);
            }
            info = mStickerAnimAdapter.getItem(pos);
        } else if (mSubtitleTemplateAdapter != null) {
            int position = mSubtitleTemplateAdapter.getChecked();
            int pos = Math.max(position, 0);
            if (position != pos) {
                mSubtitleTemplateAdapter.setChecked(pos);
            }
            info = mSubtitleTemplateAdapter.getItem(pos);
        } else if (mWordAnimAdapter != null) {
            int position = mWordAnimAdapter.getChecked();
            int pos = Math.max(position, 0);
            if (position != pos) {
                mWordAnimAdapter.setChecked(pos);
            }
            info = mWordAnimAdapter.getItem(pos);
        } else if (mMediaAnimAdapter != null) {
            int position = mMediaAnimAdapter.getChecked();
            int pos = Math.max(position, 0);
            if (position != pos) {
                mMediaAnimAdapter.setChecked(pos);
            }
            info = mMediaAnimAdapter.getItem(pos);
        } else if (mBooksAdapter != null) { //照片书风格
            int position = mBooksAdapter.getChecked();
            int pos = Math.max(position, 0);
            if (position != pos) {
                mBooksAdapter.setChecked(pos);
            }
            info = mBooksAdapter.getItem(pos);
        } else if (mMaterialAdapter != null) {
            int position = mMaterialAdapter.getChecked();
            int pos = Math.max(position, 0);
            if (position != pos) {
                mMaterialAdapter.setChecked(pos);
            }
            info = mMaterialAdapter.getItem(pos);
        } else if (mCategoryAdapter != null) {
            int position = mCategoryAdapter.getChecked();
            int pos = Math.max(position, 0);
            if (position != pos) {
                mCategoryAdapter.setChecked(pos);
            }
            info = mCategoryAdapter.getItem(pos);
        } else if (mCategoryNameAdapter != null) {
            int position = mCategoryNameAdapter.getChecked();
            int pos = Math.max(position, 0);
            if (position != pos) {
                mCategoryNameAdapter.setChecked(pos);
            }
            info = mCategoryNameAdapter.getItem(pos);
        }
        return info;
    }

    /**
     * onData gets the page's currentIndex with the raw list. onItemClick gets the position, the
     * adapter's item (a configId string for effects) and the sortApi of the page.
     */
    public interface OnSelectionListener {
        void onData(int pos, ArrayList data);

        void onItemClick(int position, Object item, ISortApi sortApi);
    }
}
