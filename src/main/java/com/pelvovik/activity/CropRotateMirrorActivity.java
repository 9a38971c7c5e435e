/*
 * Hosts a CropFragment for one scene and is started for a result by onCropEdit. When the
 * fragment's callback gives a scene, it is returned as INTENT_EXTRA_SCENE with RESULT_OK. When the
 * callback gives null, the screen finishes without setting a result, so the caller gets
 * RESULT_CANCELED. Button clicks from the layout are forwarded to the fragment.
 */
package com.pelvovik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelvovik.R;
import com.pelvovik.fragment.edit.CropFragment;
import com.alvaza.models.Scene;

/**
 * 裁剪、旋转、镜像一个片段（手机界面，平板在编辑界面内打开 CropFragment）；确定后返回 intent_extra_scene
 */
public class CropRotateMirrorActivity extends BaseActivity {

    public static final String INTENT_EXTRA_SCENE = "intent_extra_scene";
    private static final String PARAM_LOCK_ANGLE = "lock_angle";

    private CropFragment mCropFragment;

    /**
     * @param lockAngle 锁定角度（不可旋转）
     */
    public static void onCropEdit(Context context, Scene scene, boolean lockAngle, int requestCode) {
        // context must be an Activity, because it is cast to start the screen for a result.
        Intent intent = new Intent(context, CropRotateMirrorActivity.class);
        intent.putExtra(INTENT_EXTRA_SCENE, scene);
        intent.putExtra(PARAM_LOCK_ANGLE, lockAngle);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_rotate_mirror);
        Scene scene = getIntent().getParcelableExtra(INTENT_EXTRA_SCENE);
        // A scene without media cannot be cropped, so the screen closes at once; the get(0) below
        // relies on this check.
        if (scene == null || scene.getAllMedia().isEmpty()) {
            finish();
            return;
        }
        // The first media's display angle is the angle the crop starts from.
        mCropFragment = CropFragment.onCropEdit(scene, getIntent().getBooleanExtra(PARAM_LOCK_ANGLE, false),
                scene.getAllMedia().get(0).getShowAngle());
        // 取消时 scene 为空
        mCropFragment.setOnClickListener((result, path) -> {
            // With a null result, setResult is never called.
            if (result != null) {
                Intent data = new Intent();
                data.putExtra(INTENT_EXTRA_SCENE, result);
                setResult(RESULT_OK, data);
            }
            finish();
        });
        changeFragment(R.id.fragment_container, mCropFragment);
    }

    /**
     * 布局里按钮的 onClick（旋转、镜像、重置）交给裁剪界面
     */
    @Override
    public void clickView(View view) {
        // Clicks that come before the fragment exists, or after an early finish, are dropped.
        if (mCropFragment != null) {
            mCropFragment.clickView(view);
        }
    }
}
