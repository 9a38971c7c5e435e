/*
 * Hosts the music flow: pick a track, trim it, then move on to the beats screen, swapping
 * fragments in one container. The chosen SoundInfo is the shared state. onMusic stores it and the
 * fragments read it back through getMusic and getSoundInfo. Whether it is set decides if Next does
 * anything and if back asks before quitting. From the beats screen, Next starts BeatsActivity. Its
 * result, or a picked media list, ends this activity by passing data to the caller or by opening
 * the edit screen. The screen closes at once if AlvaZa is not initialized, and the flow starts
 * only after permissions are granted.
 */
package com.pelvovik.demo.beats;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.pelvovik.R;
import com.pelvovik.activity.AbstractEditActivity;
import com.pelvovik.activity.BaseActivity;
import com.pelvovik.base.BaseFragment;
import com.pelvovik.demo.beats.listener.BeatsListener;
import com.pelvovik.demo.beats.listener.TrimListener;
import com.pelvovik.demo.music.MusicManager;
import com.pelvovik.demo.music.MusicSelectedFragment;
import com.pelvovik.demo.music.OnMusicListener;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.model.template.ReplaceMedia;
import com.pelvovik.utils.AppConfiguration;
import com.pelvovik.utils.SysAlertDialog;
import com.pelvovik.utils.Utils;
import com.alvaza.AlvaZa;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;

import java.util.ArrayList;

/**
 * 音乐编辑
 */
