/*
 * Shows one category of text-to-speech content, either anchor voices or text materials, in a
 * vertical grid. The CategoryConfig travels in the arguments and is read in onAttach. onCreateView
 * then builds the grid, and loadData picks an adapter by the config type and asks SortModelEx for
 * the list. The model's callback replaces mDataList and posts MSG_DATA. The handler casts each
 * entry to ItemVoice or ItemText, fills the active adapter and reports to the listener's onData. A
 * click at position -2 goes to onAudition and any other position to onItemClick. onDestroy drops
 * pending messages and releases the adapters and the model.
 */
package com.pelvovik.demo.textToSpeech.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.demo.textToSpeech.adapter.AnchorListAdapter;
import com.pelvovik.demo.textToSpeech.adapter.CopywritingMaterialsAdapter;
import com.pelvovik.demo.textToSpeech.listener.Callback;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.fragment.subtitle.tts.ItemText;
import com.pelvovik.fragment.subtitle.tts.ItemVoice;
import com.pelvovik.model.CategoryConfig;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.SortModelEx;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.utils.SysAlertDialog;
import com.dalrivio.camera.manager.layoutmanager.CenterLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class TTSDataSelectionFragment extends BaseFragment {
    private static final String PARAM_CONFIG = "config";

    private RecyclerView mRvData;

    private CategoryConfig mConfig;

    private CopywritingMaterialsAdapter mCopywritingMaterialsAdapter;
    private AnchorListAdapter           mAnchorListAdapter;
    /**
     * Untyped on purpose, because it holds ItemVoice or ItemText entries depending on which
     * adapter loadData created. It is filled by the model callback and read by the handler.
     */
    private final ArrayList mDataList = new ArrayList();
    private SortModelEx     mSortModel;

    private OnSelectionListener mListener;
    private final int MSG_DATA             = 20;
    /**
     * A Handler built without a Looper binds to the creating thread's looper, so adapter updates
     * happen on that thread, not inside the model callback.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_DATA) {
                // At most one of the two adapters exists, and it decides the cast. If the type
                // matches neither branch in loadData, no adapter is filled and only onData fires.
                if (mAnchorListAdapter!=null){
                    ArrayList<ItemVoice> list=new ArrayList<>();
                    for (int i = 0; i <mDataList.size() ; i++) {
                        list.add((ItemVoice)mDataList.get(i));
                    }
                    // Passes the listener's current anchor, or null when no listener is set.
                    mAnchorListAdapter.addStyles(list,mConfig.sortApi,mListener != null ? mListener.getAnchor() : null);
                }else if (mCopywritingMaterialsAdapter!=null){
                    ArrayList<ItemText> list=new ArrayList<>();
                    for (int i = 0; i <mDataList.size() ; i++) {
                        list.add((ItemText)mDataList.get(i));
                    }
                    mCopywritingMaterialsAdapter.addStyles(list);
                }
                if (mListener != null) {
                    mListener.onData(mConfig.currentIndex, mDataList);
                }
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    private void init() {
        // Without a config, mRvData stays null, which is why scrollToPosition checks it.
        if (mConfig == null) {
            return;
        }
        mRvData = (RecyclerView) $(R.id.rv_data);
        // The span count comes from the config, and the short newInstance sets it to 1, a single
        // column. Orientation is always vertical here, and isHorizontal is not read.
        mRvData.setLayoutManager(new GridLayoutManager(getContext(),mConfig.spanCount,GridLayoutManager.VERTICAL,false));
        loadData();
    }

    private void loadData(){
        String type = mConfig.type;
        ISortApi sortApi=mConfig.sortApi;
        mSortModel=new SortModelEx(getContext(), mConfig.typeUrl, mConfig.dataUrl, type, new SortModel.DataCallBack() {
            @Override
            public void onData(List data, String selected) {
                SysAlertDialog.cancelLoadingDialog();
                // An empty or null result still clears the list and posts the message, so the
                // adapter and listener see an empty list rather than stale data.
                mDataList.clear();
                if (data != null && data.size() > 0) {
                    mDataList.addAll(data);
                }
                Message msg = mHandler.obtainMessage(MSG_DATA, selected);
                msg.sendToTarget();
            }

            @Override
            public void onFailed(String error) {
                // Only the search category shows the not-found view and reports to onData. Other
                // failures leave the screen unchanged.
                if ("search".equals(sortApi.getId())){
                    notFound();
                }
            }

            private void notFound(){
                $(R.id.relSearchNotFound).setVisibility(View.VISIBLE);
                $(R.id.nestData).setVisibility(View.GONE);
                if (mListener != null) {
                    mListener.onData(mConfig.currentIndex, mDataList);
                }
            }

        });
        if ("edge_tts_language".equals(type)){
            mAnchorListAdapter=new AnchorListAdapter(mContext,Glide.with(this));
            mAnchorListAdapter.setCallback(new Callback() {
                @Override
                public String getText() {
                    return mListener.getText();
                }
            });
            mAnchorListAdapter.setOnItemClickListener((position, t) -> {
                if (mListener!=null){
                    // -2: audition request
                    if (position==-2){
                        mListener.onAudition(position,t,sortApi);
                    }else {
                        mListener.onItemClick(position, t, sortApi);
                    }
                }
            });
            mRvData.setAdapter(mAnchorListAdapter);
            mSortModel.getAnchorList(sortApi.getId(), sortApi.getType());
        }else if ("speech_text".equals(type)){
            mCopywritingMaterialsAdapter=new CopywritingMaterialsAdapter(mContext,Glide.with(this));
            mCopywritingMaterialsAdapter.setOnItemClickListener((position, t) -> {
                if (position==-2 && mListener!=null){
                    mListener.onAudition(position,t,sortApi);
                }else {
                    if (mListener!=null){
                        mListener.onItemClick(position,t,sortApi);
                    }
                }
            });
            mRvData.setAdapter(mCopywritingMaterialsAdapter);
            mSortModel.getCopywritingMaterList(sortApi.getId(), sortApi.getType());
        }
    }

    public static TTSDataSelectionFragment newInstance(String type, String pageName, ISortApi sortApi, int index) {
        // Defaults isHorizontal to true and spanCount to 1.
        return newInstance(type, pageName, sortApi, index, true, 1);
    }

    public static TTSDataSelectionFragment newInstance(String type, String pageName, ISortApi sortApi, int index,
                                                       boolean isHorizontal, int spanCount) {
        CategoryConfig category = new CategoryConfig();
        category.type = type;
        // The page name is stored as dataUrl, and typeUrl is left unset on this path.
        category.dataUrl = pageName;
        category.sortApi = sortApi;
        category.currentIndex = index;
        category.isHorizontal = isHorizontal;
        category.spanCount = spanCount;
        return newInstance(category);
    }
    public static TTSDataSelectionFragment newInstance(CategoryConfig category) {
        TTSDataSelectionFragment fragment = new TTSDataSelectionFragment();
        Bundle args = new Bundle();
        args.putParcelable(PARAM_CONFIG, category);
        fragment.setArguments(args);
        return fragment;
    }
    public int getNum(){
        return mDataList.size();
    }
    @Override
    public void onAttach(Context context) {
        mHideFragment = false;
        super.onAttach(context);
        // The config is read here, before onCreateView, because init depends on it.
        Bundle arg = getArguments();
        if (arg != null) {
            mConfig = arg.getParcelable(PARAM_CONFIG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_edit_data_selection, container, false);
        // init runs inside onCreateView after mRoot is assigned, because $ looks views up there.
        init();
        return mRoot;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing queued MSG_DATA keeps a late result from filling adapters that are released
        // just below.
        mHandler.removeCallbacksAndMessages(null);
        if (mAnchorListAdapter!=null){
            mAnchorListAdapter.onDestroy();
        }
        if (mCopywritingMaterialsAdapter!=null){
            mCopywritingMaterialsAdapter.closeDown();
        }
        if(mSortModel!=null){
            mSortModel.recycle();
        }
    }

    @Override
    public void onPause() {
        // Only the anchor adapter has a pause hook. The text adapter is released only in
        // onDestroy.
        if (mAnchorListAdapter!=null){
            mAnchorListAdapter.onStop();
        }
        super.onPause();
    }

    public void setListener(OnSelectionListener listener) {
        mListener = listener;
    }

    public void scrollToPosition(int position) {
        if (mRvData != null) {
            // With the GridLayoutManager set in init, this takes the immediate-jump branch. Smooth
            // scrolling is used only for a CenterLayoutManager and a position above zero.
            if (mRvData.getLayoutManager() instanceof CenterLayoutManager && position > 0) {
                mRvData.smoothScrollToPosition(position);
            } else {
                mRvData.scrollToPosition(position);
            }
        }
    }

    public void scrollToPositionLast() {
        // On an empty list this passes -1.
        scrollToPosition(mDataList.size() - 1);
    }


    /*刷新item实时状态*/
    public boolean setCheckItem(String type, int position) {
        if (mConfig == null) {
            return false;
        }
        ISortApi sortApi=mConfig.sortApi;
        // The position counts only when type matches this category's sortApi id. Otherwise -1 is
        // applied, clearing this page's check. The return value tells the caller whether the match
        // happened. Only the anchor adapter is updated.
        int checked = type == null || !type.equals(sortApi.getId()) ? -1 : position;

        if (mAnchorListAdapter!=null){
            mAnchorListAdapter.setChecked(checked);
            scrollToPosition(mAnchorListAdapter.getChecked());
        }
        return type != null && type.equals(sortApi.getId());
    }
    public void setCheckItem(String type) {
        // Scrolls back to the anchor adapter's current check without changing it.
        if (mAnchorListAdapter!=null){
            scrollToPosition(mAnchorListAdapter.getChecked());
        }
    }

    /**
     * onData receives the config's currentIndex with the raw list, getText supplies the anchor
     * adapter's callback, and getAnchor seeds the check when anchors load.
     */
    public interface OnSelectionListener {
        void onData(int select, ArrayList dataList);

        void onItemClick(int position, Object data, ISortApi sortApi);

        void onAudition(int position, Object data, ISortApi sortApi);
        String getText();

        ItemVoice getAnchor();
    }
}
