/*
 * Backs a RecyclerView of background styles; each style either already has a local file or must be
 * downloaded before it can be used. A click selects an item through ViewClickListener. Items after
 * the first two that lack a local path go through startDown, which records the position in
 * mDownPosition and starts a DownLoadUtils job keyed by that position. Download callbacks update
 * the single tracked progress value and store the finished file path on the item. If that item is
 * still checked, they re-fire the item click listener. Binding reads lastCheck, nDownLoadingIndex
 * and downloadProgress to draw the selection stroke, the progress ring and the download icon.
 */
package com.dalrivio.lite.demo.matting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.google.android.material.imageview.ShapeableImageView;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.utils.CoreUtils;
import com.dalrivio.publik.R;
import com.pelvovik.adapter.BaseRVAdapter;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.listener.OnItemClickListener;
import com.dalrivio.publik.model.IStyle;
import com.dalrivio.camera.ui.RoundProgressBar;
import com.dalrivio.publik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.dalrivio.publik.utils.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class MattingBgAdapter extends BaseRVAdapter<MattingBgAdapter.ImageHolder> {
    /**
     * Upper bound on entries in mDownPosition; startDown refuses a new download once 10 are
     * pending.
     */
    private static final int MAX_DOWN = 10;
    private final RequestManager mRequestManager;
    private Context mContext;
    private ArrayList<IStyle> mList = new ArrayList<>();
    /**
     * Positions with a download in flight, stored as strings so remove(String) removes by value
     * rather than by index; entries leave only through endDown or closeDown.
     */
    private ArrayList<String> mDownPosition = new ArrayList<>();
    /**
     * Progress of the download at nDownLoadingIndex only; other concurrent downloads never update
     * this value.
     */
    private int downloadProgress = 1;
    private String mPath = null;
    /**
     * Position whose progress ring is shown, or -1 for none; each startDown overwrites it, so only
     * the most recently requested download is displayed.
     */
    private int nDownLoadingIndex = -1;

    public MattingBgAdapter(Context mContext, RequestManager requestManager) {
        mRequestManager = requestManager;
        this.mContext = mContext;
    }

    /**
     * The list position doubles as the download id, so every callback casts the id back to an
     * index. The item is captured up front so that a completion can be discarded if addAll has
     * since put a different item at that index.
     */
    private void downFile(int position, String sUrl, String local) {
        notifyDataSetChanged();
        final IStyle target = getItem(position);
        DownLoadUtils downFile = new DownLoadUtils(mContext, position, sUrl,
                local);
        downFile.setConfig(0, 50, 100);
        downFile.DownFile(new IDownListener() {
            @Override
            public void onProgress(long id, int progress) {
                // Progress from any download other than the latest requested one is ignored.
                if ((int) id != nDownLoadingIndex) {
                    return;
                }
                downloadProgress = progress;
                notifyDataSetChanged();
            }

            @Override
            public void onFailed(long id, int code) {
                if ((int) id == nDownLoadingIndex) {
                    downloadProgress = 0;
                    nDownLoadingIndex = -1;
                }
                endDown((int) id);
            }

            @Override
            public void Canceled(long id) {
                if ((int) id == nDownLoadingIndex) {
                    nDownLoadingIndex = -1;
                    downloadProgress = 0;
                }
                endDown((int) id);
            }

            @Override
            public void Finished(long id, String sFullFileName) {
                if ((int) id == nDownLoadingIndex) {
                    nDownLoadingIndex = -1;
                    downloadProgress = 100;
                }
                int index = (int) id;
                // Example: a download starts at index 3, then a new local image is inserted at
                // index 2. Index 3 now holds a different object, so the file is not attached and
                // only the marker is cleared.
                if (index >= 0 && index < mList.size() && mList.get(index) != target) {
                    endDown(index);
                    return;
                }
                downFinished(index, sFullFileName);
            }
        });
    }

    private void downFinished(int index, String sFileName) {
        // Out-of-range indexes still clear their marker, so a stale entry cannot count against
        // MAX_DOWN.
        if (index >= 0 && index < mList.size()) {
            IStyle iStyle = getItem(index);
            iStyle.setLocalPath(sFileName);
            mList.set(index, iStyle);
            // The click is re-fired only when the user has not moved to another item meanwhile, so
            // the finished background is applied without another tap.
            if (lastCheck == index && mOnItemClickListener != null)
                mOnItemClickListener.onItemClick(index, iStyle);
            endDown(index);
        } else {
            endDown(index);
        }
    }

    private void endDown(int index) {
        mDownPosition.remove(String.valueOf(index));
        notifyDataSetChanged();
    }

    private IStyle getItem(int index) {
        return mList.get(index);
    }

    private void setCover(ImageView view, String url) {
        GlideUtils.setCover(mRequestManager, view, url, true, 150, 150, 2, R.drawable.vepub_ve_default);
    }

    /**
     * Replaces the whole list and sets the checked position in one step; -1 checks nothing.
     * Pending downloads keep their old position ids.
     */
    public void addAll(ArrayList<IStyle> list, int position) {
        mList.clear();
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
        lastCheck = position;
        notifyDataSetChanged();
    }

    /**
     * Drops all pending markers and cancels every DownLoadUtils job; nDownLoadingIndex and
     * downloadProgress are left unchanged.
     */
    public void closeDown() {
        mDownPosition.clear();
        DownLoadUtils.forceCancelAll();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setCheck(int position) {
        this.lastCheck = position;
        notifyDataSetChanged();
    }

    public void setPath(String path) {
        mPath = path;
        notifyDataSetChanged();
    }

    public void startDown(int position) {
        // The tracked index and progress are set before any check, so the ring restarts at 0. A
        // missing network only shows a toast, and the download is still attempted.
        nDownLoadingIndex = position;
        downloadProgress = 0;
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            // 如果网络没有连接
            Utils.autoToastNormal(mContext, com.dalrivio.lite.R.string.please_check_network);
        }
        // A position that is already downloading is not started twice.
        if (mDownPosition.contains(String.valueOf(position))) {
            return;
        }
        if (position < 0 || position >= mList.size()) {
            nDownLoadingIndex = -1;
            return;
        }
        if (mDownPosition.size() >= MAX_DOWN) {
            nDownLoadingIndex = -1;
            return;
        }
        // The position is marked before the null check, so the endDown paths below can clear it.
        mDownPosition.add(String.valueOf(position));

        notifyDataSetChanged();
        IStyle iStyle = getItem(position);
        if (iStyle == null) {
            endDown(position);
            return;
        }
        // Items that already have a file skip the download and go straight to the click listener.
        if (TextUtils.isEmpty(iStyle.getLocalPath())) {
            String localFile = PathUtils.getBackgroundPath(iStyle.getGlidePath());
            downFile(position, iStyle.getGlidePath(), localFile);
        } else {
            endDown(position);
            mOnItemClickListener.onItemClick(position, iStyle);
        }
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(com.dalrivio.lite.R.layout.velite_item_matting_bg_layout, parent, false);
        // One listener per item view, kept in the view's tag so onBindViewHolder can point it at
        // the row's current position after recycling.
        ViewClickListener viewClickListener = new ViewClickListener();
        view.setOnClickListener(viewClickListener);
        view.setTag(viewClickListener);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageHolder viewHolder, int position) {

        ViewClickListener viewClickListener = (ViewClickListener) viewHolder.itemView.getTag();
        viewClickListener.setPosition(position);
        // Both overlays are hidden first, because a recycled holder may still show them from a
        // previous row.
        viewHolder.mBarView.setVisibility(View.GONE);
        viewHolder.mImageView.setVisibility(View.GONE);

        if (position == lastCheck) {
            viewHolder.mName.setSelected(true);
            // The ring appears only on the checked row, past index 1, while that row is the
            // tracked download.
            if (lastCheck > 1 && nDownLoadingIndex == position) {
                viewHolder.mBarView.setProgress(downloadProgress);
                viewHolder.mBarView.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.mName.setSelected(false);
        }
        viewHolder.mImage.setStrokeColor(AppCompatResources.getColorStateList(mContext, lastCheck == position ? com.dalrivio.lite.R.color.vepub_main_hl_color : com.dalrivio.lite.R.color.transparent));

        final IStyle iStyle = getItem(position);
        // The download icon marks items past index 1 that have no local file; while such an item
        // downloads, the ring is shown instead.
        if (position > 1 && TextUtils.isEmpty(iStyle.getLocalPath())) {
            if (nDownLoadingIndex != position) {
                viewHolder.mImageView.setVisibility(View.VISIBLE);
            }
        }
        if (iStyle.getDrawableId() != 0) {
            GlideUtils.setCover(mRequestManager, viewHolder.mImage, iStyle.getDrawableId());
            // Row 1 shows its drawable until a path is set through setPath; after that, the image
            // at that path is drawn instead.
            if (position == 1 && mPath != null) {
                setCover(viewHolder.mImage, mPath);
            }
        } else {
            GlideUtils.setCover(mRequestManager, viewHolder.mImage, iStyle.getCover());
        }
        viewHolder.mName.setText(iStyle.getName());
    }

    @Override
    public void onBindViewHolder(ImageHolder viewHolder, int position, List<Object> payloads) {
        super.onBindViewHolder(viewHolder, position, payloads);
        // An empty payload list means a full rebind; any payload is treated as a progress-only
        // update of the ring.
        if (payloads.isEmpty()) {
            onBindViewHolder(viewHolder, position);
        } else {
            viewHolder.mBarView.setProgress(downloadProgress);
        }
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        private ShapeableImageView mImage;
        private ImageView mImageView;
        private RoundProgressBar mBarView;
        private TextView mName;

        public ImageHolder(View itemView) {
            super(itemView);
            mImage = itemView.findViewById(com.dalrivio.lite.R.id.sdv_src);
            mName = itemView.findViewById(com.dalrivio.lite.R.id.tvName);
            mImageView = itemView.findViewById(com.dalrivio.lite.R.id.iconBg);
            mBarView = itemView.findViewById(com.dalrivio.lite.R.id.progressBar);
        }
    }

    public class ViewClickListener extends BaseItemClickListener {

        @Override
        public void onSingleClick(View v) {
            // A repeat click on the checked item is ignored, except on rows 0 and 1, which act on
            // every click.
            if (lastCheck != position || lastCheck == 1 || position == 0) { // 如果点击的不是同一个
                lastCheck = position;
                // Rows past 1 with no file start a download, whose completion fires the listener
                // later; every other row fires it at once.
                if (position > 1 && TextUtils.isEmpty(getItem(position).getLocalPath())) {
                    startDown(position);
                } else {
                    mOnItemClickListener.onItemClick(position, getItem(position));
                }
                notifyDataSetChanged();
            }
        }
    }
}
