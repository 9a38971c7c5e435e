/*
 * Lists LUT filters as thumbnails with captions, tracks the selected position, and downloads a
 * filter's LUT file when it is selected or retried. Downloads in flight and failed ones are kept
 * as position strings in two lists, which onBindViewHolder reads to show a loading view or a retry
 * icon. Each download callback is routed back by its task id, which the code treats as the item
 * position. Success stores the local path, saves the item through FilterData and re-fires the
 * click listener if the item is still selected, while failure marks the item and clears the
 * selection. At most ten downloads are queued at once.
 */
package com.pelvovik.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.database.FilterData;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.ui.ExtCircleSimpleDraweeView;
import com.pelvovik.ui.ExtListItemStyle;
import com.pelvovik.ui.loading.LoadingView;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.camera.model.WebFilterInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * LUT滤镜列表
 */
@SuppressLint("NotifyDataSetChanged")
public class FilterLookupAdapter extends BaseRVAdapter<FilterLookupAdapter.FilterLookupHolder> {
    /**
     * Cap on entries in mDownList; startDown ignores requests beyond it.
     */
    private static final int MAX_DOWN = 10;
    private final List<WebFilterInfo> mFilterList=new ArrayList<>();
    private final ArrayList<String>mDownList=new ArrayList<>();//滤镜资源下载过滤
    private final ArrayList<String>mDownFailList=new ArrayList<>();//下载失败的资源

    private final Context mContext;
    private final RequestManager mRequestManager;
    private final int mRoundCover;//圆角大小
    /**
     * Caption background colour, applied to each holder once when it is created.
     */
    private int mTvBackColor;

    public FilterLookupAdapter(Context context, RequestManager requestManager) {
        this.mContext = context;
        this.mRequestManager = requestManager;
        this.mRoundCover = CoreUtils.dip2px(this.mContext, 4F);
        this.mTvBackColor=ContextCompat.getColor(context,R.color.vecamera_filter_title_bg);
    }

    /**
     * Replaces the whole list and sets the selection to index without checking its range; a null
     * or empty list leaves the adapter empty.
     */
    public void addAll(List<WebFilterInfo> list, int index) {
        mFilterList.clear();
        if (list != null && list.size() > 0) {
            mFilterList.addAll(list);
        }
        this.lastCheck = index;
        notifyDataSetChanged();
    }

    /**
     * Returns null for any position outside 0..size-1 instead of throwing.
     */
    public WebFilterInfo getItem(int pos) {
        return pos >= 0 && pos <= (getItemCount() - 1) ? mFilterList.get(pos) : null;
    }

