/*
 * Turns article text into an edit project. The user types a title and body, or fills them from a
 * web link taken from the launch intent, the clipboard or the URL panel. Export hands the body and
 * the chosen voice anchor to the view model on a pool thread. The returned beans become scene,
 * text and sound lists for AbstractEditActivity.textImage, and that screen's result is passed back
 * before this activity finishes. Export and URL lookup share one cancellable loading dialog. A
 * soft-keyboard listener moves the input areas using Y positions recorded after layout, and the
 * anchor picker runs as a fragment that talks back through IAnchor.
 */
package com.pelvovik.demo.textimage;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.activity.AbstractEditActivity;
import com.pelvovik.activity.BaseActivity;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.demo.textToSpeech.fragment.AnchorListFragment;
import com.pelvovik.demo.textToSpeech.listener.IAnchor;
import com.pelvovik.demo.textToSpeech.listener.SoftKeyBoardListener;
import com.pelvovik.demo.textToSpeech.vm.TTSViewModel;
import com.pelvovik.fragment.subtitle.tts.ItemVoice;
import com.pelvovik.manager.UIConfiguration;
import com.pelvovik.ui.LoadingDialog;
import com.pelvovik.ui.dialog.ClearAlertDialog;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.glide.GlideUtils;
import com.pelvovik.whisper.ResultText;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.InputUtls;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.models.Scene;

import java.util.ArrayList;
import java.util.List;

/**
 * The IAnchor methods near the end read and post the anchor held in mTTSViewModel, supply the body
 * text and close the anchor panel.
 */
public class TextImageActivity extends BaseActivity implements IAnchor {

    /**
     * Extra key written by pictureTextToVideo; onCreate reads it to choose between the link prompt
     * and a clipboard check.
     */
    private final static String PARAM_LINK = "link";

    private EditText mEtTitle;
    private EditText mEtMsg;
    private ViewGroup vgAI;
    private ImageView ivAI;
    private ImageView ivCustom;
    private TextView btnExport;

    private TextImageActivityViewModel mViewModel;
    /**
     * Registered in onCreate. Its callback forwards an OK result with its data, and finishes this
     * screen whatever the result code.
     */
    private ActivityResultLauncher mEditLauncher;

    /**
     * Built lazily by showLoading and set to null by hideLoading and by the cancel listener, so
     * null means no dialog; the progress observer skips updates while it is null.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Shows the body's character count, which mTextWatcher refreshes on every edit.
     */
    private TextView tvProgress;

    /**
     * Holds the anchor list fragment. While it is visible, back and onSure close it before
     * anything else.
     */
    private ViewGroup mFragmentParent;

    private TTSViewModel mTTSViewModel;
    private TextView tvAnchor;
    private ImageView ivAnchor;
    private AnchorListFragment mAnchorListFragment;

    private EditText mEtUrl;
    private ViewGroup mUrlLayout;
    private ViewGroup mUrlContent;
    /**
     * Resting Y of mUrlContent, recorded the first time the URL panel is laid out; 0 means not
     * measured yet.
     */
    private float mEmptyUrlY;
    private TextView btnUrlExport;

    /**
     * Last of the three edit texts to gain focus; the done button hides the keyboard from this
     * view.
     */
    private EditText mCurrent;

    /**
     * Wires the clicks and sets the start state: export unselected and the counter at 0.
     */
    private void initView() {
        $(R.id.btnClose).setOnClickListener(v -> onBackPressed());
        mFragmentParent = $(R.id.fragment);
        mEtTitle = $(R.id.etTitle);
        mEtMsg = $(R.id.etMsg);
        tvProgress = $(R.id.tvProgress);
        mEtMsg.addTextChangedListener(mTextWatcher);
        vgAI = $(R.id.vgAI);
        ivAI = $(R.id.ivAI);
        ivCustom = $(R.id.ivCustom);
        vgAI.setOnClickListener(v -> {
            // Type 0 selects the AI tile and 1 the custom tile; the observer in initModel turns
            // the value into selection states.
            mViewModel.getTypeLiveData().postValue(0);
        });
        ivCustom.setOnClickListener(v -> {
            mViewModel.getTypeLiveData().postValue(1);
        });

        btnExport = $(R.id.convert);
        btnExport.setSelected(false);
        btnExport.setOnClickListener(v -> onExport());
        tvAnchor = $(R.id.tvAnchor);
        ivAnchor = $(R.id.ivAnchor);
        $(R.id.groupAnchor).setOnClickListener(v -> onAnchorList());

        tvProgress.setText(getString(R.string.vemultitrack_text_image_text_num, 0));
    }


