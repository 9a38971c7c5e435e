/*
 * Lists text-to-speech voices in a RecyclerView, where each row shows a cover, a title, part of
 * the voice's short name, a use button and a play button. The use button marks one row as selected
 * and reports it to the OnItemClickListener. The play button synthesizes a short preview with
 * EdgeHelper into a temp mp3 and plays it through one VirtualAudio that all rows share. isPlay,
 * isDown, mPlayPosition and mDownPosition carry the preview state between clicks, synthesis
 * callbacks, player events and rebinds, and most changes end with notifyDataSetChanged. addStyles
 * must run before any preview, because onAudition reads the category it stores.
 */
package com.pelvovik.demo.textToSpeech.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.google.android.material.imageview.ShapeableImageView;
import com.pelvovik.R;
import com.pelvovik.adapter.BaseRVAdapter;
import com.pelvovik.demo.textToSpeech.listener.Callback;
import com.pelvovik.fragment.subtitle.tts.EdgeHelper;
import com.pelvovik.fragment.subtitle.tts.ItemVoice;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.model.ISortApi;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.glide.GlideUtils;
import com.alvaza.BaseVirtual;
import com.alvaza.Music;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualAudio;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.tts.TextNode;

import java.util.ArrayList;
import java.util.List;

public class AnchorListAdapter extends BaseRVAdapter<AnchorListAdapter.AnchorListHolder> {
    private Context mContext;
    private ArrayList<ItemVoice> mItemVoiceList = new ArrayList<>();
    /**
     * True from the player's prepared event until completion, pause or stop; while true, only the
     * mPlayPosition row shows the stop icon.
     */
    private boolean isPlay;
    private ISortApi mISortApi;
    /**
     * True while a preview for mDownPosition is being synthesized; the rebind then shows the
     * loading gif on that row only.
     */
    private boolean isDown = false;
    /**
     * Row whose preview is being synthesized, or -1. Synthesis callbacks also compare against it
     * to drop results that are no longer wanted.
     */
    private int mDownPosition = -1;
    /**
     * Row whose preview was last requested, or -1. A second play click on that row pauses or
     * resumes instead of synthesizing again.
     */
    private int mPlayPosition = -1;
    /**
     * Cover corner radius in pixels: 4dp converted for the screen density.
     */
    private final int mRoundCover;
    private RequestManager mRequestManager;
    protected OnItemClickListener mOnItemClickListener;
    private VirtualAudio mVirtualAudio;
    private Callback mCallback;
    /**
     * Cleared by the use button and set again by each play click. While false, a finished
     * synthesis is neither played nor reported as failed, and each callback sets it back to true.
     */
    private boolean isPlayNew = true;

    /**
     * Starts with no row selected (lastCheck -1) and builds the single VirtualAudio used for every
     * preview.
     */
    public AnchorListAdapter(Context mContext, RequestManager requestManager) {
        this.isPlay = false;
        this.mContext = mContext;
        lastCheck = -1;
        this.mRequestManager = requestManager;
        mRoundCover = CoreUtils.dip2px(mContext, 4.0f);
        if (mVirtualAudio == null) {
            mVirtualAudio = new VirtualAudio(this.mContext);
            mVirtualAudio.setOnPlaybackListener(new PlayerControl.PlayerListener() {
                // loadAudio only builds the player; playback starts here once it reports prepared,
                // which also sets isPlay and redraws so the requested row shows the stop icon.
                @Override
                public void onPlayerPrepared() {
                    mVirtualAudio.start();
                    isPlay = true;
                    notifyDataSetChanged();
                }

                // At the end of a preview every row goes back to the play icon. mPlayPosition is
                // kept, so the next click on that row calls onPlay rather than synthesizing again.
                @Override
                public void onPlayerCompletion() {
                    isPlay = false;
                    notifyDataSetChanged();
                }

                @Override
                public void onGetCurrentPosition(float currentPosition) {

                }
            });
        }
    }

