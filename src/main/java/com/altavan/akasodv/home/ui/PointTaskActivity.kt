/*
 * Shows the point balance handed in by toPointTask and hosts a daily and a weekly task list in a
 * tabbed pager. toPointTask packs the balance and expiry date as string extras. initViews reads
 * them back, shows the balance, wires the detail, back and rules buttons, then builds the pager
 * through initVpTb. Each page is a PointTaskFragment whose argument is its page index, and the
 * tabs take their labels from the same titles array, so tab count and page count always match. Tab
 * text colors are set when the tabs are created and then kept in step by a selection listener.
 */
package com.altavan.akasodv.home.ui

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.altavan.akasodv.common.WebViewActivity
import com.altavan.akasodv.common.base.BaseActivity
import com.altavan.akasodv.common.net.api.TokenInterceptor
import com.altavan.akasodv.home.R
import com.altavan.akasodv.home.databinding.ActivityPointTaskBinding

class PointTaskActivity : BaseActivity<ActivityPointTaskBinding>(ActivityPointTaskBinding::inflate) {

    override fun initViews() {
        // Pads the root only by the navigation bar insets, so the top padding is the navigation
        // bar's top inset and not the status bar height.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            // Returning the insets unchanged passes them on to child views.
            insets
        }
        // Both values come from the extras set in toPointTask and are read once here; the click
        // listeners below capture these values.
        var integral = intent.getStringExtra(INTEGRAL)
        var expireDate = intent.getStringExtra(EXPIREDATE)
        binding.taskPointText.text = integral
        binding.zdText.setOnClickListener {
            // The detail label and its arrow image open the same details screen with the same
            // balance and expiry date.
            PointDetailsActivity.toPointDetails(this@PointTaskActivity, integral!!, expireDate!!)
        }
        binding.zdRightImage.setOnClickListener {
            PointDetailsActivity.toPointDetails(this@PointTaskActivity, integral!!, expireDate!!)
        }
        initVpTb()
        binding.backImage.setOnClickListener { finish() }
        binding.ruleText.setOnClickListener {
            // The token is read when the rules link is tapped, so the URL carries the current
            // token at that moment.
            WebViewActivity.toWebViewActivity(this@PointTaskActivity, "www.pointsapp.example/reward?app_token=" + TokenInterceptor.getToken())
        }
    }

    private fun initVpTb() {
        // This array sets both the page count and the tab labels, so adding an entry adds a page
        // and a tab together; index 0 is the daily tab and index 1 the weekly tab.
        var titles = arrayOf(this.getString(R.string.day_task), this.getString(R.string.week_task))
        // With two pages and a limit of 1, the page next to the visible one is created ahead of
        // time rather than when it is swiped to.
        binding?.viewPager!!.setOffscreenPageLimit(1)
        binding?.viewPager!!.setAdapter(object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
            override fun createFragment(position: Int): Fragment {
                // The page index becomes the fragment's argument: "0" for the daily list and "1"
                // for the weekly list.
                return PointTaskFragment.newInstance(position.toString())
            }

            override fun getItemCount(): Int {
                return titles.size
            }
        })
        // A custom TextView replaces the default tab label so that its weight, size and color can
        // be set here.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            val tabTextView = TextView(this)//动态创建涌来那个显示的内容
            tabTextView.paint.isFakeBoldText = true//设置字体加粗
            tabTextView.text = titles[position]
            tabTextView.textSize = 17f
            // Only position 0 starts black because the pager opens on the first page; the other
            // tabs start gray.
            if (position == 0) {
                tabTextView.setTextColor(ContextCompat.getColor(this, R.color.black))
            } else {
                tabTextView.setTextColor(ContextCompat.getColor(this, R.color.gray_99))
            }
            tab.customView = tabTextView
        }.attach()

        // Selected and reselected tabs turn black and unselected tabs turn gray; this casts each
        // custom view to TextView, which holds because the mediator above sets one on every tab.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                var tabTextView = tab!!.customView as TextView
                tabTextView.setTextColor(ContextCompat.getColor(this@PointTaskActivity, R.color.black))
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                var tabTextView = tab!!.customView as TextView
                tabTextView.setTextColor(ContextCompat.getColor(this@PointTaskActivity, R.color.gray_99))
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                var tabTextView = tab!!.customView as TextView
                tabTextView.setTextColor(ContextCompat.getColor(this@PointTaskActivity, R.color.black))
            }
        })
    }

    companion object {
        private const val INTEGRAL = "integral"
        private const val EXPIREDATE = "expiredate"

        /**
         * The extra keys are private, so this method is how callers start the screen with its
         * data.
         */
        fun toPointTask(context: Context, integral: String, exDate: String) {
            val intent = Intent(context, PointTaskActivity::class.java)
            intent.putExtra(INTEGRAL, integral)
            intent.putExtra(EXPIREDATE, exDate)
            context.startActivity(intent)
        }
    }
}
