/*
 * Shows a points history screen: the current points and an expiry date passed in through the
 * launching intent, plus a list of point gains and deductions loaded through the presenter.
 * initViews reads the extras and asks PointDetailsPresenter for the history. The presenter reports
 * back through the PointDetailsView callbacks: progress show and hide, then getIntegralInfoList
 * with the entries. toPointDetails in the companion is the entry point, and it writes the two
 * extras that initViews reads back.
 */
package com.altavan.akasodv.home.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.altavan.akasodv.common.base.BaseMvpActivity
import com.altavan.akasodv.common.base.BaseRecyclerViewAdapter
import com.altavan.akasodv.common.base.BaseViewHolder
import com.altavan.akasodv.common.model.IntegralInfoModel
import com.altavan.akasodv.common.utils.CenterTipsDialog
import com.altavan.akasodv.common.utils.UtilsKt
import com.altavan.akasodv.home.R
import com.altavan.akasodv.home.databinding.ActivityPointDetailsBinding
import com.altavan.akasodv.home.presenter.PointDetailsPresenter
import com.altavan.akasodv.home.view.PointDetailsView

class PointDetailsActivity : BaseMvpActivity<PointDetailsView, PointDetailsPresenter, ActivityPointDetailsBinding>(
    ActivityPointDetailsBinding::inflate
), PointDetailsView {
    /**
     * Backing list for the adapter; it is cleared and refilled in place on every result, so the
     * adapter built over it keeps one list reference.
     */
    private val mList = ArrayList<IntegralInfoModel>()
    /**
     * Stays null until the first history result arrives; getIntegralInfoList builds it then.
     */
    private var adapter: BaseRecyclerViewAdapter<IntegralInfoModel>? = null;
    override fun initViews() {
        // Pads the root by the navigation bar insets only, so the bottom of the list is not drawn
        // under the navigation bar; the insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            v.setPadding(systemBarsInsets.left, systemBarsInsets.top, systemBarsInsets.right, systemBarsInsets.bottom)
            insets
        }
        // Either extra is null if the activity was started without toPointDetails; a null
        // formatted into the date string appears as the text "null".
        val integral = intent.getStringExtra(INTEGRAL)
        val expiredate = intent.getStringExtra(EXPIREDATE)
        binding.tvPointDetailsContent.text = integral
        binding.tvPointDetailsDate.text = getString(R.string.expried_date, expiredate)
        binding.ivPointDetailsBack.setOnClickListener {
            finish()
        }
        // Throws if presenter is still null here; the history arrives later through
        // getIntegralInfoList.
        presenter!!.integralInfoList(this)
        binding.tvPointDetailsRuleW.setOnClickListener {
            showRuleDialog()
        }
        binding.tvPointDetailsRule.setOnClickListener {
            showRuleDialog()
        }
    }

    /**
     * Both rule labels open this same dialog, shown under the fragment tag "RULE".
     */
    private fun showRuleDialog() {
        CenterTipsDialog.newBuilder()
            .setContent(getString(R.string.expried_rule_1))
            .setSureText(getString(R.string.string_04))
            .setCancelable(true)
            .build(this).show(supportFragmentManager, "RULE")
    }

    override fun createPresenter(): PointDetailsPresenter {
        return PointDetailsPresenter()
    }

    /**
     * The first call creates the adapter and attaches it with a vertical layout manager; each
     * later call only asks the existing adapter to refresh with the refilled mList.
     */
    override fun getIntegralInfoList(list: List<IntegralInfoModel>) {
        mList.clear()
        mList.addAll(list)
        if (adapter == null) {
            adapter = BaseRecyclerViewAdapter(mList, object : BaseRecyclerViewAdapter.ViewBinder<IntegralInfoModel> {
                override fun getLayoutId(type: Int): Int {
                    return R.layout.point_details_item
                }

                @SuppressLint("SetTextI18n")
                override fun onBindViewHolder(model: IntegralInfoModel?, viewHolder: BaseViewHolder, type: Int, position: Int) {
                    val title = viewHolder.getView(R.id.tv_point_details_title) as TextView
                    val exDate = viewHolder.getView(R.id.tv_point_details_ex_date) as TextView
                    val addOrCut = viewHolder.getView(R.id.tv_point_details_add_or_cut) as TextView
                    // model!! throws if the adapter passes a null item; the title text is looked
                    // up from integralRuleId.
                    title.text = UtilsKt.getStrForPointTask(model!!.integralRuleId, this@PointDetailsActivity)
                    exDate.text = model.integralDate
                    // Type 1 is shown as a gain in red, any other type as a deduction in gray. For
                    // example, type 1 with quantity 50 shows "+50", and type 2 with quantity 20
                    // shows "-20".
                    if (model.integralType == 1) {
                        addOrCut.setTextColor(ContextCompat.getColor(this@PointDetailsActivity, R.color.red_ff))
                        addOrCut.text = "+${model.integralQuantity}"
                    } else {
                        addOrCut.setTextColor(ContextCompat.getColor(this@PointDetailsActivity, R.color.gray_99))
                        addOrCut.text = "-${model.integralQuantity}"
                    }
                }

            })
            binding.rvPointDetails.layoutManager = LinearLayoutManager(this)
            binding.rvPointDetails.adapter = adapter
        } else {
            adapter?.refresh(mList)
        }
    }

    override fun onError(result: String) {
    }

    override fun showProgressDialog() {
        showLoading()
    }

    override fun hideProgressDialog() {
        hideLoading()
    }

    companion object {
        const val INTEGRAL = "integral"
        const val EXPIREDATE = "expiredate"
        /**
         * Both values are sent as string extras under INTEGRAL and EXPIREDATE.
         */
        fun toPointDetails(context: Context, integral: String,exDate: String) {
            val intent = Intent(context, PointDetailsActivity::class.java)
            intent.putExtra(INTEGRAL, integral)
            intent.putExtra(EXPIREDATE, exDate)
            context.startActivity(intent)
        }
    }
}
