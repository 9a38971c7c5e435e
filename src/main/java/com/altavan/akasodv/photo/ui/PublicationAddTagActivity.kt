/*
 * Lets the user pick up to three tags from a list fetched by the presenter, create custom tags and
 * delete deletable ones, then returns the picks when the screen closes. The field type chooses the
 * mode: 1 works with labels (labelList, labelMap, label ids), and any other value works with
 * interests (interestList, interestMap). Picked names live in selectData and are drawn into
 * anllSelectTag; candidate names live in unSelectData and are drawn into unselectedTagsLayout.
 * Most changes clear both containers and redraw them from these lists, and the presenter callbacks
 * refill unSelectData. finish() posts an "add_tag" event in interest mode, or sets result 1107
 * with names and ids in label mode.
 */
package com.altavan.akasodv.photo.ui

import android.content.Intent
import android.view.Gravity
import android.view.ViewGroup.LayoutParams
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.get

import com.altavan.akasodv.common.base.BaseMvpActivity
import com.altavan.akasodv.common.model.EventModel
import com.altavan.akasodv.common.model.LabelModel
import com.altavan.akasodv.common.utils.CenterInputDialog
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.common.utils.ScreenUtils
import com.altavan.akasodv.common.utils.ToastUtils
import com.altavan.akasodv.photo.R
import com.altavan.akasodv.photo.databinding.ActivityPublicationAddTagBinding
import com.altavan.akasodv.photo.present.AddTagPresenter
import com.altavan.akasodv.photo.view.AddTagView

