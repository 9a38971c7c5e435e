/*
 * Bottom sheet listing four audio import sources: voice memo, local files, separation from a
 * video, and third-party import. show stores the listener before showing, since onCreate wires
 * each row to it. Every row closes the sheet first and then calls its listener method, so the
 * sheet is already dismissing when the callback runs.
 */
package com.pelvovik.demo.recorder.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.pelvovik.R;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.CoreUtils;

public class ImportAudioDialog extends Dialog {

    private Activity mActivity;
    /**
     * Set only by show; each row handler calls it unchecked, so it must not be null.
     */
    private OnImpportAudioLinstener mOnShareLinstener;

    public ImportAudioDialog(@NonNull Activity activity) {
        super(activity);
        this.mActivity = activity;
    }

    /**
     * Builds a fresh dialog per call and assigns the listener before show(), so it is in place
     * when onCreate attaches the click handlers.
     */
    public static void show(Activity activity, OnImpportAudioLinstener onShareLinstener) {
        ImportAudioDialog ImportAudioDialog = new ImportAudioDialog(activity);
        ImportAudioDialog.mOnShareLinstener = onShareLinstener;
        ImportAudioDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vemultitrack_dialog_file_library_import_audio);
        findViewById(R.id.iv_close).setOnClickListener(view -> dismiss());
        findViewById(R.id.ll_coice_memo).setOnClickListener(view -> {
            dismiss();
            //语音备忘录
            mOnShareLinstener.onVoiceMemo();
        });

        findViewById(R.id.ll_local_files).setOnClickListener(view -> {
            dismiss();
            //本地音乐
            mOnShareLinstener.onLocalFiles();
        });

        findViewById(R.id.ll_video_album).setOnClickListener(view -> {
            dismiss();
            //从视频中分离
            mOnShareLinstener.onVideoAlbum();
        });

        findViewById(R.id.ll_video_weixin).setOnClickListener(view -> {
            dismiss();
            //第三方导入
            mOnShareLinstener.onThirdPartyImport();
        });


        View view = findViewById(R.id.view);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        // The spacer view's bottom margin is 55 dp with a navigation bar and 10 dp without.
        if (Utils.navigationBarExist(mActivity)) {
            layoutParams.bottomMargin = CoreUtils.dpToPixel(55);
        } else {
            layoutParams.bottomMargin = CoreUtils.dpToPixel(10);
        }
        view.setLayoutParams(layoutParams);

        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            // The transparent background lets the layout's own shape show, and the sheet appears
            // at the bottom using the menu animation.
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            //横向全屏显示
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.vemultitrack_menu_anim);
        }
    }


    public interface OnImpportAudioLinstener {
        //语音备忘录
        void onVoiceMemo();

        //本地音频文件
        void onLocalFiles();

        //从视频中导入
        void onVideoAlbum();

        //第三方导入
        void onThirdPartyImport();
    }
}
