/*
 * Shows local media in three tabs (all, photos and videos), each backed by a child
 * DownloadMediaFragment placed in R.id.rl_view. initViews first loads the device's media folders
 * and collects the bucket ids of every folder named "akaso", regardless of case. After a 200 ms
 * delay it then clicks the All tab. Each tab click sets the choose mode on a shared
 * SelectorConfig, rebuilds the loader and restyles the tabs through changeTabView. In one
 * transaction it hides the other tab fragments and shows its own, creating and adding that
 * fragment on the first click only. The same bucketIds list is handed to every child fragment.
 */
package com.altavan.akasodv.mine.ui

import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import loader.LocalMediaLoader2
import loader.MediaChooseMode
import com.altavan.akasodv.common.base.BaseFragment
import com.altavan.akasodv.common.loader.model.SelectorConfig
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.mine.R
import com.altavan.akasodv.mine.databinding.FragmentDownloadLocalBinding
import java.util.Locale

class DownloadLocalFragment :
    BaseFragment<FragmentDownloadLocalBinding>(FragmentDownloadLocalBinding::inflate) {

    /**
     * Holds the latest loader: initViews builds one to list folders, and every tab click replaces
     * it with one built after the new choose mode is set.
     */
    private var mLoad: LocalMediaLoader2? = null

    /**
     * @describe 切换tab样式
     */
    private fun changeTabView(type: Int) {
        // Type 0 highlights All, 1 highlights Photo, and any other value highlights Video. The
        // highlighted tab gets the black rounded background with white text, and the other two get
        // the gray background with gray_99 text.
        when (type) {
            0 -> {
                binding.downloadAllText.background =
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.shape_rect_round_black_f1_10_radius
                    )
                binding.downloadAllText.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.white
                    )
                )

                binding.downloadPhotoText.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.shape_rect_round_gray_f5_10)
                binding.downloadPhotoText.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.gray_99
                    )
                )

                binding.downloadVideoText.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.shape_rect_round_gray_f5_10)
                binding.downloadVideoText.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.gray_99
                    )
                )
            }

            1 -> {
                binding.downloadAllText.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.shape_rect_round_gray_f5_10)
                binding.downloadAllText.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.gray_99
                    )
                )

                binding.downloadPhotoText.background =
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.shape_rect_round_black_f1_10_radius
                    )
                binding.downloadPhotoText.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.white
                    )
                )

                binding.downloadVideoText.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.shape_rect_round_gray_f5_10)
                binding.downloadVideoText.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.gray_99
                    )
                )
            }

            else -> {
                binding.downloadAllText.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.shape_rect_round_gray_f5_10)
                binding.downloadAllText.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.gray_99
                    )
                )

                binding.downloadPhotoText.background =
                    ContextCompat.getDrawable(requireContext(), R.drawable.shape_rect_round_gray_f5_10)
                binding.downloadPhotoText.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.gray_99
                    )
                )

                binding.downloadVideoText.background =
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.shape_rect_round_black_f1_10_radius
                    )
                binding.downloadVideoText.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.white
                    )
                )
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = DownloadLocalFragment()
    }

    override fun initViews() {
        // 加载本地media
        val config = SelectorConfig()
        // These three references live in the click listeners' closures, so each tab's fragment is
        // created once per initViews call and then reused on later clicks by hide and show rather
        // than recreated. The one config object above is likewise shared and mutated by all three
        // listeners.
        var allFragment: DownloadMediaFragment? = null
        var photoFragment: DownloadMediaFragment? = null
        var videoFragment: DownloadMediaFragment? = null

        // Filled asynchronously by the folder callback below. Because the first tab click is
        // triggered from inside that callback, the list already holds the matching ids when the
        // first child fragment receives it.
        var bucketIds = ArrayList<String>()

        binding.downloadAllText.setOnClickListener {
            config.chooseMode = MediaChooseMode.ofAll()
            mLoad = LocalMediaLoader2(requireContext(), config)
            changeTabView(0)

            val beginTransaction = childFragmentManager.beginTransaction()
            if (allFragment == null) {
                // In this creation branch the new fragment is added to the container and shown in
                // the same transaction that hides the others, so only this tab's fragment is
                // visible after commit.
                allFragment = DownloadMediaFragment.newInstance(0, bucketIds)

                if (allFragment != null) beginTransaction.hide(allFragment!!)

                if (photoFragment != null) beginTransaction.hide(photoFragment!!)

                if (videoFragment != null) beginTransaction.hide(videoFragment!!)

                beginTransaction.add(R.id.rl_view, allFragment!!)
                beginTransaction.show(allFragment!!)
            } else {
                if (photoFragment != null) beginTransaction.hide(photoFragment!!)

                if (videoFragment != null) beginTransaction.hide(videoFragment!!)

                beginTransaction.show(allFragment!!)
            }
            beginTransaction.commit()
        }
        binding.downloadPhotoText.setOnClickListener {
            config.chooseMode = MediaChooseMode.ofImage()
            mLoad = LocalMediaLoader2(requireContext(), config)
            changeTabView(1)
            val beginTransaction = childFragmentManager.beginTransaction()
            // Same lazy create-or-show flow as the All tab, with index 1 passed to newInstance.
            if (photoFragment == null) {
                photoFragment = DownloadMediaFragment.newInstance(1, bucketIds)
                if (allFragment != null) beginTransaction.hide(allFragment!!)

                if (photoFragment != null) beginTransaction.hide(photoFragment!!)

                if (videoFragment != null) beginTransaction.hide(videoFragment!!)

                beginTransaction.add(R.id.rl_view, photoFragment!!)
                beginTransaction.show(photoFragment!!)
            } else {
                if (allFragment != null) beginTransaction.hide(allFragment!!)

                if (videoFragment != null) beginTransaction.hide(videoFragment!!)

                beginTransaction.show(photoFragment!!)
            }
            beginTransaction.commit()
        }
        binding.downloadVideoText.setOnClickListener {
            config.chooseMode = MediaChooseMode.ofVideo()
            mLoad = LocalMediaLoader2(requireContext(), config)
            changeTabView(2)
            val beginTransaction = childFragmentManager.beginTransaction()
            // Same lazy create-or-show flow as the All tab, with index 2 passed to newInstance.
            if (videoFragment == null) {
                videoFragment = DownloadMediaFragment.newInstance(2, bucketIds)

                if (allFragment != null) beginTransaction.hide(allFragment!!)

                if (photoFragment != null) beginTransaction.hide(photoFragment!!)

                if (videoFragment != null) beginTransaction.hide(videoFragment!!)

                beginTransaction.add(R.id.rl_view, videoFragment!!)
                beginTransaction.show(videoFragment!!)
            } else {
                if (allFragment != null) beginTransaction.hide(allFragment!!)

                if (photoFragment != null) beginTransaction.hide(photoFragment!!)

                beginTransaction.show(videoFragment!!)
            }
            beginTransaction.commit()
        }
        // This first loader uses the config before any choose mode has been set on it, and only
        // its folder list is used here.
        mLoad = LocalMediaLoader2(requireContext(), config)
        // Captured now so the delayed check below tests the lifecycle of this view rather than of
        // a view created later.
        val viewOwner = viewLifecycleOwner
        mLoad?.loadFolders { folders ->
            for (item in folders) {
                LogUtils.d("${item.folderName}文件夹名")
                // Matching ignores case, so folders named "AKASO" or "Akaso" are kept while
                // "akaso_backup" is not.
                if (item.folderName.lowercase(Locale.getDefault()) == "akaso") {
                    bucketIds.add(item.bucketId.toString())
                }
            }
            // After 200 ms the All tab is clicked to create and show the first child fragment. The
            // state check skips the click once the view captured above has been destroyed.
            Handler(Looper.getMainLooper()).postDelayed(Runnable {
                if (viewOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    binding.downloadAllText.performClick()
                }
            }, 200)
        }
    }
}