class PublicationAddTagActivity :
    BaseMvpActivity<AddTagView, AddTagPresenter, ActivityPublicationAddTagBinding>(
    ActivityPublicationAddTagBinding::inflate), AddTagView {

    /**
     * Names the user has picked, in pick order. Seeded from the SELECT_DATA extra, and the click
     * handler in setUnSelectView caps it at three.
     */
    private var selectData = arrayListOf<String>()
    /**
     * Maps a label name to its id, filled in getSystemList. finish() uses it to turn picked names
     * into ids and skips names with no entry, so the id list can be shorter than the name list.
     */
    private var idData = hashMapOf<String, String>()

    /**
     * Every candidate tag shown in the lower area, including ones already picked. Those are drawn
     * grey and disabled, not left out.
     */
    val unSelectData = arrayListOf<String>()
    /**
     * Only labels whose name is a value of the presenter's labelMap. In label mode the delete
     * handler looks up the id to delete here.
     */
    private val systemList = arrayListOf<LabelModel>()

    /**
     * 1 means label mode; any other value, including the default 0, means interest mode.
     */
    var type = 0

    companion object {
        const val SELECT_DATA = "select_data"
        /**
         * initViews reads the same key by its literal string rather than through this constant.
         */
        const val TAG_TYPE = "tag_type"
    }

    /**
     * Joins the text of each chip's tv_select_tag view with a comma after every entry, so chips
     * "a" and "b" give "a,b,". It gives an empty string when no chip exists.
     */
    private fun getSelectStr(): String {
        val stringBuilder = StringBuilder()
        val childCount = binding.anllSelectTag.childCount
        for (i in 0 until childCount) {
            stringBuilder.append(
                binding.anllSelectTag[i].findViewById<TextView>(R.id.tv_select_tag).text
            )
            stringBuilder.append(",")
        }
        LogUtils.log(stringBuilder.toString())
        return stringBuilder.toString()
    }

    /**
     * Appends one chip per picked name without clearing the container first. Every caller clears
     * anllSelectTag beforehand, or chips would show twice.
     */
    private fun setSelectView() {
        selectData.forEach { select ->
            val layout = LinearLayout(this)
            layout.orientation = LinearLayout.HORIZONTAL
            layout.gravity = Gravity.CENTER
            val textView = TextView(this)
            textView.text = select
            // The fixed id lets getSelectStr find the text view inside each chip.
            textView.id = R.id.tv_select_tag
            textView.textSize = 14f
            val imageView = ImageView(this)
            imageView.setImageResource(R.drawable.icon_countdown_close)
            imageView.layoutParams = LinearLayout.LayoutParams(
                ScreenUtils.dip2px(this, 12f),
                ScreenUtils.dip2px(this, 12f)
            )
            // Once the three-tag limit is reached, every chip is drawn grey.
            if (selectData.size == 3) {
                textView.setTextColor(ContextCompat.getColor(this, R.color.gray_99))
            } else {
                textView.setTextColor(ContextCompat.getColor(this, R.color.black))
            }
            // A 1dp-wide view that serves as a vertical divider between the name and the close
            // icon.
            val tv = TextView(this)
            val tvParams =
                LinearLayout.LayoutParams(ScreenUtils.dip2px(this, 1f), LayoutParams.MATCH_PARENT)
            tvParams.marginStart = ScreenUtils.dip2px(this, 8f)
            tvParams.marginEnd = ScreenUtils.dip2px(this, 8f)
            tvParams.topMargin = ScreenUtils.dip2px(this, 2f)
            tvParams.bottomMargin = ScreenUtils.dip2px(this, 2f)
            tv.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_d8))
            tv.layoutParams = tvParams
            val params2 = LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                ScreenUtils.dip2px(this, 34f)
            )
            // Removing a pick redraws both areas, so the matching candidate below turns black and
            // clickable again.
            imageView.setOnClickListener {
                selectData.remove(select)
                binding.anllSelectTag.removeAllViews()
                setSelectView()
                binding.unselectedTagsLayout.removeAllViews()
                setUnSelectView()
            }
            layout.addView(textView)
            layout.addView(tv)
            layout.addView(imageView)
            layout.setPadding(
                ScreenUtils.dip2px(this, 12f),
                ScreenUtils.dip2px(this, 7f),
                ScreenUtils.dip2px(this, 8f),
                ScreenUtils.dip2px(this, 7f)
            )
            layout.setBackgroundResource(R.drawable.shape_rect_round_gray_f5_radius_8)
            // These margins are raw pixels, unlike the dp-converted sizes around them.
            params2.topMargin = 30
            params2.marginStart = 15
            layout.layoutParams = params2
            binding.anllSelectTag.addView(layout)
        }
    }

    /**
     * Appends one chip per candidate and, like setSelectView, relies on the caller to clear
     * unselectedTagsLayout first.
     */
    private fun setUnSelectView() {
        unSelectData.forEach { unSelect ->
            val layout = LinearLayout(this)
            layout.orientation = LinearLayout.HORIZONTAL
            layout.gravity = Gravity.CENTER
            val textView = TextView(this)
            textView.text = unSelect
            textView.setTextColor(ContextCompat.getColor(this, R.color.black))
            textView.textSize = 14f
            val textParams = LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                ScreenUtils.dip2px(this, 34f)
            )
            val imageView = ImageView(this)
            imageView.setImageResource(R.drawable.icon_countdown_close)
            imageView.layoutParams = LinearLayout.LayoutParams(
                ScreenUtils.dip2px(this, 12f),
                ScreenUtils.dip2px(this, 12f)
            )
            val tv = TextView(this)
            val tvParams =
                LinearLayout.LayoutParams(ScreenUtils.dip2px(this, 1f), LayoutParams.MATCH_PARENT)
            tvParams.marginStart = ScreenUtils.dip2px(this, 8f)
            tvParams.marginEnd = ScreenUtils.dip2px(this, 8f)
            tvParams.topMargin = ScreenUtils.dip2px(this, 2f)
            tvParams.bottomMargin = ScreenUtils.dip2px(this, 2f)
            tv.setBackgroundColor(ContextCompat.getColor(this, R.color.gray_d8))
            tv.layoutParams = tvParams
            textParams.topMargin = 30
            textParams.marginStart = 15
            layout.layoutParams = textParams
            // A candidate already picked is disabled, so neither its text nor its close icon
            // reacts to taps.
            if (selectData.contains(unSelect)) {
                textView.setTextColor(ContextCompat.getColor(this, R.color.gray_99))
                textView.isEnabled = false
                imageView.isEnabled = false
            } else {
                textView.setTextColor(ContextCompat.getColor(this, R.color.black))
                textView.isEnabled = true
                imageView.isEnabled = true
            }
            // Ignores a name already picked and shows string_17 instead of adding a fourth pick.
            textView.setOnClickListener {
                if (selectData.contains(textView.text.toString())) {
                    return@setOnClickListener
                }
                if (selectData.size == 3) {
                    ToastUtils.show(this, getString(R.string.string_17))
                    return@setOnClickListener
                }
                selectData.add(textView.text.toString())
                binding.anllSelectTag.removeAllViews()
                setSelectView()
                binding.unselectedTagsLayout.removeAllViews()
                setUnSelectView()
            }
            // In label mode the id comes from systemList. In interest mode a key of -1 from getKey
            // aborts before any local change. Otherwise the entry is dropped locally at once,
            // without waiting for delInterestSuccess.
            imageView.setOnClickListener {
                if (type == 1) {
                    systemList.firstOrNull { item -> item.name == unSelect }?.let { item ->
                        presenter!!.delLabelForId(item.id, this)
                    }
                } else {
                    val key = presenter!!.getKey(unSelect)
                    if (key == -1) {
                        return@setOnClickListener
                    }
                    presenter!!.delInterestForId("$key", this)
                }
                unSelectData.remove(unSelect)
                // Only this chip is removed here; the rest of the area is not redrawn.
                binding.unselectedTagsLayout.removeView(layout)
            }
            //添加组件
            if (type != 1) {
                // Only names found among the values of the presenter's map get the divider and
                // close icon. Any other name shows text only and cannot be deleted.
                if (presenter!!.interestMap.containsValue(unSelect)) {
                    layout.addView(textView)
                    layout.addView(tv)
                    layout.addView(imageView)
                } else {
                    layout.addView(textView)
                }
            } else {
                if (presenter!!.labelMap.containsValue(unSelect)) {
                    layout.addView(textView)
                    layout.addView(tv)
                    layout.addView(imageView)
                } else {
                    layout.addView(textView)
                }
            }
            layout.setPadding(
                ScreenUtils.dip2px(this, 12f),
                ScreenUtils.dip2px(this, 7f),
                ScreenUtils.dip2px(this, 8f),
                ScreenUtils.dip2px(this, 7f)
            )
            layout.setBackgroundResource(R.drawable.shape_rect_round_gray_f5_radius_8)
            binding.unselectedTagsLayout.addView(layout)
        }
    }

    override fun createPresenter(): AddTagPresenter = AddTagPresenter()

    override fun initViews() {
        // Same key as TAG_TYPE.
        type = intent.getIntExtra("tag_type", 0)
        // This local shadows the field, and its contents are copied into the field.
        val selectData = intent.getStringArrayListExtra(SELECT_DATA)
        if (selectData != null) {
            this.selectData.addAll(selectData)
        }
        binding.titleBar.setTitle(getString(R.string.add_tag))
        // unSelectData is still empty at this point, so the lower area stays empty until the
        // presenter's list callback arrives.
        setSelectView()
        setUnSelectView()
        binding.addCustomTagButton.setOnClickListener {
            CenterInputDialog.newBuilder()
                .setTips(getString(R.string.custom))
                .setMaxLength(10)
                .setListener(object : CenterInputDialog.InputListener {
                    override fun cancel(view: CenterInputDialog?) {
                        view!!.dismiss()
                    }

                    // Blank input, or ten or more entries already in the mode's map, shows a toast
                    // and returns before dismiss, so the dialog stays open.
                    override fun ok(view: CenterInputDialog?, text: String) {
                        if (text.trim().isEmpty()) {
                            ToastUtils.show(
                                this@PublicationAddTagActivity,
                                getString(R.string.string_36)
                            )
                            return
                        }
                        if (type != 1) {
                            if (presenter!!.interestMap.size >= 10) {
                                ToastUtils.show(
                                    this@PublicationAddTagActivity,
                                    getString(R.string.string_60)
                                )
                                return
                            }
                            presenter!!.setCustomTag(text, this@PublicationAddTagActivity)
                        } else {
                            if (presenter!!.labelMap.size >= 10) {
                                ToastUtils.show(
                                    this@PublicationAddTagActivity,
                                    getString(R.string.string_60)
                                )
                                return
                            }
                            presenter!!.setCustomLabel(text, this@PublicationAddTagActivity)
                        }
                        view!!.dismiss()
                    }
                })
                .build(this)
                .show(supportFragmentManager, "SHOW")
        }
        // The result comes back through getInterestList in interest mode or getSystemList in label
        // mode.
        if (type != 1) {
            presenter!!.interestList(this)
        } else {
            presenter!!.labelList(this)
        }

    }

    /**
     * Placing the hand-off in finish() means any path that closes the screen delivers the current
     * picks.
     */
    override fun finish() {
        if (type != 1) {
            val event = EventModel("add_tag", selectData)
            event.post()
        } else {
            val intent = Intent()
            intent.putStringArrayListExtra("tag_select_content", selectData)
            val idList = arrayListOf<String>()
            // With picks ["a","b"] and idData holding only a→"7", the result is ids ["7"] but
            // names ["a","b"].
            selectData.forEach {
                idData[it]?.let { item -> idList.add(item) }
            }
            intent.putStringArrayListExtra("tag_select_ids", idList)
            setResult(1107, intent)
        }
        super.finish()
    }

    /**
     * After a custom tag is created, the full list is fetched again so the new tag shows up among
     * the candidates.
     */
    override fun customInterestSuccess(name: String) {
        if (type != 1) {
            presenter!!.interestList(this)
        } else {
            presenter!!.labelList(this)
        }
    }

    /**
     * Only a toast is shown here, because the chip was already removed in the click handler.
     */
    override fun delInterestSuccess(name: String) {
        ToastUtils.show(this, "删除成功")
    }

    /**
     * Replaces all candidates with the fetched list and redraws the lower area.
     */
    override fun getInterestList(interest: MutableList<String>) {
        unSelectData.clear()
        unSelectData.addAll(interest)
        binding.unselectedTagsLayout.removeAllViews()
        setUnSelectView()
    }

    /**
     * Every label goes into unSelectData and idData, but only those whose name is a labelMap value
     * go into systemList. labelMap must therefore be filled before this call, or deleting those
     * labels finds no id.
     */
    override fun getSystemList(system: List<LabelModel>) {
        unSelectData.clear()
        systemList.clear()
        system.forEach {
            if (presenter!!.labelMap.containsValue(it.name)) {
                systemList.add(it)
            }
            unSelectData.add(it.name)
            idData[it.name] = it.id
        }
        binding.unselectedTagsLayout.removeAllViews()
        setUnSelectView()
    }

    /**
     * Errors from the presenter are not shown to the user.
     */
    override fun onError(result: String) {

    }

    /**
     * Forwards to the loading indicator provided by the base activity.
     */
    override fun showProgressDialog() {
        showLoading()
    }

    override fun hideProgressDialog() {
        hideLoading()
    }
}
