/*
 * Full-screen pager over image paths passed in an Intent, opened at a chosen page, with a back
 * button that closes the screen. toSeeImageActivity writes the list and index under FILE_LIST and
 * POSITION, and initViews reads them back.
 */
package com.altavan.akasodv.common

import android.content.Context
import android.content.Intent
import com.altavan.akasodv.common.adapter.FileImageAdapter
import com.altavan.akasodv.common.base.BaseActivity
import com.altavan.akasodv.common.databinding.ActivitySeeImageBinding
import java.util.ArrayList

class SeeImageActivity : BaseActivity<ActivitySeeImageBinding>(ActivitySeeImageBinding::inflate) {
    companion object {
        const val FILE_LIST = "file_list"
        const val POSITION = "position"
        fun toSeeImageActivity(ctx: Context, list: ArrayList<String>, position: Int) {
            val intent = Intent(ctx, SeeImageActivity::class.java)
            intent.putStringArrayListExtra(FILE_LIST, list)
            intent.putExtra(POSITION, position)
            ctx.startActivity(intent)

        }
    }

    override fun initViews() {
        val list = intent.getStringArrayListExtra(FILE_LIST)
        // A missing index defaults to 0, the first page.
        val position = intent.getIntExtra(POSITION, 0)

        // A null list leaves the pager without an adapter, so it shows nothing.
        binding.mediaPager.adapter = list?.let { FileImageAdapter(it, this) }
        // Passing false jumps straight to the page with no scroll animation.
        binding.mediaPager.setCurrentItem(position, false)

        binding.backImage.setOnClickListener {
            finish()
        }
    }
}
