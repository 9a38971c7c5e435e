/*
 * Shows template items in a paged RecyclerView list, each row playing a preview video with name,
 * description and info text, and ending in a footer row that shows loading state. Tapping a row's
 * next button either hands a locally available template to the listener or starts downloading its
 * zip. Each download is keyed by its row position in mDownList. Download callbacks update the
 * shared mProgress and refresh rows, and a finished zip is unzipped on a thread pool before the
 * listener is called with the real position and the row's overlay is cleared. release() drops
 * pending handler messages and cancels every download.
 */
package com.pelvovik.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.model.template.TemplateInfo;
import com.pelvovik.model.template.TemplateShowInfo;
import com.pelvovik.model.template.bean.TemplateBase;
import com.pelvovik.ui.GSYPlayerView;
import com.pelvovik.ui.loading.LoadingView;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.ui.ExtTextView;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 模板详情适配器
 */
public class TemplateDetailAdapter extends BasePageAdapter<TemplateShowInfo> {
    public static final String TAG = "TemplateDetailAdapter";
    private final Context mContext;
    private OnDetailListener mListener;
    /**
     * Single progress percentage shared by all downloading rows; the most recent accepted
     * onProgress value wins, and startDown resets it to 0.
     */
    private int mProgress;
    private Handler mHandler;
    /**
     * Upper bound on entries in mDownList; startDown ignores requests once 10 positions are
     * downloading.
     */
    private static final int MAX_DOWN = 10;
    /**
     * Positions of rows whose download is in flight, stored as decimal strings such as "3";
     * because the elements are Strings, remove(String) in endDown removes by value rather than by
     * index.
     */
    private final ArrayList<String> mDownList = new ArrayList<>();

    public TemplateDetailAdapter(Context context, RequestManager requestManager) {
        mContext = context;
        // Handler whose callback returns false, so messages fall through to default handling;
        // release() clears its queue and sets it to null.
        mHandler = new Handler(msg -> false);
    }

    /**
     * Stores the selected position in the inherited lastCheck, which onProgress compares with
     * download ids.
     */
    @Override
    public void setChecked(int checked) {
        lastCheck = checked;
    }

    /**
     * Returns null for a position outside 0..size-1 rather than throwing, so callers must handle
     * null.
     */
    public TemplateShowInfo getItem(int position) {
        TemplateShowInfo info = null;
        if (position >= 0 && position < mList.size()) {
            info = mList.get(position);
        }
        return info;
    }

    /**
     * 详细监听器
     */
    public interface OnDetailListener {
        void onClickItem(int position, TemplateShowInfo item);
    }

    /**
     * 设置详细监听器
     *
     * @param listener
     */
    public void setListener(OnDetailListener listener) {
        mListener = listener;
    }

