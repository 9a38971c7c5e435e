/*
 * Lets the user edit an introduction text. It prefills the field from the "introduction" extra and
 * shows a remaining-character counter while typing. On confirm it returns the non-empty text to
 * the caller under the same "introduction" key with RESULT_OK.
 */
package com.altavan.akasodv.mine.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import com.altavan.akasodv.common.base.BaseActivity
import com.altavan.akasodv.common.utils.ToastUtils
import com.altavan.akasodv.mine.R
import com.altavan.akasodv.mine.databinding.ActivityIntroductionBinding

class IntroductionActivity :
    BaseActivity<ActivityIntroductionBinding>(ActivityIntroductionBinding::inflate) {

    override fun initViews() {
        // 获取传过来的简介
        val introduction = intent.getStringExtra("introduction")
        // A null or empty extra leaves the field as the layout defines it.
        if (introduction != null) {
            if (introduction.isNotEmpty())
                binding.etIntroductionContent.setText(introduction)
        }
        // 返回
        binding.ivIntroductionBack.setOnClickListener {
            // Finishing here sets no result, so the caller receives RESULT_CANCELED and no text.
            finish()
        }
        // 确认
        binding.tvIntroductionSure.setOnClickListener {
            // isNullOrEmpty blocks only a field with no characters, so text made only of spaces is
            // still returned.
            if (binding.etIntroductionContent.text.isNullOrEmpty()) {
                ToastUtils.showToast(this, getString(R.string.input_content_no_null))
            } else {
                val intent = Intent()
                intent.putExtra("introduction", binding.etIntroductionContent.text.toString())
                setResult(RESULT_OK, intent)
                finish()
            }
        }

        // 输入简介
        binding.etIntroductionContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    // The toast fires only when the length is exactly 50, not on later changes
                    // that keep or pass that length.
                    if (s.length == 50) {
                        ToastUtils.showToast(this@IntroductionActivity, "最多可输入50字")
                    }

                    // The counter shows characters left. With 12 typed, it reads 38/50.
                    binding.tvIntroductionContentNum.text = "${50 - s.length}/50"
                }
            }
        })
    }
}
