/*
 * Password field with a show/hide toggle. The eye image's click handler flips isShowPwd, swaps the
 * icon and switches the field between masked and plain text. Callers fill the field and its hint
 * through the setters, or take the inner EditText from pwdEditText.
 */
package com.altavan.akasodv.common.widget

import android.content.Context
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatEditText

import com.altavan.akasodv.common.R
import com.altavan.akasodv.common.utils.GlideUtils

class CustomPwdEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private lateinit var etPwd: AppCompatEditText
    private lateinit var imgLook: ImageView
    /**
     * Records the mode chosen by the last tap. It starts false, so the first tap reveals the text
     * whatever mode the layout began in.
     */
    private  var isShowPwd = false

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.password_edittext, this)
        this.etPwd = view.findViewById(R.id.et_login_password)
        this.imgLook = view.findViewById(R.id.img_look_pwd)

        imgLook.setOnClickListener {
            // True means the text is currently shown, so this branch masks it again and restores
            // the closed-eye icon.
            if (isShowPwd){//显示所有密码
                GlideUtils.loadImage(context, imgLook,R.drawable.icon_see_pwd)
                etPwd.transformationMethod = PasswordTransformationMethod.getInstance()
                isShowPwd = false
            }else{
                GlideUtils.loadImage(context, imgLook,R.drawable.icon_see_pwd_on)
                // HideReturnsTransformationMethod only hides carriage returns, so every other
                // character displays as typed.
                etPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                isShowPwd = true
            }
            //设置光标位置，避免切换类型光标出现在起始位置
            etPwd.setSelection(etPwd.text!!.length)
        }
    }

    fun setPwdText(pwd: String):Unit{
        this.etPwd.setText(pwd)
    }

    fun setPwdHint(text: String):Unit{
        this.etPwd.hint = text
    }

    /**
     * Exposes the inner field so callers can read input or attach listeners; each read returns the
     * same instance.
     */
    val pwdEditText: EditText
        get() = this.etPwd

}
