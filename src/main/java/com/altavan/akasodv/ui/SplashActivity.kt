/*
 * Shows a start page whose full-screen image is supplied by the presenter, with buttons leading to
 * login or registration and a tap on the image closing the screen. createPresenter supplies the
 * presenter, and initViews asks it for the start page UI. The presenter answers through the
 * SplashView callbacks: getInitUi for the image and the progress methods for the loading
 * indicator.
 */
package com.altavan.akasodv.ui

import android.content.Intent
import android.view.View
import com.altavan.akasodv.R
import com.altavan.akasodv.common.base.BaseMvpActivity
import com.altavan.akasodv.common.model.UiModel
import com.altavan.akasodv.common.utils.ActivityStack
import com.altavan.akasodv.common.utils.GlideUtils
import com.altavan.akasodv.databinding.ActivitySplashBinding
import com.altavan.akasodv.presenter.SplashPresent
import com.altavan.akasodv.view.SplashView

/**
 * splash
 */
class SplashActivity :
    BaseMvpActivity<SplashView, SplashPresent, ActivitySplashBinding>(ActivitySplashBinding::inflate),
    View.OnClickListener,
    SplashView {

    override fun createPresenter(): SplashPresent {
        return SplashPresent()
    }

    override fun initViews() {
        binding.firstButton.setOnClickListener(this)
        binding.secondButton.setOnClickListener(this)
        binding.imageView.setOnClickListener(this)
        // presenter is nullable here; when it is null no start page request is made and the image
        // stays empty.
        presenter?.getStartPageUi(this)
    }

    override fun getInitUi(ui: UiModel) {
        GlideUtils.loadImage(this, binding.fullScreenImage, ui.fileUrl)
    }

    override fun onClick(v: View?) {
        // v may be null; a null view or any other id does nothing.
        when (v?.id) {
            R.id.image_view -> finish()
            R.id.first_button -> startActivity(
                Intent(
                    this, LoginActivity::class
                        .java
                )
            )

            R.id.second_button -> ActivityStack.startActivity(this, RegisterActivity::class.java)
        }
    }

    override fun showProgressDialog() {
        showLoading()
    }

    override fun hideProgressDialog() {
        hideLoading()
    }

    override fun onError(result: String) {

    }
}
