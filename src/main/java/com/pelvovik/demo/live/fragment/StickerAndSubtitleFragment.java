/*
 * Runs the live-room panel for adding and editing one sticker or one subtitle. A two-page pager
 * lists sticker styles and subtitle styles. Picking a sticker style creates or restyles
 * `mStickerInfo`, exports it into the video and publishes it to the shared `LiveRoomViewModel`.
 * Picking a subtitle style does the same with `mSubtitleInfo`, then swaps the pager for a tab row
 * of lazily built edit panels (style, bubble, animation, position, flower text) hosted in one
 * container. Each panel edit changes the caption and calls `refresh` to re-render and republish
 * it. The host context must implement `OnRecorderFragmentListener`, and a resource listener must
 * be set before any style is picked.
 */
package com.pelvovik.demo.live.fragment;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.dalrivio.publik.fragment.subtitle.bean.PresetStyle;
import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.base.BaseFragment;
import com.pelvovik.demo.live.LiveRoomViewModel;
import com.pelvovik.demo.live.SubtitleHandler;
import com.pelvovik.fragment.recorder.OnRecorderFragmentListener;
import com.pelvovik.fragment.subtitle.SubtitleAnimFragment;
import com.pelvovik.fragment.subtitle.SubtitleBubbleFragment;
import com.pelvovik.fragment.subtitle.SubtitleFlowerFragment;
import com.pelvovik.fragment.subtitle.SubtitlePositionFragment;
import com.pelvovik.fragment.subtitle.SubtitleStyleFragment;
import com.pelvovik.handler.StickerExportHandler;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.StickerInfo;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.models.caption.CaptionItem;

import java.io.File;
import java.util.ArrayList;

/**
 * 直播间 贴纸字幕
 */
public class StickerAndSubtitleFragment extends BaseFragment{

    /**
     * Takes no arguments; the item being edited and the video resources are supplied later through
     * `setCurrent` and `setResourceListener`.
     */
    public static StickerAndSubtitleFragment newInstance() {
        return new StickerAndSubtitleFragment();
    }

