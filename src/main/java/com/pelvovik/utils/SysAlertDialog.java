/*
 * Wraps toasts and dialogs behind static helpers. One loading dialog is kept in a static field:
 * showLoadingDialog reuses it while it is showing, and cancelLoadingDialog dismisses and forgets
 * it. The other helpers build a new dialog on each call. Helpers named show display the dialog
 * before returning it, while create helpers return it unshown for the caller to show. Resource-id
 * overloads resolve their strings through the context and pass them on to the string versions.
 */
package com.pelvovik.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.pelvovik.R;
import com.pelvovik.ui.ExtProgressDialog;
import com.pelvovik.ui.HorizontalProgressDialog;
import com.pelvovik.ui.dialog.DubbingDialog;
import com.pelvovik.ui.dialog.LoadingDialog;

/**
 * 系统提示框：吐司、加载框、确认框、列表菜单
 */
public class SysAlertDialog {

    /**
     * Only one loading dialog exists at a time, and it keeps the context it was built with until
     * cancelLoadingDialog clears it.
     */
    private static LoadingDialog mLoadingDialog;

    /**
     * 自动消失的提示，titleId 为 0 时只显示内容
     */
    public static void showAutoHideDialog(Context context, int titleId, int msgId, int duration) {
        // A title id of 0 becomes an empty title, so only the message is shown.
        showAutoHideDialog(context, titleId == 0 ? "" : context.getString(titleId), context.getString(msgId), duration);
    }

    public static void showAutoHideDialog(Context context, String title, String msg, int duration) {
        if (context == null) {
            return;
        }
        String text = TextUtils.isEmpty(title) ? msg : title + "\n" + msg;
        // Any duration other than Toast.LENGTH_LONG, including a millisecond count such as 3000,
        // falls back to short.
        Toast.makeText(context, text, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void showLoadingDialog(Context context, int msgId) {
        showLoadingDialog(context, context.getString(msgId));
    }

    public static void showLoadingDialog(Context context, String msg) {
        showLoadingDialog(context, msg, false, null);
    }

    /**
     * 同时只显示一个加载框，再次调用只更新文字
     */
    public static void showLoadingDialog(Context context, String msg, boolean cancelable,
                                         DialogInterface.OnCancelListener listener) {
        // A new dialog is built only when none exists or the last one was closed. While one is
        // showing, this call just changes its text and ignores the cancelable flag and the
        // listener.
        if (mLoadingDialog == null || !mLoadingDialog.isShowing()) {
            mLoadingDialog = new LoadingDialog(context);
            mLoadingDialog.setCancelable(cancelable);
            mLoadingDialog.setOnCancelListener(listener);
            mLoadingDialog.show();
        }
        // The text is set after show() on both a new dialog and a reused one.
        mLoadingDialog.setText(msg);
    }

    /**
     * 进度框（不定进度时转圈），显示后返回
     */
    public static ExtProgressDialog showProgressDialog(Context context, String msg, boolean indeterminate,
                                                       boolean cancelable, DialogInterface.OnCancelListener listener) {
        // This dialog is not kept in a static field, so the caller must dismiss the returned
        // dialog itself.
        ExtProgressDialog dialog = new ExtProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(listener);
        dialog.show();
        return dialog;
    }

    /**
     * 加载框（文字为字符串资源），显示后返回
     */
    public static Dialog showLoadingDialog(Context context, @StringRes int msgId, boolean cancelable,
                                           DialogInterface.OnCancelListener listener) {
        showLoadingDialog(context, context.getString(msgId), cancelable, listener);
        // Returns the shared loading dialog, which may be one already showing from an earlier
        // call.
        return mLoadingDialog;
    }

    /**
     * 带进度的等待框，取消按钮交给 cancelListener，显示后返回
     */
    public static ExtProgressDialog showLoadingListerDialog(Context context, @StringRes int msgId,
                                                            View.OnClickListener cancelListener) {
        // The dialog is determinate and can't be cancelled with back or a touch outside, and it
        // has a cancel button only when cancelListener is non-null.
        return showProgressDialog(context, context.getString(msgId), false, false, null, false, cancelListener);
    }

    /**
     * 进度框，带取消按钮（有 cancelListener 时），显示后返回
     *
     * @param cancelOnTouchOutside 点框外取消
     */
    public static ExtProgressDialog showProgressDialog(Context context, String msg, boolean indeterminate,
                                                       boolean cancelable, DialogInterface.OnCancelListener listener,
                                                       boolean cancelOnTouchOutside, View.OnClickListener cancelListener) {
        ExtProgressDialog dialog = new ExtProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(listener);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        if (cancelListener != null) {
            // The empty listener only makes the button appear; the real handler is attached after
            // show().
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel), (d, which) -> {
            });
        }
        dialog.show();
        if (cancelListener != null) {
            // The button view exists only after show(). Setting its click listener directly means
            // a tap runs only cancelListener, without the dialog's own dismiss, so cancelListener
            // must close the dialog itself.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(cancelListener);
        }
        return dialog;
    }

