/*
 * Lists a category's subtitle or sticker styles. Each row shows the style's icon, a progress of 0
 * while its download runs (100 otherwise), and a mark if it is not yet on the phone. A tap checks
 * the row, then either reports a downloaded style or calls onDown. onDown fetches the style's zip,
 * which onFinished unpacks into a folder named by pid. onFinished then marks the style downloaded
 * and registers it with the subtitle or sticker stores. It passes the style to the listener only
 * if it is still the checked one. mDownloading holds the rows whose downloads are running, and
 * every download clears its row through onEnd.
 */
package com.dalrivio.publik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.lib.utils.FileUtils;
import com.bumptech.glide.RequestManager;
import com.dalrivio.publik.R;
import com.dalrivio.publik.database.StickerData;
import com.dalrivio.publik.database.SubData;
import com.dalrivio.publik.utils.PathUtils;
import com.dalrivio.publik.utils.glide.GlideUtils;
import com.pelvovik.adapter.BaseRVAdapter;
import com.pelvovik.model.StyleInfo;
import com.pelvovik.ui.ExtRoundRectSimpleDraweeView;
import com.pelvovik.utils.CommonStyleUtils;
import com.pelvovik.utils.net.StickerUtils;
import com.pelvovik.utils.net.SubUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * A category's subtitle (or sticker) styles: each one's icon, downloaded (zip unpacked into its folder and its
 * config read) when it is picked; the picked style goes to the listener once it is on the phone.
 */
public class StyleAdapter extends BaseRVAdapter<StyleAdapter.ViewHolder> {
    private final RequestManager mRequestManager;
    private final Context mContext;
    /**
     * Chooses both the unpack root and which pair of stores receives a finished style.
     */
    private final boolean mIsSubtitle;
    private final ArrayList<StyleInfo> mList = new ArrayList<>();
    /**
     * Holds positions, not styles, so if the list were replaced during a download the row redrawn
     * afterwards would be whatever now sits at that index.
     */
    private final ArrayList<Integer> mDownloading = new ArrayList<>();

    public StyleAdapter(RequestManager requestManager, Context context, boolean isSubtitle) {
        mRequestManager = requestManager;
        mContext = context;
        mIsSubtitle = isSubtitle;
    }

    public void addAll(ArrayList<StyleInfo> list, int checked) {
        mList.clear();
        mList.addAll(list);
        lastCheck = checked;
        notifyDataSetChanged();
    }

    public StyleInfo getItem(int position) {
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    /**
     * The position of the style with the resource id (or the style id as text), or -1.
     */
    public int getPosition(String id) {
        for (int i = 0; i < mList.size(); i++) {
            StyleInfo info = mList.get(i);
            // The first style whose resource id or pid text equals id is returned; a null id
            // always gives -1.
            if (id != null && (id.equals(info.resourceId) || id.equals(String.valueOf(info.pid)))) {
                return i;
            }
        }
        return -1;
    }

    public void setCheckItem(int position) {
        setChecked(position);
    }

    /**
     * Downloads the style at the position unless it is on the phone or on its way; once there it goes to the
     * listener if it is still the checked one.
     */
    public void onDown(int position) {
        StyleInfo info = getItem(position);
        // Missing, downloaded, or already-downloading styles are skipped, so repeated taps never
        // start a second download.
        if (info == null || info.isdownloaded || mDownloading.contains(position)) {
            return;
        }
        mDownloading.add(position);
        // Each download gets its own temporary zip path.
        String zip = PathUtils.getTempFileNameForSdcard("style", "zip");
        // The row's position serves as the download id, and each callback casts that id back to
        // int to find the row; info.caption is the address passed in.
        new DownLoadUtils(mContext, position, info.caption, zip).DownFile(new IDownListener() {
            @Override
            public void Canceled(long id) {
                onEnd((int) id);
            }

            @Override
            public void onFailed(long id, int reason) {
                onEnd((int) id);
            }

            @Override
            public void onProgress(long id, int progress) {
            }

            @Override
            public void Finished(long id, String localPath) {
                onFinished((int) id, info, localPath);
            }
        });
        // Redraws the row so its icon now shows progress 0.
        notifyItemChanged(position);
    }

    private void onFinished(int position, StyleInfo info, String zip) {
        // Example: a subtitle style with pid 42 is unpacked into a folder named 42 under the
        // subtitle path.
        File dir = new File(mIsSubtitle ? PathUtils.getSubPath() : PathUtils.getSpecialPath(), String.valueOf(info.pid));
        try {
            // If unzipping throws, the following lines are skipped, so isdownloaded stays false
            // and the listener is not called.
            FileUtils.unzip(new File(zip), dir);
            info.mlocalpath = dir.getAbsolutePath();
            info.isdownloaded = true;
            CommonStyleUtils.checkStyle(dir, info);
            if (mIsSubtitle) {
                SubUtils.getInstance().putStyleInfo(info);
                SubData.getInstance().replace(info);
            } else {
                StickerUtils.getInstance().putStyleInfo(info);
                StickerData.getInstance().replace(info);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The zip is deleted whether or not unpacking succeeded.
        FileUtils.deleteAll(zip);
        // Removes the row from mDownloading and redraws it, so a failed style can be tapped again.
        onEnd(position);
        // The listener is called only if the row is still checked; if the user picked another
        // style meanwhile, this download finishes silently.
        if (info.isdownloaded && position == lastCheck && mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(position, info);
        }
    }

    private void onEnd(int position) {
        mDownloading.remove(Integer.valueOf(position));
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.vepub_item_style, parent, false));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StyleInfo info = mList.get(position);
        GlideUtils.setCover(mRequestManager, holder.mIcon, info.icon);
        holder.mIcon.setChecked(position == lastCheck);
        // Downloading rows show 0, and every other row shows 100.
        holder.mIcon.setProgress(mDownloading.contains(position) ? 0 : 100);
        holder.mUndown.setVisibility(info.isdownloaded ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            if (index == RecyclerView.NO_POSITION) {
                return;
            }
            // For a repeat tap setChecked is skipped unless enableRepeatClick is set, but the
            // style is still reported or downloaded.
            if (lastCheck != index || enableRepeatClick) {
                setChecked(index);
            }
            StyleInfo item = mList.get(index);
            if (item.isdownloaded) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(index, item);
                }
            } else {
                // onDown itself ignores a style whose download is already running.
                onDown(index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ExtRoundRectSimpleDraweeView mIcon;
        final ImageView mUndown;

        ViewHolder(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.ivItemImage);
            mUndown = itemView.findViewById(R.id.ivDown);
        }
    }
}
