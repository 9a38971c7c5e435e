/*
 * Lists background templates in a horizontal row, loaded through SortModel for the ISortApi id and
 * the "bg_books" type. Arguments are read in onAttach; onCreateView builds the adapter, wires the
 * item listener, then starts the load, and shows the mask instead when the context or ISortApi is
 * missing. A tapped template's file is cached under a path built from the MD5 of its file value.
 * The item is reported to ClickListener at once if that file exists, otherwise only after a
 * download finishes. The checked template can be read or set through the adapter.
 */
package com.pelvovik.fragment.book;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovik.R;
import com.pelvovik.adapter.ListBackgroundAdapter;
import com.pelvovik.fragment.edit.BaseFragment;
import com.pelvovik.model.ISortApi;
import com.pelvovik.model.template.TemplateShowInfo;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.utils.PathUtils;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.http.MD5;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ListBackgroundFragment extends BaseFragment implements View.OnClickListener {
    private static final String ISORTAPI = "ISortApi";
    private static final String DATA_URL = "data_url";
    private RecyclerView rvBackground;
    private ISortApi mISortApi;
    private String mDataUrl;
    private SortModel mSortModel;
    private final ArrayList<TemplateShowInfo> mAETemplateList = new ArrayList<>();
    /**
     * The index given to newInstance, passed back unchanged in every onItemImage call.
     */
    private int item;


    @SuppressLint("SetTextI18n")
    private void init() {
        rvBackground = mRoot.findViewById(R.id.rv_background);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvBackground.setLayoutManager(mLayoutManager);
        // The adapter exists only after onCreateView, so onListener and getChecked must run after
        // it; getChecked does not null-check.
        listBackgroundAdapter = new ListBackgroundAdapter(getContext(),Glide.with(this));
        rvBackground.setAdapter(listBackgroundAdapter);
    }

    /**
     * The adapter position is the download tag. Only Finished reacts, so progress, failure and
     * cancel produce no callback.
     */
    private void downFile(int position, TemplateShowInfo templateInfo, String path) {
        final String file = templateInfo.getFile();
        new DownLoadUtils(mContext, position, file, path).DownFile(new IDownListener() {

            @Override
            public void onProgress(long tag, int progress) {
            }

            @Override
            public void onFailed(long tag, int httpCode) {
            }

            @Override
            public void Canceled(long tag) {
            }

            @Override
            public void Finished(long tag, String path) {
                // Reports the fragment's item index, not the tapped position.
                clickListener.onItemImage(item,templateInfo);
            }
        });
    }

    private void initInfo() {
        Context mContext = getContext();
        // Missing context or ISortApi shows the mask and skips loading entirely.
        if(mContext == null || mISortApi == null){
           $(R.id.mask).setVisibility(View.VISIBLE);
            return;
        }

        mSortModel = new SortModel(mContext, null,mDataUrl,"videoae", new SortModel.DataCallBack() {
            @Override
            public void onData(List datas, String title) {
                // An empty result keeps the current list; a non-empty one replaces the held list
                // and is handed to the adapter.
                if(datas.size()>0){
                    mAETemplateList.clear();
                    mAETemplateList.addAll(datas);
                    listBackgroundAdapter.addStyles(mAETemplateList);
                }
            }

            @Override
            public void onFailed(String msg) {

            }
        });

         // The request uses the ISortApi id and the fixed "bg_books" type.
         mSortModel.getTemplate(mISortApi.getId(),"bg_books");
    }

    public static ListBackgroundFragment newInstance(String url,ISortApi iSortApi,int item) {
        ListBackgroundFragment mFragment = new ListBackgroundFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString(DATA_URL, url);
        mBundle.putParcelable(ISORTAPI, iSortApi);
        mBundle.putInt("item", item);
        mFragment.setArguments(mBundle);
        return mFragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Without arguments the fields stay null or 0, and a null ISortApi makes initInfo show the
        // mask.
        if (getArguments() != null) {
            mISortApi = getArguments().getParcelable(ISORTAPI);
            mDataUrl = getArguments().getString(DATA_URL);
            item = getArguments().getInt("item");
        }
    }

    @Override
    public void onClick(View v) {

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.vemultitrack_book_fragment_list_background, container, false);
        init();
        // The order matters: init creates the adapter, onListener attaches to it, and initInfo
        // loads last so results land in a ready adapter.
        onListener();
        initInfo();
        return mRoot;
    }

    public void onListener() {
        listBackgroundAdapter.setListener((position,templateInfo) -> {
            // Hashing the file value gives each template a stable cache path, so a file already
            // downloaded is reused instead of fetched again.
            final String filePath = PathUtils.getBackgroundPath(MD5.getMD5(templateInfo.getFile()));
            if (new File(filePath).exists()) {
                clickListener.onItemImage(item,templateInfo);

            }else {
                downFile(position,templateInfo, filePath);
            }
        });
    }

    public interface ClickListener {
        void onItemImage(int item,TemplateShowInfo templateInfo);
    }

    private ClickListener clickListener;
    public void setClickListenr(ClickListener clickListenr) {
        this.clickListener = clickListenr;
    }

    private ListBackgroundAdapter listBackgroundAdapter;

    public TemplateShowInfo getChecked() {
        return listBackgroundAdapter.getCheck();
    }

    /**
     * Before onCreateView there is no adapter, so the call does nothing and the selection is not
     * kept.
     */
    public void setChecked(TemplateShowInfo checked) {
        if(listBackgroundAdapter!=null){
            listBackgroundAdapter.setCheck(checked);
        }
    }

    /**
     * Passes -1 as the adapter's checked index; it does nothing before the view exists.
     */
    public void setListRecovery(){
        if(listBackgroundAdapter != null)
            listBackgroundAdapter.setChecked(-1);
    }
}
