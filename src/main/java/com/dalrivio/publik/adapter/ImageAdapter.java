/*
 * Shows style pictures in a row, each from its drawable id or else from its cover. Each created
 * view holds a BaseItemClickListener as its tag, and onBindViewHolder keeps that listener's
 * position current. A tap marks the picture and redraws the row. A style that already has an asset
 * file, or has no path, goes straight to the listener. Otherwise its package is downloaded and
 * unzipped, and the first file that decodes as a bitmap becomes its asset file before the listener
 * is called.
 */
package com.dalrivio.publik.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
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
import com.dalrivio.publik.model.IStyle;
import com.dalrivio.publik.utils.PathUtils;
import com.dalrivio.publik.utils.glide.GlideUtils;
import com.pelvovik.adapter.BaseRVAdapter;
import com.pelvovik.listener.BaseItemClickListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Style pictures in a row (each its drawable or its cover); a tap hands the picture on, a server's package (its file's
 * address, a zip) once downloaded and unpacked: its first picture is then the style's picture (its asset file).
 */
public class ImageAdapter extends BaseRVAdapter<ImageAdapter.ImageHolder> {
    private final ArrayList<IStyle> mList = new ArrayList<>();
    private final Context mContext;
    private final RequestManager mRequestManager;

    public ImageAdapter(Context context, RequestManager requestManager) {
        mContext = context;
        mRequestManager = requestManager;
    }

    public void addAll(ArrayList<IStyle> list, int checked) {
        mList.clear();
        mList.addAll(list);
        lastCheck = checked;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_image_layout, parent, false);
        // There is one listener per created view, kept as the view's tag so that binding can
        // update the position field the listener reads.
        BaseItemClickListener listener = new BaseItemClickListener() {
            @Override
            public void onSingleClick(View v) {
                // With no listener set a tap does nothing at all, not even marking the picture.
                if (mOnItemClickListener != null && position >= 0 && position < mList.size()) {
                    // The picture is marked before any download, so it shows as selected while its
                    // package is fetched.
                    lastCheck = position;
                    notifyDataSetChanged();
                    IStyle style = mList.get(position);
                    // Example: an empty asset file and a non-empty path start a download, while a
                    // set asset file goes to the listener at once.
                    if (TextUtils.isEmpty(style.getAssetFile()) && !TextUtils.isEmpty(style.getGlidePath())) {
                        download(position, style);
                    } else {
                        mOnItemClickListener.onItemClick(position, style);
                    }
                }
            }
        };
        view.setOnClickListener(listener);
        view.setTag(listener);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        ((BaseItemClickListener) holder.itemView.getTag()).setPosition(position);
        IStyle style = mList.get(position);
        // A drawable id of 0 means the style has none, so the cover is loaded instead.
        if (style.getDrawableId() != 0) {
            GlideUtils.setCover(mRequestManager, holder.mImage, style.getDrawableId());
        } else {
            GlideUtils.setCover(mRequestManager, holder.mImage, style.getCover());
        }
        holder.itemView.setSelected(position == lastCheck);
    }

    private void download(int position, IStyle style) {
        // The same folder path serves as the zip name (with ".zip" added) and as the unzip target.
        String dir = PathUtils.getRdDownLoad(style.getGlidePath());
        new DownLoadUtils(mContext, position, style.getGlidePath(), dir + ".zip").DownFile(new IDownListener() {
            @Override
            public void onProgress(long id, int progress) {
            }

            @Override
            public void onFailed(long id, int code) {
            }

            @Override
            public void Canceled(long id) {
            }

            @Override
            public void Finished(long id, String file) {
                try {
                    // File.listFiles returns null when the path is not a readable directory, which
                    // is why the loop also checks for null.
                    File[] files = new File(FileUtils.unzip(file, dir)).listFiles();
                    // The loop stops as soon as an asset file is set; File.listFiles does not
                    // sort, so "first" means first in the order the listing returns.
                    for (int i = 0; files != null && i < files.length && TextUtils.isEmpty(style.getAssetFile()); i++) {
                        // Decoding the whole bitmap serves as the test that a file is a picture;
                        // anything that fails to decode is skipped.
                        if (BitmapFactory.decodeFile(files[i].getPath()) != null) {
                            style.setAssetFile(files[i].getPath());
                        }
                    }
                } catch (IOException e) {
                    // If unzipping throws, the asset file stays empty and the check below keeps
                    // the listener from being called.
                    e.printStackTrace();
                }
                if (mOnItemClickListener != null && !TextUtils.isEmpty(style.getAssetFile())) {
                    // The position was captured at tap time, so it is reported even if the list
                    // has changed during the download.
                    mOnItemClickListener.onItemClick(position, style);
                }
            }
        });
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView mImage;

        ImageHolder(View itemView) {
            super(itemView);
            mImage = itemView.findViewById(R.id.sdv_src);
        }
    }
}
