/*
 * Holds direct references to the views of the privacy agreement layout, so callers can use them
 * without looking them up again. The layout is created through inflate, which hands the new root
 * to bind, or an existing root can be passed to bind directly. bind looks up each required child
 * by ID in a fixed order and builds an instance only after all nine are found. A missing child
 * stops the search and raises an exception naming that child's resource. Every field is final and
 * set once in the constructor, so an instance always points to the same views.
 */
package com.altavan.akasodv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * 隐私政策页面 Layout Binding
 * <p>
 * 该类通过ViewBinding技术为View提供View绑定功能，
 * 简化Activity中控件的引用和使用。
 */
public final class ActivityPrivacyAgreeBinding implements ViewBinding {
    /**
     * Root of the layout. bind casts the given root to this type, so a root of any other class
     * fails with a ClassCastException.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final ImageView logoImage;

    /**
     * Declared as a plain View, so a view of any class with this ID satisfies the lookup.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final TextView thirdText;

    @NonNull
    public final TextView fourthText;

    @NonNull
    public final TextView fifthText;

    @NonNull
    public final TextView sixthText;

    @NonNull
    public final TextView seventhText;

    /**
     * Takes the views that bind has already found and only stores them, with no lookups or checks
     * of its own.
     */
    public ActivityPrivacyAgreeBinding(@NonNull ConstraintLayout rootView,
                                       @NonNull TextView firstText,
                                       @NonNull TextView secondText,
                                       @NonNull ImageView logoImage,
                                       @NonNull View divider,
                                       @NonNull TextView thirdText,
                                       @NonNull TextView fourthText,
                                       @NonNull TextView fifthText,
                                       @NonNull TextView sixthText,
                                       @NonNull TextView seventhText) {
        this.rootView = rootView;
        this.firstText = firstText;
        this.secondText = secondText;
        this.logoImage = logoImage;
        this.divider = divider;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
        this.sixthText = sixthText;
        this.seventhText = seventhText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * 静态方法用于从XML布局文件创建ActivityPrivacyAgreeBinding实例
     *
     * @param inflater 用于实例化布局的LayoutInflater
     * @return 返回创建的ActivityPrivacyAgreeBinding实例
     */
    @NonNull
    public static ActivityPrivacyAgreeBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root gets no layout params from a container and is not attached
        // to anything.
        return inflate(inflater, null, false);
    }

    /**
     * 静态方法用于从XML布局文件创建ActivityPrivacyAgreeBinding实例，并可选地将其添加到父容器中
     *
     * @param inflater LayoutInflater to inflate the XML layout
     * @param parent   Parent view to which the inflated view will be added (optional)
     * @param attachToParent If true, the inflated view will be added directly to the parent container
     * @return 返回创建的ActivityPrivacyAgreeBinding实例
     */
    @NonNull
    public static ActivityPrivacyAgreeBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // The parent is passed only so the inflater can build matching layout params. Attaching is
        // left to the next step, so the inflated root itself is returned here rather than the
        // parent.
        View root = inflater.inflate(2131492945, parent, false);
        // When attachToParent is true, the parent must be non-null, because addView is called on
        // it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * 静态方法用于通过View对象创建ActivityPrivacyAgreeBinding实例
     *
     * @param rootView 要绑定的根View
     * @return 返回创建的ActivityPrivacyAgreeBinding实例
     */
    @NonNull
    public static ActivityPrivacyAgreeBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break it holds the ID of the view that was not found.
        int id;
        // Breaking out of this block skips the return and falls through to the error path below.
        missingId:
        {
            // Lookups run in this order, so if several views are missing, only the first one in
            // this sequence is reported.
            id = 2131296621;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = 2131296668;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            id = 2131297704;
            ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }

            id = 2131299287;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = 2131299633;
            TextView thirdText = ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }

            id = 2131299930;
            TextView fourthText = ViewBindings.findChildViewById(rootView, id);
            if (fourthText == null) {
                break missingId;
            }

            id = 2131299931;
            TextView fifthText = ViewBindings.findChildViewById(rootView, id);
            if (fifthText == null) {
                break missingId;
            }

            id = 2131299932;
            TextView sixthText = ViewBindings.findChildViewById(rootView, id);
            if (sixthText == null) {
                break missingId;
            }

            id = 2131299933;
            TextView seventhText = ViewBindings.findChildViewById(rootView, id);
            if (seventhText == null) {
                break missingId;
            }

            // 绑定成功后返回ActivityPrivacyAgreeBinding实例
            return new ActivityPrivacyAgreeBinding((ConstraintLayout) rootView,
                    firstText,
                    secondText,
                    logoImage,
                    divider,
                    thirdText,
                    fourthText,
                    fifthText,
                    sixthText,
                    seventhText);
        }
        // 如果未找到所需的View，则抛出异常
        String missingId = rootView.getResources().getResourceName(id);
        // Every field is required, so a missing view raises an exception. It is not returned as
        // null. The message carries the resource name that getResourceName produced from the ID.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
