/*
 * Shows two tabs of photos, the phone's own and the device's, in a ViewPager2 linked to a
 * TabLayout, and asks for media permissions as soon as the views are set up. initViews builds the
 * pager and tabs first, then launches the permission request. The result goes to a launcher
 * registered when the fragment is constructed. Only when no requested permission is denied does it
 * post the "get_permission_refresh_local_photo" event, and any denial shows a toast instead.
 */
package com.altavan.akasodv.photo.ui

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.altavan.akasodv.common.base.BaseMvpFragment
import com.altavan.akasodv.common.base.BaseView
import com.altavan.akasodv.common.model.EventModel
import com.altavan.akasodv.common.utils.ToastUtils
import com.altavan.akasodv.photo.R
import com.altavan.akasodv.photo.databinding.FragmentPhotoBinding
import com.altavan.akasodv.photo.present.CommonPresenter

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * 本地图片预览页面
 */
class PhotoFragment :
    BaseMvpFragment<BaseView, CommonPresenter, FragmentPhotoBinding>(FragmentPhotoBinding::inflate),
    BaseView {
    override fun initViews() {
        initVpTb()
        requestPermission()
    }

    private fun initVpTb() {
        // 标题
        val strTitle: Array<String> = arrayOf(getString(R.string.mobile_photo), getString(R.string.device_photo))
        val fragmentClasses = arrayOf(LocalPhotoFragment::class.java, DevicePhotoFragment::class.java)
        // -1 is ViewPager2's default limit, which leaves off-screen page retention to the
        // RecyclerView cache.
        binding.viewPager.offscreenPageLimit = -1
        binding.viewPager.apply {
            adapter = object : FragmentStateAdapter(childFragmentManager, lifecycle) {
                override fun getItemCount(): Int {
                    return strTitle.size
                }

                override fun createFragment(position: Int): Fragment {
                    // Pages are created by reflection, which needs a public no-argument
                    // constructor on both fragment classes.
                    return fragmentClasses[position].newInstance()
                }
            }
        }
        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager,
            object : TabLayoutMediator.TabConfigurationStrategy {
                override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                    val textView = TextView(requireContext()).apply {
                        text = strTitle[position]
                        textSize = 18f
                    }
                    // Colours are set once per position when the tab is configured, black for the
                    // first and grey for the other, and nothing here recolours them when the
                    // selection changes.
                    if (position == 0) {
                        textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
                    } else {
                        textView.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.gray_99
                            )
                        )
                    }
                    tab.customView = textView
                }

            }).attach()
    }

    override fun createPresenter(): CommonPresenter {
        return CommonPresenter()
    }

    override fun showProgressDialog() {

    }

    override fun hideProgressDialog() {

    }

    override fun onError(result: String) {

    }

    /**
     * Registered as a property initializer so the launcher exists before the fragment reaches
     * STARTED, which registerForActivityResult requires.
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { isGranted: Map<String, Boolean> ->
            for (boolean in isGranted.values) {
                if (!boolean) {
                    ToastUtils.show(
                        requireContext(),
                        this@PhotoFragment.getString(R.string.string_12)
                    )
                    return@registerForActivityResult
                }
            }
            EventModel<String>("get_permission_refresh_local_photo").post()
        }
    private fun requestPermission() {
        // Below API 33 the broad storage permissions are requested, and from 33 on the separate
        // media permissions for images, audio and video.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            requestPermissionLauncher.launch(
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            )
        } else {
            requestPermissionLauncher.launch(
                arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VIDEO
                )
            )
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment PhotoFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            PhotoFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
