/*
 * Runs the points mall screen: a points summary area, entry links to history, tasks, orders and
 * rules, and a two-column grid of goods. initViews chooses the logged-in or logged-out header.
 * When logged in, it requests the points summary, and it always requests the goods list.
 * PointMallPresenter answers through PointMallView. getIntegral stores the points and first expiry
 * date in mIntegral and mExDate, which the history and task screens receive when opened.
 * getIntegralGood hands the goods to the adapter. Most tap handlers check login at tap time and
 * show the no-login tips instead of navigating.
 */
package com.altavan.akasodv.home.ui

import android.annotation.SuppressLint
import android.graphics.Paint
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.altavan.akasodv.common.R
import com.altavan.akasodv.common.WebViewActivity
import com.altavan.akasodv.common.base.BaseMvpActivity
import com.altavan.akasodv.common.base.BaseRecyclerViewAdapter
import com.altavan.akasodv.common.base.BaseViewHolder
import com.altavan.akasodv.common.model.MallGoodModel
import com.altavan.akasodv.common.net.api.TokenInterceptor
import com.altavan.akasodv.common.utils.MiscUtils2
import com.altavan.akasodv.common.utils.ScreenUtils
import com.altavan.akasodv.common.utils.UtilsKt
import com.altavan.akasodv.home.databinding.ActivityPointMallBinding
import com.altavan.akasodv.home.presenter.PointMallPresenter
import com.altavan.akasodv.home.view.PointMallView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class PointMallActivity : BaseMvpActivity<PointMallView, PointMallPresenter, ActivityPointMallBinding>(
    ActivityPointMallBinding::inflate
), PointMallView {

    /**
     * Created in initViews before the goods request is sent, so getIntegralGood can use it without
     * a null check.
     */
    private lateinit var adapter: BaseRecyclerViewAdapter<MallGoodModel>
    /**
     * mIntegral and mExDate keep their initial values until getIntegral runs. A tap on history or
     * tasks before then passes those initial values on.
     */
    private var mIntegral = ""
    private var mExDate = ""
    private val list = ArrayList<MallGoodModel>()
    override fun initViews() {
        // Pads the root by the navigation bar insets only and returns the insets unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, compat ->
            val insets = compat.getInsets(WindowInsetsCompat.Type.navigationBars())
            view.setPadding(insets.left, insets.top, insets.right, insets.bottom)
            compat
        }
        binding.backImage.setOnClickListener {
            finish()
        }

        // This check runs once at setup. Logged in hides the login prompts, shows the points area
        // and requests the summary. Logged out shows the prompts, and both prompts open the login
        // tips.
        if (MiscUtils2.isLoggedIn()) {
            binding.noLoginRightImage.visibility = View.GONE
            binding.noLoginText.visibility = View.GONE
            binding.loginLayout.visibility = View.VISIBLE
            presenter!!.integralSummary(this)
        } else {
            binding.noLoginRightImage.visibility = View.VISIBLE
            binding.noLoginText.visibility = View.VISIBLE
            binding.loginLayout.visibility = View.GONE
            binding.noLoginRightImage.setOnClickListener {
                UtilsKt.showNoLoginTips(supportFragmentManager,this)
            }
            binding.noLoginText.setOnClickListener {
                UtilsKt.showNoLoginTips(supportFragmentManager,this)
            }
        }
        // Goods are requested whether or not the user is logged in.
        presenter!!.integralGood(this)
        // These tap handlers check login again when tapped, not the result from setup. When logged
        // in they open history with the stored points and expiry date.
        binding.zdText.setOnClickListener {
            if (MiscUtils2.isLoggedIn()) {
                PointDetailsActivity.toPointDetails(this, mIntegral, mExDate)
            } else {
                UtilsKt.showNoLoginTips(supportFragmentManager,this)
            }
        }

        binding.zdRightImage.setOnClickListener {
            if (MiscUtils2.isLoggedIn()) {
                PointDetailsActivity.toPointDetails(this, mIntegral, mExDate)
            } else {
                UtilsKt.showNoLoginTips(supportFragmentManager,this)
            }
        }

        binding.orderLayout.setOnClickListener {
            if (!MiscUtils2.isLoggedIn()) {
                UtilsKt.showNoLoginTips(supportFragmentManager,this)
            }else{
                // The current token is read at tap time and sent as the app_token query parameter.
                WebViewActivity.toWebViewActivity(this,"www.rewards.example/reward-account?app_token=${TokenInterceptor.getToken()}")
            }
        }

        // Unlike the other entry points, the rules page opens without a login check.
        binding.intregalRuleText.setOnClickListener {
            WebViewActivity.toWebViewActivity(this,"www.rewards.example/reward?app_token=${TokenInterceptor.getToken()}")
        }

        binding.taskLayout.setOnClickListener {
            if (!MiscUtils2.isLoggedIn()) {
                UtilsKt.showNoLoginTips(supportFragmentManager,this)
            } else {
                PointTaskActivity.toPointTask(this,mIntegral,mExDate)
            }
        }

        binding.checkMoreLayout.setOnClickListener {
            if (!MiscUtils2.isLoggedIn()) {
                UtilsKt.showNoLoginTips(supportFragmentManager,this)
            } else {
                WebViewActivity.toWebViewActivity(this,"www.rewards.example/reward-store?app_token=${TokenInterceptor.getToken()}")
            }
        }

        // The adapter is built over the empty list field; goods arrive later through
        // getIntegralGood.
        adapter = BaseRecyclerViewAdapter(list, object : BaseRecyclerViewAdapter.ViewBinder<MallGoodModel> {
            override fun getLayoutId(type: Int): Int {
                return R.layout.point_mall_item
            }

            @SuppressLint("SetTextI18n")
            override fun onBindViewHolder(model: MallGoodModel, viewHolder: BaseViewHolder, type: Int, position: Int) {
                val imageView = viewHolder.getView(R.id.iv_point_mall_good) as ImageView
                val name = viewHolder.getView(R.id.tv_point_mall_good_name) as TextView
                val money = viewHolder.getView(R.id.tv_point_mall_good_money) as TextView
                val oldMoney = viewHolder.getView(R.id.tv_point_mall_good_money_old) as TextView
                // OR-ing the strike-through flag keeps the paint's other flags, so the old price
                // is crossed out without losing them.
                oldMoney.paint.flags = oldMoney.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                // The image is first center-cropped, then given rounded corners of 12dp, converted
                // to pixels for this screen.
                Glide.with(this@PointMallActivity)
                    .load(model.imgUrl)
                    .transform(MultiTransformation(CenterCrop(), RoundedCorners(ScreenUtils.dip2px(this@PointMallActivity, 12f))))
                    .into(imageView)
                name.text = model.goodsName
                // The points label is scaled to 70% and appended after the number. For example,
                // buyIntegrals 300 shows as the output of highlightDecimal for "300", followed by
                // the smaller label.
                val integral = SpannableString(getString(R.string.integral))
                integral.setSpan(RelativeSizeSpan(0.7f), 0, integral.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                val stringBuilder = SpannableStringBuilder()
                stringBuilder.append(MiscUtils2.highlightDecimal(model.buyIntegrals.toString())).append(integral)
                money.text = stringBuilder
                oldMoney.text = model.price.toString()
                // Item taps check login when tapped. When logged in, the current token is added to
                // the goods detail URL as the app_token query parameter.
                viewHolder.itemView.setOnClickListener {
                    if (!MiscUtils2.isLoggedIn()) {
                        UtilsKt.showNoLoginTips(supportFragmentManager,this@PointMallActivity)
                    } else {
                        WebViewActivity.toWebViewActivity(this@PointMallActivity,"${model.goodsDetailUrl}?app_token=${TokenInterceptor.getToken()}")
                    }
                }
            }
        })
        // The grid shows two items in each row.
        binding.pointMallList.layoutManager = GridLayoutManager(this, 2)
        binding.pointMallList.adapter = adapter

    }

    override fun createPresenter(): PointMallPresenter {
        return PointMallPresenter()
    }

    /**
     * Called with the summary result; the values are kept for navigation, and only the points are
     * displayed.
     */
    override fun getIntegral(integral: String, firstExpireDate: String) {
        mIntegral = integral
        mExDate = firstExpireDate
        binding.pointText.text = integral
    }

    override fun onError(result: String) {

    }

    override fun showProgressDialog() {
        showLoading()
    }

    override fun hideProgressDialog() {
        hideLoading()
    }

    /**
     * The received list is passed straight to the adapter's refresh; the list field is not touched
     * here.
     */
    override fun getIntegralGood(list: List<MallGoodModel>) {
        adapter.refresh(list)

    }
}
