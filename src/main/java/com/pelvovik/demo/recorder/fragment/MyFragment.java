package com.pelvovik.demo.recorder.fragment;

import com.pelvovik.fragment.edit.BaseFragment;

/**
 * 录音的“我的”页（菜单“我的”尚未开放，只提示）
 */
public class MyFragment extends BaseFragment {
}
