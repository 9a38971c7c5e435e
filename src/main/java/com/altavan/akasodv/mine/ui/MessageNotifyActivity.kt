/*
 * Shows the user's system message list as an MVP screen. On setup the activity pads its root view
 * for the navigation bars, asks the presenter to load messages and builds a recycler adapter over
 * a local list. The presenter reports back through getMessageNotifyList, onError and the
 * progress-dialog callbacks. Tapping a row opens that message's detail page in a web view, with
 * the current token added as a query parameter, and asks the presenter to mark the message read.
 */
package com.altavan.akasodv.mine.ui

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.altavan.akasodv.common.base.BaseMvpActivity
import com.altavan.akasodv.common.base.BaseRecyclerViewAdapter
import com.altavan.akasodv.common.base.BaseViewHolder
import com.altavan.akasodv.common.model.MessageModel
import com.altavan.akasodv.common.net.api.TokenInterceptor
import com.altavan.akasodv.common.utils.GlideUtils
import com.altavan.akasodv.common.utils.ToastUtils
import com.altavan.akasodv.common.WebViewActivity
import com.altavan.akasodv.mine.R
import com.altavan.akasodv.mine.databinding.ActivityMessageNotifyBinding
import com.altavan.akasodv.mine.present.MessageNotifyPresent
import com.altavan.akasodv.mine.view.MessageNotifyView
import java.text.SimpleDateFormat

//system msg list page
class MessageNotifyActivity :
    BaseMvpActivity<MessageNotifyView, MessageNotifyPresent, ActivityMessageNotifyBinding>(ActivityMessageNotifyBinding::inflate),
    MessageNotifyView {
    /**
     * Assigned only in initViews; getMessageNotifyList calls refresh on it, so it must be assigned
     * before that callback runs.
     */
    private lateinit var adapter: BaseRecyclerViewAdapter<MessageModel>
    private val list: ArrayList<MessageModel> = ArrayList()
    override fun initViews() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
        binding.cptMessageNotify.setTitle(getString(R.string.msg_notify))
        presenter!!.getMessageNotifyList(this)
        // Rewrites a server time such as "yyyy-MM-ddTHH:mm:ss" to use a space in place of the T.
        // parse reads from the start of the string and ignores anything after the seconds. Both
        // formats use the same default time zone, so the clock time stays the same.
        val systemSdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        val userSdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        //msg list
        adapter = BaseRecyclerViewAdapter(list, object :
            com.altavan.akasodv.common.base.BaseRecyclerViewAdapter.ViewBinder<MessageModel> {
            override fun getLayoutId(type: Int): Int {
                //get Item xml layout id
                return com.altavan.akasodv.common.R.layout.message_notify_item
            }

            override fun onBindViewHolder(
                model: MessageModel,
                viewHolder: BaseViewHolder,
                type: Int,
                position: Int
            ) {
                val tvTitle =
                    viewHolder.getView<View>(R.id.tv_message_notify_title) as TextView
                val tvDate =
                    viewHolder.getView<View>(R.id.tv_message_notify_date) as TextView
                val tvContent =
                    viewHolder.getView<View>(R.id.tv_message_notify_content) as TextView
                val btnDetails =
                    viewHolder.getView<View>(R.id.rl_message_notify_details_btn) as RelativeLayout
                val btnLeft =
                    viewHolder.getView<View>(R.id.rl_message_notify_btn) as RelativeLayout
                val ivHead = viewHolder.getView<View>(R.id.iv_message_notify_head) as ImageView
                tvTitle.text = model.msgTitle

                // If pullTime is null or has another layout, parse throws, and the raw string is
                // shown instead.
                try {
                    val time = userSdf.format(systemSdf.parse(model.pullTime))
                    tvDate.text = time
                } catch (e: Exception) {
                    tvDate.text = model.pullTime
                }

                tvContent.text = model.msgContext
                // A msgType of 1 shows the details button. Any other value shows the other button.
                if (model.msgType == 1) {
                    btnDetails.visibility = View.VISIBLE
                    btnLeft.visibility = View.GONE
                } else {
                    btnDetails.visibility = View.GONE
                    btnLeft.visibility = View.VISIBLE
                }
                // Every row gets the same launcher icon, cropped to a circle.
                GlideUtils.loadCircleImage(
                    this@MessageNotifyActivity,
                    ivHead,
                    R.mipmap.ic_launcher
                )
                // The listener is set again on each bind so it captures this row's model rather
                // than one left over from a recycled view.
                viewHolder.itemView.setOnClickListener {
                    WebViewActivity.toWebViewActivity(
                        this@MessageNotifyActivity,
                        model.detailPath + "?app_token=" + TokenInterceptor.getToken()
                    )
                    presenter!!.readMessageNotify(model.id, this@MessageNotifyActivity)
                }
            }

        })
        binding.rvMessageNotify.layoutManager = LinearLayoutManager(this)
        binding.rvMessageNotify.adapter = adapter
    }

    /**
     * Presenter failures are shown to the user as a toast.
     */
    override fun onError(result: String) {
        ToastUtils.show(this, result)
    }

    override fun createPresenter(): MessageNotifyPresent {
        return MessageNotifyPresent()
    }

    override fun showProgressDialog() {
        showLoading()
    }

    override fun hideProgressDialog() {
        hideLoading()
    }

    /**
     * An empty result shows the no-data view and leaves the adapter's rows as they are. A
     * non-empty result hides that view and hands the rows to the adapter.
     */
    override fun getMessageNotifyList(list: List<MessageModel>) {
        if (list.isEmpty()) {
            binding.rlMessageNotifyNoData.visibility = View.VISIBLE
        } else {
            binding.rlMessageNotifyNoData.visibility = View.GONE
            adapter.refresh(list)
        }
    }
}