    /**
     * 导出进度框（封面、百分比、取消），显示后返回
     */
    public static HorizontalProgressDialog showHoriProgressDialog(Context context, String msg, boolean indeterminate,
                                                                  boolean cancelable, DialogInterface.OnCancelListener listener) {
        // Uses the same setup as the plain progress dialog, built with HorizontalProgressDialog
        // instead.
        HorizontalProgressDialog dialog = new HorizontalProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(listener);
        dialog.show();
        return dialog;
    }

    /**
     * 单个按钮的提示框（内容按 gravity 排），由调用方显示
     */
    public static Dialog createSingleAlertDialog(Context context, String title, String msg, String subMsg, String negative,
                                                 DialogInterface.OnClickListener negativeListener, String positive,
                                                 DialogInterface.OnClickListener positiveListener, boolean cancelable,
                                                 DialogInterface.OnCancelListener cancelListener, int gravity) {
        // An empty title or negative text becomes null, which leaves out the title or the negative
        // button. subMsg goes on a new line below msg.
        AlertDialog dialog = createAlertDialog(context, TextUtils.isEmpty(title) ? null : title,
                TextUtils.isEmpty(subMsg) ? msg : msg + "\n" + subMsg, TextUtils.isEmpty(negative) ? null : negative,
                negativeListener, positive, positiveListener, cancelable, cancelListener);
        // The message view exists only once the dialog is shown, so the gravity is applied in the
        // show listener.
        dialog.setOnShowListener(d -> {
            TextView message = dialog.findViewById(android.R.id.message);
            if (message != null) {
                message.setGravity(gravity);
            }
        });
        return dialog;
    }

