/*
 * Applies a finished drag reorder on a DraftManager thread, using the offsets that
 * PadEditActivityThumbListener recorded in onLongBegin. It moves timed edit data with the scene
 * through offsetTime, queues one nail line refresh, and reloads the video. It then saves a draft
 * and seeks on the UI thread.
 */
package com.pelvovik.activity;

import com.pelvovik.listener.OnPriorityRun;

/***
 * 拖拽任务
 */
class PadEditDragTask implements OnPriorityRun {
    final PadEditActivityThumbListener listener;
    /**
     * Filled from the second constructor argument; onLongSort passes the scene's starting position
     * here.
     */
    final int index;
    /**
     * Filled from the third constructor argument; onLongSort passes the target position here.
     */
    final int oldIndex;

    public PadEditDragTask(PadEditActivityThumbListener listener, int index, int oldIndex) {
        this.listener = listener;
        this.index = index;
        this.oldIndex = oldIndex;
    }

    @Override
    public void run() {
        synchronized (this) {
            final PadEditActivity padEditActivity = listener.editActivity;
            //原坐标
            int[] timeRanges = padEditActivity.getIndexTime(padEditActivity.mIndex);
            //恢复坐标
            listener.editActivity.mCurrentTime = timeRanges[0] + 50 + listener.mDifferenceTime;
            // Example: the scene now spans 3000 to 5000, so length is 2000.
            int length = timeRanges[1] - timeRanges[0];
            int oldTime = listener.mOldTime;
            // The two branches pass different source bounds and offsets to offsetTime; only the
            // else branch shifts by minus length.
            if (index < oldIndex) {//从后面移动到前面
                listener.editActivity.mEditDataHandler.offsetTime(oldTime, oldTime + length, timeRanges[0] - oldTime, timeRanges[0], listener.mOldTime, length);
            } else {
                listener.editActivity.mEditDataHandler.offsetTime(oldTime, oldTime + length, timeRanges[0] - oldTime, oldTime + length, timeRanges[1], -length);
            }
            // Removing before sending keeps at most one MSG_NAIL_LINE queued.
            listener.editActivity.mHandler.removeMessages(PadEditActivity.MSG_NAIL_LINE);
            listener.editActivity.mHandler.sendEmptyMessage(PadEditActivity.MSG_NAIL_LINE);
            listener.editActivity.loadVideo(false, false);//重加载
            // The draft save and seek must run on the UI thread, after loadVideo returns.
            listener.editActivity.runOnUiThread(() -> {
                listener.onSaveDraft(1);
                padEditActivity.seekAndScroll(listener.editActivity.mCurrentTime);
            });
        }
    }
}
