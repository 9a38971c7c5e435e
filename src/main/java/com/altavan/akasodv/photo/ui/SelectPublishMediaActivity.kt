/*
 * Lets the user pick local media to publish. During setup it pads the root view for the navigation
 * bars, asks for media permissions suited to the Android version, builds a three-page pager tied
 * to a tab strip, and posts a refresh event for local photos. The system's permission results are
 * passed to PermissionUtils. Its grant callback posts the same event again, but only once the
 * pager adapter exists. A tab listener keeps the selected tab's text black and the others gray.
 */
package com.altavan.akasodv.photo.ui

import android.Manifest
import android.os.Build
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.altavan.akasodv.common.base.BaseActivity
import com.altavan.akasodv.common.model.EventModel
import com.altavan.akasodv.common.utils.PermissionUtils
import com.altavan.akasodv.common.utils.ToastUtils
import com.altavan.akasodv.photo.R
import com.altavan.akasodv.photo.databinding.ActivitySelectPublishMediaBinding

class SelectPublishMediaActivity :
    BaseActivity<ActivitySelectPublishMediaBinding>(ActivitySelectPublishMediaBinding::inflate) {
    /**
     * Builds the pager and tabs. initViews calls it before posting the refresh, so the adapter is
     * already set when a later grant from the dialog checks for it.
     */
    private fun initVpTb() {
        val data = arrayOf(getString(R.string.all), getString(R.string.photo_1), getString(R.string.video))
        // With three pages and a limit of three, every page is created and kept alive, so each
        // fragment stays around to receive the refresh event.
        binding.vpPhotoFragment.offscreenPageLimit = data.size
        binding.vpPhotoFragment.adapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
            override fun createFragment(position: Int): Fragment {
                return when (position) {
                    // Each fragment gets its page index and the constant 2. The else branch covers
                    // only indexes outside 0..2, which getItemCount (3) never produces.
                    0 -> AllLocalMediaFragment.newInstance(position, 2)
                    1 -> AllPhotoMediaFragment.newInstance(position, 2)
                    2 -> AllVideoMediaFragment.newInstance(position, 2)
                    else -> AllMediaFragment.newInstance(position, 2)
                }
            }

            override fun getItemCount(): Int = data.size
        }
        TabLayoutMediator(binding.tbPhotoFragment, binding.vpPhotoFragment) { tab, position ->
            val tabTitle = TextView(this@SelectPublishMediaActivity)
            tabTitle.text = data[position]
            tabTitle.textSize = 16f
            // Page 0 starts black because the pager opens on it, which matches the color the
            // selection listener gives a selected tab.
            if (position == 0) {
                tabTitle.setTextColor(ContextCompat.getColor(this, R.color.black))
            } else {
                tabTitle.setTextColor(ContextCompat.getColor(this, R.color.gray_99))
            }
            tab.customView = tabTitle
        }.attach()
        binding.tbPhotoFragment.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The !! and the TextView cast rely on the mediator above giving every tab a
                // TextView as its custom view.
                val customView = tab!!.customView as TextView
                customView.setTextColor(ContextCompat.getColor(this@SelectPublishMediaActivity, R.color.black))
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val customView = tab!!.customView as TextView
                customView.setTextColor(ContextCompat.getColor(this@SelectPublishMediaActivity, R.color.gray_99))
            }

            // Reselecting applies black again, so the tab's color stays consistent.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                val customView = tab!!.customView as TextView
                customView.setTextColor(ContextCompat.getColor(this@SelectPublishMediaActivity, R.color.black))
            }
        })
    }

    /**
     * 初始化视图
     *
     * 此方法负责设置视图的相关参数和初始化逻辑，包括处理导航栏的尺寸变化，
     * 以及根据Android版本设置适当的权限检查机制
     * 这里覆盖了父类的initViews方法，以实现定制化的视图初始化
     */
    override fun initViews() {
        // 监听窗口插图变化以处理导航栏尺寸
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            // 获取导航栏的尺寸
            val navigationBarsSize = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            // 根据导航栏的大小来设置视图的边距
            v.updatePadding(
                left = navigationBarsSize.left,
                top = navigationBarsSize.top,
                right = navigationBarsSize.right,
                bottom = navigationBarsSize.bottom
            )
            // The insets are returned unconsumed, so child views still receive them after the root
            // view is padded.
            insets
        }

        // 根据Android版本设置动态权限
        val PERMISSION = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and above, the three granular media-read permissions are requested. Older
            // versions fall back to the two external-storage permissions.
            arrayOf(
                Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO
            )
        } else {
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }

        // 请求权限并设置权限回调
        PermissionUtils.getInstance().request(this, PERMISSION, object : PermissionUtils.PermissionCallback {
            override fun passPermissons() {
                // 权限通过的回调处理
                // Already granted: the post at the end of initViews refreshes; only a grant from
                // the dialog (pager set up by then) needs its own refresh.
                if (binding.vpPhotoFragment.adapter != null) {
                    EventModel<Any>("get_permission_refresh_local_photo").post()
                }
            }

            // Denial only shows a toast. The pager is still built and the refresh is still posted,
            // so the fragments must cope with missing access.
            override fun forbitPermissons() {
                // 权限被拒绝的回调处理，这里展示了一个提示
                ToastUtils.show(this@SelectPublishMediaActivity, "请提供权限才可以使用完整功能。")
            }
        })

        //设置标题
        binding.cptPublicationSelect.setTitle("选择发布文件")

        //初始化ViewPager2+TabLayout
        initVpTb()

        //发送权限申请以后的刷新本地照片数据
        binding.vpPhotoFragment.post {
            // Posting to the pager's queue delays the event until after initViews returns and the
            // view processes its queue. The pager's fragments then have a chance to exist when it
            // is broadcast.
            EventModel<Any>("get_permission_refresh_local_photo").post()
        }
    }

    /**
     * 重写onRequestPermissionsResult方法，用于处理权限请求结果
     *
     * 此方法在获取权限请求结果时被调用，允许应用程序根据用户对权限请求的响应来采取相应的措施
     * 使用此方法确保，无论权限请求结果如何，都能正确处理权限的相关逻辑
     *
     * @param requestCode 请求的唯一标识符，用于识别请求的来源
     * @param permissions 权限列表，包含用户被要求授予或拒绝的所有权限
     * @param grantResults 权限对应的授权结果，0表示授权成功，-1表示授权失败或未授权
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // The platform's default handling runs first. Then the result goes to PermissionUtils,
        // which fires the passPermissons or forbitPermissons callback registered in initViews.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 调用PermissionUtils的onRequestPermissionsResult方法，将处理权限请求结果的逻辑委托给它
        PermissionUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }


}
