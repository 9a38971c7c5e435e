/*
 * Binds the splash layout's two buttons and two image views to final fields, so callers reach them
 * without their own lookups. inflate creates the layout and passes its root to bind, which also
 * accepts a root that already exists. bind checks the four children in a fixed order and returns
 * an instance only when all are found. Otherwise it throws with the resource name of the first
 * missing one.
 */
package com.altavan.akasodv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.altavan.akasodv.common.widget.FullScreenImageView;

/**
 * 启动欢迎界面 Layout Binding
 * <p>
 * 该类通过ViewBinding技术为Activity提供View绑定功能，
 * 简化Activity中控件的引用和使用。
 */
public final class ActivitySplashBinding implements ViewBinding {
    /**
     * bind casts the root it receives to this type, so a root of any other class fails with a
     * ClassCastException.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final AppCompatButton firstButton;

    @NonNull
    public final AppCompatButton secondButton;

    @NonNull
    public final FullScreenImageView fullScreenImage;

    @NonNull
    public final ImageView imageView;

    /**
     * Stores the views that bind has already found, and does no lookups of its own.
     */
    public ActivitySplashBinding(@NonNull ConstraintLayout rootView,
                                 @NonNull AppCompatButton firstButton,
                                 @NonNull AppCompatButton secondButton,
                                 @NonNull FullScreenImageView fullScreenImage,
                                 @NonNull ImageView imageView) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.fullScreenImage = fullScreenImage;
        this.imageView = imageView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * 静态方法用于从XML布局文件创建ActivitySplashBinding实例
     *
     * @param inflater 用于实例化布局的LayoutInflater
     * @return 返回创建的ActivitySplashBinding实例
     */
    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * 静态方法用于从XML布局文件创建ActivitySplashBinding实例，并可选地将其添加到父容器中
     *
     * @param inflater LayoutInflater to inflate the XML layout
     * @param parent   Parent view to which the inflated view will be added (optional)
     * @param attachToParent If true, the inflated view will be added directly to the parent container
     * @return 返回创建的ActivitySplashBinding实例
     */
    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. Attaching happens below, so the returned
        // view is the layout's own root.
        View root = inflater.inflate(2131492957, parent, false);
        // When attachToParent is true, the parent must be non-null, because addView is called on
        // it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * 静态方法用于通过View对象创建ActivitySplashBinding实例
     *
     * @param rootView 要绑定的根View
     * @return 返回创建的ActivitySplashBinding实例
     */
    @NonNull
    public static ActivitySplashBinding bind(@NonNull View rootView) {
        // Set before every lookup, so after a break it holds the ID that was not found.
        int id;
        missingId:
        {
            // Views are checked in this order, so when several are missing only the first in the
            // sequence is reported.
            id = 2131297409;
            AppCompatButton firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = 2131297410;
            AppCompatButton secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = 2131297441;
            FullScreenImageView fullScreenImage = ViewBindings.findChildViewById(rootView, id);
            if (fullScreenImage == null) {
                break missingId;
            }

            id = 2131297443;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            // 绑定成功后返回ActivitySplashBinding实例
            return new ActivitySplashBinding((ConstraintLayout) rootView,
                    firstButton, secondButton, fullScreenImage, imageView);
        }
        // 如果未找到所需的View，则抛出异常
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view ends binding with an exception rather than a null field. The message
        // names the resource that getResourceName resolved from the failed ID.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