    @Override
    public int getItemCount() {
         return mFilterList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * 根据id获取对应的position
     */
    public int getPosition(String itemKey) {
        // Returns -1 for an empty key or when no item's resource id matches; the first match wins.
        int result = -1;
        if(TextUtils.isEmpty(itemKey)) {
            return result;
        }
        for (int i = 0, count = getItemCount(); i < count; i++) {
            WebFilterInfo bean = getItem(i);
            if (itemKey.equals(bean.getResourceId())) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * 选中某个位置,并下载该位置的资源
     * @param checked 选中的位置
     */
    @Override
    public void setChecked(int checked) {
        // After the base class updates the selection, the selected filter's file is fetched if the
        // position is in range.
        super.setChecked(checked);
        if (this.lastCheck >= 0 && this.lastCheck < mFilterList.size()) {
            startDown(lastCheck);
        }
    }

    @NonNull
    @Override
    public FilterLookupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (SdkEntry.getSdkService().getUIConfig().isPad()) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pad_fresco_list_item, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fresco_list_item, parent, false);
        }
        // One click listener per view, kept as the view's tag so each bind only updates its
        // position. A click acts only when it picks a new position or repeat clicks are enabled,
        // and it redraws all rows so the old selection clears.
        BaseItemClickListener clickListener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (lastCheck != this.position||enableRepeatClick) {
                    lastCheck = this.position;
                    notifyDataSetChanged();
                    OnItemClickListener listener = mOnItemClickListener;
                    if (listener != null) {
                        listener.onItemClick(this.position, null);
                    }
                }
            }
        };
        view.setOnClickListener(clickListener);
        view.setTag(clickListener);
        return new FilterLookupHolder(view);
    }

    @Override
    public void onBindViewHolder(FilterLookupHolder holder, int position) {
        BaseItemClickListener clickListener = (BaseItemClickListener) holder.itemView.getTag();
        clickListener.setPosition(position);
        WebFilterInfo bean = mFilterList.get(position);
        // mImageView stays hidden and the cover goes into mImageView2, falling back to the bundled
        // resource id when there is no cover URL.
        holder.mImageView.setVisibility(View.GONE);
        holder.mImageView2.setVisibility(View.VISIBLE);
        String cover=bean.getCover();
        if (!TextUtils.isEmpty(cover)) {
            GlideUtils.setCover(mRequestManager,holder.mImageView2, cover, mRoundCover);
        } else {
            GlideUtils.setCover(mRequestManager, holder.mImageView2, bean.getResId(), mRoundCover);
        }
        holder.mText.setText(bean.getName());
        holder.mImageView.setChecked(lastCheck == position);
        holder.mBorder.setSelected(lastCheck == position);

        //下载按钮刷新
        String pos=String.valueOf(position);
        // An active download shows the loading view and hides the retry icon even if the item also
        // failed before; the retry icon shows only for a failed item that is not downloading.
        if(mDownList.contains(pos)){
            holder.mLoadingView.setVisibility(View.VISIBLE);
            holder.mIvFailAgain.setVisibility(View.GONE);
        }else{
            holder.mLoadingView.setVisibility(View.GONE);
            if(mDownFailList.contains(pos)) {
                holder.mIvFailAgain.setVisibility(View.VISIBLE);
            }else{
                holder.mIvFailAgain.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置Caption的背景色
     */
    public void setTvBackColor(int backColor) {
        // Only holders created after this call pick up the new colour, since the colour is applied
        // in the holder constructor.
        this.mTvBackColor = backColor;
    }

    public class FilterLookupHolder extends RecyclerView.ViewHolder {
        ExtListItemStyle mBorder;
        TextView mText;
        ImageView mImageView2;
        ExtCircleSimpleDraweeView mImageView;
        LoadingView mLoadingView;
        ImageView mIvFailAgain;

        public FilterLookupHolder(View itemView) {
            super(itemView);
            mText = (TextView) itemView.findViewById(R.id.tvItemCaption);
            // The caption background must be a GradientDrawable or this cast throws.
            GradientDrawable mGradientD = (GradientDrawable) mText.getBackground();
            mGradientD.setColor(mTvBackColor);

            mBorder = (ExtListItemStyle) itemView.findViewById(R.id.ivBorder);
            mImageView2 = (ImageView) itemView.findViewById(R.id.icon);
            mImageView = (ExtCircleSimpleDraweeView) itemView.findViewById(R.id.ivItemImage);

            mLoadingView = (LoadingView) itemView.findViewById(R.id.loading);
            mIvFailAgain= (ImageView) Utils.$(itemView,R.id.iv_fail_again);
            mLoadingView.setRound(mRoundCover);
            GlideUtils.setCover(mRequestManager, mIvFailAgain,R.drawable.ic_fail_again,
                    mRoundCover);
        }
    }

    /**
     * 关闭下载
     */
    public void closeDown(){
        // Clears the in-progress marks without a refresh, so loading views stay until rows are
        // bound again.
        mDownList.clear();
        // 停止所有下载项
        DownLoadUtils.forceCancelAll();
    }

    /**
     * 重新下载
     */
    public void startDown(int position){
        // A missing network only triggers a toast; the request still goes through the checks
        // below. Duplicates, out-of-range positions and a full queue are then dropped silently.
        if(CoreUtils.checkNetworkInfo(mContext)==0){//网络不可用
            Utils.autoToastNormal(mContext,R.string.please_check_network);
        }
        if(mDownList.contains(String.valueOf(position))){//已经在下载队列中
            return;
        }
        if(position<0||position>= mFilterList.size()){
            return;
        }
        if(mDownList.size()>=MAX_DOWN){//不能超过10个在下载中
            return;
        }
        WebFilterInfo info=getItem(position);
        // Items whose file already exists or that have no URL are not queued.
        if (info != null&&!info.isExistFile()) {
            String downUrl = info.getUrl();
            if (downUrl != null) {
                mDownList.add(String.valueOf(position));
                // The position is marked before the download begins so the row shows its loading
                // view right away.
                notifyDataSetChanged();
                String filterPath=getFilterFilePath(info);//lut文件下载路径
                downFile(position,downUrl,filterPath);
            }
        }
    }

    private  void downFile(int position,final String downUrl, final String downFolderFile){
        // The position is passed in as the task id, which the callbacks cast back to find the row.
        DownLoadUtils mDownloadCountDownload = new DownLoadUtils(mContext, position, downUrl, downFolderFile);
        mDownloadCountDownload.setConfig(0L, 50, 100);
        mDownloadCountDownload.DownFile(new IDownListener() {

            @Override
            public void onProgress(long taskId, int progress) {
            }

            @Override
            public void Finished(long taskId, String outputFile) {
                downFinished((int) taskId,outputFile);
            }

            @Override
            public void Canceled(long taskId) {
                endDown((int) taskId);
            }

            @Override
            public void onFailed(long taskId, int retryCount) {
                // A failure is recorded once per position; if the failed item was selected, the
                // selection is cleared so no row shows as checked.
                String pos=String.valueOf(taskId);
                if(!mDownFailList.contains(pos)){
                    mDownFailList.add(pos);
                }
                if(lastCheck==taskId){
                    lastCheck=-1;
                }
                endDown((int) taskId);
            }
        });
    }

    /**
     * LUT文件下载到本地
     *
     * @param position 下载项的位置
     * @param outputFile 下载后的本地文件路径
     */
    private void downFinished(int position,String outputFile){
        // Also clears the failure mark of a position that had never failed, which is harmless.
        mDownFailList.remove(String.valueOf(position));//下载成功，移除失败标记的
        if(position>=0&&position<mFilterList.size()){
            WebFilterInfo info=mFilterList.get(position);
            info.setLocalPath(outputFile);
            // Persists the item together with its new local path.
            FilterData.getInstance().replace(info);

            if(lastCheck==position){//当前还选中时，就更新选中状态
                OnItemClickListener listener = this.mOnItemClickListener;
                if (listener != null) {
                    // Re-sending the click lets the listener apply the filter now that its file is
                    // local.
                    listener.onItemClick(position,null);
                }
            }
            endDown(position);
        }else{
            endDown(position);
        }
    }

    /**
     * Drops the in-progress mark and redraws every row, which hides the loading view.
     */
    private  void  endDown(int position){
        mDownList.remove(String.valueOf(position));
        notifyDataSetChanged();
    }

    /**
     * LUT文件在本地的存储路径
     *
     * @param bean 滤镜信息
     * @return 本地文件路径
     */
    private String getFilterFilePath(WebFilterInfo bean){
        // The file name is the MD5 of the download URL, so the same URL always maps to the same
        // local file.
        return PathUtils.getRdFilterPath()+"/"+ MD5.getMD5 (bean.getUrl ());
    }
}
