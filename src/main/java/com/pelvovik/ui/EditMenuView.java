/*
 * Vertical menu item built in code from an icon ImageView above a TextView. The name and the icon
 * resource are read from styleable attributes when it is inflated from XML. Enabled and selected
 * state are passed on to both children, so their state-dependent backgrounds and colours follow
 * the item.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvovik.R;

/**
 * 编辑菜单项：图标在上、名称在下（横排的是 HorizontalEditMenuView）
 */
public class EditMenuView extends LinearLayout {

    private final ImageView mIcon;
    private final TextView mName;

    public EditMenuView(Context context) {
        this(context, null);
    }

    public EditMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mIcon = new ImageView(context);
        mName = new TextView(context);
        mName.setGravity(Gravity.CENTER);
        addView(mIcon);
        addView(mName);
        if (attrs != null) {
            // The resource id is read before recycle and then applied; 0 means the attribute is
            // absent, and the icon is left empty in that case.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.vemultitrack_editMenuView);
            mName.setText(typedArray.getString(R.styleable.vemultitrack_editMenuView_name));
            int iconId = typedArray.getResourceId(R.styleable.vemultitrack_editMenuView_background, 0);
            typedArray.recycle();
            if (iconId != 0) {
                mIcon.setBackgroundResource(iconId);
            }
        }
    }

    public void setText(String text) {
        mName.setText(text);
    }

    public void setDrawables(int iconId) {
        mIcon.setBackgroundResource(iconId);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Forwarded so that child state lists switch together with this item.
        super.setEnabled(enabled);
        mIcon.setEnabled(enabled);
        mName.setEnabled(enabled);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        mIcon.setSelected(selected);
        mName.setSelected(selected);
    }
}
