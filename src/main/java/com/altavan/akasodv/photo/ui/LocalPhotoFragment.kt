/*
 * Shows three tabs (all media, photos, videos), each a child fragment in a ViewPager2, with text
 * tab labels that are black when selected and gray otherwise. initViews builds the pager and the
 * tabs. onCreate copies the two strings that newInstance put into the arguments. Progress and
 * error callbacks from the presenter do nothing here.
 */
package com.altavan.akasodv.photo.ui

import android.os.Bundle
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.altavan.akasodv.common.base.BaseMvpFragment
import com.altavan.akasodv.common.base.BaseView
import com.altavan.akasodv.photo.R
import com.altavan.akasodv.photo.databinding.FragmentLocalPhotoBinding
import com.altavan.akasodv.photo.present.CommonPresenter

/**
 * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [LocalPhotoFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class LocalPhotoFragment : BaseMvpFragment<BaseView, CommonPresenter, FragmentLocalPhotoBinding>(
  FragmentLocalPhotoBinding::inflate
), BaseView {
  /**
   * Filled from the arguments in onCreate, and null when no arguments were set.
   */
  private var param1: String? = null
  private var param2: String? = null


  private fun initVpTb() {
    // The length of this array sets both the page count and the tab labels.
    val titles = arrayOf(getString(R.string.all), getString(R.string.photo_1), getString(R.string.video))
    // With three pages, a limit of 3 keeps every page alive off screen instead of recreating it.
    binding.vpLocalPhotoFragment.offscreenPageLimit = 3
    val vp = binding.vpLocalPhotoFragment
		// The adapter uses childFragmentManager together with this fragment's lifecycle, so the
		// pages are nested inside this fragment.
		val lifecycle = this.lifecycle
    vp.adapter =
      object :
        FragmentStateAdapter(childFragmentManager, lifecycle) {
        override fun getItemCount(): Int {
          return titles.size
        }

        override fun createFragment(position: Int): Fragment {
					// Each page receives its own index and 1; any index past 2 falls back to the
					// all-media page.
					return when(position) {
						0->{
              AllLocalMediaFragment.newInstance(position, 1)
            }
						1->{
							AllPhotoMediaFragment.newInstance(position, 1)
						}
						2->{
							AllVideoMediaFragment.newInstance(position, 1)
						}
            else->{
              AllLocalMediaFragment.newInstance(position, 1)
            }
					}
        }
      }

    // Each tab gets a 16sp TextView, and position 0 starts black because it is the page selected
    // first.
    val tbm =
      TabLayoutMediator(
        binding.tbLocalPhotoFragment, vp
      ) { tab: TabLayout.Tab, position: Int ->

        val customView = TextView(requireContext())
        customView.text = titles[position]
        customView.textSize = 16f
        if (position == 0) customView.setTextColor(
          ContextCompat.getColor(requireContext(), R.color.black)
        )
        else customView.setTextColor(ContextCompat.getColor(requireContext(), R.color.gray_99))
        tab.customView = customView
      }
    // Must run after vp.adapter is set, because TabLayoutMediator needs an adapter when it
    // attaches.
    tbm.attach()

    // Keeps the colours in step after start-up; the casts rely on every tab having the TextView
    // set by the mediator.
    binding.tbLocalPhotoFragment.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
      override fun onTabSelected(tab: TabLayout.Tab?) {
        ((tab!!.customView) as TextView).setTextColor(
          ContextCompat.getColor(
            requireContext(), R.color.black
          )
        )
      }

      // Turns the tab being left gray.
      override fun onTabUnselected(tab: TabLayout.Tab?) {
        ((tab!!.customView) as TextView?)!!.setTextColor(
          ContextCompat.getColor(
            requireContext(), R.color.gray_99
          )
        )
      }

      // Re-tapping the current tab keeps it black.
      override fun onTabReselected(tab: TabLayout.Tab?) {
        ((tab!!.customView) as TextView?)!!.setTextColor(
          ContextCompat.getColor(
            requireContext(), R.color.black
          )
        )
      }

    })
  }

  override fun createPresenter(): CommonPresenter {
    return CommonPresenter()
  }

  /**
   * Progress and error callbacks are empty, so presenter results show no UI here.
   */
  override fun showProgressDialog() {
  }

  override fun hideProgressDialog() {
  }

  override fun initViews() {
    initVpTb()
  }


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    arguments?.let {
      param1 = it.getString(ARG_PARAM1)
      param2 = it.getString(ARG_PARAM2)
    }
  }


  override fun onError(result: String) {
  }

  companion object {
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment LocalPhotoFragment.
     */
    @JvmStatic
    fun newInstance(param1: String, param2: String) =
      LocalPhotoFragment().apply {
        // Stores both strings under the keys that onCreate reads back.
        arguments = Bundle().apply {
          putString(ARG_PARAM1, param1)
          putString(ARG_PARAM2, param2)
        }
      }
  }
}
