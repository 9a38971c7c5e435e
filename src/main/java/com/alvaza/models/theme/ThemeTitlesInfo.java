/*
 * Collects the title overlays of a theme and turns them into one MGroup of SEO objects. Each
 * TitleInfo carries a text box, a font, start and duration, and a list of AnimationsInfo
 * keyframes. Each keyframe pairs a start and an end AnimationParam. toMediaObject checks the
 * keyframes of each title and sets it up either as a fade in, hold and fade out, or as a MOVE from
 * the first keyframe's start rectangle to its end rectangle. Every title is placed on the timeline
 * at its own start and duration.
 */
package com.alvaza.models.theme;

import android.graphics.Rect;

import com.alvaza.internal.editor.modal.M;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.internal.editor.modal.VisualM;

import java.util.ArrayList;
import java.util.List;

class ThemeTitlesInfo {
    private int begin;
    private ArrayList<TitleInfo> titles;
    private int duration;
    /**
     * Starts at 1 and is only stored and returned here.
     */
    private int mode = 1;

    public ThemeTitlesInfo() {
    }

    /**
     * Creates the list on first use, so addTitle never finds it null.
     */
    private List<TitleInfo> getTitles() {
        if (titles == null) {
            titles = new ArrayList<>();
        }
        return titles;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Builds one SEO per title, in the order the titles were added, sized to the title's width and
     * height. A title with no keyframes, or with keyframes that fit neither branch, only gets its
     * duration, enabled flag and timeline position.
     */
    public M toMediaObject() {
        ArrayList<VisualM> list = new ArrayList<>();
        for (TitleInfo title : titles) {
            SEO seo = new SEO(title.getType(), title.getWidth(), title.getHeight());
            seo.setDuration(TitleInfo.getDuration(title));
            seo.setEnabled(true);
            if (title.getKeyframes() != null) {
                // In the three-keyframe case, the fade-in and fade-out lengths are the durations
                // of keyframes 0 and 2, no animation type is set, and the shown rectangles are
                // keyframe 0's start and end. Those two have equal bounds because the keyframe is
                // static.
                if (title.isThreeKeyframe()) {
                    // 淡入、停留、淡出
                    seo.setFadeTimes(title.getKeyframes().get(0).getDuration(),
                            title.getKeyframes().get(2).getDuration());
                    seo.setShowRects(title.getKeyframes().get(0).getStart().getRect(true),
                            title.getKeyframes().get(0).getEnd().getRect(true));
                    seo.setCrop(new Rect(0, 0, title.getWidth(), title.getHeight()), null);
                } else if (title.isMoving()) {
                    seo.setAnimType(VisualM.AnimationType2.MOVE);
                    seo.setShowRects(title.getKeyframes().get(0).getStart().getRect(true),
                            title.getKeyframes().get(0).getEnd().getRect(true));
                    seo.setCrop(new Rect(0, 0, title.getWidth(), title.getHeight()), null);
                }
            }
            // The title occupies start to start plus duration: start 2000 and duration 1500 give
            // 2000–3500.
            seo.setTimelinePosition(TitleInfo.getStart(title),
                    TitleInfo.getStart(title) + TitleInfo.getDuration(title));
            list.add(seo);
        }
        return new MGroup(list);
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        return "ThemeTitlesInfo [begintime=" + begin + ", duration=" + duration + "]";
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void addTitle(TitleInfo title) {
        // begin keeps the smallest of its current value and each added start, so it never
        // increases as titles are added.
        begin = Math.min(begin, TitleInfo.getStart(title));
        getTitles().add(title);
    }


    /**
     * One text overlay. Its bounds are stored with a top-left origin by setBounds, and its timing
     * is read through the static getStart and getDuration.
     */
    public static class TitleInfo {
        private String title, type, fontName;
        private int x, y, width, height;
        private int fontSize;
        private int start, duration;

        public List<AnimationsInfo> getKeyframes() {
            return keyframes;
        }

        public int getY() {
            return y;
        }

        public String getType() {
            return type;
        }

        /**
         * 是否移动
         */
        public boolean isMoving() {
            // True only when the first keyframe's start and end bounds differ; alpha and scale
            // changes do not count as movement.
            if (getKeyframes() == null || getKeyframes().size() < 1)
                return false;
            return !getKeyframes().get(0).isStatic();
        }


        public boolean isThreeKeyframe() {
            List<AnimationsInfo> keyframes = getKeyframes();
            // The early return covers fewer than three keyframes, and the isThree check below
            // rejects four or more.
            if (keyframes == null || getKeyframes().size() < 3)
                return false;
            boolean isThree = getKeyframes().size() == 3;
            //stable 的size 要一样。
            boolean isStable = isThree
                    && getKeyframes().get(0).isStatic()
                    && getKeyframes().get(1).isStatic()
                    && getKeyframes().get(2).isStatic()
                    && (getKeyframes().get(0).getStart().sameBounds(getKeyframes().get(1).getStart()))
                    && (getKeyframes().get(0).getStart().sameBounds(getKeyframes().get(2).getStart()));
            return isThree
                    && isStable
                    && getKeyframes().get(0).getStart().alpha == 0 && getKeyframes().get(0).getEnd().alpha == 1
                    && getKeyframes().get(2).getStart().alpha == 1 && getKeyframes().get(2).getEnd().alpha == 0;
        }

        private List<AnimationsInfo> keyframes;

        public void setKeyframes(List<AnimationsInfo> keyframes) {
            this.keyframes = keyframes;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public String getTitle() {
            return title;
        }

        public int getWidth() {
            return width;
        }

        public int getX() {
            return x;
        }

        public int getHeight() {
            return height;
        }

        public int getFontSize() {
            return fontSize;
        }

        @Override
        public String toString() {
            return String
                    .format("TitleInfo title:\"%s\"(%s,%d),[%d,%d,%d,%d],anim%s",
                            title, fontName, fontSize, x, y, width, height,
                            getKeyframes());
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        public static int getDuration(TitleInfo ti) {
            return ti.duration;
        }

        /**
         * With the centre anchor, x and y are moved back by half the size: x=200, y=100, width 80
         * and height 40 become x=160, y=80.
         */
        public void setBounds(int x, int y, int width, int height, boolean isAnchorCenter) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            if (isAnchorCenter) {
                this.x = x - width / 2;
                this.y = y - height / 2;
            }
        }

        public void setFont(String fontName, int fontSize) {
            this.fontName = fontName;
            this.fontSize = fontSize;
        }

        public static int getStart(TitleInfo title) {
            return title.start;
        }

    }

    /**
     * One animation step: parameters at its start and end, plus begin and duration, which
     * toMediaObject uses as fade lengths.
     */
    public static class AnimationsInfo {
        private AnimationParam start, end;
        public int begin;

        public void setBegin(int begin) {
            this.begin = begin;
        }

        private int duration;

        public AnimationParam getEnd() {
            return end;
        }

        public AnimationParam getStart() {
            return start;
        }

        public int getDuration() {
            return duration;
        }

        @Override
        public String toString() {
            return String.format("AnimationsInfo [b:%d,d:%d],start:%s,end:%s",
                    begin, duration, start, end);
        }

        public void setStart(AnimationParam start) {
            this.start = start;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        /**
         * Compares only position and size, so a step that changes just alpha or scale is static.
         * Both start and end must be set.
         */
        public boolean isStatic() {
            return start.sameBounds(end);
        }

        public void setEnd(AnimationParam end) {
            this.end = end;
        }

        /**
         * Overwrites the size on whichever of start and end are set, leaving the positions
         * unchanged.
         */
        public void setSize(int width, int height) {
            if (getStart() != null) {
                getStart().width = width;
                getStart().height = height;
            }
            if (getEnd() != null) {
                getEnd().width = width;
                getEnd().height = height;
            }
        }

    }

    /**
     * Position, size, alpha, scale and anchor of one animation state, in integer units.
     */
    public static class AnimationParam {
        public int x, y, width, height;
        public int alpha;
        public int scale;
        public int anchorX, anchorY;

        public boolean sameBounds(AnimationParam another) {
            return x == another.x && y == another.y
                    && width == another.width && height == another.height;
        }

        @Override
        public String toString() {
            return String.format(
                    "AnimationParam [%d,%d,%d,%d],[a:%d,s:%d]", x, y, width,
                    height, alpha, scale);
        }

        /**
         * Each AnimationParam returns this single Rect from getRect and refills it on every call,
         * so a caller that keeps it will see values from later calls.
         */
        private Rect rect = new Rect();

        public Rect getRect(boolean forTransform) {
            fillRect(forTransform, rect);
            return rect;
        }

        /**
         * In transform mode x and y are first treated as a centre. Each axis is then replaced by x
         * minus anchorX/2, or y minus anchorY/2, when that value is at least ThemeTransform.minX
         * or minY. With x=100, width 40 and anchorX 60, the centred left is 80, the anchored left
         * is 70, and if minX ≤ 70 the rect spans 70–110.
         */
        public void fillRect(boolean forTransform, Rect rect) {
            if (forTransform) {
                //锚点修复
                rect.left = x - width / 2;
                rect.top = y - height / 2;
              {
                        int l=x-anchorX/2;
                        int t=y- anchorY/2;
                        if(t>=ThemeTransform.minY){
                            rect.top=t;
                        }
                        if(l>=ThemeTransform.minX)
                            rect.left=l;
                        // Right and bottom are always rebuilt from whichever left and top were
                        // chosen, so the size stays width by height.
                        rect.right = rect.left + width;
                        rect.bottom = rect.top + height;

                }
            } else {
                // Outside transform mode, x and y are the top-left corner.
                rect.set(x, y,
                        x + width,
                        y + height);
            }
        }
    }
}