    /**
     * Stops and resets the shared player, then adds the file at path and builds. An empty path, or
     * a file rejected with InvalidArgumentException, still reaches build with no music added.
     */
    private void loadAudio(String path) {
        mVirtualAudio.stop();
        mVirtualAudio.reset();
        try {
            if (!TextUtils.isEmpty(path)) {
                Music music = BaseVirtual.createMusic(path);
                mVirtualAudio.addMusic(music, true);
            }
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
        mVirtualAudio.build();
    }

    /**
     * Picks the preview text and asks EdgeHelper to synthesize it with this voice's short name and
     * locale into a temp mp3; the result comes back through the callback below.
     */
    private void onAudition(ItemVoice itemVoice) {
        String text = null;
        if (mCallback != null) {
            text = mCallback.getText();
        }
        // Texts longer than 51 characters are cut to their first 50: a 60-character text becomes
        // 50, while one of exactly 51 stays whole.
        if (!TextUtils.isEmpty(text) && text.length() > 51) {
            text = text.substring(0, 50);
        }
        // With no callback text, a fixed sample is used: the escaped one when the current
        // category's name equals the vemultitrack_tts_voice string, and the English one otherwise.
        // mISortApi must already be set by addStyles.
        if (text == null || text.length() < 1) {
            if (mISortApi.getName().equals(mContext.getResources().getString(R.string.vemultitrack_tts_voice))) {
                text = "\u70b9\u51fb\u8f93\u5165\u6587\u5b57\uff0c\u53ef\u4ee5\u5bfc\u5165\u6587\u6863\u3001\u8f93\u5165\u7c98\u8d34\u6587\u5b57\uff0c\u6216\u4ece\u6587\u672c\u6a21\u677f\u4e2d\u9009\u62e9\u6216\u4fee\u6539\u6587\u6848\u3002\u652f\u6301\u5207\u6362\u4e3b\u64ad\u3001\u80cc\u666f\u97f3\u4e50\uff0c\u8c03\u6574\u64ad\u653e\u6548\u679c\u3002\u8c03\u6574\u5b8c\u6210\u540e\uff0c\u652f\u6301\u8bd5\u542c\u548c\u4fdd\u5b58\u97f3\u9891\u3002";
            } else {
                text = "Click Enter Text to import documents, enter and paste text, or select or modify text from text templates. Support switching anchors, background music, and adjusting playback effects. After the adjustment is completed, the audio can be auditioned and saved.";
            }
        }
        // The temp file name is built from the MD5 hash of the text.
        String tempFilePath = PathUtils.getTempFileNameForSdcard("tts_" + MD5.getMD5(text), "mp3");
        // Captured so each callback can tell whether its row is still the one loading. For
        // example, click row 2 and then row 5 before row 2 finishes: row 2's result sees 2 != 5
        // and is dropped. Use clicks and onStop set mDownPosition to -1, which has the same
        // effect.
        final int requestPosition = mDownPosition;
        EdgeHelper.process(text, itemVoice.getShortName(), itemVoice.getLocale(), tempFilePath, new com.alvaza.tts.Callback() {
            @Override
            public void onSuccess(String s, String text) {
                // Success clears only the loading state; mPlayPosition stays so the row turns to
                // stop once playback is prepared. A result for a row no longer loading is ignored.
                if (requestPosition != mDownPosition) {
                    return;
                }
                mDownPosition = -1;
                isDown = false;
                // loadAudio does not redraw; the prepared listener redraws once playback starts.
                if (isPlayNew) {
                    loadAudio(s);
                }
                isPlayNew = true;
            }

            @Override
            public void onFailed(com.alvaza.tts.constant.Error error, String str) {
                if (requestPosition != mDownPosition) {
                    return;
                }
                mDownPosition = -1;
                // Unlike success, failure also clears mPlayPosition and redraws, so the row goes
                // back to the play icon and its next click synthesizes again.
                mPlayPosition = -1;
                isDown = false;
                if (isPlayNew) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.vemultitrack_tts_failed_to_generate_audio), Toast.LENGTH_SHORT).show();
                }
                isPlayNew = true;
                notifyDataSetChanged();
            }

            @Override
            public void onText(List<TextNode> list, String str) {
            }
        });
    }

    /**
     * Pauses without redrawing or touching the row positions; callers redraw afterwards.
     */
    private void onPause() {
        if (mVirtualAudio != null) {
            mVirtualAudio.pause();
            isPlay = false;
        }
    }

    /**
     * Pauses and redraws, but keeps mPlayPosition and mDownPosition.
     */
    public void onDestroy() {
        mVirtualAudio.pause();
        isPlay = false;
        notifyDataSetChanged();
    }

    /**
     * Clearing both positions makes any synthesis still in flight drop its result, and the redraw
     * shows the play icon on every row.
     */
    public void onStop() {
        if (mVirtualAudio != null) {
            mVirtualAudio.stop();
            isPlay = false;
            mPlayPosition = -1;
            mDownPosition = -1;
            notifyDataSetChanged();
        }
    }

    /**
     * Resumes the loaded preview without redrawing; the click handler redraws afterwards.
     */
    private void onPlay() {
        if (mVirtualAudio != null) {
            mVirtualAudio.start();
            isPlay = true;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AnchorListHolder anchorListHolder, int index) {
        ItemVoice itemVoice = mItemVoiceList.get(index);
        String cover = itemVoice.getCover();
        if (!TextUtils.isEmpty(cover)) {
            GlideUtils.setCover(mRequestManager, anchorListHolder.mIvIcon, cover, mRoundCover);
        } else {
            GlideUtils.setCover(mRequestManager, anchorListHolder.mIvIcon, R.drawable.vemultitrack_ic_tts_gender_nan, mRoundCover);
        }
        anchorListHolder.mTvName.setText(itemVoice.getTitle());
        String shortName = itemVoice.getShortName();
        // Shows the short name from its 7th character on, so zh-CN-shaanxi-XiaoniNeural shows as
        // shaanxi-XiaoniNeural. The short name must have at least 6 characters.
        anchorListHolder.mTvDetails.setText(shortName.substring(6));
        // Reports the voice first, then marks this row in use and cancels any preview: clearing
        // mDownPosition drops a pending synthesis result, and setting isPlayNew to false blocks
        // its playback or toast.
        anchorListHolder.mTvUse.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(index, itemVoice);
            }
            lastCheck = index;
            mDownPosition = -1;
            mPlayPosition = -1;
            isDown = false;
            onPause();
            isPlayNew = false;
            notifyDataSetChanged();
        });
        // On the mPlayPosition row, a click pauses if playing, resumes if synthesis has finished,
        // and does nothing while it still loads. On any other row, it pauses the current preview,
        // marks the row loading, shows the gif at once and starts synthesis. For example, with row
        // 3 playing: click 3 pauses, click 3 again resumes, and click 4 starts loading row 4.
        anchorListHolder.mIvPlay.setOnClickListener(view -> {
            isPlayNew = true;
            if (mPlayPosition == index && mVirtualAudio != null) {
                if (mVirtualAudio.isPlaying()) {
                    onPause(); // Pause
                } else if (mDownPosition != index) {
                    onPlay(); // Play
                }
            } else {
                onPause(); // Pause
                isDown = true;
                mDownPosition = index;
                GlideUtils.setCoverGif(mRequestManager, anchorListHolder.mIvPlay, R.drawable.gif_loading, 0);
                onAudition(mItemVoiceList.get(index));
            }
            mPlayPosition = index;
            notifyDataSetChanged();
        });
        if (lastCheck == index) {
            anchorListHolder.mTvUse.setText(mContext.getResources().getString(R.string.vemultitrack_tts_in_use));
            anchorListHolder.mTvUse.setTextColor(mContext.getResources().getColor(R.color.vemultitrack_camera_exposure_bg));
        } else {
            anchorListHolder.mTvUse.setText(mContext.getResources().getString(R.string.vemultitrack_tts_use));
            anchorListHolder.mTvUse.setTextColor(mContext.getResources().getColor(R.color.fu_menu_text_color));
        }
        // Icon precedence: while playing, only the mPlayPosition row shows stop. Otherwise, while
        // loading, only the mDownPosition row shows the gif. Every other case falls through to the
        // play icon.
        if (isPlay) {
            if (mPlayPosition == index) {
                anchorListHolder.mIvPlay.setImageResource(R.drawable.ic_tts_anchor_stop);
            } else {
                anchorListHolder.mIvPlay.setImageResource(R.drawable.ic_tts_anchor_play);
            }
        } else if (isDown) {
            if (mDownPosition == index) {
                GlideUtils.setCoverGif(mRequestManager, anchorListHolder.mIvPlay, R.drawable.gif_loading, 0);
                return;
            } else {
                anchorListHolder.mIvPlay.setImageResource(R.drawable.ic_tts_anchor_play);
                return;
            }
        }
        anchorListHolder.mIvPlay.setImageResource(R.drawable.ic_tts_anchor_play);
    }

    /**
     * Shows list itself, not a copy, stores the category, and selects the row whose short name
     * matches itemVoice. lastCheck stays -1 for a null itemVoice or when nothing matches.
     */
    public void addStyles(ArrayList<ItemVoice> list, ISortApi iSortApi, ItemVoice itemVoice) {
        mISortApi = iSortApi;
        // A different previous list object is emptied in place, which also empties it for anyone
        // else still holding it.
        if (mItemVoiceList != list) {
            mItemVoiceList.clear();
        }
        mItemVoiceList = list;
        int index = -1;
        lastCheck = -1;
        if (itemVoice != null) {
            int size = list.size();
            int i = 0;
            while (true) {
                if (i >= size) {
                    break;
                }
                // the last matching voice wins
                if (TextUtils.equals(list.get(i).getShortName(), itemVoice.getShortName())) {
                    index = i;
                }
                i++;
            }
            lastCheck = index;
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AnchorListHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int index) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // attaches the row itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.tts_item_anchor_layout, viewGroup, false);
        return new AnchorListHolder(inflate);
    }

    @Override
    public int getItemCount() {
        return mItemVoiceList.size();
    }

    /**
     * Looks up the row's views once, so each bind reuses them.
     */
    public class AnchorListHolder extends RecyclerView.ViewHolder {
        ShapeableImageView mIvIcon;
        TextView mTvName;
        TextView mTvDetails;
        TextView mTvUse;
        ImageView mIvPlay;

        public AnchorListHolder(@NonNull View itemView) {
            super(itemView);
            mIvIcon = itemView.findViewById(R.id.iv_icon);
            mTvName = itemView.findViewById(R.id.tv_anchor_name);
            mTvDetails = itemView.findViewById(R.id.tv_anchor_details);
            mTvUse = itemView.findViewById(R.id.tv_use);
            mIvPlay = itemView.findViewById(R.id.iv_play);
        }
    }

    /**
     * Supplies the text used for previews; without it, onAudition falls back to its sample text.
     */
    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * Called from the use button with the row index and that row's voice.
     */
    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
