/*
 * Binds the views of the language-setting layout: a ConstraintLayout root, a page title bar, a
 * RecyclerView held in a field named tvLanguageSelect, and a plain View. inflate creates the
 * layout and hands its root to bind. bind looks up the three children by ID in a fixed order and
 * returns a binding holding all three. If one is missing, it throws a NullPointerException naming
 * the first missing ID.
 */
package com.altavan.akasodv.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.akasodv.common.widget.CustomPageTitleBar;
import com.altavan.akasodv.mine.R;

public final class ActivityMineLanguageSettingBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final CustomPageTitleBar cptMineLanguageSetting;

    @NonNull
    public final RecyclerView tvLanguageSelect;

    @NonNull
    public final View vMineSettingSpace;

    public ActivityMineLanguageSettingBinding(@NonNull ConstraintLayout rootView,
            @NonNull CustomPageTitleBar cptMineLanguageSetting,
            @NonNull RecyclerView tvLanguageSelect, @NonNull View vMineSettingSpace) {
        this.rootView = rootView;
        this.cptMineLanguageSetting = cptMineLanguageSetting;
        this.tvLanguageSelect = tvLanguageSelect;
        this.vMineSettingSpace = vMineSettingSpace;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMineLanguageSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for inflating with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMineLanguageSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Kept unattached so the returned View is the layout root that bind expects.
        View root = inflater.inflate(R.layout.activity_mine_language_setting, parent, false);
        if (attachToParent) {
            // A null parent here would throw, so attachToParent true needs a parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMineLanguageSettingBinding bind(@NonNull View rootView) {
        // Tracks the ID being looked up. For example, if v_mine_setting_space is absent, the first
        // two lookups pass and this holds its ID when the exception is built.
        int id;
        missingId: {
            id = R.id.cpt_mine_language_setting;
            CustomPageTitleBar cptMineLanguageSetting = ViewBindings.findChildViewById(rootView, id);
            if (cptMineLanguageSetting == null) {
                break missingId;
            }

            id = R.id.tv_language_select;
            RecyclerView tvLanguageSelect = ViewBindings.findChildViewById(rootView, id);
            if (tvLanguageSelect == null) {
                break missingId;
            }

            id = R.id.v_mine_setting_space;
            View vMineSettingSpace = ViewBindings.findChildViewById(rootView, id);
            if (vMineSettingSpace == null) {
                break missingId;
            }

            // The root passed to bind must be a ConstraintLayout, or this cast fails.
            return new ActivityMineLanguageSettingBinding((ConstraintLayout) rootView, cptMineLanguageSetting, tvLanguageSelect, vMineSettingSpace);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
