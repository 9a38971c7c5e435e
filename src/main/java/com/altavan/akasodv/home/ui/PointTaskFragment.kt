/*
 * Lists one kind of point task, daily or weekly, and lets the user start tasks not yet finished.
 * newInstance stores the kind in the arguments. initViews reads it, builds the adapter over mList
 * and asks PointTaskPresenter for the tasks, passing itself as the view. The presenter answers
 * through getTaskList with both lists, and the fragment shows only the one matching its kind. Each
 * row shows the task's title, icon, reward and progress, and while the task is unfinished a tap on
 * its button goes to the screen for that task.
 */
package com.altavan.akasodv.home.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.altavan.akasodv.common.R as CommonR
import com.altavan.akasodv.common.base.BaseMvpFragment
import com.altavan.akasodv.common.base.BaseRecyclerViewAdapter
import com.altavan.akasodv.common.base.BaseViewHolder
import com.altavan.akasodv.common.model.PointTaskModel
import com.altavan.akasodv.common.utils.GlideUtils
import com.altavan.akasodv.common.utils.UtilsKt
import com.altavan.akasodv.home.R
import com.altavan.akasodv.home.databinding.FragmentPointTaskBinding
import com.altavan.akasodv.home.presenter.PointTaskPresenter
import com.altavan.akasodv.home.view.PointTaskView
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Argument key for the list kind; "0" selects the daily list and any other value the weekly list.
 */
private const val TASK_TYPE = "task_type"

class PointTaskFragment : BaseMvpFragment<PointTaskView, PointTaskPresenter, FragmentPointTaskBinding>(FragmentPointTaskBinding::inflate), PointTaskView {
    /**
     * Stays null when no arguments were set, and null does not equal "0", so such a fragment shows
     * the weekly list.
     */
    private var param1: String? = null
    /**
     * Set in initRv, which initViews runs before making the request whose result getTaskList
     * refreshes into this adapter.
     */
    private lateinit var adapter: BaseRecyclerViewAdapter<PointTaskModel.DataBean.TaskListBean>
    /**
     * Starts empty; the task data arrives later through adapter.refresh.
     */
    private var mList: ArrayList<PointTaskModel.DataBean.TaskListBean> = ArrayList()

    private fun initRv() {
        adapter = BaseRecyclerViewAdapter<PointTaskModel.DataBean.TaskListBean>(mList!!, object : BaseRecyclerViewAdapter.ViewBinder<PointTaskModel.DataBean.TaskListBean> {
            @SuppressLint("SetTextI18n")
            override fun onBindViewHolder(model: PointTaskModel.DataBean.TaskListBean, viewHolder: BaseViewHolder, type: Int, position: Int) {
                val title = viewHolder.getView<TextView>(CommonR.id.tv_point_task_title)
                val add = viewHolder.getView<TextView>(CommonR.id.tv_point_task_add)
                val progress = viewHolder.getView<TextView>(CommonR.id.tv_point_task_progress)
                val isFinish = viewHolder.getView<TextView>(CommonR.id.tv_point_task_is_finish)
                val pb = viewHolder.getView<ProgressBar>(CommonR.id.pb_point_task)
                val imageView = viewHolder.getView<ImageView>(CommonR.id.iv_point_task)
                // The bar's maximum is the count the rule requires and its progress the count
                // done, so 2 of 5 fills 40%.
                pb.setMax(model.getRuleNumber())
                pb.setProgress(model.getPlannedNumber())
                // Both the title and the icon are looked up from the rule id through UtilsKt.
                title.text = UtilsKt.getStrForPointTask(model.getIntegralRuleId(), requireContext())
                add.text = "+" + model.getIntegralQuantity()
                // Shows progress as "(done/required)", for example "(2/5)".
                progress.text = "(" + model.getPlannedNumber() + "/" + model.getRuleNumber() + ")"
                GlideUtils.loadRoundImage(requireContext(), imageView, UtilsKt.getResForPointTask(model.getIntegralRuleId()))
                // isFinished 0 means not completed: the no_finish label shows as white text on
                // emerald green. Any other value shows the finish label in gray on a gray
                // background.
                if (model.getIsFinished() == 0) {
                    //不可领取
                    isFinish.text = getString(R.string.no_finish)
                    isFinish.setTextColor(ContextCompat.getColor(requireContext(), CommonR.color.white))
                    isFinish.background = ContextCompat.getDrawable(requireContext(), CommonR.drawable.shape_rect_round_green_emerald_5)
                } else {
                    isFinish.text = getString(R.string.finish)
                    isFinish.setTextColor(ContextCompat.getColor(requireContext(), CommonR.color.gray_99))
                    isFinish.background = ContextCompat.getDrawable(requireContext(), CommonR.drawable.shape_rect_round_gray_ee_radiu_5)
                }

                // Clicks do something only while isFinished is 0. Rule 9 opens LearnActivity with
                // an empty string, rule 6 opens the publication route with publish_type 2, and
                // every other rule goes to UtilsKt.getIntegralMapping with the task's URL.
                isFinish.setOnClickListener {
                    if (model.isFinished == 0) {
                        if (model.integralRuleId == 9) {
                            //观看视频
                            LearnActivity.toLearnActivity(requireContext(),"");
                        } else if (model.integralRuleId == 6) {
                            //去发帖
                            ARouter.getInstance()
                                .build("/photo/publication")
                                .withInt("publish_type",2)
                                .navigation();
                        } else {
                            UtilsKt.getIntegralMapping(model.integralRuleId, requireContext(), model.integralUrl)
                        }
                    }
                }
            }

            // Every row uses the same layout, whatever its type.
            override fun getLayoutId(type: Int): Int {
                return CommonR.layout.point_task_item
            }

        })
        binding.rvPointTask.setLayoutManager(LinearLayoutManager(requireContext()))
        binding.rvPointTask.setAdapter(adapter)
    }

    /**
     * Errors are ignored, so after a failed request the list keeps what it had, which is empty on
     * the first load.
     */
    override fun onError(result: String) {
    }

    override fun showProgressDialog() {
        showLoading()
    }

    override fun hideProgressDialog() {
        hideLoading()
    }

    override fun createPresenter(): PointTaskPresenter {
        return PointTaskPresenter()
    }

    override fun initViews() {
        arguments?.let {
            param1 = it.getString(TASK_TYPE)
        }
        initRv()
        // The request is sent from initViews; its result comes back through getTaskList.
        presenter!!.integralTaskList(this@PointTaskFragment)
    }

    /**
     * Both lists arrive together; param1 decides which one is shown, "0" the daily list and
     * anything else the weekly list.
     */
    override fun getTaskList(pointTaskModel: PointTaskModel.DataBean) {
        if (param1 == "0") {
            adapter.refresh(pointTaskModel.dayTaskList)
        } else {
            adapter.refresh(pointTaskModel.weekTaskList)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String) =
            PointTaskFragment().apply {
                arguments = Bundle().apply {
                    putString(TASK_TYPE, param1)
                }
            }
    }
}
