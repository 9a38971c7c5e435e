/*
 * Hosts a subtitle editor: it takes a WordInfoExt from the launching Intent and previews it over a
 * black still image in a VirtualVideo. It shows one of four bottom menus (style, animation, font,
 * flower), each created on first use and switched through changeFragment. The menus' listener
 * callbacks change the caption's CaptionItem or WordInfoExt and then redraw it through refresh.
 * init must run in order: read the Intent, wire the views, set up the player, create
 * EditWordHandler, build the preview, then open the style menu. Confirming puts the edited
 * WordInfoExt back into the result Intent.
 */
package com.pelvovik.demo.text;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.pelvovik.R;
import com.pelvovik.activity.BaseActivity;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.database.TTFData;
import com.pelvovik.demo.text.helper.EditWordHandler;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.subtitle.SubtitleAnimFragment;
import com.pelvovik.fragment.subtitle.SubtitleColorFragment;
import com.pelvovik.fragment.subtitle.SubtitleFlowerFragment;
import com.pelvovik.fragment.subtitle.SubtitleFontFragment;
import com.pelvovik.fragment.subtitle.SubtitleStyleFragment;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.model.AnimInfo;
import com.pelvovik.model.FontInfo;
import com.dalrivio.publik.fragment.subtitle.bean.PresetStyle;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.flower.Flower;
import com.pelvovik.utils.Utils;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualVideo;
import com.alvaza.VirtualVideoView;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.exception.InvalidStateException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.alvaza.models.caption.CaptionItem;

/**
 * 花字 字重 花样 间距
 * 字幕编辑
 */
public class SubtitleEditActivity extends BaseActivity {

    private static final String TAG = "SubtitleEditActivity";
    //参数
    public static final String PARAM_INFO = "wordInfo";
    /**
     * Only newInstance writes this extra; init uses 1.0 when it is missing.
     */
    private static final String PARAM_ASP = "asp";

    //view
    private VirtualVideoView mVirtualVideoView;
    /**
     * Assigned in onCreate before init, because onHideKeyboard checks its buttons.
     */
    private RadioGroup mRadioGroup;
    //工程编辑
    private VirtualVideo mVirtualVideo;
    /**
     * Keyboard text-entry helper attached to ll_root. The keyboard button, the player-prepared
     * callback, onSure and back handling all use it, and it exists only once init has passed the
     * Intent check.
     */
    private EditWordHandler mWordHandler;
    //显示
    private BaseFragment mCurrentFragment;
    /**
     * Palette panel shown inside ll_fragment above the menu, outside changeFragment's hide/show
     * cycle; onBackPressed removes it and sets it back to null.
     */
    private SubtitleColorFragment mColorFragment;
    /**
     * 样式
     */
    private SubtitleStyleFragment mSubtitleStyleFragment;
    /**
     * 动画
     */
    private SubtitleAnimFragment mAnimFragment;
    /**
     * 字体
     */
    private SubtitleFontFragment mFontFragment;
    /**
     * 花字
     */
    private SubtitleFlowerFragment mFlowerFragment;

    //数据
    private WordInfoExt mWordInfoExt;

    /**
     * 预览画面比例
     */
    private float mPreviewAsp = 1f;

