/*
 * Warning screen whose button opens LogoutAccountActivity through ActivityStack. This screen does
 * not finish itself, so it stays beneath the new one.
 */
package com.altavan.akasodv.mine.ui

import com.altavan.akasodv.common.base.BaseActivity
import com.altavan.akasodv.common.utils.ActivityStack
import com.altavan.akasodv.mine.databinding.ActivityLogoutWarnBinding

class LogoutWarnActivity :
    BaseActivity<ActivityLogoutWarnBinding>(ActivityLogoutWarnBinding::inflate) {

    override fun initViews() {
        binding.btnLogoutWarn.setOnClickListener {
            ActivityStack.startActivity(this, LogoutAccountActivity::class.java)
        }
    }
}
