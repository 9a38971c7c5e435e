/*
 * Shows a searchable list of topics and returns the tapped one to the calling activity. The
 * presenter loads topics on start and again for each debounced search term, then calls back
 * getTopicList, which sorts the topics by heat and refreshes the adapter. Tapping a row puts the
 * row's text and id into a result intent and finishes the activity. Search text reaches the
 * presenter through a callbackFlow built on a TextWatcher.
 */
package com.altavan.akasodv.photo.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.altavan.akasodv.common.base.BaseMvpActivity
import com.altavan.akasodv.common.base.BaseRecyclerViewAdapter
import com.altavan.akasodv.common.base.BaseViewHolder
import com.altavan.akasodv.common.model.TopicModel
import com.altavan.akasodv.photo.R
import com.altavan.akasodv.photo.databinding.ActivityPublicationAddTopicBinding
import com.altavan.akasodv.photo.present.TopicPresenter
import com.altavan.akasodv.photo.view.TopicView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.onFailure
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class PublicationAddTopicActivity :
    BaseMvpActivity<TopicView, TopicPresenter, ActivityPublicationAddTopicBinding>(
        ActivityPublicationAddTopicBinding::inflate
    ),
    TopicView {
    private lateinit var adapter: BaseRecyclerViewAdapter<TopicModel.ListBean>
    private val list = ArrayList<TopicModel.ListBean>()

    override fun createPresenter(): TopicPresenter = TopicPresenter()

    override fun getTopicList(topicModel: TopicModel) {
        // The comparator subtracts o1 from o2, so higher heatCount comes first. For example,
        // counts 5 and 12 are shown as 12, then 5.
        val topicList = topicModel.list.sortedWith { o1, o2 -> o2.heatCount - o1.heatCount }
        adapter.refresh(topicList)
    }

    override fun hideProgressDialog() {
        hideLoading()
    }

    override fun initViews() {
        // The first load sends an empty parameter map. Later searches send the shared map, which
        // holds keyWord.
        presenter!!.topicList(HashMap(), this)
        binding.titleBar.setTitle(getString(R.string.add_topic))
        // Keeps the soft keyboard hidden when the screen opens, until the user taps the search
        // box.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        adapter = BaseRecyclerViewAdapter(list, object : BaseRecyclerViewAdapter.ViewBinder<TopicModel.ListBean> {
            override fun getLayoutId(type: Int): Int {
                return R.layout.add_topic_item
            }

            @SuppressLint("SetTextI18n")
            override fun onBindViewHolder(model: TopicModel.ListBean, viewHolder: BaseViewHolder, type: Int, position: Int) {
                val topicTitle = viewHolder.getView(R.id.tv_topic_content) as TextView
                val topicNum = viewHolder.getView(R.id.tv_topic_num) as TextView
                // The caller receives this displayed text, including the leading "#", as
                // public_topic_content.
                topicTitle.text = "#" + model.subjectContent.trim()
                topicNum.text = "${model.heatCount}次"
                viewHolder.itemView.setOnClickListener {
                    val intent = Intent()
                    intent.putExtra("public_topic_content", topicTitle.text.toString())
                    intent.putExtra(
                        "public_topic_content_id",
                        model.id.toString()
                    )
                    // The result code is 1106, not RESULT_OK, so the receiving side sees 1106 as
                    // the resultCode.
                    setResult(1106, intent)
                    this@PublicationAddTopicActivity.finish()
                }

            }
        })
        binding.topicList.layoutManager =
            LinearLayoutManager(this@PublicationAddTopicActivity)
        binding.topicList.adapter = adapter

        // One map is reused for every search. keyWord is overwritten each time, so clearing the
        // box sends an empty keyWord.
        val map = HashMap<String, String>()
        lifecycleScope.launch {
            // debounce(500) passes on only text that stays unchanged for 500 ms, so typing "abc"
            // quickly makes one request. catch prints the error and ends the flow. Collection runs
            // in lifecycleScope and stops when the activity is destroyed.
            binding.etTopicSearch.onTextChangedFlow()
                .debounce(500)
                .catch { e -> print(e.message) }
                .flowOn(Dispatchers.IO)
                .collect {
                    map["keyWord"] = it.toString()
                    presenter!!.topicList(map, this@PublicationAddTopicActivity)
                }
        }
    }

    /**
     * Does nothing, so a failed request leaves the current list on screen.
     */
    override fun onError(result: String) {

    }

    /**
     * Turns afterTextChanged into a Flow of Editable. The watcher is attached when collection
     * starts and removed in awaitClose when the collector is cancelled. trySend does not suspend,
     * and a failed send only prints a stack trace.
     */
    @ExperimentalCoroutinesApi
    fun EditText.onTextChangedFlow(): Flow<Editable> = callbackFlow {
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    trySend(it).onFailure { e -> e?.printStackTrace() }
                }
            }
        }
        addTextChangedListener(watcher) // 监听变化

        awaitClose { removeTextChangedListener(watcher) } // 关闭

    }

    override fun showProgressDialog() {
        showLoading()
    }

}