    /**
     * Holds two pages: the sticker list at index 0 and the subtitle list at index 1.
     */
    private ViewPager2 mViewPager;
    /**
     * Tab row that switches the pager; it is shown only while no subtitle is being edited.
     */
    private RadioGroup mRgMenu;
    private MyAdapter myAdapter;
    /**
     * Host callback taken from the attached context; `onBackPressed` uses it to report that
     * editing is done.
     */
    private OnRecorderFragmentListener mListener;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_room_sticker_subtitle;
    }

    @Override
    public void initView(View view) {
        // The confirm button goes through `onBackPressed`, so confirming notifies the host and
        // clears both edited items, exactly like a back press.
        $(R.id.iv_sure).setOnClickListener(v -> onBackPressed());
        // Must be read before `initPager`, because the adapter constructor reads the resource URLs
        // and minimum versions from `mUiConfiguration`.
        mUiConfiguration = SdkEntry.getSdkService().getUIConfig();
        FragmentActivity activity = getActivity();
        // Scoping to the activity makes this panel share one `LiveRoomViewModel` instance with the
        // activity's other fragments, so added stickers and subtitles reach them. When there is no
        // activity, it falls back to a model scoped to this fragment only.
        mViewModel = new ViewModelProvider(activity == null ? this : activity,
                new ViewModelProvider.NewInstanceFactory()).get(LiveRoomViewModel.class);
        // The page callback set up here reads `mRgMenu`, which `initMenu` assigns on the next
        // line.
        initPager(activity);
        initMenu();
        initSubtitleMenu();
    }

    private LiveRoomViewModel mViewModel;
    private void initPager(FragmentActivity activity) {
        // The pager and adapter are created only while attached to an activity, because
        // `FragmentStateAdapter` is built from one.
        if (activity != null) {
            myAdapter = new MyAdapter(activity);
            mViewPager = (ViewPager2) $(R.id.viewPager);
            mViewPager.setAdapter(myAdapter);
            // The limit equals the page count (2), so both list pages stay alive and switching
            // tabs does not rebuild them.
            mViewPager.setOffscreenPageLimit(myAdapter.getItemCount());
            mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    // Page 0 is stickers and any other page is subtitles. The tabs are marked with
                    // `setSelected` so the buttons follow swipes as well as clicks.
                    if (position == 0) {
                        mRgMenu.findViewById(R.id.btnSticker).setSelected(true);
                        mRgMenu.findViewById(R.id.btnSubtitle).setSelected(false);
                    } else {
                        mRgMenu.findViewById(R.id.btnSticker).setSelected(false);
                        mRgMenu.findViewById(R.id.btnSubtitle).setSelected(true);
                    }
                }
            });
        }
    }

    private void initMenu() {
        mRgMenu = (RadioGroup) $(R.id.rgMenu);
        // A tab click moves the pager only when it is not already on that page, with a smooth
        // scroll.
        mRgMenu.findViewById(R.id.btnSticker).setOnClickListener(v -> {
            if (mViewPager.getCurrentItem() != 0) {
                mViewPager.setCurrentItem(0, true);
            }
        });
        mRgMenu.findViewById(R.id.btnSubtitle).setOnClickListener(v -> {
            if (mViewPager.getCurrentItem() != 1) {
                mViewPager.setCurrentItem(1, true);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showMenu();
            myAdapter.onhide(hidden);
        }
    }

    /**
     * Builds both page fragments eagerly in its constructor, so `createFragment` returns the same
     * two instances every time.
     */
    public class MyAdapter extends FragmentStateAdapter {
        private final ArrayList<com.pelvovik.fragment.edit.BaseFragment> mFragmentList = new ArrayList<>();

        public MyAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
            // Sticker page; choosing a style calls `addSticker`.
            StickerFragment stickerFragment = StickerFragment.newInstance(mUiConfiguration.mResTypeUrl,
                    mUiConfiguration.stickerUrl, mUiConfiguration.mMinVerSticker);
            stickerFragment.setListener(info -> addSticker(info));
            SubtitleFragment subtitleFragment = SubtitleFragment.newInstance(mUiConfiguration.mResTypeUrl,
                    mUiConfiguration.subUrl, mUiConfiguration.mMinVerSub);
            // Subtitle page; choosing a style calls `addSubtitle`, and its success and failure
            // callbacks do nothing.
            subtitleFragment.setListener(new SubtitleFragment.BubbleListener() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailed() {
                }

                @Override
                public void onSelect(StyleInfo info) {
                    addSubtitle(info);
                }
            });
            // Insertion order sets the page indices that the tab logic relies on: stickers first,
            // subtitles second.
            mFragmentList.add(stickerFragment);
            mFragmentList.add(subtitleFragment);
        }

        /**
         * Passes the same hidden flag to every page fragment in list order.
         */
        public void onhide(boolean hidden) {
            int count = mFragmentList.size();
            for (int i = 0; i < count; i++) {
                mFragmentList.get(i).onHiddenChanged(hidden);
            }
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getItemCount() {
            return mFragmentList.size();
        }
    }

    /**
     * Supplies the player, preview view, subtitle handler and preview size. `addSticker`,
     * `addSubtitle` and the animation preview call it, so it must be set before a style is picked.
     */
    private OnResourceListener mResourceListener;

    public void setResourceListener(OnResourceListener listener) {
        this.mResourceListener = listener;
    }

    public interface OnResourceListener {

        VirtualVideo getVirtualVideo();

        VirtualVideoView getVirtualVideoView();

        void onVideoPause();

        void onVideoStart();//开始播放

        SubtitleHandler getSubtitleHandler();

        /**
         * Width and height are used as the sticker's parent size and preview aspect, and passed to
         * the sticker export.
         */
        int getWidth();

        int getHeight();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires the host context to implement `OnRecorderFragmentListener`; any other
        // context throws `ClassCastException` at attach time.
        mListener = (OnRecorderFragmentListener) context;
    }

    //=====================字幕=====================
    private RadioButton mRbBubble, mRbAnim, mRbStyle, mRbPosition, mRbFlowerText;
    /**
     * Each edit panel is created on its first tab tap and reused after that; `changeFragment` only
     * hides and shows them.
     */
    private SubtitleBubbleFragment mBubbleFragment;
    private SubtitleAnimFragment mAnimFragment;
    private SubtitleStyleFragment mStyleFragment;
    private SubtitlePositionFragment mPositionFragment;
    private SubtitleFlowerFragment mFlowerFragment;
    private UIConfiguration mUiConfiguration;
    /**
     * The selected tab gets `mLineDrawable` under its text, and the other tabs get
     * `mLineNoneDrawable`.
     */
    private Drawable mLineDrawable;
    private Drawable mLineNoneDrawable;

    private void initSubtitleMenu() {
        Context context = getContext();
        if (context != null) {
            // `setCompoundDrawables` draws with the drawable's own bounds, so the bounds are set
            // to each drawable's minimum size below. Without them the underline would have zero
            // size.
            mLineDrawable = ContextCompat.getDrawable(context, R.drawable.prompt_line);
            mLineNoneDrawable = ContextCompat.getDrawable(context, R.drawable.prompt_line_none);
            if (mLineDrawable != null) {
                mLineDrawable.setBounds(0, 0, mLineDrawable.getMinimumWidth(), mLineDrawable.getMinimumHeight());
            }
            if (mLineNoneDrawable != null) {
                mLineNoneDrawable.setBounds(0, 0, mLineNoneDrawable.getMinimumWidth(), mLineNoneDrawable.getMinimumHeight());
            }
        }
        mRbBubble = (RadioButton) $(R.id.menu_bubble);
        mRbAnim = (RadioButton) $(R.id.menu_anim);
        mRbStyle = (RadioButton) $(R.id.menu_style);
        mRbPosition = (RadioButton) $(R.id.menu_position);
        mRbFlowerText = (RadioButton) $(R.id.menu_flower_text);
        // Style is checked first because it is the panel `addSubtitle` opens when a new subtitle
        // is created.
        mRbStyle.setChecked(true);
        mRbBubble.setOnClickListener(v -> onClickMenu(v.getId()));
        mRbAnim.setOnClickListener(v -> onClickMenu(v.getId()));
        mRbStyle.setOnClickListener(v -> onClickMenu(v.getId()));
        mRbPosition.setOnClickListener(v -> onClickMenu(v.getId()));
        mRbFlowerText.setOnClickListener(v -> onClickMenu(v.getId()));
    }

    /**
     * With no subtitle being edited, any tap falls back to the style tab. Each branch checks its
     * own button, moves the underline to it, clears it from the other four tabs, then opens the
     * matching panel.
     */
    private void onClickMenu(int id) {
        if (mSubtitleInfo == null) {
            id = R.id.menu_style;
        }
        if (id == R.id.menu_bubble) {//气泡
            mRbBubble.setChecked(true);
            mRbBubble.setCompoundDrawables(null, null, null, mLineDrawable);
            mRbAnim.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbStyle.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbPosition.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbFlowerText.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            menuBubble();
        } else if (id == R.id.menu_anim) {//动画
            mRbAnim.setChecked(true);
            mRbAnim.setCompoundDrawables(null, null, null, mLineDrawable);
            mRbBubble.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbStyle.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbPosition.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbFlowerText.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            menuAnim();
        } else if (id == R.id.menu_style) {//样式
            mRbStyle.setChecked(true);
            mRbStyle.setCompoundDrawables(null, null, null, mLineDrawable);
            mRbBubble.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbAnim.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbPosition.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbFlowerText.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            menuStyle();
        } else if (id == R.id.menu_position) {//位置
            mRbPosition.setChecked(true);
            mRbPosition.setCompoundDrawables(null, null, null, mLineDrawable);
            mRbBubble.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbAnim.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbStyle.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbFlowerText.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            menuPosition();
        } else if (id == R.id.menu_flower_text) {//花字
            mRbFlowerText.setChecked(true);
            mRbFlowerText.setCompoundDrawables(null, null, null, mLineDrawable);
            mRbBubble.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbAnim.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbStyle.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            mRbPosition.setCompoundDrawables(null, null, null, mLineNoneDrawable);
            menuFlower();
        }
    }

    /**
     * 选择花字
     */
    private void menuFlower() {
        // A chosen flower style is stored on the subtitle and re-rendered at once.
        if (null == mFlowerFragment) {
            mFlowerFragment = SubtitleFlowerFragment.newInstance(mUiConfiguration.mResTypeUrl, mUiConfiguration.subUrl);
            mFlowerFragment.setListener(flower -> {
                mSubtitleInfo.setFlower(flower);
                refresh();
            });
        }
        // Marks the flower already applied to the subtitle, so the panel reflects the current
        // state on every visit.
        mFlowerFragment.setCheck(mSubtitleInfo.getFlower());
        changeFragment(mFlowerFragment);
    }

    /**
     * 选择位置
     */
    private void menuPosition() {
        if (null == mPositionFragment) {
            mPositionFragment = SubtitlePositionFragment.newInstance();
            mPositionFragment.setListener(new SubtitlePositionFragment.PositionListener() {
                @Override
                public void onMove(float offsetPercentX, float offsetPercentY) {
                    // The percentage offsets are added directly to the show rectangle, so it must
                    // be in the same units. `refreshShow` then applies the moved rectangle.
                    RectF showRectF = mSubtitleInfo.getShowRectF();
                    showRectF.offset(offsetPercentX, offsetPercentY);
                    mSubtitleInfo.refreshShow(showRectF);
                    refresh();
                }

                @Override
                public void onChangePosition(int id) {
                    RectF showRectF = mSubtitleInfo.getShowRectF();
                    // The position panel computes a snapped rectangle from the current one and the
                    // chosen preset id.
                    RectF fixRectF = mPositionFragment.getFixCenter(showRectF, id);
                    mSubtitleInfo.refreshShow(fixRectF);
                    refresh();
                }
            });
        }
        changeFragment(mPositionFragment);
    }

    /**
     * 选择样式
     */
    private void menuStyle() {
        if (null == mStyleFragment) {
            mStyleFragment = SubtitleStyleFragment.newInstance(true, true);
            mStyleFragment.setListener(new SubtitleStyleFragment.StyleListener() {
                @Override
                public void onBold(boolean bold) {
                    mSubtitleInfo.getCaptionItem().setBold(bold);
                    refresh();
                }

                @Override
                public void onItalic(boolean italic) {
                    mSubtitleInfo.getCaptionItem().setItalic(italic);
                    refresh();
                }

                @Override
                public void onUnderline(boolean underLine) {
                    mSubtitleInfo.getCaptionItem().setUnderline(underLine);
                    refresh();
                }

                @Override
                public void onColor(int color) {
                    mSubtitleInfo.getCaptionItem().setTextColor(color);
                    refresh();
                }

                @Override
                public void onAlpha(float alpha) {
                    mSubtitleInfo.getCaptionItem().setAlpha(alpha);
                    refresh();
                }

                // This host gives the style panel no container, a current time of 0 and no video.
                @Override
                public FrameLayout getContainer() {
                    return null;
                }

                @Override
                public float getCurrentTime() {
                    return 0;
                }

                @Override
                public VirtualVideo getVirtualVideo() {
                    return null;
                }

                @Override
                public boolean isFlower() {
                    // Flower mode is derived only from whether a flower is set on the subtitle.
                    return mSubtitleInfo.getFlower() != null;
                }

                @Override
                public void onHideColorStraw() {

                }

                @Override
                public void onSwatchesColor(int color) {
                }

                @Override
                public void onLabel(int color) {
                    mSubtitleInfo.getCaptionItem().setBackgroundColor(color);
                    refresh();
                }

                @Override
                public void onStrawColor() {

                }

                @Override
                public void onStroke(int color, float width) {
                    // A stroke color of 0 turns the outline off and leaves the stored outline
                    // color and width as they were. Any other color turns it on with that color
                    // and width.
                    if (color == 0) {
                        mSubtitleInfo.getCaptionItem().setOutline(false);
                    } else {
                        mSubtitleInfo.getCaptionItem().setOutline(true);
                        mSubtitleInfo.getCaptionItem().setOutlineColor(color);
                        mSubtitleInfo.getCaptionItem().setOutlineWidth(width);
                    }
                    refresh();
                }

                @Override
                public void onShadow(int color, float radius, float offsetX, float offsetY, float alpha) {
                    // Same rule for the shadow: color 0 disables it. Otherwise color, radius and
                    // offsets are set together, and alpha is set separately.
                    if (color == 0) {
                        mSubtitleInfo.getCaptionItem().setShadow(false);
                    } else {
                        mSubtitleInfo.getCaptionItem().setShadow(color, radius, offsetX, offsetY);
                        mSubtitleInfo.getCaptionItem().setShadowAlpha(alpha);
                    }
                    refresh();
                }

                @Override
                public void onSpacing(float letterSpace, float rowSpace) {
                    // Spacing changes re-measure the caption layout directly instead of going
                    // through `refresh`.
                    CaptionItem captionItem = mSubtitleInfo.getCaptionItem();
                    captionItem.setLineSpacing(rowSpace);
                    captionItem.setWordKerning(letterSpace);
                    mSubtitleInfo.refreshMeasuring();
                }

                @Override
                public void onAlign(int h, int v) {
                    mSubtitleInfo.getCaptionItem().setAlignment(h, v);
                    refresh();
                }

                @Override
                public void onPreset(PresetStyle presetStyle) {
                    // Copies every preset field onto the caption, then calls `refreshEffect` once
                    // before the normal refresh.
                    CaptionItem captionItem = mSubtitleInfo.getCaptionItem();
                    captionItem.setBold(presetStyle.isBold());
                    captionItem.setItalic(presetStyle.isItalic());
                    captionItem.setTextColor(presetStyle.getTextColor());
                    captionItem.setAlpha(presetStyle.getAlpha());
                    captionItem.setBackgroundColor(presetStyle.getLabel());

                    if (presetStyle.getStrokeColor() == 0) {
                        captionItem.setOutline(false);
                    } else {
                        captionItem.setOutline(true);
                        captionItem.setOutlineColor(presetStyle.getStrokeColor());
                        // The preset's stroke value is scaled down by 5; a value of 10 gives an
                        // outline width of 2.0.
                        captionItem.setOutlineWidth(presetStyle.getStrokeValue() / 5.0f);//描边
                    }

                    if (presetStyle.getShadowColor() == 0) {
                        captionItem.setShadow(false);
                    } else {
                        // One shadow value is used for both radius and horizontal offset, with
                        // vertical offset 0. A value of 4 gives radius 4 and offset (4, 0).
                        captionItem.setShadow(presetStyle.getShadowColor(),
                                presetStyle.getShadowValue(),
                                presetStyle.getShadowValue(), 0);
                    }
                    captionItem.refreshEffect();

                    refresh();
                }
            });
        }
        // Loads the current subtitle's settings into the panel on every visit, not only when it is
        // created.
        mStyleFragment.reset(mSubtitleInfo);
        changeFragment(mStyleFragment);

    }

    //气泡字幕
    private void menuBubble() {
        if (null == mBubbleFragment) {
            // Bubble picks go through the same `addSubtitle` path as the subtitle list page, so
            // they restyle the subtitle currently being edited.
            mBubbleFragment = SubtitleBubbleFragment.newInstance(mUiConfiguration.mResTypeUrl,
                    mUiConfiguration.subUrl, mUiConfiguration.mMinVerSub);
            mBubbleFragment.setListener(new SubtitleBubbleFragment.BubbleListener() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailed() {
                }

                @Override
                public void onSelect(StyleInfo info) {
                    addSubtitle(info);
                }
            });
        }
        // Highlights the bubble currently applied, matched by category and resource id.
        mBubbleFragment.resetSelect(mSubtitleInfo.getCategory(), mSubtitleInfo.getResourceId());
        changeFragment(mBubbleFragment);
    }

    private void menuAnim() {
        //动画
        if (null == mAnimFragment) {
            mAnimFragment = SubtitleAnimFragment.newInstance(mUiConfiguration.mResTypeUrl, mUiConfiguration.subUrl);
            mAnimFragment.excludeOut();
            mAnimFragment.setAnimListener(new SubtitleAnimFragment.AnimListener() {
                @Override
                public void previewAnim(int type, AnimInfo animIn, AnimInfo animOut, AnimInfo animCycle) {
                    // The start is the playhead plus half a second, converted to ms, and the end
                    // is kept. At 2.3 s the start becomes (2.3 + 0.5) × 1000 = 2800 ms.
                    if (mSubtitleInfo == null) return;
                    int currentTime = (int) ((mResourceListener.getVirtualVideoView().getCurrentPosition() + 0.5f) * 1000);
                    mSubtitleInfo.setTimeline(currentTime, mSubtitleInfo.getEnd());
                    mSubtitleInfo.setAnim(animIn, animOut, animCycle);
                    refresh();
                }

                @Override
                public void changKokColor(int color) {
                    mSubtitleInfo.setKokColor(color);
                    refresh();
                }

                @Override
                public Object getData() {
                    // Returns the subtitle when one is being edited, otherwise the sticker, which
                    // may be null.
                    return mSubtitleInfo != null ? mSubtitleInfo : mStickerInfo;
                }

                @Override
                public VirtualVideoView getEditor() {
                    return mResourceListener.getVirtualVideoView();
                }

                @Override
                public void onVideoPause() {
                }
            });
        }
        // The panel is given the current subtitle each time it is opened.
        mAnimFragment.setInfo(mSubtitleInfo);
        changeFragment(mAnimFragment);
    }

    private com.pelvovik.fragment.edit.BaseFragment mCurrentFragment;

    /**
     * Keeps one edit panel visible in the container. It hides the previous one, adds the new one
     * if it is not yet added (removing it first clears any pending entry) or just shows it, makes
     * the container visible and records it as current. Each step is a separate commit that allows
     * state loss, so it still works after the host has saved its state.
     */
    private void changeFragment(com.pelvovik.fragment.edit.BaseFragment fragment) {
        if (fragment == null) {
            return;
        }
        FragmentManager manager = getChildFragmentManager();
        if (mCurrentFragment != null) {
            manager.beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();
        }

        if (!fragment.isAdded()) {
            manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            manager.beginTransaction()
                    .add(R.id.fragment, fragment)
                    .show(fragment).commitAllowingStateLoss();
        } else {
            manager.beginTransaction().show(fragment).commitAllowingStateLoss();
        }
        mRoot.findViewById(R.id.fragment).setVisibility(View.VISIBLE);//显示编辑菜单
        mCurrentFragment = fragment;
    }

    /**
     * Default size factor given to a new sticker whose style does not set its own width.
     */
    private float getCustomSize() {
        return 0.7473684f;
    }

    /**
     * Styles without `config.json` in their local folder are rejected with a toast. The first pick
     * creates the sticker with a random id and a timeline from the playhead to the view model's
     * duration. Later picks restyle the same sticker and keep its id, timeline and size factor.
     */
    private void addSticker(StyleInfo info) {
        if (!FileUtils.isExist(new File(info.mlocalpath, "config.json"))) {
            onToast(getString(R.string.error_format));
            return;
        }
        boolean isNew = false;
        if (mStickerInfo == null) {
            mStickerInfo = new StickerInfo();
            int currentTime = Utils.s2ms(mResourceListener.getVirtualVideoView().getCurrentPosition());
            mStickerInfo.setTimelineRange(currentTime, mViewModel.getDuration());
            mStickerInfo.setId(Utils.getRandomId());
            isNew = true;
        }
        mStickerInfo.setStyleId(info.pid);
        mStickerInfo.setCategory(info.category, info.icon);
        mStickerInfo.setResourceId(info.resourceId);
        if (info.srcWidth > 0 && info.srcHeight > 0) {
            // With a 200×100 rectangle and a source aspect of 0.5, the longer side 200 becomes the
            // height and the width becomes 100, centered on the old center.
            RectF rectOriginal = mStickerInfo.getRectOriginal();
            if (rectOriginal != null && !rectOriginal.isEmpty()) {
                // keep the longer side and fit the other one to the source aspect ratio
                double asp = info.srcWidth / info.srcHeight;
                float max = Math.max(rectOriginal.width(), rectOriginal.height());
                PointF center = new PointF(rectOriginal.centerX(), rectOriginal.centerY());
                float width;
                float height;
                if (asp > 1) {
                    width = max;
                    height = (float) (max / asp);
                } else {
                    height = max;
                    width = (float) (max * asp);
                }
                rectOriginal.set(center.x - width / 2, center.y - height / 2,
                        center.x + width / 2, center.y + height / 2);
            }
        }
        if (isNew) {
            // The size factor is set only for a new sticker, so restyling does not reset a size
            // the user already changed.
            if (info.isSetSizeW()) {
                mStickerInfo.setDisf(info.disf);
            } else {
                mStickerInfo.setDisf(getCustomSize());
            }
        }
        // The sticker is exported into the video before the view model is told, so observers see
        // it already rendered.
        bindLiteList(mStickerInfo);
        mViewModel.addSticker(mStickerInfo);
        mViewModel.setCurrentSticker(mStickerInfo);
    }

    /**
     * The first pick creates the subtitle. It binds it to the player and view, fills the default
     * hint text, sets a timeline from the playhead to the view model's duration, registers it with
     * the subtitle handler, measures it and opens the style tab. Every pick then applies the
     * chosen bubble and publishes the subtitle.
     */
    private void addSubtitle(StyleInfo info) {
        SubtitleHandler mSubtitleHandler = mResourceListener.getSubtitleHandler();
        if (mSubtitleInfo == null) {
            mSubtitleInfo = new WordInfoExt();
            mSubtitleInfo.setVirtualVideo(mResourceListener.getVirtualVideo(), mResourceListener.getVirtualVideoView());
            mSubtitleInfo.initDefault(getString(R.string.sub_hint));

            int currentTime = Utils.s2ms(mResourceListener.getVirtualVideoView().getCurrentPosition());
            mSubtitleInfo.setTimeline(currentTime, mViewModel.getDuration());
            mSubtitleHandler.editWordExt(mSubtitleInfo);
            mSubtitleInfo.refreshMeasuring();
            onClickMenu(R.id.menu_style);
        }
        mSubtitleInfo.setBubble(info, true);
        // Auto-sizing captions are re-laid out with a forced refresh; the others are switched over
        // through the handler's receiver.
        if (mSubtitleInfo.getCaption().isAutoSize()) {//可配置文字自动换行
            mSubtitleInfo.refresh(true);
        } else {
            mSubtitleInfo.getCaption().cutoverCaption(mSubtitleHandler.getReceiver());
        }

        mViewModel.addSubtitle(mSubtitleInfo);
        mViewModel.setCurrentWord(mSubtitleInfo);

        // `mSubtitleInfo` is now non-null, so the list pages give way to the subtitle edit menu.
        showMenu();
    }

    /**
     * Re-exports the sticker into the virtual video at the preview size.
     */
    private void bindLiteList(StickerInfo wordInfo) {
        if (wordInfo != null && mResourceListener != null) {
            int width = mResourceListener.getWidth();
            int height = mResourceListener.getHeight();
            // Float division keeps the fraction; a 1080×1920 preview gives 0.5625.
            wordInfo.setPreviewAsp(width / (height + 0.0f));
            wordInfo.setParent(width, height);
            VirtualVideo mVirtualVideo = mResourceListener.getVirtualVideo();
            // Earlier render objects for this sticker are removed from the video before the new
            // export adds fresh ones.
            wordInfo.removeListLiteObject(mVirtualVideo);
            StickerExportHandler stickerExport = new StickerExportHandler(getContext(), wordInfo, width, height);
            stickerExport.export(mVirtualVideo);
        }
    }

    private StickerInfo mStickerInfo;
    private WordInfoExt mSubtitleInfo;//设置为这个值 显示字幕菜单， 设置为stickerInfo的值 显示贴纸菜单

    /**
     * Keeps at most one edited item. A non-null subtitle wins and clears the sticker; otherwise
     * the sticker (possibly null) is kept and the subtitle is cleared.
     */
    public void setCurrent(WordInfoExt wordInfoExt, StickerInfo stickerInfo) {
        if (wordInfoExt == null) {
            mSubtitleInfo = null;
            mStickerInfo = stickerInfo;
        } else {
            mSubtitleInfo = wordInfoExt;
            mStickerInfo = null;
        }
    }

    /**
     * No subtitle being edited shows the tab row and list pager. Otherwise the subtitle tab menu
     * and edit panel container replace them.
     */
    private void showMenu() {
        if (mSubtitleInfo == null) {
            mRgMenu.setVisibility(View.VISIBLE);//贴纸字幕tab
            $(R.id.hsMenu).setVisibility(View.GONE);//字幕菜单
            mViewPager.setVisibility(View.VISIBLE);//显示贴纸列表 字幕列表
            $(R.id.fragment).setVisibility(View.GONE);//隐藏编辑菜单
        } else {
            mRgMenu.setVisibility(View.GONE);//贴纸字幕tab
            $(R.id.hsMenu).setVisibility(View.VISIBLE);//字幕菜单
            mViewPager.setVisibility(View.GONE);//隐藏贴纸列表 字幕列表
            $(R.id.fragment).setVisibility(View.VISIBLE);//显示编辑菜单
        }
    }

    public void onToast(String msg) {
        // Shown as an auto-hiding dialog with an empty title for the short toast duration.
        SysAlertDialog.showAutoHideDialog(getContext(), "", msg, Toast.LENGTH_SHORT);
    }

    /**
     * Does nothing for stickers. A subtitle is re-rendered without a forced re-layout and
     * re-posted to the view model, so observers redraw it.
     */
    private void refresh(){
        if(mSubtitleInfo!=null){
            mSubtitleInfo.refresh(false);
            mViewModel.setCurrentWord(mSubtitleInfo);
        }
    }

    /**
     * Returns 0 after reporting completion to the host. Both edited items are cleared, so the next
     * pick creates a new sticker or subtitle.
     */
    @Override
    public int onBackPressed() {
        //直播间贴纸菜单
        mListener.onSure();
        mStickerInfo = null;
        mSubtitleInfo = null;
        return 0;
    }
}
