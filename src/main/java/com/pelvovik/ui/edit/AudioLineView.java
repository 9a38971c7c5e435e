/*
 * Draws one straight stroke per sound clip over the edit timeline and repaints as playback moves.
 * init works out the pixel x of time zero once (mWidthHalf). onDraw reads the music and audio
 * lists from the handler passed to setParamHandler, and maps each clip's start and end through
 * getStart. Nothing is drawn until a handler is set and it reports music present.
 */
package com.pelvovik.ui.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.pelvovik.R;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.handler.edit.EditDataHandler;
import com.dalrivio.publik.fragment.subtitle.helper.PreviewPositionListener;
import com.pelvovik.model.SoundInfo;
import com.pelvovik.utils.EditValueUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.base.lib.utils.CoreUtils;

import java.util.ArrayList;

/**
 *
 * 时间线音频
 */

public class AudioLineView extends View implements PreviewPositionListener {


    private Context mContext;
    private Paint mFramePaint;
    private EditDataHandler mParamHandler;
    /**
     * Used as the x of time zero. It is computed once in init and does not change with later
     * rotation.
     */
    private int mWidthHalf; //middle line

    public AudioLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AudioLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // On a pad the larger screen side minus the edit menu width is halved, so the origin is
        // the same in either orientation. For example, a 1600x2560 screen with a 400 px menu gives
        // (2560-400)/2 = 1080.
        if (SdkEntry.getSdkService().getUIConfig().isPad()){
            if(CoreUtils.getMetrics().widthPixels < CoreUtils.getMetrics().heightPixels){
                mWidthHalf = (CoreUtils.getMetrics().heightPixels - EditValueUtils.EDIT_MENU_WIDTH) / 2;
            }else {
                mWidthHalf = (CoreUtils.getMetrics().widthPixels - EditValueUtils.EDIT_MENU_WIDTH) / 2;
            }
        }else {
            mWidthHalf = CoreUtils.getMetrics().widthPixels / 2;
        }
        mFramePaint = new Paint();
        mFramePaint.setAntiAlias(true);
        mFramePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mFramePaint.setStrokeWidth(CoreUtils.dip2px(context, 1));
        mFramePaint.setColor(ContextCompat.getColor(context, R.color.wave_point));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mParamHandler != null && mParamHandler.isPresenceMusic()) {
            // The colour is set again on every draw because the paint is reset here before any
            // stroke.
            mFramePaint.setColor(ContextCompat.getColor(mContext, R.color.wave_point));
            ArrayList<SoundInfo> musicInfoList = mParamHandler.getMusicInfoList();
            if (musicInfoList.size() > 0) {
                // Clips from both lists go through the same path, so both share one colour and one
                // mapping.
                for (SoundInfo info : musicInfoList) {
                    drawLine(canvas, info);
                }
            }
            ArrayList<SoundInfo> audios = mParamHandler.getAudios();
            if (audios.size() > 0) {
                for (SoundInfo info : audios) {
                    drawLine(canvas, info);
                }
            }
        }
    }

    private void drawLine(Canvas canvas, SoundInfo info) {
        // The stroke runs from the start x at the top edge to the end x at the bottom edge. It
        // spans the clip's time range as a slanted line, not a box.
        canvas.drawLine(getStart(Utils.ms2s(info.getStart())),0,
                getStart(Utils.ms2s(info.getEnd())),getHeight(),mFramePaint);
    }

    private float getStart(float time) {
        // Converts a time into pixels at THUMB_WIDTH per ITEM_TIME and adds the half-screen
        // origin. Time 0 lands on mWidthHalf, and time ITEM_TIME lands one thumb width to its
        // right.
        return time/EditValueUtils.ITEM_TIME* EditValueUtils.THUMB_WIDTH + mWidthHalf;
    }


    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setParamHandler(EditDataHandler paramHandler) {
        this.mParamHandler = paramHandler;
    }

    /**
     * 播放监听
     *
     * @param position
     */
    @Override
    public void onGetPosition(int position) {
        // Playback ticks are ignored while the view is hidden or gone, so no redraw work is done
        // off screen.
        if (getVisibility() == VISIBLE) {
            invalidate();
        }
    }

}
