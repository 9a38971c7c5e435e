/*
 * Holds one layer of an AE fragment: its name, ref id, total duration, resource path, type, media
 * object, aspect ratio and a list of time lines whose start and end are fractions of that
 * duration. The layer's absolute start and end are the least start fraction and the greatest end
 * fraction of its time lines, multiplied by the duration. Layers order by the start of their
 * earliest time line. A copy gets its own time line list and the result of the media object's
 * copy().
 */
package com.alvaza.models.internal;

import android.graphics.RectF;

import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.AEFragmentInfo.LayerCallBack;
import com.alvaza.models.AEFragmentInfo.LayerInfo;
import com.alvaza.models.AEFragmentInfo.LayerType;
import com.alvaza.models.AEFragmentInfo.TimeLine;
import com.alvaza.models.MediaObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * AE资源时间裁剪包装类
 */
public class LayerInfoImpl implements AEFragmentInfo.LayerInfo,
        Comparable {
    /**
     * Sorts time lines by absolute start time in ascending order; getSortedTimeLines uses it.
     */
    private static final Comparator<TimeLine> TIMELINE_COMPARATOR = new Comparator() {
        public int compareStartTime(final TimeLine a, final TimeLine b) {
            return Float.compare(a.getStartTime(), b.getStartTime());
        }

        @Override
        public int compare(Object obj1, Object obj2) {
            // The casts are unchecked, so comparing anything that is not a TimeLine throws
            // ClassCastException.
            return compareStartTime((TimeLine) obj1, (TimeLine) obj2);
        }
    };
    /**
     * 图层名称
     */
    private String name;
    /**
     * 图层id
     */
    private String refId;
    /**
     * 总时长
     */
    private float duration;
    /**
     * 资源路径
     */
    private String path;
    /**
     * 图层类型
     */
    private LayerType layerType = LayerType.UNKNOWN;
    private List<TimeLine> timeLines;
    private MediaObject mediaObject;
    private float aspectRatio = 1;//宽高比，未知为 1

    /**
     * Backs copyInfo and copy. The new list holds the same TimeLine objects as the source, so
     * adding or removing lines in one layer does not touch the other, but the lines themselves are
     * shared; callBack is not carried over and stays null.
     */
    private LayerInfoImpl(final LayerInfoImpl info) {
        name = info.name;
        refId = info.refId;
        duration = info.duration;
        layerType = info.layerType;
        this.path = info.path;

        if (null != info.mediaObject) {
            this.mediaObject = info.mediaObject.copy();
        }

        // Always a fresh list, left empty when the source has none.
        timeLines = new ArrayList<TimeLine>();
        if (info.timeLines != null) {
            timeLines.addAll(info.timeLines);
        }
        aspectRatio = info.aspectRatio;
    }

    public LayerInfoImpl(final String name, final String refId, final float duration) {
        this.name = name;
        this.refId = refId;
        this.duration = duration;
        timeLines = new ArrayList<TimeLine>();
    }

    /**
     * Checks every ordered pair for a strict overlap and stops at the first hit. Pairs that
     * TimeLineImpl.equals calls equal (both ends within 0.0001) are skipped, including a line
     * against itself. Touching ends do not count: [0,2] and [2,4] give false, while [0,3] and
     * [2,4] give true.
     */
    public boolean hasOverlap() {
        boolean has = false;
        for (TimeLine a : timeLines) {
            for (TimeLine b : timeLines) {
                if (!b.equals(a)) {
                    if (a.getStartTime() < b.getEndTime() && a.getEndTime() > b.getStartTime()) {
                        has = true;
                        break;
                    }
                }
            }
            if (has) {
                break;
            }
        }
        return has;
    }

    /**
     * Compares the absolute starts of each layer's earliest time line; if either layer has no time
     * lines the result is 0, so such layers rank equal to every other layer.
     */
    public int compareWith(final LayerInfoImpl info) {
        TimeLine first = getFirstTimeLine();

        TimeLine other = info.getFirstTimeLine();
        if (first == null || other == null) {
            return 0;
        }
        if (first.getStartTime() < other.getStartTime()) {
            return -1;
        } else if (first.getStartTime() == other.getStartTime()) {
            return 0;
        } else {
            return +1;
        }
    }

    /**
     * Sorts a copy, so the layer's own list keeps its insertion order.
     */
    public List<TimeLine> getSortedTimeLines() {
        List<TimeLine> list = new ArrayList<TimeLine>(timeLines);
        Collections.sort(list, TIMELINE_COMPARATOR);
        return list;
    }

    @Override
    public int compareTo(final Object object) {
        return compareWith((LayerInfoImpl) object);
    }

    @Override
    public LayerInfo copy() {
        return copyInfo();
    }

    private LayerCallBack callBack;

    public LayerCallBack getCallBack() {
        return callBack;
    }

    @Override
    public float getAspectRatio() {
        return aspectRatio;
    }

    /**
     * With time lines (0.2, 0.5) and (0.1, 0.3) and a duration of 10, the end is 0.5 × 10 = 5 and
     * getStartTime gives 0.1 × 10 = 1.
     */
    @Override
    public float getEndTime() {
        return getMaxEnd() * duration;
    }

    @Override
    public LayerType getLayerType() {
        return layerType;
    }

    @Override
    public MediaObject getMediaObject() {
        return mediaObject;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public String getRefId() {
        return refId;
    }

    @Override
    public float getStartTime() {
        return getMinStart() * duration;
    }

    @Override
    public List<TimeLine> getTimeLine() {
        // Returns the live list, so callers that change it change this layer.
        return timeLines;
    }

    /**
     * 获取当前最小的timeLine
     */
    public TimeLine getFirstTimeLine() {
        final int len;
        TimeLine result;
        if (null != timeLines && timeLines.size() > 0) {
            result = timeLines.get(0);
            len = timeLines.size();
            for (int i = 1; i < len; i++) {
                TimeLine timeLine = timeLines.get(i);
                // Picks the least start; on a tie the line that ends first wins.
                if (timeLine.getStartTime() < result.getStartTime() ||
                        (timeLine.getStartTime() == result.getStartTime()
                                && timeLine.getEndTime() < result.getEndTime())) {
                    result = timeLine;
                }
            }
        } else {
            result = null;
        }
        return result;
    }

    public LayerInfoImpl copyInfo() {
        return new LayerInfoImpl(this);
    }

    @Override
    public void setCallBack(final LayerCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public LayerInfo setLayerType(final LayerType type) {
        layerType = type;
        return this;
    }


    @Override
    public void setMediaObject(final MediaObject object) {
        this.mediaObject = object;
    }

    @Override
    public void setPath(final String path) {
        this.path = path;
    }


    /**
     * Greatest end fraction, or 0 with no time lines. Every line in the list must be a
     * TimeLineImpl, or the cast throws.
     */
    public float getMaxEnd() {

        float result = 0;
        for (final TimeLine t : getTimeLine()) {
            final TimeLineImpl timeLine = (TimeLineImpl) t;
            if (timeLine.getEnd() > result) {
                result = timeLine.getEnd();
            }
        }
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("LayerInfoImpl{");
        sb.append("hash='").append(hashCode()).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append(", refId='").append(refId).append('\'');
        sb.append(", mDuration=").append(duration);
        sb.append(", path='").append(path).append('\'');
        sb.append(", mLayerType=").append(layerType);
        sb.append(", mMediaObject=").append(mediaObject);
        sb.append(", mAspectRatio=").append(aspectRatio);

        sb.append(" ,line=").append(getStartTime()).append(" <>").append(getEndTime());

        sb.append('}');
        return sb.toString();
    }

    /**
     * The share of the fragment before this layer first shows (its least start fraction); a
     * fragment whose first unfilled layer has a weight in (0,1) is cut there.
     */
    public float getWeight() {
        return getMinStart();
    }

    public float getMinStart() {
        // Starts at 1, so a layer with no time lines reports a start fraction of 1 and
        // getStartTime returns the full duration.
        float result = 1f;
        for (final TimeLine t : getTimeLine()) {
            final TimeLineImpl timeLine = (TimeLineImpl) t;
            if (timeLine.getStart() < result) {
                result = timeLine.getStart();
            }
        }
        return result;
    }

    public void setAspectRatio(final RectF rf) {
        if (null != rf) {
            // For example, a 1920 × 1080 rect gives about 1.78.
            this.aspectRatio = rf.width() / rf.height();
        } else {
            this.aspectRatio = 1;
        }
    }

    public void addTimeLine(final TimeLine line) {
        this.timeLines.add(line);
    }

    /**
     * A time slice stored as start and end fractions clamped to [0,1], plus the duration that
     * scales them to absolute times.
     */
    public static class TimeLineImpl implements TimeLine {

        private float start;
        private float end;
        private float duration;

        public TimeLineImpl(final float start, final float end, final float duration) {
            // Out-of-range input is clamped, not rejected: 1.3 becomes 1 and -0.2 becomes 0.
            this.start = Math.min(1, Math.max(0, start));
            this.end = Math.min(1, Math.max(0, end));
            this.duration = duration;
        }

        public float getStart() {
            return start;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o instanceof TimeLine) {
                final TimeLine line = (TimeLine) o;
                // Equality is by absolute times within 0.0001, so lines with different fractions
                // and durations can still be equal.
                return (approximatelyEquals(getStartTime(), line.getStartTime())) && (approximatelyEquals(getEndTime(), line.getEndTime()));
            }
            // Reached only for objects that are not TimeLines; Object.equals is identity, which
            // already failed above, so this yields false.
            return super.equals(o);
        }

        @Override
        public float getEndTime() {
            return end * duration;
        }

        @Override
        public float getStartTime() {
            return start * duration;
        }

        public float getEnd() {
            return end;
        }


        @Override
        public String toString() {
            return "Timeline{" +
                    "start:" + start +
                    "end:" + end +
                    '}';
        }

        public boolean approximatelyEquals(final float a, final float b) {
            return Math.abs(a - b) < 0.0001;
        }
    }
}
