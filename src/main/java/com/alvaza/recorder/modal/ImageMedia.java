/*
 * A Frame on an ImageObject that draws a list of effect fragments onto a canvas at the recorder's
 * time. addFragment prepares a fragment with AEFragmentTimelineBuilder and keeps it in the list.
 * draw(Canvas,long) takes the time in ms unless frozen, turns it into seconds and draws each
 * visible fragment whose local time falls in its range, each in its own layer. As a
 * RecordTimeListener, onStateChanged sets the frozen flag and, when recording, jumps to the
 * playback time and zeroes every offset. Methods that touch the list are synchronized on the
 * instance.
 */
package com.alvaza.recorder.modal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;

import com.alvaza.graphics.Canvas;
import com.alvaza.graphics.Paint;
import com.alvaza.internal.editor.modal.ImageObject;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.internal.AeFragTimeLineInfo;
import com.alvaza.models.internal.AeFragmentInfoImpl;
import com.alvaza.models.internal.TimelineItem;
import com.alvaza.recorder.RecorderManager;
import com.alvaza.recorder.RecorderPreviewUtil;
import com.alvaza.recorder.api.RecorderAEFragmentCtrl;
import com.alvaza.utils.internal.AEFragmentTimelineBuilder;
import com.alvaza.utils.internal.CustomDrawUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ImageMedia extends Frame implements RecordTimeListener{

    /**
     * White anti-aliased paint, used only for the saveLayer call around each fragment.
     */
    private Paint paint;
    /**
     * The last time drawn; it stays fixed while frozen, so each frame repeats the same moment.
     */
    private long currentTimeMs;
    private List<RecorderAeFragment> fragments;
    /**
     * Filled from the canvas at the start of each draw and reused as the layer bounds for every
     * fragment.
     */
    private Rect clipBounds=new Rect();
    private boolean frozen;
    private final String logTag="RecorderCore(CDF)";


    public ImageMedia(ImageObject image,RecorderPreviewUtil previewUtil){
        super(image,previewUtil);
        paint=new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        fragments=new ArrayList<>();
        // Render cache (the image's flag 8) is on and the media is visible from the start.
        image.setFlag(true);
        visual.setEnabled(true);
    }

    /**
     * Matches by identity (==), not by equals, so an equal but distinct info object is not found.
     */
    private synchronized RecorderAEFragmentCtrl findFragment(AEFragmentInfo search) {
        if(search==null)
        {
            return null;
        }
        for(int i=0;i< fragments.size();i++)
        {
            final RecorderAeFragment current= fragments.get(i) ;
            if(current.fragmentInfo == search)
            {
                return current;
            }
        }
        return null;
    }

    /**
     * Empty: the time arrives through draw instead.
     */
    @Override
    public void onTimeChanged(long timeMs) {
    }

    public synchronized void reset() {
        currentTimeMs =0;
        frozen=false;
        for(RecorderAeFragment f:fragments)
        {
            // Clearing the flag makes the next draw capture each fragment's time offset again.
            f.initialized=false;
        }
    }


    /**
     * An info that is already added returns its existing controller, so it is never added twice; a
     * null info returns null. Null params are replaced by default Parameters, and setParameters
     * runs before prepareItem.
     */
    public synchronized RecorderAEFragmentCtrl addFragment(Context context,AEFragmentInfo fragmentInfo, RecorderAEFragmentCtrl.Parameters params) {
        RecorderAEFragmentCtrl aeFrag=findFragment(fragmentInfo);
        if(fragmentInfo!=null&&aeFrag==null) {
            params=(params==null)?new RecorderAEFragmentCtrl.Parameters():params;
            AEFragmentTimelineBuilder builder = new AEFragmentTimelineBuilder();
            aeFrag = new RecorderAeFragment((AeFragmentInfoImpl) fragmentInfo);
            ((RecorderAeFragment)aeFrag).setParameters(params);
            ((RecorderAeFragment)aeFrag).initialized = false;
            builder.prepareItem(context, (RecorderAeFragment) aeFrag, false, null);
            ((RecorderAeFragment)aeFrag).setRenderTime(0f);
            fragments.add((RecorderAeFragment) aeFrag);
        }
        return aeFrag;
    }

    public synchronized boolean hasFragments() {
       return fragments.size()>0;
    }

    /**
     * Removes only the first fragment whose info is the same object; unlike clearFragments, it
     * does not call release.
     */
    public synchronized boolean removeFragment(AEFragmentInfo aeFragmentInfo) {
        boolean result=false;
        for (int i=0;i<fragments.size();i++) {
            AeFragTimeLineInfo obj=fragments.get(i) ;
            if(obj.fragmentInfo==aeFragmentInfo)
            {
                fragments.remove(obj);
                result=true;
                break;
            }
        }
        return result;
    }

    /**
     * Releases every fragment, then clears the list. Always returns true.
     */
    public synchronized boolean clearFragments() {
        for(RecorderAeFragment fragment:fragments){
            fragment.release();
        }
        fragments.clear();
        return true;
    }

    /**
     * For example, timeMs 2500 is drawn at 2.5 seconds.
     */
    public synchronized void draw(Canvas c, long timeMs) {
        if(!frozen)
        {
            currentTimeMs=timeMs;
        }
        draw(c,currentTimeMs/ 1000.0F);

    }

    private void draw(Canvas canvas, double time) {
        canvas.getClipBounds(clipBounds);
        for (Iterator<RecorderAeFragment> it = this.fragments.iterator(); it.hasNext();) {
            RecorderAeFragment f =  it.next();
            if (!f.isVisibility()) {
                continue;
            }
            // On the first draw after addFragment or reset, the current time becomes the offset,
            // but only if recording has not started; a fragment first drawn at 4.0 s with start
            // 1.0 then appears from 5.0 s. While recording, the offset is left as it is, which is
            // 0 after onStateChanged.
            if (!f.initialized) {
                f.initialized = true;
                if (!RecorderManager.getInstance().isRecordStarted()) {
                    f.timeOffset = time;
                }
            }

            double fragTime = time - f.timeOffset;
            // Skips fragments before their start, and at or after their end unless they are
            // open-ended. With start 1 and end 3, a local time of 3.0 is skipped, while 2.0 is
            // drawn at 1.0 into the fragment.
            if(fragTime<f.getStartTime()||(fragTime>=f.getEndTime()&&!f.isOpenEnded()))
            {
                continue;
            }
            fragTime -= f.getStartTime();
            draw(canvas,f,fragTime);
        }
    }
    private void draw(Canvas canvas, TimelineItem item, double time) {
        // saveLayer and restoreToCount are paired so that each fragment's drawing is composited on
        // its own.
        int i = canvas.saveLayer(clipBounds.left, clipBounds.top, clipBounds.right, clipBounds.bottom, paint);
        CustomDrawUtils.drawLayer(canvas, item);
        item.draw(canvas, (float)time);
        canvas.restoreToCount(i);
    }

    @Override
    public synchronized void onStateChanged(boolean frozen,boolean recording) {
        this.frozen=frozen;
        if(recording) {
            currentTimeMs =  RecorderManager.getInstance().getPlaybackTime();
            for(RecorderAeFragment f:fragments) {
                f.timeOffset=0;
            }
        }
    }
}
