/*
 * Collects the views of the registration layout into one object with final fields, including a
 * nested binding for an included sub-layout. inflate builds the layout from its resource and
 * passes the root to bind, and bind can also be called on a root that already exists. bind finds
 * fourteen required children in a fixed order and returns an instance only when every one is
 * present. The included view is turned into its own binding as soon as it is found. The first
 * missing child ends the search and is reported by resource name in a thrown exception.
 */
package com.altavan.akasodv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.akasodv.common.databinding.FindPasswordCheckBinding;
import com.altavan.akasodv.common.widget.CustomPageTitleBar;

/**
 * 注册界面 Layout Binding
 * <p>
 * 该类通过ViewBinding技术为Activity提供View绑定功能，
 * 简化Activity中控件的引用和使用。
 */
public final class ActivityRegisterBinding implements ViewBinding {
    /**
     * Root of the layout. bind casts the given root to this type, so a root of another class fails
     * with a ClassCastException.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton btnRegister;

    @NonNull
    public final ImageView ivAgree;

    @NonNull
    public final AppCompatEditText etEmail;

    @NonNull
    public final AppCompatEditText etCode;

    @NonNull
    public final LinearLayout firstLayout;

    @NonNull
    public final LinearLayout ivEmailWarnings;

    @NonNull
    public final LinearLayout thirdLayout;

    /**
     * Holds the binding built from the included view rather than the view itself, so the included
     * layout's children are reached through this object.
     */
    @NonNull
    public final FindPasswordCheckBinding includedCheck;    // include 进来的布局

    @NonNull
    public final RelativeLayout relativeLayout;

    @NonNull
    public final CustomPageTitleBar titleBar;    // 标题栏

    @NonNull
    public final TextView tvGetCode;

    @NonNull
    public final TextView tvAgreement;

    @NonNull
    public final TextView thirdText;

    @NonNull
    public final TextView fourthText;

    /**
     * Only stores the views and the nested binding that bind has already resolved. It does no
     * lookups or checks of its own.
     */
    public ActivityRegisterBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull AppCompatButton btnRegister,
                                   @NonNull ImageView ivAgree,
                                   @NonNull AppCompatEditText etEmail,
                                   @NonNull AppCompatEditText etCode,
                                   @NonNull LinearLayout firstLayout,
                                   @NonNull LinearLayout ivEmailWarnings,
                                   @NonNull LinearLayout thirdLayout,
                                   @NonNull FindPasswordCheckBinding includedCheck,
                                   @NonNull RelativeLayout relativeLayout,
                                   @NonNull CustomPageTitleBar titleBar,
                                   @NonNull TextView tvGetCode,
                                   @NonNull TextView tvAgreement,
                                   @NonNull TextView thirdText,
                                   @NonNull TextView fourthText) {
        this.rootView = rootView;
        this.btnRegister = btnRegister;
        this.ivAgree = ivAgree;
        this.etEmail = etEmail;
        this.etCode = etCode;
        this.firstLayout = firstLayout;
        this.ivEmailWarnings = ivEmailWarnings;
        this.thirdLayout = thirdLayout;
        this.includedCheck = includedCheck;
        this.relativeLayout = relativeLayout;
        this.titleBar = titleBar;
        this.tvGetCode = tvGetCode;
        this.tvAgreement = tvAgreement;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * 静态方法用于从XML布局文件创建ActivityRegisterBinding实例
     *
     * @param inflater 用于实例化布局的LayoutInflater
     * @return 返回创建的ActivityRegisterBinding实例
     */
    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no container layout params and is not attached.
        return inflate(inflater, null, false);
    }

    /**
     * 静态方法用于从XML布局文件创建ActivityRegisterBinding实例，并可选地将其添加到父容器中
     *
     * @param inflater LayoutInflater to inflate the XML layout
     * @param parent   Parent view to which the inflated view will be added (optional)
     * @param attachToParent If true, the inflated view will be added directly to the parent container
     * @return 返回创建的ActivityRegisterBinding实例
     */
    @NonNull
    public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given only for layout params, and attaching is handled separately below.
        // This way the inflated root, not the parent, is what gets bound.
        View root = inflater.inflate(2131492952, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * 静态方法用于通过View对象创建ActivityRegisterBinding实例
     *
     * @param rootView 要绑定的根View
     * @return 返回创建的ActivityRegisterBinding实例
     */
    @NonNull
    public static ActivityRegisterBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so that after a break it names the view that was missing.
        int id;
        // A break leaves this block, skips the return and reaches the exception below.
        missingId:
        {
            // The lookup order decides which view is reported when more than one is missing: the
            // first one in this sequence.
            id = 2131296868;
            AppCompatButton btnRegister = ViewBindings.findChildViewById(rootView, id);
            if (btnRegister == null) {
                break missingId;
            }

            id = 2131297012;
            ImageView ivAgree = ViewBindings.findChildViewById(rootView, id);
            if (ivAgree == null) {
                break missingId;
            }

            id = 2131297278;
            AppCompatEditText etEmail = ViewBindings.findChildViewById(rootView, id);
            if (etEmail == null) {
                break missingId;
            }

            id = 2131297279;
            AppCompatEditText etCode = ViewBindings.findChildViewById(rootView, id);
            if (etCode == null) {
                break missingId;
            }

            id = 2131298024;
            LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
            if (firstLayout == null) {
                break missingId;
            }

            id = 2131298080;
            LinearLayout ivEmailWarnings = ViewBindings.findChildViewById(rootView, id);
            if (ivEmailWarnings == null) {
                break missingId;
            }

            id = 2131298081;
            LinearLayout thirdLayout = ViewBindings.findChildViewById(rootView, id);
            if (thirdLayout == null) {
                break missingId;
            }

            // The included layout's root is first found as a plain View, then wrapped by its own
            // binding class.
            id = 2131298135;               // include 进来的布局
            View includedCheck = ViewBindings.findChildViewById(rootView, id);
            if (includedCheck == null) {
                break missingId;
            }
            // The nested binding is built at this point, before the remaining lookups. It is built
            // even if a later view turns out to be missing.
            FindPasswordCheckBinding binding = FindPasswordCheckBinding.bind(includedCheck);

            id = 2131298892;
            RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
            if (relativeLayout == null) {
                break missingId;
            }

            id = 2131299363;                // 标题栏
            CustomPageTitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = 2131299793;
            TextView tvGetCode = ViewBindings.findChildViewById(rootView, id);
            if (tvGetCode == null) {
                break missingId;
            }

            id = 2131299843;
            TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
            if (tvAgreement == null) {
                break missingId;
            }

            id = 2131299844;
            TextView thirdText = ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }

            id = 2131299934;
            TextView fourthText = ViewBindings.findChildViewById(rootView, id);
            if (fourthText == null) {
                break missingId;
            }

            // 绑定成功后返回ActivityRegisterBinding实例
            return new ActivityRegisterBinding((ConstraintLayout) rootView,
                    btnRegister,
                    ivAgree,
                    etEmail,
                    etCode,
                    firstLayout,
                    ivEmailWarnings,
                    thirdLayout,
                    binding,
                    relativeLayout,
                    titleBar,
                    tvGetCode,
                    tvAgreement,
                    thirdText,
                    fourthText);
        }
        // 如果未找到所需的View，则抛出异常
        String missingId = rootView.getResources().getResourceName(id);
        // All fifteen fields are required, so a missing child raises an exception instead of
        // leaving a null field. The message uses the resource name that getResourceName resolved
        // from the failed ID.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
