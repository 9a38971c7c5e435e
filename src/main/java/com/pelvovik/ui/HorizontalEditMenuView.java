/*
 * Menu item made of an icon over a background container and a name label, inflated from a layout
 * resource into this LinearLayout. The two-argument constructor, which XML inflation calls, reads
 * the name text and icon resource from styled attributes and fills the children; the public
 * setters then change them directly. Enabled and selected states are passed down to the icon and
 * label, and setBackground swaps the container drawable for the selected look.
 */
package com.pelvovik.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvovik.R;

public class HorizontalEditMenuView extends LinearLayout {

    private TextView mName;
    private ImageView mIcon;
    private String mNameText;
    private int mIconId;
    private RelativeLayout rlBg;

    public HorizontalEditMenuView(Context context) {
        super(context);
    }

    public HorizontalEditMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HorizontalEditMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs) {
        // Attributes are copied out before recycle; a missing background gives resource id 0,
        // which leaves the icon without a background.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.vemultitrack_editMenuView);
        mNameText = typedArray.getString(R.styleable.vemultitrack_editMenuView_name);
        mIconId = typedArray.getResourceId(R.styleable.vemultitrack_editMenuView_background, 0);
        typedArray.recycle();

        LayoutInflater.from(context).inflate(R.layout.horizontal_edit_menu_view_layout, this);

        rlBg = findViewById(R.id.rlBg);
        mName = findViewById(R.id.name);
        mIcon = findViewById(R.id.icon);

        mName.setText(mNameText);
        mIcon.setBackgroundResource(mIconId);
    }

    public void setBackground(boolean isSelected){
        // Selection disables the icon and label and swaps the container background; deselecting
        // enables them again and restores the normal drawable.
        mIcon.setEnabled(!isSelected);
        mName.setEnabled(!isSelected);
        if(isSelected){
            rlBg.setBackgroundResource(R.drawable.pad_menu_btn_bg);
        }else{
            rlBg.setBackgroundResource(R.drawable.pad_menu_btn);
        }
    }

    public void setDrawables(int iconId){
        mIcon.setBackgroundResource(iconId);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mIcon.setEnabled(enabled);
        mName.setEnabled(enabled);
    }

    public void setText(String text){
        mName.setText(text);
    }

    public void setTextSize(float size){
        // The size is read as dp, not sp, so it does not follow the system font scale.
        mName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        mIcon.setSelected(selected);
        mName.setSelected(selected);
    }
}