    /**
     * Clears queued handler work, then empties the download list and force-cancels all downloads;
     * afterwards mHandler is null.
     */
    public void release() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        closeDown();
    }

    /**
     * Because mDownList is cleared, a later endDown for a cancelled download finds nothing to
     * remove.
     */
    public void closeDown() {
        mDownList.clear();
        DownLoadUtils.forceCancelAll();
    }

    @Override
    @NonNull
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 is a template row; any other type gets the inherited footer holder.
        if (viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_template_datail,
                    parent, false);
            return new DetailHolder(itemView);
        } else {
            return createFootHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        if (holder instanceof DetailHolder) {
            updateUI((DetailHolder) holder, position);
        } else if (holder instanceof FootHolder) {
            updateFooter((FootHolder) holder, mLoadingStatue);
        }
    }

    /**
     * With no payloads the full bind runs; otherwise only the first payload is read, and it must
     * be an Integer code. Code 1 refreshes the progress text of a downloading detail row, and code
     * 3 rebinds the footer with the current loading status.
     */
    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            if (holder instanceof DetailHolder) {
                int type = (int) payloads.get(0);
                if (type == 1) {
                    String name = String.valueOf(position);
                    // Rows not in mDownList ignore progress payloads, so a late progress update
                    // for a finished download writes no text.
                    if (mDownList.contains(name)) {
                        ((DetailHolder) holder).mTvProgress.setText(String.format("%s%%", mProgress));
                    }
                }
            } else if (holder instanceof FootHolder) {
                FootHolder footHolder = (FootHolder) holder;
                int type = (int) payloads.get(0);
                if (type == 3) {
                    updateFooter(footHolder, mLoadingStatue);
                }
            }
        }
    }

    /**
     * Full bind of a template row: wires the next button, the texts, the loading overlay, the
     * player and the delayed info text.
     */
    private void updateUI(DetailHolder holder, int position) {
        TemplateShowInfo info = mList.get(position);
        // The click re-reads the item through getItem using the bound position. A template where
        // isExists() is true goes straight to the listener. Otherwise the listener gets -1 with
        // the item and a download starts; the real position is reported later from downFinished,
        // once unzipping succeeds.
        holder.mNext.setOnClickListener(view -> {
            if (mListener != null) {
                TemplateShowInfo info1 = getItem(position);
                if (info1.isExists()) {
                    mListener.onClickItem(position, info1);
                } else {
                    mListener.onClickItem(-1, info1);
                    startDown(position);
                }
            }
        });

        holder.mName.setText(String.format("@ %s", info.getName()));

        String description = info.getDescription();
        if (TextUtils.isEmpty(description)) {
            holder.mDescription.setVisibility(View.GONE);
        } else {
            holder.mDescription.setVisibility(View.VISIBLE);
            holder.mDescription.setText(description);
        }

        // Overlay visibility follows mDownList membership, and every downloading row shows the
        // same shared mProgress.
        String name = String.valueOf(position);
        if (mDownList.contains(name)) {
            holder.mRlLoading.setVisibility(View.VISIBLE);
            holder.mLoadingView.setVisibility(View.VISIBLE);
            holder.mLlLoading.setVisibility(View.VISIBLE);
            holder.mTvProgress.setText(String.format("%s%%", mProgress));
        } else {
            holder.mRlLoading.setVisibility(View.GONE);
            holder.mLoadingView.setVisibility(View.GONE);
            holder.mLlLoading.setVisibility(View.GONE);
        }
        holder.mPlayerView.loadCoverImage(info.getCover());
        // Prepares the player lazily with the video URL, then tags it with TAG and this position
        // so playback can be matched to the row.
        holder.mPlayerView.setUpLazy(info.getVideo(), true, null,
                null, info.getName());
        holder.mPlayerView.setPlayTag(TAG);
        holder.mPlayerView.setPlayPosition(position);
        holder.mPlayerView.customDetail();
        holder.mBtnShare.setVisibility(View.GONE);

        // Runs 200 ms after binding and reads the player duration at that moment; the runnable
        // captures this bind's info and holder, and it hides the view when the text is empty.
        holder.mInfo.postDelayed(new Runnable() {
            @Override
            public void run() {
                String info1 = info.getInfo(holder.mInfo.getContext(), holder.mPlayerView.getDuration());
                if (TextUtils.isEmpty(info1)) {
                    holder.mInfo.setVisibility(View.GONE);
                } else {
                    holder.mInfo.setVisibility(View.VISIBLE);
                    holder.mInfo.setText(info1);
                }
            }
        }, 200);
    }

    /**
     * Caches the row's views; mPlayerView is the only public field.
     */
    public static class DetailHolder extends ItemHolder {
        ExtTextView mName;
        ExtTextView mDescription;

        ExtTextView mNext;

        public GSYPlayerView mPlayerView;
        RelativeLayout mRlLoading;
        LoadingView mLoadingView;
        LinearLayout mLlLoading;
        TextView mTvProgress;
        ImageView mBtnShare;
        ExtTextView mInfo;

        public DetailHolder(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.tv_name);
            mDescription = itemView.findViewById(R.id.btn_description);
            mInfo = itemView.findViewById(R.id.btn_info);

            mNext = itemView.findViewById(R.id.btn_next);

            mPlayerView = itemView.findViewById(R.id.player);
            mRlLoading = itemView.findViewById(R.id.rl_loading);
            mLoadingView = itemView.findViewById(R.id.down_loading);
            mLlLoading = itemView.findViewById(R.id.ll_loading);
            mTvProgress = itemView.findViewById(R.id.tv_progress);
            mBtnShare = itemView.findViewById(R.id.btn_share);
        }
    }

    /**
     * Starts downloading one row's template zip if it is not local, with progress and completion
     * reported back through downFile.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void startDown(final int position) {
        // With no network a toast is shown, but the method does not return here and goes on to the
        // checks below.
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            Utils.autoToastNormal(mContext, R.string.please_check_network);
        }
        // In order, these guards return without change if the row is already downloading, the
        // position is out of range, or 10 downloads are already running.
        String name = String.valueOf(position);
        if (mDownList.contains(name))
            return;
        if (position < 0 || position >= mList.size())
            return;
        if (mDownList.size() >= MAX_DOWN)
            return;
        final TemplateShowInfo info = getItem(position);
        // Only non-local items are downloaded. Adding the position and resetting mProgress to 0
        // before notifyDataSetChanged makes the row's overlay show 0% at once.
        if (info != null && !info.isLocal()) {
            mDownList.add(name);
            mProgress = 0;
            notifyDataSetChanged();
            String file = info.getFile();
            // The zip path is built from the MD5 of the template name, so templates with equal
            // names share one zip path.
            final String localPath = PathUtils.getDownloadZip(MD5.getMD5(info.getName()));
            downFile(position, file, localPath);
        }
    }

    /**
     * The row position is passed to DownLoadUtils as the download id, and each callback casts the
     * long id back to an int position.
     */
    private void downFile(final int position, final String download, final String localPath) {
        DownLoadUtils down = new DownLoadUtils(mContext, position, download, localPath);
        down.DownFile(new IDownListener() {
            @Override
            public void Canceled(long id) {
                endDown((int) id);
            }

            @Override
            public void Finished(long id, String path) {
                downFinished((int) id, path);
            }

            @Override
            public void onFailed(long id, int status) {
                endDown((int) id);
            }

            @Override
            public void onProgress(long id, int progress) {
                // Progress is applied only to rows within one of the selected row. With lastCheck
                // 5, ids 4, 5 and 6 update mProgress and send payload 1, while id 7 is dropped.
                if (Math.abs(lastCheck - id) < 2) {
                    mProgress = progress;
                    notifyItemChanged((int) id, 1);
                }
            }
        });
    }

    /**
     * An id outside the current list only clears its download entry.
     */
    private void downFinished(final int position, final String localPath) {
        if (position < 0 || position >= mList.size()) {
            endDown(position);
            return;
        }
        final TemplateShowInfo info = mList.get(position);
        // Unzipping runs on the thread pool; if the zip file is missing, the download ends with no
        // listener call.
        if (FileUtils.isExist(new File(localPath))) {
            ThreadPoolUtils.execute(new ThreadPoolUtils.ThreadPoolRunnable() {
                // Written in onBackground and read in onEnd, hence volatile; it stays false when
                // unzip throws or returns an empty path.
                private volatile boolean mUnzipped;

                @Override
                public void onBackground() {
                    String down = null;
                    try {
                        // On IOException down stays null, so the item keeps its old local path and
                        // mUnzipped stays false.
                        down = FileUtils.unzip(localPath, PathUtils.getDownTemplate(info.getFile()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(down)) {
                        info.setLocalPath(down);
                        mUnzipped = true;
                        // Reads the unzipped template's info and, when readInfo succeeds, copies
                        // the shown item's video and cover into its base.
                        TemplateInfo templateInfo = new TemplateInfo();
                        if (templateInfo.readInfo(down)) {
                            TemplateBase base = templateInfo.getBase();
                            base.mVideo = info.getVideo();
                            base.mCover = info.getCover();
                        }
                    }
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                    // The listener gets the real position only after a successful unzip; endDown
                    // runs either way to remove the overlay.
                    if (mListener != null && mUnzipped) {
                        mListener.onClickItem(position, info);
                    }
                    endDown(position);
                }
            });
        } else {
            endDown(position);
        }
    }

    /**
     * 下载结束
     *
     * @param index
     */
    @SuppressLint("NotifyDataSetChanged")
    private void endDown(int index) {
        // Removes by string value; an index not in the list leaves the list unchanged, and the
        // full refresh still runs.
        mDownList.remove(String.valueOf(index));
        notifyDataSetChanged();
    }
}
