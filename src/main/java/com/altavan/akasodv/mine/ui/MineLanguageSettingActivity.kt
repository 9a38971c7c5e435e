/*
 * Shows a fixed list of eight languages in a RecyclerView and switches the app to the one the user
 * picks. Which row is checked comes from the stored "language_code" value (default "en"), read
 * again on every bind, not from the rows' own flags. Tapping an unchecked checkbox or an unchecked
 * row runs the same steps: save the code, finish all tracked activities, apply the locale to this
 * activity and to the application context, then call ChangeLanguageHelper. Tapping the row that is
 * already checked changes nothing and only shows a toast.
 */
package com.altavan.akasodv.mine.ui

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.quararex.datastore.DataStoreUtil
import com.altavan.akasodv.common.base.BaseActivity
import com.altavan.akasodv.common.base.BaseApplication
import com.altavan.akasodv.common.base.BaseRecyclerViewAdapter
import com.altavan.akasodv.common.base.BaseViewHolder
import com.altavan.akasodv.common.model.LanguageModel
import com.altavan.akasodv.common.utils.ActivityStack
import com.altavan.akasodv.common.utils.LocaleUtils
import com.altavan.akasodv.common.utils.ToastUtils
import com.altavan.akasodv.mine.R
import com.altavan.akasodv.mine.databinding.ActivityMineLanguageSettingBinding
import com.dalrivio.api.manager.ChangeLanguageHelper

class MineLanguageSettingActivity :
    BaseActivity<ActivityMineLanguageSettingBinding>(ActivityMineLanguageSettingBinding::inflate) {

    /**
     * Assigned once in initViews; the listeners reach it through adapter?, so they can only
     * refresh the list after that assignment.
     */
    var adapter: BaseRecyclerViewAdapter<LanguageModel>? = null

    override fun initViews() {

        //语言列表
        val beans = ArrayList<LanguageModel>()
        // The second argument is the code compared with the stored "language_code" and later
        // passed to LocaleUtils; both "zh" and "zh_rTW" contain "zh", so either gives 1 to
        // changeAppLanguage.
        beans.add(LanguageModel(getString(R.string.zh), "zh"))
        beans.add(LanguageModel(getString(R.string.en), "en"))
        beans.add(LanguageModel(getString(R.string.zh_ft), "zh_rTW"))
        beans.add(LanguageModel(getString(R.string.fr), "fr"))
        beans.add(LanguageModel(getString(R.string.jp), "ja"))
        beans.add(LanguageModel(getString(R.string.es), "es"))
        beans.add(LanguageModel(getString(R.string.de), "de"))
        beans.add(LanguageModel(getString(R.string.it), "it"))

        //适配器
        adapter = BaseRecyclerViewAdapter<LanguageModel>(beans, object :
            BaseRecyclerViewAdapter.ViewBinder<LanguageModel> {
            override fun getLayoutId(type: Int): Int {
                return R.layout.mine_language_select_item
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun onBindViewHolder(
                model: LanguageModel,
                viewHolder: BaseViewHolder,
                type: Int,
                position: Int
            ) {
                val cBox: CheckBox = viewHolder.getView(R.id.cb_language_select) as CheckBox
                val languageName: TextView = viewHolder.getView(R.id.tv_language_select) as TextView
                languageName.text = model.languageName
                // Recomputed on each bind, so a stored "fr" checks only index 3, and a stored code
                // matching no entry leaves every row unchecked.
                model.isCheck = model.languageCode == DataStoreUtil.getData("language_code","en")
                // The old listener is removed first so that setting isChecked on a recycled view
                // does not fire a listener bound to another row's position.
                cBox.setOnCheckedChangeListener(null)
                cBox.isChecked = model.isCheck
                // position is captured at bind time and indexes beans directly, so the list must
                // not be reordered while the adapter shows it.
                cBox.setOnCheckedChangeListener { buttonView, isChecked ->
                    if (isChecked) {
                        for (item in beans) {
                            item.isCheck = false
                        }
                        // This flag is overwritten by the comparison at the next bind; the row
                        // still ends up checked because the code is saved below.
                        beans[position].isCheck = true
                        // Posted to the main looper instead of called inline, so the adapter is
                        // notified after the checkbox callback returns, not while a bind is still
                        // running.
                        Handler(Looper.getMainLooper()).post {
                            adapter?.notifyDataSetChanged()
                        }
                        // Saved before the locale calls so that any later bind or launch reads the
                        // new code.
                        DataStoreUtil.putData("language_code", beans[position].languageCode)
                        // Finishes every tracked activity first and then empties the list, so the
                        // stack keeps no references to finished screens.
                        ActivityStack.finishAll()
                        ActivityStack.activities.clear()
                        LocaleUtils.setLanguage(
                            this@MineLanguageSettingActivity,
                            beans[position].languageCode,
                            true
                        )
                        LocaleUtils.setLanguage(
                            BaseApplication.appContext,
                            beans[position].languageCode,
                            true
                        )
                        // commit() writes synchronously, so the flag is on disk before
                        // changeAppLanguage runs.
                        val prefs = LocaleUtils.prefs
                        prefs.edit().putInt("set_language", 1).commit()
                        // 1 for Chinese, 2 otherwise
                        ChangeLanguageHelper.changeAppLanguage(this@MineLanguageSettingActivity,if(beans[position].languageCode.contains("zh")) 1 else 2)
                    } else {
                        // Unchecking the current row is refused: the row is rebound checked and a
                        // toast is shown, so one language always stays selected.
                        Handler(Looper.getMainLooper()).post {
                            adapter?.notifyDataSetChanged()
                        }
                        ToastUtils.showToast(this@MineLanguageSettingActivity, getString(R.string.string_06))
                    }
                }

                // A tap on the row rather than on the checkbox; changing isCheck here does not
                // fire the checkbox listener, so the switch steps are repeated here.
                viewHolder.itemView.setOnClickListener {
                    if(!cBox.isChecked){
                        for (index in beans.indices) {
                            beans[index].isCheck = position == index
                        }
                        // Called directly because a click handler does not run inside a bind.
                        adapter?.notifyDataSetChanged()
                        DataStoreUtil.putData("language_code", beans[position].languageCode)
                        ActivityStack.finishAll()
                        ActivityStack.activities.clear()
                        LocaleUtils.setLanguage(
                            this@MineLanguageSettingActivity,
                            beans[position].languageCode,
                            true
                        )
                        LocaleUtils.setLanguage(
                            BaseApplication.appContext,
                            beans[position].languageCode,
                            true
                        )
                        val prefs = LocaleUtils.prefs
                        prefs.edit().putInt("set_language", 1).commit()
                        // 1 for Chinese, 2 otherwise
                        ChangeLanguageHelper.changeAppLanguage(this@MineLanguageSettingActivity,if(beans[position].languageCode.contains("zh")) 1 else 2)
                    }
                    else{
                        // The box is already checked, so this assignment triggers no
                        // checked-change callback.
                        cBox.isChecked = true
                        ToastUtils.showToast(this@MineLanguageSettingActivity, getString(R.string.string_06))
                    }


                }
            }
        })


        // Attaches a vertical list layout and the adapter built above.
        binding.tvLanguageSelect.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }


    }

}
