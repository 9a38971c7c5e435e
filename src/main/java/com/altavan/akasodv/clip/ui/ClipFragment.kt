/*
 * Presents the clip home screen, where three tappable rows either open the media picker through
 * SDKUtils or route to the drafts screen via ARouter. The two picker rows pass different request
 * codes, so the normal and pro edit flows can be told apart. The fragment is its own click
 * listener and its own BaseView, and CommonPresent is its presenter. It returns true from
 * isRegisterEventBus and declares a main-thread @Subscribe handler for EventModel messages.
 */
package com.altavan.akasodv.clip.ui

import android.content.Intent
import android.view.View

import org.greenrobot.eventbus.Subscribe

import com.alibaba.android.arouter.launcher.ARouter
import com.altavan.akasodv.clip.R
import com.altavan.akasodv.clip.databinding.FragmentClipBinding
import com.altavan.akasodv.clip.present.CommonPresent
import com.altavan.akasodv.common.base.ARouteConstant
import com.altavan.akasodv.common.base.BaseMvpFragment
import com.altavan.akasodv.common.base.BaseView
import com.altavan.akasodv.common.dalrivio.SDKUtils
import com.altavan.akasodv.common.model.EventModel
import com.altavan.akasodv.common.utils.LocaleUtils
import com.altavan.akasodv.common.utils.ToastUtils

import org.greenrobot.eventbus.ThreadMode

class ClipFragment : BaseMvpFragment<BaseView, CommonPresent, FragmentClipBinding>(FragmentClipBinding::inflate),
    BaseView,
    View.OnClickListener {

    /**
     * These are request codes for the media picker. onClick uses only CODE_FOR_EDIT and
     * CODE_PRO_FOR_EDIT, to separate the two entry points.
     */
    val CODE_FOR_EDIT = 102
    val EDIT_REQUEST_CODE = 202
    val CODE_PRO_FOR_EDIT = 1020
    val ALBUM_MV_REQUEST_CODE = 2023

    override fun initViews() {

        binding.rlClipCreate.setOnClickListener(this)
        binding.rlClipClickEdit.setOnClickListener(this)
        binding.rlClipDrafts.setOnClickListener(this)

        val isChinese = LocaleUtils.getLanguage2(requireContext()) == "zh"

        // Tapping the background image shows only a toast and starts no flow.
        binding.ivClipBg.setOnClickListener {
            ToastUtils.show(requireContext(), getString(R.string.stay_tuned))
        }
    }

    override fun showProgressDialog() {

    }

    override fun hideProgressDialog() {

    }

    override fun onError(result: String) {

    }

    override fun createPresenter(): CommonPresent {
        return CommonPresent()
    }

    /**
     * Dispatch is by view id, so a new clickable row needs both a setOnClickListener(this) call in
     * initViews and a branch here.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.rl_clip_create -> {
                // initConfig is called before each picker launch, so the SDK is configured no
                // matter which row is tapped first.
                SDKUtils.getInstance().initConfig()
                SDKUtils.selectMediaNew(requireContext(), CODE_FOR_EDIT)
            }
            R.id.rl_clip_click_edit -> {
                SDKUtils.getInstance().initConfig()
                SDKUtils.selectMediaNew(requireContext(), CODE_PRO_FOR_EDIT)
            }
            // The drafts row skips the SDK and simply navigates to the CLIP_DRAFT route.
            R.id.rl_clip_drafts -> ARouter.getInstance().build(ARouteConstant.CLIP_DRAFT).navigation()
        }
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventModel: EventModel<Any?>) {
        if (eventModel.eventKey == "to_edit_clip") {

        }
    }
}