public class MusicActivity extends BaseActivity implements BeatsListener,
        OnMusicListener, TrimListener {
    /**
     * Opens this screen for a result using the alpha_in/alpha_out animations; the result it
     * returns is the data received from BeatsActivity.
     */
    public static void newInstance(Activity activity, int code) {
        activity.startActivityForResult(new Intent(activity,
                MusicActivity.class), code);
        activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    /**
     * CODE_BEATS and CODE_MEDIA_SELECT are the request codes handled in onActivityResult;
     * CODE_FOR_EDIT is passed when opening the edit screen.
     */
    public static final int CODE_BEATS = 100;
    public static final int CODE_MEDIA_SELECT = 200;
    public static final int CODE_FOR_EDIT = 102;
    /**
     * 音乐切点fragment
     */
    private MusicTrimFragment mMusicTrimFragment;
    /**
     * 节拍音乐选择fragment
     */
    private BeatsFragment mBeatsFragment;
    /**
     * fragment 容器
     */
    private FrameLayout mFragmentContainer;
    /**
     * 当前fragment
     */
    private BaseFragment mCurrentFragment;
    /**
     * 当前参数
     */
    private SoundInfo mSoundInfo;

    /**
     * 切换fragment
     */
    private void changeFragment(BaseFragment fragment) {
        // Ignoring a repeat or null request keeps the current fragment from being hidden and shown
        // again.
        if (mCurrentFragment == fragment || fragment == null) {
            return;
        }
        if (mCurrentFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(mCurrentFragment).commitAllowingStateLoss();
        }
        // A fragment that is already added is only shown again, keeping its views and state; a new
        // one is removed first and then added to the R.id.fragment container.
        // commitAllowingStateLoss lets these transactions run even after state has been saved.
        if (fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, fragment).show(fragment).commitAllowingStateLoss();
        }

        mCurrentFragment = fragment;
    }

    @Override
    public void onPermissionsSuccess() {
        // Nothing is built until permissions are granted, so views are only looked up here.
        init();
    }

    private void init() {
        mFragmentContainer = $(R.id.fragment);
        onClickMusic();
    }

    /**
     * 点击音乐编辑切点播放
     */
    private void onClickTrim() {
        if (null == mMusicTrimFragment) {
            mMusicTrimFragment = MusicTrimFragment.newInstance();
        }
        // On a reused fragment this reloads the waveform and player for the current SoundInfo. On
        // a new one it does nothing yet, because the fragment's views are missing, and the
        // fragment's initView loads the data instead.
        mMusicTrimFragment.resetData();
        changeFragment(mMusicTrimFragment);
    }

    /**
     * 点击音乐选择fragment
     */
    private void onClickMusic() {
        // Starting over drops the trim and beats fragments and the chosen music, so the next
        // onMusic builds a fresh trim screen; removeAllViews clears the container.
        // mCurrentFragment is kept so changeFragment can still hide it.
        mBeatsFragment = null;
        mMusicTrimFragment = null;
        mSoundInfo = null;
        mFragmentContainer.removeAllViews();
        changeFragment(MusicSelectedFragment.newInstance());
    }

    /**
     * 点击节拍fragment
     */
    private void onClickBeats() {
        if (null == mBeatsFragment) {
            mBeatsFragment = BeatsFragment.newInstance();
        }
        mBeatsFragment.updateMusic();
        changeFragment(mBeatsFragment);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All editing depends on AlvaZa, so the screen closes without it.
        if (!AlvaZa.isInitialized()) {
            Log.e(TAG, "onCreate: AlvaZa not initialized!");
            finish();
            return;
        }
        setContentView(R.layout.activity_music);
        AppConfiguration.fixAspectRatio(this);
        // 请求权限
        checkPermission();
    }

    @Override
    public void onBackPressed() {
        boolean isExit = false;
        if (mCurrentFragment != null) {
            // The fragment gets the first chance: any return other than -1 means it handled back.
            isExit = mCurrentFragment.onBackPressed() != -1;
            if (isExit) return;
            // Back from the trim screen pauses its player through its onBackPressed, forgets the
            // music and returns to the picker instead of leaving.
            if (mCurrentFragment == mMusicTrimFragment) {
                mMusicTrimFragment.onBackPressed();
                mSoundInfo = null;
                onClickMusic();
                return;
            }
        }
        // With music chosen, leaving would lose it, so the user confirms first; otherwise the
        // default back behaviour closes the activity.
        if (mSoundInfo != null) {
            showExitDialog();
            return;
        } else
            super.onBackPressed();

    }

    private void showExitDialog() {
        String title = getString(R.string.reload_exit_tips);
        String posiText = getString(R.string.sure);
        String negaText = getString(R.string.cancel);
        int bgColor = R.color.sub_menu_bgcolor;
        // The negative button only dismisses; the positive button dismisses and finishes the
        // activity.
        SysAlertDialog.createAlertDialog(this, title,
                getString(R.string.cancel_all_changed),
                negaText, bgColor,
                (dialog, which) -> dialog.dismiss(),
                posiText, bgColor,
                (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                }, false, null).show();
    }

    @Override
    public void onClickNext() {
        // Next does nothing until music is chosen. On the beats screen it opens BeatsActivity with
        // mSoundInfo.copy() for a CODE_BEATS result; on any other screen, such as trim, it moves
        // to the beats screen.
        if (mSoundInfo != null) {
            if (mCurrentFragment == mBeatsFragment) {
                BeatsActivity.newInstance(this, mSoundInfo.copy(),
                        MusicActivity.CODE_BEATS);
            } else
                onClickBeats();
        }
    }

    @Override
    public void onClose() {
        // Closing the trim screen returns to an existing beats screen; otherwise it goes through
        // the same path as back.
        if (mCurrentFragment == mMusicTrimFragment && mBeatsFragment != null)
            onClickBeats();
        else
            onBackPressed();
    }

    /**
     * 删除
     */
    @Override
    public void onDeleteMusic() {
        // Clearing it makes Next do nothing and lets back leave without the confirmation dialog.
        mSoundInfo = null;
    }

    @Override
    public void onTrimMusic() {
        onClickTrim();
    }

    /**
     * 添加音乐
     */
    @Override
    public void onAddMusic() {
        onClickMusic();
    }

    @Nullable
    @Override
    public SoundInfo getMusic() {
        return mSoundInfo;
    }

    @Override
    public void onMusic(SoundInfo soundInfo) {
        // The music is stored first so the trim or beats screen reads it when it loads. Preview
        // playback started in the picker is stopped before switching screens.
        mSoundInfo = soundInfo;
        MusicManager.getInstance().stopMusic();
        if (mBeatsFragment == null) {
            onClickTrim();
        } else {
            onClickBeats();
        }
    }

    @Override
    public SoundInfo getSoundInfo() {
        return mSoundInfo;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A BeatsActivity result is forwarded unchanged to this activity's caller, but only when
        // it carries a non-empty "edit_result".
        if (requestCode == CODE_BEATS && resultCode == Activity.RESULT_OK && data != null) {
            String extra = data.getStringExtra("edit_result");
            if (!TextUtils.isEmpty(extra)) {
                setResult(RESULT_OK, data);
                finish();
            }
        } else if (requestCode == CODE_MEDIA_SELECT && resultCode == Activity.RESULT_OK && data != null) {
            // A missing list is ignored, leaving the screen as it is.
            ArrayList<MediaObject> list = data.getParcelableArrayListExtra("extra_media_list");
            if (list == null)
                return;
            onEdit(list);
        }
    }

    private void onEdit(ArrayList<MediaObject> list) {
        // Builds one Scene per slot from mBeatsFragment.getBeatsTine() and fills slot i with
        // picked media i. The list must therefore hold at least as many items as there are slots,
        // and the beats screen must exist. A video is cut with setTimeRange(0, length); other
        // media get the length as their intrinsic duration. Both lengths are converted from ms
        // with Utils.ms2s.
        ArrayList<Scene> arrayList = new ArrayList<>();
        ArrayList<ReplaceMedia> replaceMedias = mBeatsFragment.getBeatsTine();
        for (int i = 0; i < replaceMedias.size(); i++) {

            Scene scene = new Scene();
            MediaObject obj = list.get(i);
            if (obj.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                obj.setTimeRange(0, Utils.ms2s(replaceMedias.get(i).getDuration()));
            } else {
                obj.setIntrinsicDuration(Utils.ms2s(replaceMedias.get(i).getDuration()));
            }
            scene.addMedia(list.get(i));
            arrayList.add(scene);
        }
        // The music runs for its full duration from the trim start, e.g. a trim start of 2000 and
        // a duration that s2ms turns into 8000 give a trim end of 10000; the line time spans 0 to
        // that duration.
        SoundInfo soundInfo = mSoundInfo.copy();
        soundInfo.setTrimEnd(mSoundInfo.getTrimStart() + Utils.s2ms(mSoundInfo.getMusic().getDuration()));
        soundInfo.setLineTime(0, Utils.s2ms(mSoundInfo.getMusic().getDuration()));
        AbstractEditActivity.newInstance(this, arrayList, soundInfo, CODE_FOR_EDIT);
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the shared preview playback whenever the screen leaves the foreground.
        MusicManager.getInstance().stopMusic();
    }
}