    private void initModel() {
        mViewModel.getKeyWordImageFailedLiveData().observe(this, (msg) -> {
            if (null != msg) {
                hideLoading();
                onToast(R.string.export_failed);
            }
        });
        // A null or empty list is ignored, and the loading dialog then stays up. Every bean adds
        // one scene and one text, but a sound only when it has one, so three beans with one sound
        // give lists of 3, 3 and 1.
        mViewModel.getKeyWordImageLiveData().observe(this, (list) -> {
            if (null != list && list.size() > 0) {
                hideLoading();
                ArrayList<Scene> scenes = new ArrayList<>();
                ArrayList<ResultText> texts = new ArrayList<>();
                ArrayList<ExtSoundInfo> soundList = new ArrayList<>();
                for (ItemBean bean : list) {
                    scenes.add(bean.getScene());
                    texts.add(bean.getResultText());
                    if (bean.getSoundInfo() != null)
                        soundList.add(bean.getSoundInfo());
                }
                Intent intent = AbstractEditActivity.textImage(this, mEtTitle.getText().toString().trim(),
                        scenes, texts, soundList);
                mEditLauncher.launch(intent);
            }
        });

        mTTSViewModel.getTTSAuthorLiveData().observe(this, (item) -> {
            if (null != item) {
                tvAnchor.setText(item.getTitle());
                // Corner radius is 4 dp converted to pixels. An empty cover URL falls back to the
                // bundled drawable.
                int conner = CoreUtils.dpToPixel(4);
                String cover = item.getCover();
                if (!TextUtils.isEmpty(cover)) {
                    GlideUtils.setCover(Glide.with(this), ivAnchor, cover, conner);
                } else {
                    GlideUtils.setCover(Glide.with(this), ivAnchor, R.drawable.vemultitrack_ic_tts_gender_nan, conner);
                }
            }
        });

        mViewModel.getTypeLiveData().observe(this, (type) -> {
            if (type == 1) {
                ivAI.setSelected(false);
                ivCustom.setSelected(true);
            } else {
                ivAI.setSelected(true);
                ivCustom.setSelected(false);
            }
        });

        mViewModel.getProgressLiveData().observe(this, (progress) -> {
            if (progress != null && mLoadingDialog != null) {
                // Multiplies by 100 and truncates with the int cast, so 0.456 shows as "45%" and
                // 0.999 as "99%".
                int pro = (int) (progress * 100f);
                String s = getString(R.string.vemultitrack_text_image_process_ing, pro + "%");
                mLoadingDialog.setProgress(s);
            }
        });

        mViewModel.getUrlLiveData().observe(this, (txts) -> {
            if (null != txts) {
                hideLoading();
                Log.e(TAG, "initUrlView: " + txts);
                // Index 0 holds the title and index 1 the body. An empty title shows an alert
                // whose OK listener does nothing. Otherwise setting mEtMsg fires mTextWatcher,
                // which refreshes the counter and the export button.
                if (TextUtils.isEmpty(txts[0])) {
                    SysAlertDialog.showAlertDialog(this, 0, R.string.vemultitrack_text_image_url_failed_tip,
                            R.string.vemultitrack_text_image_url_failed_tip_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }, 0, null);
                } else {
                    mEtTitle.setText(txts[0]);
                    mEtMsg.setText(txts[1]);
                }
            }
        });
    }

    /**
     * Only an empty body is refused; whitespace-only text passes. The search runs on a pool thread
     * with the current anchor, which may be null. Results and failures come back through the
     * observers in initModel, which dismiss the dialog.
     */
    private void onExport() {
        String msg = mEtMsg.getText().toString();
        if (TextUtils.isEmpty(msg)) {
            onToast(R.string.vemultitrack_text_image_text_null);
            return;
        }
        if (CoreUtils.checkNetworkInfo(this) == 0) {
            onToast(R.string.vecamera_please_check_network);
            return;
        }
        String progress = getString(R.string.vemultitrack_text_image_process_ing, "0%");
        showLoading(progress, true);
        ThreadPoolUtils.executeEx(() -> {
            mViewModel.search(this, msg, mTTSViewModel.getTTSAuthorLiveData().getValue());
        });

    }

    /**
     * Hides the keyboard and the URL panel before querying. If the body already holds text, the
     * query only starts from the confirm dialog's positive button.
     */
    private void onUrlConvert() {
        String url = mEtUrl.getText().toString();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (CoreUtils.checkNetworkInfo(this) == 0) {
            onToast(R.string.vecamera_please_check_network);
            return;
        }
        InputUtls.hideKeyboard(mEtUrl);
        mUrlLayout.setVisibility(View.GONE);
        if (TextUtils.isEmpty(mEtMsg.getText().toString())) {
            queryUrl(url);
        } else {
            ClearAlertDialog alertDialog = new ClearAlertDialog(this);
            alertDialog.show();
            alertDialog.setPositiveButton((dialog, which) -> queryUrl(url));
        }
    }

    /**
     * Reuses the fragment until back or onSure removes it and sets the field to null. A new one is
     * built with URLs from the SDK UI configuration.
     */
    private void onAnchorList() {
        if (mAnchorListFragment == null) {
            UIConfiguration configuration = SdkEntry.getSdkService().getUIConfig();
            mAnchorListFragment = AnchorListFragment.newInstance(configuration.mResTypeUrl,
                    configuration.filterUrl);
        }
        mFragmentParent.setVisibility(View.VISIBLE);
        changeFragment(mFragmentParent.getId(), mAnchorListFragment);
    }

    /**
     * The context is cast to Activity, so any other context throws ClassCastException. The link
     * travels under PARAM_LINK and is checked in onCreate.
     */
    public static void pictureTextToVideo(Context context, String url, int code) {
        Intent intent = new Intent(context, TextImageActivity.class);
        intent.putExtra(PARAM_LINK, url);
        ((Activity) context).startActivityForResult(intent, code);
    }

    private void onTextSureClick() {
        if (null != mCurrent) {
            InputUtls.hideKeyboard(mCurrent);
        }
    }

    /**
     * Only the text of the first clip item is offered; onUrlDialog drops anything that isn't a
     * link.
     */
    private void readClipboard() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard.hasPrimaryClip()) {
            ClipData clip = clipboard.getPrimaryClip();
            if (null != clip && clip.getItemCount() > 0) {
                CharSequence text = clip.getItemAt(0).getText();
                if (null != text) {
                    onUrlDialog(text.toString());
                }
            }
        }
    }

    private void onUrlDialog(String text) {
        // The prefix test is case-insensitive, so "https" and "HTTP" also pass. Both buttons clear
        // the clipboard, so the same link isn't offered again when the screen next opens.
        if (!TextUtils.isEmpty(text) && text.toLowerCase().startsWith("http")) {
            String tip = getString(R.string.vemultitrack_text_image_url_clipboard);
            String posText = getString(R.string.vemultitrack_text_image_url_clipboard_pos);
            ClearAlertDialog alertDialog = ClearAlertDialog.showAlert(this, tip, text, posText);
            alertDialog.setPositiveButton((dialog, which) -> {
                queryUrl(text);
                clearClipboard();
            });
            alertDialog.setNegativeButton((dialog, which) -> {
                clearClipboard();
            });
        }
    }

    /**
     * Any exception while replacing the clip is caught and printed, so clearing never breaks the
     * dialog callback.
     */
    private void clearClipboard() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (null != clipboard) {
            try {
                ClipData data = clipboard.getPrimaryClip();
                clipboard.setPrimaryClip(data);
                clipboard.setText(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The answer arrives through the URL observer in initModel, which hides this dialog.
     */
    private void queryUrl(String url) {
        String progress = getString(R.string.loading);
        showLoading(progress, true);
        mViewModel.queryUrl(url);
    }

    private RelativeLayout mRlEmpty;
    private ViewGroup mContentGroup;
    /**
     * mEmptyY and mContentGroupY are recorded after the first layout; keyBoardHide puts mRlEmpty
     * back at mEmptyY.
     */
    private float mEmptyY;
    private float mContentGroupY;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vemultitrack_text_image_layout);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mTTSViewModel = new ViewModelProvider(this).get(TTSViewModel.class);
        mTTSViewModel.initAnchor(this);
        // registerForActivityResult has to be called before the activity starts, which is why it
        // sits in onCreate.
        mEditLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                setResult(RESULT_OK, result.getData());
            }
            finish();
        });

        // initModel observes this view model at once, so it must exist before initView and
        // initModel run.
        mViewModel = new ViewModelProvider(this).get(TextImageActivityViewModel.class);
        initView();
        initModel();
        mTextSure = $(R.id.btnTextSure);
        mEtTitle.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mCurrent = (EditText) v;
            }
        });
        mEtMsg.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mCurrent = (EditText) v;
            }
        });
        mTextSure.setOnClickListener(v -> onTextSureClick());
        mRlEmpty = $(R.id.rl_empty);
        mContentGroup = $(R.id.contentLayout);

        // Posting waits until layout is done; before that, getY would return 0 for both views.
        mRlEmpty.post(() -> {
            mEmptyY = mRlEmpty.getY();
            mContentGroupY = mContentGroup.getY();
        });

        SoftKeyBoardListener.setListener(this, onSoftKeyBoardChangeListener);

        initUrlView();
        // A launch link starting with "http" gets the prompt directly. Otherwise the clipboard is
        // checked after a 100 ms delay.
        String link = getIntent().getStringExtra(PARAM_LINK);
        if (!TextUtils.isEmpty(link) && link.toLowerCase().startsWith("http")) {
            onUrlDialog(link);
        } else {
            mEtTitle.postDelayed(this::readClipboard, 100);
        }
    }

    private void initUrlView() {
        mUrlContent = $(R.id.urlContent);
        mUrlLayout = $(R.id.urlLayout);
        mEtUrl = $(R.id.etUrlText);
        $(R.id.tvUrlCopy).setOnClickListener(v -> {
            // The done button is visible only while the keyboard covers the text areas. Hiding the
            // keyboard first and opening the panel 100 ms later lets keyBoardHide see the panel
            // still gone and restore the text layout, not the panel.
            if (mTextSure.getVisibility() == View.VISIBLE) {
                onTextSureClick();
                mUrlLayout.postDelayed(this::onUrlCopyClick, 100);
            } else {
                onUrlCopyClick();
            }
        });
        mUrlLayout.setOnClickListener(v -> onBackPressed());
        $(R.id.btnUrlClose).setOnClickListener(v -> onBackPressed());
        btnUrlExport = $(R.id.btnUrlConvert);
        btnUrlExport.setOnClickListener(v -> onUrlConvert());

        mEtUrl.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mCurrent = (EditText) v;
            }
        });
        mEtUrl.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Two or more characters only highlight the button; onUrlConvert still accepts any
                // non-empty text.
                btnUrlExport.setSelected(s.length() >= 2);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Clears the field and shows the panel. The first time, it records the panel's resting Y after
     * layout; after that it snaps the panel back there in case the keyboard moved it.
     */
    private void onUrlCopyClick() {
        mEtUrl.setText("");
        mUrlLayout.setVisibility(View.VISIBLE);
        if (mEmptyUrlY == 0) {
            mUrlLayout.post(() -> {
                mEmptyUrlY = mUrlContent.getY();
            });
        } else {
            mUrlContent.setY(mEmptyUrlY);
        }
    }

    // Moves the input areas above the soft keyboard and restores them when it hides
    private SoftKeyBoardListener.OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener = new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
        // mShowKey ignores repeated show events. With the URL panel open, its content moves to
        // height minus its own height, e.g. 800 − 300 = 500. Otherwise y = height − mContentGroupY
        // − 51 dp − mRlEmpty height, e.g. 900 − 150 − 153 (51 dp at 3x) − 200 = 397. That value is
        // both mRlEmpty's new Y and mEtMsg's height.
        @Override
        public void keyBoardShow(int height) {
            if (mShowKey) {
                return;
            }
            mShowKey = true;
            if (mUrlLayout.getVisibility() == View.VISIBLE) {
                float y = height - mUrlContent.getHeight();
                mUrlContent.setY(y);
            } else {
                mTextSure.setVisibility(View.VISIBLE);
                float y = height - mContentGroupY - CoreUtils.dpToPixel(51) - mRlEmpty.getHeight();
                mRlEmpty.setY(y);
                RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) mEtMsg.getLayoutParams();
                l.height = (int) y;
                mEtMsg.setLayoutParams(l);
            }
        }

        @Override
        public void keyBoardHide() {
            if (!mShowKey) {
                return;
            }
            mShowKey = false;

            if (mUrlLayout.getVisibility() == View.VISIBLE) {
                mUrlContent.setY(mEmptyUrlY);
            } else {
                mTextSure.setVisibility(View.GONE);

                mRlEmpty.setY(mEmptyY);
                RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) mEtMsg.getLayoutParams();
                l.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mEtMsg.setLayoutParams(l);
            }
        }
    };
    /**
     * Also read by onBackPressed: while it is true, back on the URL panel only hides the keyboard.
     */
    private boolean mShowKey = false;
    private View mTextSure;

    /**
     * The cancel flag only matters when the dialog is first built; an existing dialog keeps its
     * old listener. Cancelling dismisses the dialog, sets the field to null and calls cancelTask.
     */
    private void showLoading(String text, boolean cancel) {
        if (null == mLoadingDialog) {
            LoadingDialog.Builder builder = new LoadingDialog.Builder(this).setCancelable(false)
                    .setCanceledOnTouchOutside(false);
            if (cancel) {
                builder.setListener(() -> {
                    mLoadingDialog.dismiss();
                    mLoadingDialog = null;
                    mViewModel.cancelTask();
                });
            }
            mLoadingDialog = builder.create();
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
        mLoadingDialog.setProgress(text);
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Counts untrimmed text, so spaces count. Two or more characters highlight export,
            // though onExport only refuses an empty body.
            int length = mEtMsg.getText().toString().length();
            btnExport.setSelected(length >= 2);
            tvProgress.setText(getString(R.string.vemultitrack_text_image_text_num, length));
        }
    };

    @Override
    public void onBackPressed() {
        if (null != mFragmentParent && mFragmentParent.getVisibility() == View.VISIBLE) {
            if (null != mAnchorListFragment) {
                if (mAnchorListFragment.onBackPressed() != 0) {
                    return;
                }
            }
            if (null != mAnchorListFragment) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(mAnchorListFragment);
                transaction.commitAllowingStateLoss();
                mAnchorListFragment = null;
            }
            mFragmentParent.setVisibility(View.GONE);
        } else if (mUrlLayout.getVisibility() == View.VISIBLE) {
            if (mShowKey) {
                InputUtls.hideKeyboard(mEtUrl);
            } else {
                mUrlLayout.setVisibility(View.GONE);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public ItemVoice getAnchor() {
        // May return null before an anchor has been loaded or chosen.
        return mTTSViewModel.getTTSAuthorLiveData().getValue();
    }

    @Override
    public void refreshAnchor(ItemVoice item) {
        // postValue can be called from any thread; the observer updates the label and cover on the
        // main thread.
        mTTSViewModel.getTTSAuthorLiveData().postValue(item);
    }

    @Override
    public void onSure() {
        if (null != mAnchorListFragment) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(mAnchorListFragment);
            transaction.commitAllowingStateLoss();
            mAnchorListFragment = null;
        }
        mFragmentParent.setVisibility(View.GONE);
    }

    @Override
    public String getText() {
        String text = mEtMsg.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            text = getString(R.string.vemultitrack_text_image_preview);
        }
        return text;
    }

    /**
     * Always sets the field to null, so the next showLoading builds a new dialog.
     */
    private void hideLoading() {
        if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = null;
    }

}