    public static void cancelLoadingDialog() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            // The field is cleared even when the dialog was already dismissed, so the next
            // showLoadingDialog builds a fresh one.
            mLoadingDialog = null;
        }
    }

    /**
     * 确认框（文字为字符串资源），显示后返回
     */
    public static Dialog showAlertDialog(Context context, @StringRes int msg,
                                         @StringRes int negative, DialogInterface.OnClickListener negativeListener,
                                         @StringRes int positive, DialogInterface.OnClickListener positiveListener) {
        // All three resource ids must be valid, because each one is passed to getString.
        return showAlertDialog(context, context.getString(msg), context.getString(negative), negativeListener,
                context.getString(positive), positiveListener);
    }

    /**
     * 确认框，显示后返回
     */
    public static Dialog showAlertDialog(Context context, String msg,
                                         String negative, DialogInterface.OnClickListener negativeListener,
                                         String positive, DialogInterface.OnClickListener positiveListener) {
        return showAlertDialog(context, null, msg, negative, negativeListener, positive, positiveListener);
    }

    /**
     * 带标题（空时没有）的确认框，显示后返回
     */
    public static Dialog showAlertDialog(Context context, String title, String msg,
                                         String negative, DialogInterface.OnClickListener negativeListener,
                                         String positive, DialogInterface.OnClickListener positiveListener) {
        // An empty title or empty button text leaves that part out; for example, an empty negative
        // gives a dialog with only the positive button.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(msg);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, negativeListener);
        }
        if (!TextUtils.isEmpty(positive)) {
            builder.setPositiveButton(positive, positiveListener);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * 确认框（文字取自资源，0 为没有：没有标题或没有该按钮），显示后返回
     */
    public static Dialog showAlertDialog(Context context, int titleId, int msgId,
                                         int positiveId, DialogInterface.OnClickListener positiveListener,
                                         int negativeId, DialogInterface.OnClickListener negativeListener) {
        // In this overload the positive button comes before the negative one, unlike the string
        // overloads, so the arguments must follow this signature.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(msgId);
        if (titleId != 0) {
            builder.setTitle(titleId);
        }
        if (positiveId != 0) {
            builder.setPositiveButton(positiveId, positiveListener);
        }
        if (negativeId != 0) {
            builder.setNegativeButton(negativeId, negativeListener);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * 确认框（标题、内容、两个按钮），由调用方显示
     */
    public static AlertDialog createAlertDialog(Context context, String title, String msg,
                                                String negative, DialogInterface.OnClickListener negativeListener,
                                                String positive, DialogInterface.OnClickListener positiveListener,
                                                boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // Title and button texts go straight to the builder, including nulls.
        return new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setNegativeButton(negative, negativeListener).setPositiveButton(positive, positiveListener)
                .setCancelable(cancelable).setOnCancelListener(cancelListener).create();
    }

    /**
     * 确认框（标题、内容、两个按钮及其文字颜色），由调用方显示
     */
    public static Dialog createAlertDialog(Context context, String title, String msg,
                                           String negative, int negativeColor, DialogInterface.OnClickListener negativeListener,
                                           String positive, int positiveColor, DialogInterface.OnClickListener positiveListener,
                                           boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        AlertDialog dialog = createAlertDialog(context, title, msg, negative, negativeListener, positive, positiveListener,
                cancelable, cancelListener);
        // The colours are resource ids resolved through the context, and they are applied in the
        // show listener because the buttons exist only once the dialog is shown.
        dialog.setOnShowListener(d -> {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(context, negativeColor));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(context, positiveColor));
        });
        return dialog;
    }

    /**
     * 列表菜单，显示后返回
     */
    public static Dialog showListviewAlertMenu(Context context, String title, String[] items,
                                               DialogInterface.OnClickListener listener) {
        // The listener receives the index of the tapped entry in items.
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setItems(items, listener).create();
        dialog.show();
        return dialog;
    }

    /**
     * 配音的对话框：确定（勾选时替换原配音）与取消
     */
    public static Dialog createAlertDialog(Context context, DialogInterface.OnClickListener positiveListener,
                                           DialogInterface.OnClickListener negativeListener) {
        // Returned unshown, so the caller shows it.
        DubbingDialog dialog = new DubbingDialog(context);
        dialog.setPositiveButton(positiveListener);
        dialog.setNegativeButton(negativeListener);
        return dialog;
    }

    /**
     * 只有一张图片的等待框
     */
    public static Dialog createAlertDialog(Context context, int drawableId) {
        // The image is the only visible content, because the dubbing part of the inflated layout
        // is hidden. The dialog is returned unshown.
        Dialog dialog = new Dialog(context, R.style.vemultitrack_dialog);
        View layout = LayoutInflater.from(context).inflate(R.layout.vecommon_layout_toast, null);
        ((ImageView) layout.findViewById(R.id.imageToast)).setImageResource(drawableId);
        layout.findViewById(R.id.dubbingDialog).setVisibility(View.GONE);
        dialog.setContentView(layout);
        return dialog;
    }
}
