package com.altavan.akasodv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.altavan.akasodv.common.widget.BottomNavigationBar;

/**
 * 主页Activity Layout Binding
 * <p>
 * 该类通过ViewBinding技术为Activity提供View绑定功能，
 * 简化Activity中控件的引用和使用。
 */
public final class ActivityMainBinding implements ViewBinding {
    /**
     * Root of the inflated layout. bind casts the view it is given to this type, so the layout
     * root must be a ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final BottomNavigationBar bottomNavigationBar;    // 底部导航栏

    @NonNull
    public final ViewPager2 viewPager;    // viewpager

    public ActivityMainBinding(@NonNull ConstraintLayout rootView,
                               @NonNull BottomNavigationBar bottomNavigationBar,
                               @NonNull ViewPager2 viewpager) {
        this.rootView = rootView;
        this.bottomNavigationBar = bottomNavigationBar;
        this.viewPager = viewpager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * 静态方法用于从XML布局文件创建ActivityMainBinding实例
     *
     * @param inflater 用于实例化布局的LayoutInflater
     * @return 返回创建的ActivityMainBinding实例
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * 静态方法用于从XML布局文件创建ActivityMainBinding实例，并可选地将其添加到父容器中
     *
     * @param inflater LayoutInflater to inflate the XML layout
     * @param parent   Parent view to which the inflated view will be added (optional)
     * @param attachToParent If true, the inflated view will be added directly to the parent container
     * @return 返回创建的ActivityMainBinding实例
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached, so the layout's own root comes back rather
        // than the parent. parent is still passed so the root's layout params are built for that
        // container.
        View root = inflater.inflate(2131492929, parent, false);
        // Attaching by hand keeps the layout root as the binding's root. parent must be non-null
        // whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * 静态方法用于通过View对象创建ActivityMainBinding实例
     *
     * @param rootView 要绑定的根View
     * @return 返回创建的ActivityMainBinding实例
     */
    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its id before searching. A break out of this block therefore leaves
        // id holding the first view that was not found.
        missingId:
        {
            id = 2131298173;                     // 底部导航栏
            BottomNavigationBar bottomNavigationBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomNavigationBar == null) {
                break missingId;
            }

            id = 2131298174;                          // viewpager
            ViewPager2 viewPager2 = ViewBindings.findChildViewById(rootView, id);
            if (viewPager2 == null) {
                break missingId;
            }

            // 绑定成功后返回ActivityMainBinding实例
            return new ActivityMainBinding((ConstraintLayout) rootView, bottomNavigationBar,
                    viewPager2);
        }
        // 如果未找到所需的View，则抛出异常
        String missingId = rootView.getResources().getResourceName(id);
        // This is reached only through a break. The message names the resource entry of the id
        // that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