    /**
     * 切换fragment中的模块
     *
     * @param baseFragment
     */
    private void changeFragment(BaseFragment baseFragment) {
        // A null argument leaves the current menu showing.
        if (baseFragment == null) {
            return;
        }
        // The previous menu is hidden in its own transaction before the new one is shown.
        if (mCurrentFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .hide(mCurrentFragment).commitAllowingStateLoss();
        }
        // A fragment that is already added is only shown, so it keeps its state. One not yet added
        // is first removed and then added into menuContainer. commitAllowingStateLoss does not
        // throw when the activity state is already saved.
        if (baseFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .show(baseFragment).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .remove(baseFragment).commitAllowingStateLoss();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.menuContainer, baseFragment)
                    .show(baseFragment).commitAllowingStateLoss();
        }
        // The click guards and onHideKeyboard read this to find the active menu.
        mCurrentFragment = baseFragment;
    }


    private void clickAnim() {
        // Tapping the active tab again does nothing; the fragment and its listener are built once
        // and then reused.
        if (mCurrentFragment != null && mCurrentFragment instanceof SubtitleAnimFragment) {
            return;
        }
        if (mAnimFragment == null) {
            // The resource and filter URLs come from the SDK's UI configuration.
            UIConfiguration info = SdkEntry.getSdkService().getUIConfig();
            mAnimFragment = SubtitleAnimFragment.newInstance(info.mResTypeUrl, info.filterUrl);
            mAnimFragment.setAnimListener(new SubtitleAnimFragment.AnimListener() {

                @Override
                public void onVideoPause() {
                    videoPause();
                }

                @Override
                public void previewAnim(int menuId, AnimInfo in, AnimInfo out, AnimInfo loop) {
                    // Stores the in/out/loop animations, redraws with refresh(true), then seeks to
                    // 50 and plays. The new animation is then seen from near the start of the
                    // caption's 0-based timeline.
                    mWordInfoExt.setAnim(in, out, loop);
                    mWordInfoExt.refresh(true);
                    seekTo(50);
                    videoPlay();
                }

                @Override
                public VirtualVideoView getEditor() {
                    return mVirtualVideoView;
                }

                @Override
                public Object getData() {
                    return mWordInfoExt;
                }

                @Override
                public void changKokColor(int color) {
                    mWordInfoExt.setKokColor(color);
                    refresh();
                }
            });
        }
        changeFragment(mAnimFragment);
    }

    private void clickColor() {
        // The colour tab shows the style fragment, so the guard checks for SubtitleStyleFragment.
        if (mCurrentFragment != null && mCurrentFragment instanceof SubtitleStyleFragment) {
            return;
        }
        if (mSubtitleStyleFragment == null) {
            mSubtitleStyleFragment = SubtitleStyleFragment.newInstance(true, false);
            mSubtitleStyleFragment.setListener(new SubtitleStyleFragment.StyleListener() {


                @Override
                public void onAlign(int horizontal, int vertical) {
                    mWordInfoExt.getCaptionItem().setAlignment(horizontal, vertical);
                    refresh();
                }

                @Override
                public void onSpacing(float kerning, float lineSpacing) {
                    // Spacing changes go through refreshMeasuring, the same call onPlayerPrepared
                    // makes after binding, not through refresh.
                    CaptionItem item = mWordInfoExt.getCaptionItem();
                    item.setLineSpacing(lineSpacing);
                    item.setWordKerning(kerning);
                    mWordInfoExt.refreshMeasuring();
                }

                @Override
                public void onAlpha(float alpha) {
                    mWordInfoExt.getCaptionItem().setAlpha(alpha);
                    refresh();
                }

                @Override
                public void onPreset(PresetStyle presetStyle) {
                    mWordInfoExt.setStyleId(presetStyle.getId());
                    CaptionItem item = mWordInfoExt.getCaptionItem();
                    item.setBold(presetStyle.isBold());
                    item.setItalic(presetStyle.isItalic());
                    item.setTextColor(presetStyle.getTextColor());
                    item.setAlpha(presetStyle.getAlpha());
                    item.setBackgroundColor(presetStyle.getLabel());
                    // A zero stroke colour means no outline. Otherwise the preset stroke value is
                    // divided by 5: for example, 10 gives an outline width of 2f.
                    if (presetStyle.getStrokeColor() == 0) {
                        item.setOutline(false);
                    } else {
                        item.setOutline(true);
                        item.setOutlineColor(presetStyle.getStrokeColor());
                        item.setOutlineWidth(presetStyle.getStrokeValue() / 5f);
                    }
                    // A zero shadow colour turns the shadow off. Otherwise the one preset shadow
                    // value is used for both radius and distance, with angle 0.
                    if (presetStyle.getShadowColor() == 0) {
                        item.setShadow(false);
                    } else {
                        item.setShadow(presetStyle.getShadowColor(), presetStyle.getShadowValue(), presetStyle.getShadowValue(), 0f);
                    }
                    // refreshEffect runs once, after every preset field is set, and before the
                    // caption is redrawn.
                    item.refreshEffect();
                    refresh();
                }

                @Override
                public void onBold(boolean bold) {
                    mWordInfoExt.getCaptionItem().setBold(bold);
                    refresh();
                }

                @Override
                public void onItalic(boolean italic) {
                    mWordInfoExt.getCaptionItem().setItalic(italic);
                    refresh();
                }

                @Override
                public void onUnderline(boolean underline) {
                    mWordInfoExt.getCaptionItem().setUnderline(underline);
                    refresh();
                }

                @Override
                public void onSwatchesColor(int color) {
                    // Opens the palette panel seeded with this colour.
                    SubtitleEditActivity.this.onSwatches(color);
                }

                @Override
                public void onStrawColor() {

                }

                @Override
                public void onHideColorStraw() {
                }

                @Override
                public void onColor(int color) {
                    mWordInfoExt.getCaptionItem().setTextColor(color);
                    refresh();
                }

                @Override
                public void onLabel(int color) {
                    mWordInfoExt.getCaptionItem().setBackgroundColor(color);
                    refresh();
                }

                @Override
                public void onStroke(int color, float width) {
                    // As with presets, colour 0 turns the outline off and the width is ignored.
                    if (color == 0) {
                        mWordInfoExt.getCaptionItem().setOutline(false);
                    } else {
                        mWordInfoExt.getCaptionItem().setOutline(true);
                        mWordInfoExt.getCaptionItem().setOutlineColor(color);
                        mWordInfoExt.getCaptionItem().setOutlineWidth(width);
                    }
                    refresh();
                }

                @Override
                public void onShadow(int color, float radius, float distane, float angle, float alpha) {
                    // Colour 0 turns the shadow off; alpha is applied only when a shadow is set.
                    if (color == 0) {
                        mWordInfoExt.getCaptionItem().setShadow(false);
                    } else {
                        mWordInfoExt.getCaptionItem().setShadow(color, radius, distane, angle);
                        mWordInfoExt.getCaptionItem().setShadowAlpha(alpha);
                    }
                    refresh();
                }

                @Override
                public boolean isFlower() {
                    return mWordInfoExt.getFlower() != null;
                }

                @Override
                public FrameLayout getContainer() {
                    return null;
                }

                @Override
                public VirtualVideo getVirtualVideo() {
                    return mVirtualVideo;
                }

                @Override
                public float getCurrentTime() {
                    return 0;
                }
            });
            // The fragment's controls are filled from the caption only once, when the fragment is
            // created.
            mSubtitleStyleFragment.reset(mWordInfoExt);
        }
        changeFragment(mSubtitleStyleFragment);
    }


    private void clickFlower() {
        if (mCurrentFragment != null && mCurrentFragment instanceof SubtitleFlowerFragment) {
            return;
        }
        if (mFlowerFragment == null) {
            mFlowerFragment = SubtitleFlowerFragment.newInstance(null, null);
            // Picking a flower stores it, redraws the caption and then refreshes the whole preview
            // view.
            mFlowerFragment.setListener((Flower flower) -> {
                mWordInfoExt.setFlower(flower);
                refresh();
                mVirtualVideoView.refresh();
            });
        }
        changeFragment(mFlowerFragment);
    }

    private void clickFont() {
        if (mCurrentFragment != null && mCurrentFragment instanceof SubtitleFontFragment) {
            return;
        }
        if (mFontFragment == null) {
            UIConfiguration info = SdkEntry.getSdkService().getUIConfig();
            mFontFragment = SubtitleFontFragment.newInstance(info.fontUrl);
            // Same flow as the flower picker, but for the font.
            mFontFragment.setListener((FontInfo fontInfo) -> {
                mWordInfoExt.setFontInfo(fontInfo);
                refresh();
                mVirtualVideoView.refresh();
            });
        }
        changeFragment(mFontFragment);
    }


    /**
     * 刷新
     */
    private void refresh() {
        // refresh(false) is the ordinary redraw; only the animation preview passes true.
        if (mWordInfoExt != null) {
            mWordInfoExt.refresh(false);
        }
    }

    private void seekTo(int times) {
        // The argument is in milliseconds and goes through Utils.ms2s, as with init's 1000 and
        // previewAnim's 50.
        mVirtualVideoView.seekTo(Utils.ms2s(times));
    }

    /**
     * 初始化
     */
    private void init() {
        // Without a WordInfoExt the activity finishes at once, so no views, video, handler or font
        // data are set up.
        mWordInfoExt = getIntent().getParcelableExtra(PARAM_INFO);
        if (mWordInfoExt == null) {
            finish();
            return;
        }
        mPreviewAsp = getIntent().getFloatExtra(PARAM_ASP, 1.0f);
        // The preview uses a fixed timeline of 0 to 3000 for the caption, whatever timeline the
        // caller passed, and clears its key animation.
        mWordInfoExt.setTimeline(0, 3000);
        mWordInfoExt.getCaption().setKeyAnimate(null);
        initView();
        initVideo();
        // Paired with the close call in onDestroy.
        TTFData.getInstance().initilize(this);
        // Created after the views and player listener but before loadVideo. The button lambdas and
        // onPlayerPrepared read mWordHandler.
        mWordHandler = new EditWordHandler(this, $(R.id.ll_root), new EditWordHandler.OnWordListener() {
            @Override
            public VirtualVideoView getEditor() {
                return mVirtualVideoView;
            }

            @Override
            public void onShowKeyboard() {
            }

            @Override
            public void onHideKeyboard() {
                // Re-selects the radio button for the menu that was active before typing; the
                // style fragment maps to btnColor. If no menu matches, the group is left as it is.
                if (mCurrentFragment instanceof SubtitleStyleFragment) {
                    mRadioGroup.check(R.id.btnColor);
                } else if (mCurrentFragment instanceof SubtitleAnimFragment) {
                    mRadioGroup.check(R.id.btnAnim);
                } else if (mCurrentFragment instanceof SubtitleFontFragment) {
                    mRadioGroup.check(R.id.btnFont);
                } else if (mCurrentFragment instanceof SubtitleFlowerFragment) {
                    mRadioGroup.check(R.id.btnFlower);
                }
                mWordHandler.removeInputListener();
            }
        });
        // Builds the preview, moves to 1 second, and opens the style menu as the default tab.
        loadVideo();
        seekTo(1000);//打开界面时跳转到1秒
        clickColor();
    }

    private void initVideo() {
        // This method only wires the player callbacks; the project is built later in loadVideo.
        mVirtualVideoView = $(R.id.epvPreview);
        mVirtualVideo = new VirtualVideo();
        mVirtualVideoView.setOnPlaybackListener(new PlayerControl.PlayerListener() {
            @Override
            public void onPlayerPrepared() {
                // Once the player is ready, the caption is bound to the video and view, centred at
                // (0.5, 0.5), registered with the handler and measured.
                mWordInfoExt.setVirtualVideo(mVirtualVideo, mVirtualVideoView);
                mWordInfoExt.getCaption().setCenter(new PointF(0.5f, 0.5f));
                mWordHandler.registeredCaption(mWordInfoExt);
                mWordInfoExt.refreshMeasuring();
                // A caption with empty text opens the keyboard editor by itself, posted 400 ms
                // later on the preview view.
                if (TextUtils.isEmpty(mWordInfoExt.getCaptionItem().getTextContent())) {
                    mVirtualVideoView.postDelayed(() -> mWordHandler.editWordExt(mWordInfoExt), 400);
                }
            }

            @Override
            public void onPlayerCompletion() {
                // Playback pauses when it reaches the end.
                videoPause();
            }

            @Override
            public void onGetCurrentPosition(final float i) {
            }

            @Override
            public boolean onPlayerError(int what, int extra) {
                // Shows the error code as a toast.
                onToast("error" + what);
                return false;
            }
        });
    }


    private void initView() {
        // The lambdas read mWordHandler only when clicked, and by then init has created it.
        $(R.id.btn_sure).setOnClickListener(view -> onSure());
        $(R.id.btn_cancel).setOnClickListener(view -> onBackPressed());
        $(R.id.btnKeyboard).setOnClickListener(view -> mWordHandler.editWordExt(mWordInfoExt));
        $(R.id.btnColor).setOnClickListener(view -> clickColor());
        $(R.id.btnAnim).setOnClickListener(view -> clickAnim());
        $(R.id.btnFont).setOnClickListener(view -> clickFont());
        $(R.id.btnFlower).setOnClickListener(view -> clickFlower());
    }

    private void loadVideo() {
        // Starts from an empty project and view before adding the single scene.
        mVirtualVideo.reset();
        mVirtualVideoView.reset();
        mVirtualVideoView.setPreviewAspectRatio(mPreviewAsp);
        try {
            // The still is 360 wide and 360/asp high, cut to an int. For example, asp 0.5625 gives
            // 640 and asp 1 gives 360.
            Bitmap bitmap = Bitmap.createBitmap(360, (int) (360 / mPreviewAsp), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(ContextCompat.getColor(this, R.color.black));
            MediaObject mediaObject = new MediaObject(bitmap);
            // Clears the default image animation, so the black still stays still.
            mediaObject.setClearImageDefaultAnimation(true);
            mediaObject.setIntrinsicDuration(Utils.ms2s(mWordInfoExt.getDuration()));//设置图片时长与字幕一致
            Scene scene = VirtualVideo.createScene();
            scene.addMedia(mediaObject);
            mVirtualVideo.addScene(scene);
            bitmap.recycle();
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        // The caption is added as a sub-template after the background scene.
        mVirtualVideo.addSubTemplate(mWordInfoExt.getCaption());
        try {
            mVirtualVideoView.setViewBackgroundColor(ContextCompat.getColor(this, R.color.vemultitrack_main_bg_color));
            // A build failure (InvalidStateException) is reported as a toast.
            mVirtualVideo.build(mVirtualVideoView);
        } catch (InvalidStateException e) {
            onToast(e.toString());
        }
    }

    /**
     * Builds the launch Intent. The edited object comes back under the same PARAM_INFO key in the
     * result.
     */
    public static Intent newInstance(Context context, WordInfoExt wordInfoExt, float asp) {
        Intent intent = new Intent(context, SubtitleEditActivity.class);
        intent.putExtra(PARAM_INFO, wordInfoExt);
        intent.putExtra(PARAM_ASP, asp);
        return intent;
    }

    private void onSure() {
        // Closes the text editor, then returns the edited object with RESULT_OK.
        mWordHandler.close();
        Intent intent = new Intent();
        intent.putExtra(PARAM_INFO, mWordInfoExt);
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    public void onBackPressed() {
        // While the palette panel is open, back only closes it and restores the confirm and cancel
        // buttons.
        View container = $(R.id.ll_fragment);
        if (container.getVisibility() == View.VISIBLE) {
            if (mColorFragment != null) {
                getSupportFragmentManager().beginTransaction()
                        .remove(mColorFragment).commitAllowingStateLoss();
                // Set to null so the next onSwatches builds a new palette fragment.
                mColorFragment = null;
            }
            $(R.id.btn_cancel).setVisibility(View.VISIBLE);
            $(R.id.btn_sure).setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
            return;
        }
        // Leaving by back sets no result, so the caller gets Activity's default cancelled result.
        mWordHandler.close();
        super.onBackPressed();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vemultitrack_activity_text_anim_edit_text_layout);
        // Set before init, since init's keyboard callback uses it.
        mRadioGroup = $(R.id.menu);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // init() may have finished early without creating the handler
        if (mWordHandler != null) {
            // Unregisters the caption that onPlayerPrepared registered with the handler.
            mWordHandler.unRegisteredCaption(mWordInfoExt);
        }
        TTFData.getInstance().close();
    }

    private void setSubtitleColor(int color) {
        // The style fragment's current menu type decides which property the palette colour goes
        // to; any other type is ignored. This needs mSubtitleStyleFragment, which exists whenever
        // the palette was opened from its listener.
        SubtitleStyleFragment.MenuType type = mSubtitleStyleFragment.getStatue();
        if (type == SubtitleStyleFragment.MenuType.TEXT) {
            mSubtitleStyleFragment.setTextColor(color);
            if (mWordInfoExt != null)
                mWordInfoExt.getCaptionItem().setTextColor(color);
            refresh();
        } else if (type == SubtitleStyleFragment.MenuType.STROKE) {
            mSubtitleStyleFragment.setStrokeColor(color);
            // Colour 0 turns the outline off; otherwise the current outline width is kept.
            if (color == 0) {
                mWordInfoExt.getCaptionItem().setOutline(false);
            } else {
                mWordInfoExt.getCaptionItem().setOutline(true);
                mWordInfoExt.getCaptionItem().setOutlineColor(color);
                mWordInfoExt.getCaptionItem().setOutlineWidth(mWordInfoExt.getCaptionItem().getOutlineWidth());
            }
            refresh();
        } else if (type == SubtitleStyleFragment.MenuType.SHADOW) {
            mSubtitleStyleFragment.setShadowColor(color);
            // Colour 0 turns the shadow off; otherwise the existing radius, distance, angle and
            // alpha are kept.
            if (color == 0) {
                mWordInfoExt.getCaptionItem().setShadow(false);
            } else {
                mWordInfoExt.getCaptionItem().setShadow(color,
                        mWordInfoExt.getCaptionItem().getShadowRadius(),
                        mWordInfoExt.getCaptionItem().getShadowDistance(),
                        mWordInfoExt.getCaptionItem().getShadowAngle());
                mWordInfoExt.getCaptionItem().setShadowAlpha(mWordInfoExt.getCaptionItem().getShadowAlpha());
            }
            refresh();
        } else if (type == SubtitleStyleFragment.MenuType.LABEL) {
            mSubtitleStyleFragment.setLabelColor(color);
            // Updates the swatch in the fragment and the caption's background colour.
            mWordInfoExt.getCaptionItem().setBackgroundColor(color);
            refresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops preview playback when the activity leaves the foreground.
        videoPause();
    }

    private void videoPause() {
        mVirtualVideoView.pause();
    }

    private void videoPlay() {
        mVirtualVideoView.start();
    }


    /**
     * 调色板
     */
    private void onSwatches(int color) {
        // Confirm and cancel are hidden but keep their space while the palette is open;
        // onBackPressed shows them again.
        $(R.id.btn_cancel).setVisibility(View.INVISIBLE);
        $(R.id.btn_sure).setVisibility(View.INVISIBLE);
        $(R.id.ll_fragment).setVisibility(View.VISIBLE);
        // Reuses a palette still alive from an earlier open; the extractor colour is updated on
        // every open.
        if (mColorFragment == null) {
            mColorFragment = SubtitleColorFragment.newInstance(color);
        }
        mColorFragment.setExtractColorViewColor(color);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.ll_fragment, mColorFragment).show(mColorFragment)
                .commitAllowingStateLoss();
        // The listener is set again on each open.
        mColorFragment.setOnSubtitleColorListener(new SubtitleColorFragment.OnSubtitleColorListener() {

            @Override
            public void onSure(boolean delete, int color) {
                // Passes the delete flag and colour to the style fragment, then closes the panel
                // through onBackPressed's open-panel branch.
                mSubtitleStyleFragment.setStarawColor(delete, color);
                onBackPressed();
            }

            @Override
            public void onSubtitleColor(int color) {
                // Colours chosen in the palette are applied live, before it is confirmed.
                setSubtitleColor(color);
            }
        });
    }
}
