/*
 * Shows a custom dialog with a title, up to two message lines and optional positive and negative
 * buttons. Setters store their values in fields; before onCreate the views are null, so the values
 * are only kept. onCreate inflates one of two layouts, chosen by isSingle, then binds the views
 * and applies every stored value. It centres the window at a fixed width. Afterwards the setters
 * update the views directly. A button click runs its listener and then cancels the dialog.
 */
package com.dalrivio.publik.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrivio.publik.R;

class myAlertDialog extends Dialog {
    private View m_vContentView;
    private TextView m_tvTitle, m_tvMessage1, m_tvMessage2;
    private String m_strTitle, m_strMessage1, m_strMessage2, m_strPositiveButtonText, m_strNegativeButtonText;
    private OnClickListener m_positiveButtonClickListener, m_negativeButtonClickListener;
    /**
     * Set at the end of onCreate; the button setters use it to know whether the button views
     * exist, while setTitle and setMessage check their view fields for null instead.
     */
    private boolean m_bCreated = false;
    /**
     * Kept by setMessage so onCreate can apply it when the message views appear.
     */
    private int gravity;
    /**
     * Read only in onCreate, so it must be set before the dialog is first created.
     */
    private boolean isSingle;

    public myAlertDialog(Context context) {
        super(context, R.style.dialog);
        // Touching outside the dialog cancels it.
        setCanceledOnTouchOutside(true);
    }

    /**
     * Null or empty text hides the button. It looks the view up on the dialog, so it works only
     * after setContentView.
     */
    private void doSetNegativeButton(String a_strText) {
        Button btnNegative = (Button) this.findViewById(R.id.btnNegative);
        if (TextUtils.isEmpty(a_strText)) {
            btnNegative.setVisibility(View.GONE);
        } else {
            btnNegative.setText(a_strText);
            btnNegative.setVisibility(View.VISIBLE);
        }
    }

    private void doSetPositiveButton(String a_strText) {
        Button btnPositive = (Button) this.findViewById(R.id.btnPositive);
        if (TextUtils.isEmpty(a_strText)) {
            btnPositive.setVisibility(View.GONE);
        } else {
            btnPositive.setText(a_strText);
            btnPositive.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The divider ivInterval stays visible only when both buttons are shown; one hidden button
     * hides it. Running last in onCreate lets it see the final visibilities.
     */
    private void setButtonBackground() {
        Button btnPositive = (Button) this.findViewById(R.id.btnPositive);
        Button btnNegative = (Button) this.findViewById(R.id.btnNegative);

        if (btnPositive.getVisibility() == View.GONE) {
            ImageView ivInterval = findViewById(R.id.ivInterval);
            ivInterval.setVisibility(View.GONE);
        } else if (btnNegative.getVisibility() == View.GONE) {
            ImageView ivInterval = findViewById(R.id.ivInterval);
            ivInterval.setVisibility(View.GONE);
        }
    }

    /**
     * The listener runs before cancel, and cancel happens even without a listener; any other id
     * does nothing.
     */
    public void onButtonClick(int a_nID) {
        if (a_nID == Dialog.BUTTON_POSITIVE) {
            if (m_positiveButtonClickListener != null) {
                m_positiveButtonClickListener.onClick(this, a_nID);
            }
            this.cancel();
        } else if (a_nID == Dialog.BUTTON_NEGATIVE) {
            if (m_negativeButtonClickListener != null) {
                m_negativeButtonClickListener.onClick(this, a_nID);
            }
            this.cancel();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        if (isSingle) {
            m_vContentView = inflater.inflate(R.layout.vepub_single_dialog, null);
        } else {
            m_vContentView = inflater.inflate(R.layout.vepub_my_dialog, null);
        }
        // The content view must be set before the doSet helpers, which look up buttons on the
        // dialog.
        this.setContentView(m_vContentView);

        m_tvMessage1 = (TextView) m_vContentView.findViewById(R.id.tvMessage1);
        m_tvMessage2 = (TextView) m_vContentView.findViewById(R.id.tvMessage2);
        m_tvTitle = (TextView) m_vContentView.findViewById(R.id.m_tvTitle);

        Button btnNegative = (Button) m_vContentView.findViewById(R.id.btnNegative);
        doSetNegativeButton(m_strNegativeButtonText);
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(Dialog.BUTTON_NEGATIVE);
            }
        });

        Button btnPositive = (Button) m_vContentView.findViewById(R.id.btnPositive);
        doSetPositiveButton(m_strPositiveButtonText);
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(Dialog.BUTTON_POSITIVE);
            }
        });

        // These calls now find non-null views, so values set before show are applied here.
        setTitle(m_strTitle);
        setMessage(m_strMessage1, m_strMessage2, gravity);

        // Centres the window and sets its width from the dp_281 dimension;
        // onWindowAttributesChanged pushes the edited params to the window.
        WindowManager.LayoutParams wl = this.getWindow().getAttributes();
        wl.gravity = Gravity.CENTER;
        wl.width = (int) getContext().getResources().getDimension(R.dimen.dp_281);
        this.onWindowAttributesChanged(wl);
        m_bCreated = true;

        // Runs after m_bCreated is true and after both buttons have their final visibility.
        setButtonBackground();
    }

    /**
     *
     * @param a_strMessage1
     *            第一行
     * @param a_strMessage2
     *            第二行
     * @param gravity
     */
    public void setMessage(String a_strMessage1, String a_strMessage2, int gravity) {
        // All three values are stored first so onCreate can reapply them. A line that is null or
        // empty is hidden, and gravity goes only to the lines being shown.
        m_strMessage1 = a_strMessage1;
        m_strMessage2 = a_strMessage2;
        this.gravity = gravity;
        if (null != m_tvMessage1) {
            if (!TextUtils.isEmpty(a_strMessage1)) {
                m_tvMessage1.setGravity(gravity);
                m_tvMessage1.setText(a_strMessage1);
                m_tvMessage1.setVisibility(View.VISIBLE);
            } else {
                m_tvMessage1.setVisibility(View.GONE);
            }
        }
        if (null != m_tvMessage2) {
            if (!TextUtils.isEmpty(a_strMessage2)) {
                m_tvMessage2.setGravity(gravity);
                m_tvMessage2.setText(a_strMessage2);
                m_tvMessage2.setVisibility(View.VISIBLE);
            } else {
                m_tvMessage2.setVisibility(View.GONE);
            }
        }
    }

    public void setNegativeButton(String a_strText, DialogInterface.OnClickListener a_listener) {
        m_negativeButtonClickListener = a_listener;
        m_strNegativeButtonText = a_strText;
        // Before creation only text and listener are stored; onCreate applies the stored text. The
        // listener is used on click either way.
        if (m_bCreated)
            doSetNegativeButton(a_strText);
    }

    public void setPositiveButton(String a_strText, DialogInterface.OnClickListener a_listener) {
        m_positiveButtonClickListener = a_listener;
        m_strPositiveButtonText = a_strText;
        if (m_bCreated)
            doSetPositiveButton(a_strText);
    }

    /**
     * Calling this after the dialog is created does not change the inflated layout.
     */
    public void setSingle(boolean single) {
        this.isSingle = single;
    }

    public void setTitle(String a_strText) {
        // The String argument from onCreate resolves to this overload. Null or empty text hides
        // the title.
        m_strTitle = a_strText;
        if (null != m_tvTitle) {
            if (!TextUtils.isEmpty(a_strText)) {
                m_tvTitle.setText(a_strText);
                m_tvTitle.setVisibility(View.VISIBLE);
            } else {
                m_tvTitle.setVisibility(View.GONE);
            }
        }
    }
}
