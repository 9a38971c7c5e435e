/*
 * Shows the privacy agreement screen, which GuidePageActivity opens on channels other than GOOGLE
 * while no consent is stored. A text with two clickable links opens the two policy pages. Agreeing
 * stores "is_agree_privacy", opens the main screen and reports the grant to MobSDK. Declining
 * shows a toast and closes without storing anything, so the next launch through the guide page
 * shows this screen again.
 */
package com.altavan.akasodv.ui

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import com.quararex.datastore.DataStoreUtil
import com.mob.MobSDK
import com.altavan.akasodv.MainActivity
import com.altavan.akasodv.R
import com.altavan.akasodv.common.PrivacyActivity
import com.altavan.akasodv.common.base.BaseActivity
import com.altavan.akasodv.common.net.UrlConstant
import com.altavan.akasodv.common.utils.ActivityStack
import com.altavan.akasodv.common.utils.LocaleUtils
import com.altavan.akasodv.common.utils.ToastUtils
import com.altavan.akasodv.databinding.ActivityPrivacyAgreeBinding

class PrivacyAgreeActivity : BaseActivity<ActivityPrivacyAgreeBinding>(ActivityPrivacyAgreeBinding::inflate) {

    private fun setAgreementSpannableString() {
        val localeLanguage = LocaleUtils.getLanguage2(this)
        // Only "zh" and "zh_rTW" map to "zh"; every other locale gets "en", as on the other screens.
        val language = if (localeLanguage == "zh" || localeLanguage == "zh_rTW") "zh" else "en"
        // The text reads text_501, then the text_502 link, then text_240, then the text_503 link;
        // each span covers only the string appended with it.
        val mSpannableStringBuilder = SpannableStringBuilder()
            .append(getString(R.string.text_501))
            .append(getString(R.string.text_502), object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Opens the first policy with type=1, e.g. BASE_URL +
                    // "privacy/upgrade/getPrivacy?type=1&language=zh" for a zh_rTW locale.
                    PrivacyActivity.toPrivacyActivity(
                        this@PrivacyAgreeActivity, UrlConstant.BASE_URL
                                + "privacy/upgrade/getPrivacy?type=1&language=" + language
                    )
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = Color.parseColor("#1897F2")
                    ds.isUnderlineText = true
                }
            }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE).append(getString(R.string.text_240)).append(
                getString(R.string.text_503), object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // Same page path with type=2 and the same language value as the first
                        // link.
                        PrivacyActivity.toPrivacyActivity(
                            this@PrivacyAgreeActivity, UrlConstant.BASE_URL
                                    + "privacy/upgrade/getPrivacy?type=2&language=" + language
                        )
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        ds.color = Color.parseColor("#1897F2")
                        ds.isUnderlineText = true
                    }
                }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        binding.thirdText.setText(mSpannableStringBuilder)
        // Without LinkMovementMethod the ClickableSpans would be drawn but taps on them would not
        // reach onClick.
        binding.thirdText.setMovementMethod(LinkMovementMethod.getInstance())
    }

    override fun initViews() {
        setAgreementSpannableString()
        binding.firstText.setOnClickListener {
            // The flag is written before leaving so GuidePageActivity goes straight to the main
            // screen on later launches.
            DataStoreUtil.putData("is_agree_privacy", true)
            ActivityStack.startActivity(this, MainActivity::class.java)
            MobSDK.submitPolicyGrantResult(true)
            finish()
        }
        binding.secondText.setOnClickListener {
            ToastUtils.show(this, getString(R.string.text_201))
            finish()
        }
    }
}
