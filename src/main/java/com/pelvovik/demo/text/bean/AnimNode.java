/*
 * Models one sentence of a text animation: its timing from a TextNode, its caption, and its own
 * copy of its on-screen rect in 0 to 1 units. Nodes sort by start time. As each later node
 * appears, getNextAnim builds an earlier node's next keyframe by pushing it up by the new node's
 * height plus a gap, optionally turning it a quarter turn. keyframes then sets the caption's
 * timeline and attaches the keyframe list.
 */
package com.pelvovik.demo.text.bean;

import android.graphics.RectF;
import android.text.TextUtils;

import com.alvaza.models.AnimationObject;
import com.pelvovik.model.TextNode;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.utils.Utils;

import java.util.List;

/**
 * 文字动画的一句：它的时间（秒）、量好的字幕与它在画面中的位置（0~1）。
 * 关键帧的时间从这句字幕出现时算起；后面每出现一句，它就被推上去（或转四分之一圈）让出位置。
 */
public class AnimNode implements Comparable<AnimNode> {

    /**
     * 上下两句之间的空隙（画面高度的比例）
     */
    private static final float GAP = 0.01f;

    private final TextNode mNode;
    private final WordInfoExt mWord;
    private final RectF mShowRectF;

    public AnimNode(TextNode node, WordInfoExt word, RectF showRectF) {
        mNode = node;
        mWord = word;
        // Copied, so offsetTo never moves the caller's rect.
        mShowRectF = new RectF(showRectF);
    }

    public RectF getShowRectF() {
        return mShowRectF;
    }

    /**
     * 移到同一条底线上：新出现的一句都在这里
     */
    public void offsetTo(float bottom) {
        mShowRectF.offset(0, bottom - mShowRectF.bottom);
    }

    public float getStartTime() {
        return mNode.getBegin();
    }

    public float getEndTime() {
        return mNode.getEnd();
    }

    public float getDuration() {
        return getEndTime() - getStartTime();
    }

    /**
     * 没有文字的一句（识别出的两句之间的空白）
     */
    public boolean isEmpty() {
        // Null, zero-length and whitespace-only text all count as empty.
        return TextUtils.isEmpty(mNode.getText()) || mNode.getText().trim().isEmpty();
    }

    /**
     * 出现时：在自己的位置
     */
    public AnimationObject getCurrentAnim() {
        return new AnimationObject(0).setRectPosition(new RectF(mShowRectF));
    }

    /**
     * 这一句出现时，前面一句（now 为它上一个关键帧的副本）的下一个关键帧：推上去这一句的高度；
     * anim 不为 1 时再绕这一句上沿的中点转四分之一圈（left 时向左）。
     *
     * @param start 前面那一句出现的时间（关键帧从它算起）
     * @param asp   画面宽高比（转动时横竖按同样的长度算）
     */
    public AnimationObject getNextAnim(AnimationObject now, int anim, boolean left, float start, float asp) {
        RectF rect = new RectF(now.getRectPosition());
        // Moves up by this node's height plus GAP; for example, a 0.1-high node pushes the earlier
        // one up by 0.11.
        rect.offset(0, -(mShowRectF.height() + GAP));
        int rotate = now.getRotate();
        if (anim != 1) {
            // Turns the rect's center 90 degrees about this node's top-center, with x scaled by
            // asp so both axes use the same length. Example turning right: pivot (0.5*asp, 0.4)
            // and center offset (0, -0.05) give x = 0.05, y = 0, so the center lands 0.05/asp to
            // the right of the pivot at its height.
            float px = mShowRectF.centerX() * asp, py = mShowRectF.top;
            float dx = rect.centerX() * asp - px, dy = rect.centerY() - py;
            float x = left ? dy : -dy, y = left ? -dx : dx;
            rect.offset((px + x) / asp - rect.centerX(), py + y - rect.centerY());
            rotate += left ? -90 : 90;
        }
        AnimationObject next = now.copy();
        // Keyframe times count from the earlier node's start, so start is subtracted from this
        // node's start.
        next.setAtTime(getStartTime() - start);
        next.setRectPosition(rect);
        next.setRotate(rotate);
        return next;
    }

    /**
     * 字幕显示到 end（秒），按这些关键帧动
     */
    public WordInfoExt keyframes(float end, List<AnimationObject> list) {
        // The timeline runs from this node's start to the given end, both passed through
        // Utils.s2ms, and the same caption object is returned.
        mWord.setTimeline(Utils.s2ms(getStartTime()), Utils.s2ms(end));
        mWord.getCaption().setKeyAnimate(list);
        return mWord;
    }

    @Override
    public int compareTo(AnimNode o) {
        return Float.compare(getStartTime(), o.getStartTime());
    }
}
