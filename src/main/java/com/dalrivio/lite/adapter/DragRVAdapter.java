/*
 * Binds a list of editing scenes to thumbnail tiles, each with a number, a duration, a media-type
 * icon, a delete button and a transition label to the next scene; a null entry becomes an "add
 * video" tile. Thumbnails are rendered off the main thread. onBindViewHolder shows a cached bitmap
 * when setResource finds one, and otherwise queues getThumb on a two-thread pool. getThumb
 * snapshots the scene into mCacheArray and posts ITEM_THUMB_OK, so the handler rebinds every tile
 * and the cache is hit. mCacheLock guards the cache on both sides. onDestroy recycles the cached
 * bitmaps and stops the pool, and updateThumb reuses it to rebuild all thumbnails.
 */
package com.dalrivio.lite.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.WorkerThread;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.alvaza.VirtualVideo;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;
import com.alvaza.models.Transition;
import com.alvaza.utils.MiscUtils;
import com.dalrivio.lite.R;
import com.pelvovik.adapter.BaseRVAdapter;
import com.pelvovik.listener.BaseItemClickListener;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.utils.DateTimeUtils;
import com.pelvovik.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DragRVAdapter extends BaseRVAdapter<DragRVAdapter.VH> {

    /**
     * Holds the caller's list by reference rather than a copy, so the caller's changes appear
     * after the next notify; a null element marks the add tile.
     */
    private List<Scene> mArrItems = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * When true, getThumb re-renders a scene even if a bitmap is already cached under its key.
     */
    private boolean mHasSort = false;

    /**
     * When true, every tile hides its transition label; it is set through setHideTransition.
     */
    private boolean hideTransition = false;

    /**
     * Edge length in pixels of the square thumbnail bitmaps, converted from 40 dp at construction.
     */
    private int mSize;
    /**
     * Maps getKey values to rendered thumbnails; worker threads write it and the bind path reads
     * it, always under mCacheLock.
     */
    private SparseArray<Bitmap> mCacheArray = new SparseArray<>();
    private final Object mCacheLock = new Object();
    /**
     * Localized label shown when a scene has no transition, or one titled with the "none" string.
     */
    private String mNone;


    public DragRVAdapter(Context context, List<Scene> list) {
        this.mContext = context;
        this.mArrItems = list;
        mNone = mContext.getString(R.string.veliteuisdk_nothing);
        mSize = CoreUtils.dpToPixel(40);

        // The first tile starts as the checked one.
        lastCheck = 0;
    }

    /**
     * Positions at or past the end give null, and so does a null add-tile entry.
     */
    public Scene getItem(int position) {
        if (position < mArrItems.size()) {
            return mArrItems.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mArrItems.size();
    }


    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        ((ItemClickListener) holder.extListItemView.getTag()).setPosition(position);

        final Scene item = mArrItems.get(position);
        // A null scene is drawn as the add button: a background resource replaces the thumbnail,
        // and the number, delete button and transition are hidden.
        if (item == null) {
            holder.extListItemView.setBackgroundResource(R.drawable.veliteuisdk_edit_add_video_button);
            holder.tvItemNum.setVisibility(View.INVISIBLE);
            holder.deleteLayout.setVisibility(View.INVISIBLE);
            holder.hideTransition(true);
            return;
        }
        // Clears the add-button background that a recycled holder may still carry.
        holder.extListItemView.setBackground(null);
        holder.tvItemNum.setVisibility(View.VISIBLE);


        // The last tile has no following scene, so no transition is shown after it.
        if (hideTransition || position >= getItemCount() - 1) {
            holder.hideTransition(true);
        } else {
            holder.hideTransition(false);
            Transition transition;
            transition = item.getTransition();
            String titleStr;
            // A title equal to the localized "none" string is replaced by mNone, so a missing
            // transition and an explicit "none" read the same.
            if (transition == null || transition.getTitle()
                    .equals(mContext.getResources().getString(R.string.veliteuisdk_none))) {
                titleStr = mNone;
            } else {
                titleStr = transition.getTitle();
            }

            holder.tvTransitionTitle.setText(titleStr);

            // The listener set on the adapter must implement RVItemClickListener, otherwise this
            // cast throws on click.
            holder.tvTransitionTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((RVItemClickListener) mOnItemClickListener).onTransition(position);
                }
            });
        }


        // setResource also sets a null bitmap, which clears any stale thumbnail from the holder's
        // previous binding. On a miss, the scene is rendered in the background and the handler's
        // refresh rebinds it.
        if (!setResource(holder.extListItemView, getKey(item))) {
            getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        getThumb(item);
                        // Keeps the worker busy for 200 ms after each render, which spaces out
                        // snapshots and refreshes across the two pool threads.
                        Thread.sleep(200);
                    } catch (Exception e) {
                    }
                }
            });
        }
        // Only the checked tile (lastCheck) gets the highlight stroke; every other tile gets a
        // transparent one.
        holder.extListItemView.setStrokeColor(
                AppCompatResources.getColorStateList(mContext, lastCheck == position ? R.color.vepub_main_hl_color
                        : R.color.transparent));

        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((RVItemClickListener) mOnItemClickListener).onDelete(position);
            }
        });

        // Numbers are one-based: position 0 shows "1".
        holder.tvItemNum.setText(Integer.toString(position + 1));
        holder.tvDuration.setText(
                DateTimeUtils.stringForMillisecondTime(MiscUtils.s2ms(item.getDuration()), true, true));
        // The checked tile centres its duration and shows its delete button.
        if (lastCheck == position) {
            holder.tvDuration.setGravity(Gravity.CENTER_HORIZONTAL);
            holder.deleteLayout.setVisibility(View.VISIBLE);
        } else {
            holder.deleteLayout.setVisibility(View.INVISIBLE);
            holder.tvDuration.setGravity(Gravity.LEFT);
        }
        // The type icon is set only when the scene holds exactly one media object: a video icon, a
        // text icon when the listener's isExtPic reports true, and an image icon otherwise.
        if (item.getAllMedia().size() == 1) {
            if (item.getAllMedia().get(0).getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                holder.ivType.setImageResource(R.drawable.veliteuisdk_edit_item_video);
            } else if (((RVItemClickListener) mOnItemClickListener).isExtPic(position)) {
                holder.ivType.setImageResource(R.drawable.veliteuisdk_edit_item_text);
            } else {
                    holder.ivType.setImageResource(R.drawable.veliteuisdk_edit_item_image);
            }
        }
    }

    @Override
    public VH onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Created once from the first parent's context and reused for later holders.
        if (mInflater == null) {
            mInflater = LayoutInflater.from(viewGroup.getContext());
        }
        View v = mInflater.inflate(R.layout.veliteuisdk_item_edit_priview, null);
        VH vh = new VH(v);

        // One listener per holder, kept as the tag so onBindViewHolder can update its position
        // instead of allocating a new listener on each bind.
        ItemClickListener clickListener = new ItemClickListener();
        vh.extListItemView.setOnClickListener(clickListener);
        vh.extListItemView.setTag(clickListener);
        return vh;
    }

    /**
     * Recycles every cached bitmap, empties the cache, drops any pending ITEM_THUMB_OK refresh and
     * shuts the pool down. If binding continues afterwards, getThreadPool creates a fresh pool.
     */
    public void onDestroy() {
        synchronized (mCacheLock) {
            if (mCacheArray != null && mCacheArray.size() > 0) {
                for (int i = 0; i < mCacheArray.size(); i++) {
                    Bitmap value = mCacheArray.valueAt(i);
                    if (value != null && !value.isRecycled()) {
                        value.recycle();
                    }
                }
                mCacheArray.clear();
            }
        }
        mhandler.removeMessages(ITEM_THUMB_OK);
        if (mImageThreadPool != null) {
            mImageThreadPool.shutdown();
            mImageThreadPool = null;
        }
    }

    /**
     * Drops and recycles the cached thumbnail of one scene. The key comes from the scene's current
     * media settings, so this must run before those settings change; otherwise it looks under a
     * different key and leaves the old bitmap in place.
     */
    public void onClear(Scene scene) {
        synchronized (mCacheLock) {
            if (mCacheArray == null || mCacheArray.size() <= 0) {
                return;
            }
            if (scene != null) {
                int key = getKey(scene);
                Bitmap bmp = mCacheArray.get(key);
                if (bmp != null) {
                    mCacheArray.remove(key);
                    if (!bmp.isRecycled()) {
                        bmp.recycle();
                    }
                }
            }
        }
    }

    /**
     * Holds the tile's views, looked up once at creation.
     */
    public static class VH extends RecyclerView.ViewHolder {

        ShapeableImageView extListItemView;
        TextView tvItemNum;
        ImageView ivType;
        TextView tvDuration;
        RelativeLayout deleteLayout;

        TextView tvTransitionTitle;
        View transitionLayout;

        public VH(View itemView) {
            super(itemView);
            extListItemView = (ShapeableImageView) Utils.$(itemView, R.id.ivItemExt);
            tvItemNum = (TextView) Utils.$(itemView, R.id.tvItemNum1);
            ivType = (ImageView) Utils.$(itemView, R.id.ivItemType);
            tvDuration = (TextView) Utils.$(itemView, R.id.tvDuration);
            deleteLayout = (RelativeLayout) Utils.$(itemView, R.id.rlRemove);

            tvTransitionTitle = (TextView) Utils.$(itemView, R.id.tvTransitionTitle);
            transitionLayout = Utils.$(itemView, R.id.transitionLayout);
        }

        /**
         * Uses GONE rather than INVISIBLE, so a hidden transition label takes no space.
         */
        public void hideTransition(boolean hide) {
            transitionLayout.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Marks a tile as checked and rebinds all tiles, so the stroke, delete button and duration
     * alignment move with it.
     */
    public void setCheckId(int position) {
        lastCheck = position;
        notifyDataSetChanged();
    }

    public class ItemClickListener extends BaseItemClickListener {

        @Override
        public void onSingleClick(View v) {
            // A tap on the already-checked tile is ignored unless the inherited enableRepeatClick
            // flag is set. Otherwise the tile becomes checked and the listener receives its scene,
            // which is null for the add tile.
            if (enableRepeatClick || lastCheck != position) {
                setCheckId(position);
                mOnItemClickListener.onItemClick(position, mArrItems.get(position));
            }
        }
    }


    /**
     * Replaces the list reference and rebinds everything; scenes whose key is unchanged reuse
     * their cached bitmap instead of re-rendering.
     */
    public void update(List<Scene> list) {
        mArrItems = list;
        notifyDataSetChanged();
    }

    private ExecutorService mImageThreadPool = null;

    /**
     * Created lazily with two threads, and created again after onDestroy has set the field to
     * null.
     */
    private ExecutorService getThreadPool() {
        if (null == mImageThreadPool) {
            synchronized (ExecutorService.class) {
                if (null == mImageThreadPool) {
                    mImageThreadPool = Executors.newFixedThreadPool(2);
                }
            }
        }

        return mImageThreadPool;
    }

    /**
     * Builds a string from the first media object's hash code, flip type, angle and trim range,
     * plus the snapshot time from getKind, the number of media objects and the scene's hash code.
     * It then takes the hashCode of that string's MD5 result. Any change to these values gives a
     * new key and so a new render. The scene must hold at least one media object.
     */
    private int getKey(Scene scene) {
        MediaObject mediaObject = scene.getAllMedia().get(0);
        String tmp = mediaObject.hashCode() + "flip:" + mediaObject.getFlipType() + "angle: "
                + mediaObject.getAngle() + " trim:" + mediaObject.getTrimStart() + "<>"
                + mediaObject.getTrimEnd() + getKind(scene) + "scene:" + scene.getAllMedia().size()
                + " _" + scene.hashCode();
        return MD5.getMD5(tmp).hashCode();
    }

    /**
     * Snapshot time: 0.2, or the whole duration when it is shorter. A duration of 3 gives 0.2, and
     * a duration of 0.1 gives 0.1.
     */
    private float getKind(Scene scene) {
        return Math.min(0.2f, scene.getDuration());
    }

    private final int ITEM_THUMB_OK = 6;

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * created the adapter; each ITEM_THUMB_OK rebinds every tile there.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ITEM_THUMB_OK) {
                notifyDataSetChanged();
            }
        }
    };

    @WorkerThread
    private void getThumb(Scene scene) {
        // Returns early when a bitmap is already cached and mHasSort is false, but still posts a
        // refresh so the tile that missed is rebound.
        int key = getKey(scene);
        synchronized (mCacheLock) {
            if (mCacheArray.get(key) != null && !mHasSort) {
                mhandler.sendEmptyMessageDelayed(ITEM_THUMB_OK, 100);
                return;
            }
        }
        // Renders into a fresh square bitmap through a VirtualVideo that holds a copy of the
        // scene; the last snapshot argument is true when the scene has more than one media object.
        Bitmap bmp = Bitmap.createBitmap(mSize, mSize, Bitmap.Config.ARGB_8888);
        VirtualVideo virtualVideo = new VirtualVideo();
        virtualVideo.addScene(scene.copy());
        if (virtualVideo.getSnapshot(mContext, getKind(scene), bmp, scene.getAllMedia().size() > 1)) {
            synchronized (mCacheLock) {
                // Stores the bitmap and schedules a rebind 100 ms later. If the snapshot fails or
                // the bitmap cannot be stored, it is recycled, so only the cache keeps rendered
                // bitmaps.
                if (mCacheArray != null) {
                    mCacheArray.put(key, bmp);
                    mhandler.sendEmptyMessageDelayed(ITEM_THUMB_OK, 100);
                } else {
                    bmp.recycle();
                }
            }
        } else {
            bmp.recycle();
        }
        // The VirtualVideo is released once the snapshot attempt is done.
        virtualVideo.release();
    }

    private Bitmap getBmp(int key) {
        Bitmap bmp;
        synchronized (mCacheLock) {
            bmp = mCacheArray.get(key);
        }
        // A recycled bitmap, such as one recycled by onClear or onDestroy, counts as a miss.
        if (bmp == null || bmp.isRecycled()) {
            return null;
        }
        return bmp;
    }


    /**
     * Shows the cached thumbnail for the key; returns false if none is cached yet.
     */

    private boolean setResource(ShapeableImageView imageView, int key) {
        Bitmap bmp = getBmp(key);
        imageView.setImageBitmap(bmp);
        return bmp != null;
    }

    /**
     * Callbacks the host must provide: delete and transition taps carry the tile position, and
     * isExtPic decides which icon a single-image scene gets.
     */
    public interface RVItemClickListener<E> extends OnItemClickListener<E> {

        void onDelete(int position);

        void onTransition(int position);

        boolean isExtPic(int position);
    }

    /**
     * Discards every thumbnail and the pool, starts an empty cache and rebinds, so every tile
     * re-renders through getThumb.
     */
    public void updateThumb() {
        onDestroy();
        synchronized (mCacheLock) {
            mCacheArray = new SparseArray<>();
        }
        notifyDataSetChanged();
    }

    /**
     * Takes effect on the next bind; nothing is refreshed here.
     */
    public void setHideTransition(boolean hideTransition) {
        this.hideTransition = hideTransition;
    }
}
