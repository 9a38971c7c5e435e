/*
 * Gives typed access to the views of the logout-account layout: a ConstraintLayout root, a logout
 * button, a page title bar, an AppCompatEditText, a CustomPwdEditText, a RelativeLayout and three
 * text views. inflate creates the layout and forwards its root to bind. bind resolves the eight
 * required children one by one in a fixed order. The first missing child ends the search and
 * produces a NullPointerException with that ID's resource name; only a full set yields a binding.
 */
package com.altavan.akasodv.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.akasodv.common.widget.CustomPageTitleBar;
import com.altavan.akasodv.common.widget.CustomPwdEditText;
import com.altavan.akasodv.mine.R;

public final class ActivityLogoutAccountBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton btnLogout;

    @NonNull
    public final CustomPageTitleBar cptLogout;

    @NonNull
    public final AppCompatEditText etLogoutVCode;

    @NonNull
    public final CustomPwdEditText pwdEtLogoutPassword;

    @NonNull
    public final RelativeLayout rlLogout;

    @NonNull
    public final TextView tvLogoutGetVCode;

    @NonNull
    public final TextView tvLogoutPasswordCheck;

    @NonNull
    public final TextView tvThisAccount;

    /**
     * Keeps the views exactly as passed; nothing here checks them, so callers other than bind must
     * supply non-null views themselves.
     */
    public ActivityLogoutAccountBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatButton btnLogout, @NonNull CustomPageTitleBar cptLogout,
            @NonNull AppCompatEditText etLogoutVCode, @NonNull CustomPwdEditText pwdEtLogoutPassword,
            @NonNull RelativeLayout rlLogout, @NonNull TextView tvLogoutGetVCode,
            @NonNull TextView tvLogoutPasswordCheck, @NonNull TextView tvThisAccount) {
        this.rootView = rootView;
        this.btnLogout = btnLogout;
        this.cptLogout = cptLogout;
        this.etLogoutVCode = etLogoutVCode;
        this.pwdEtLogoutPassword = pwdEtLogoutPassword;
        this.rlLogout = rlLogout;
        this.tvLogoutGetVCode = tvLogoutGetVCode;
        this.tvLogoutPasswordCheck = tvLogoutPasswordCheck;
        this.tvThisAccount = tvThisAccount;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLogoutAccountBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for detached inflation: no parent, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLogoutAccountBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not passed to the inflater, so the result is always the layout's own
        // root, which bind expects; the parent only supplies layout params.
        View root = inflater.inflate(R.layout.activity_logout_account, parent, false);
        if (attachToParent) {
            // Throws if parent is null while attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLogoutAccountBinding bind(@NonNull View rootView) {
        // Holds whichever ID was looked up last, which after a break is the missing view's ID.
        int id;
        missingId: {
            // Lookups run in this order. If both btn_logout and rl_logout were absent, only
            // btn_logout would be reported, because the search stops at the first failure.
            id = R.id.btn_logout;
            AppCompatButton btnLogout = ViewBindings.findChildViewById(rootView, id);
            if (btnLogout == null) {
                break missingId;
            }

            id = R.id.cpt_logout;
            CustomPageTitleBar cptLogout = ViewBindings.findChildViewById(rootView, id);
            if (cptLogout == null) {
                break missingId;
            }

            id = R.id.et_logout_v_code;
            AppCompatEditText etLogoutVCode = ViewBindings.findChildViewById(rootView, id);
            if (etLogoutVCode == null) {
                break missingId;
            }

            id = R.id.pwd_et_logout_password;
            CustomPwdEditText pwdEtLogoutPassword = ViewBindings.findChildViewById(rootView, id);
            if (pwdEtLogoutPassword == null) {
                break missingId;
            }

            id = R.id.rl_logout;
            RelativeLayout rlLogout = ViewBindings.findChildViewById(rootView, id);
            if (rlLogout == null) {
                break missingId;
            }

            id = R.id.tv_logout_get_v_code;
            TextView tvLogoutGetVCode = ViewBindings.findChildViewById(rootView, id);
            if (tvLogoutGetVCode == null) {
                break missingId;
            }

            id = R.id.tv_logout_password_check;
            TextView tvLogoutPasswordCheck = ViewBindings.findChildViewById(rootView, id);
            if (tvLogoutPasswordCheck == null) {
                break missingId;
            }

            id = R.id.tv_this_account;
            TextView tvThisAccount = ViewBindings.findChildViewById(rootView, id);
            if (tvThisAccount == null) {
                break missingId;
            }

            // This cast requires the inflated root to be a ConstraintLayout.
            return new ActivityLogoutAccountBinding((ConstraintLayout) rootView, btnLogout,
                    cptLogout, etLogoutVCode, pwdEtLogoutPassword, rlLogout, tvLogoutGetVCode,
                    tvLogoutPasswordCheck, tvThisAccount);
        }
        // Reached only through a break; turns the failed ID into its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
