/*
 * Turns typed text into a picture: white lines centred on a black 1080×1920 bitmap. The picture is
 * saved as a PNG in the temp folder, and its path is returned to the caller. onCreate wires the
 * back and confirm buttons; onSure checks the input, draws, saves and sets the result.
 */
package com.pelvovik.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.EditText;

import com.pelvovik.R;
import com.pelvovik.utils.PathUtils;
import com.alvaza.base.lib.utils.BitmapUtils;

/**
 * 文字板：把输入的文字做成一张图片（作为图片片段），返回图片路径
 */
public class ExtPhotoActivity extends BaseActivity {

    /**
     * 返回的图片路径
     */
    public static final String EXTRA_PIC_PATH = "extra_pic_path";
    private static final String PARAM_EXT_PIC = "param_ext_pic";
    /**
     * The output size is fixed and does not depend on the screen.
     */
    private static final int PIC_WIDTH = 1080;
    private static final int PIC_HEIGHT = 1920;

    private EditText mEtText;

    /**
     * 新建文字板
     */
    public static void onTextPic(Context context, int requestCode) {
        // 0 as the board mark starts a new text board.
        editTextPic(context, 0, requestCode);
    }

    /**
     * 重新编辑文字板片段
     *
     * @param extPic 片段的文字板标记（VideoOb.isExtPic）
     */
    public static void editTextPic(Context context, int extPic, int requestCode) {
        Intent intent = new Intent(context, ExtPhotoActivity.class);
        intent.putExtra(PARAM_EXT_PIC, extPic);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ext_photo);
        mEtText = $(R.id.et_text);
        $(R.id.iv_back).setOnClickListener(v -> onBackPressed());
        $(R.id.btn_sure).setOnClickListener(v -> onSure());
    }

    /**
     * 白字黑底、居中，保存为 PNG
     */
    private void onSure() {
        String text = mEtText.getText().toString().trim();
        // The text is trimmed first, so input made only of spaces counts as empty and shows the
        // prompt.
        if (TextUtils.isEmpty(text)) {
            onToast(getString(R.string.prompt_to_fill_in));
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(PIC_WIDTH, PIC_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // The text size is a twelfth of the width: 90 px for 1080.
        paint.setTextSize(PIC_WIDTH / 12f);
        // Lines wrap at four fifths of the width, 864 px, which leaves a 108 px margin on each
        // side.
        int width = PIC_WIDTH * 4 / 5;
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
        // Centres the text block: x = (1080 − 864) / 2 = 108, and y = (1920 − layout height) / 2,
        // so a block 300 px tall starts at 810.
        canvas.translate((PIC_WIDTH - width) / 2f, (PIC_HEIGHT - layout.getHeight()) / 2f);
        layout.draw(canvas);
        String path = PathUtils.getTempFileNameForSdcard("text", "png");
        boolean saved = BitmapUtils.saveBitmapToFile(bitmap, true, 100, path);
        // Recycled right after the save, whether or not the save worked, because nothing else uses
        // this bitmap.
        bitmap.recycle();
        if (!saved) {
            onToast(getString(R.string.unknown_mistake));
            return;
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_PIC_PATH, path);
        // A path is returned only after a successful save; a failed save shows a toast and keeps
        // the screen open.
        setResult(RESULT_OK, data);
        finish();
    }
}
