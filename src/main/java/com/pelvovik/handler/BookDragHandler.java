package com.pelvovik.handler;

import android.graphics.RectF;
import android.view.View;

import com.pelvovik.handler.edit.EditDataHandler;
import com.pelvovik.listener.VideoHandlerListener;
import com.pelvovik.model.WordInfoExt;
import com.pelvovik.model.WordTemplateInfo;
import com.pelvovik.ui.edit.EditAllDragView;

import java.util.ArrayList;

/**
 * The word frames of one picture-book page (EditAllDragView): the new words and template words
 * that start on the page, each framed where it shows (its show rect is in 0..1 of the preview);
 * a frame can be checked, moved, edited and deleted.
 */
public class BookDragHandler {

    /**
     * setCheckedIndex: the index is in the template word list / in the new word list.
     */
    public static final int TYPE_TEMPLATE = 3001;
    public static final int TYPE_WORD = 3002;

    private final VideoHandlerListener mListener;
    private EditAllDragView mDragView;
    private View mLineView;
    private OnEditFrameListener mFrameListener;

    public BookDragHandler(VideoHandlerListener listener, View inputLayout) {
        // The text input (inputLayout) is the word editor's; the frames only report edit.
        mListener = listener;
    }

    public interface OnEditFrameListener {
        /**
         * @param index the checked word's index in the new word list, -1 for a template word
         */
        void onEdit(int index);

        void onDelete(int id);

        /**
         * A tap outside every frame, in the drag view's pixels.
         */
        void onClickPosition(float x, float y);
    }

    public void setFrameListener(OnEditFrameListener listener) {
        mFrameListener = listener;
    }

    public void setDragView(EditAllDragView dragView, View lineView) {
        mDragView = dragView;
        mLineView = lineView;
        mDragView.setListener(new EditAllDragView.OnAllDragListener() {
            @Override
            public void onChecked(int id) {
            }

            @Override
            public void onClick(float x, float y) {
                if (mFrameListener != null) {
                    mFrameListener.onClickPosition(x, y);
                }
            }

            @Override
            public void onRectChange(int id, RectF rectF, float angle) {
                onMove(id, rectF, angle);
            }

            @Override
            public void onDelete(int id) {
                if (mFrameListener != null) {
                    mFrameListener.onDelete(id);
                }
            }

            @Override
            public void onEdit(int id) {
                if (mFrameListener != null) {
                    mFrameListener.onEdit(getWordIndex(id));
                }
            }

            @Override
            public void onTouchUp(int id) {
                mLineView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Frames the words that start in [start, end) ms (one page).
     */
    public void setData(int start, int end) {
        if (mDragView == null) {
            return;
        }
        EditDataHandler dataHandler = mListener.getParamHandler();
        mDragView.clear();
        for (WordTemplateInfo word : dataHandler.getWordTemplateList()) {
            if (word.getStart() >= start && word.getStart() < end) {
                mDragView.addItem(word.getId(), toView(word.getShowRectF()), word.getAngle());
            }
        }
        for (WordInfoExt word : dataHandler.getWordNewList()) {
            if (word.getStart() >= start && word.getStart() < end) {
                mDragView.addItem(word.getId(), toView(word.getShowRectF()), word.getAngle());
            }
        }
    }

    /**
     * Checks the frame of the word at this index of the template list (TYPE_TEMPLATE) or of the
     * new word list (TYPE_WORD).
     */
    public void setCheckedIndex(int index, int type) {
        if (mDragView == null) {
            return;
        }
        EditDataHandler dataHandler = mListener.getParamHandler();
        if (type == TYPE_TEMPLATE) {
            ArrayList<WordTemplateInfo> list = dataHandler.getWordTemplateList();
            if (index >= 0 && index < list.size()) {
                mDragView.setChecked(list.get(index).getId());
            }
        } else if (type == TYPE_WORD) {
            ArrayList<WordInfoExt> list = dataHandler.getWordNewList();
            if (index >= 0 && index < list.size()) {
                mDragView.setChecked(list.get(index).getId());
            }
        }
    }

    public void release() {
        if (mDragView != null) {
            mDragView.setListener(null);
            mDragView.clear();
        }
        mFrameListener = null;
    }

    private int getWordIndex(int id) {
        ArrayList<WordInfoExt> list = mListener.getParamHandler().getWordNewList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A moved frame moves its word: the frame goes back to 0..1 of the preview.
     */
    private void onMove(int id, RectF rectF, float angle) {
        mLineView.setVisibility(View.VISIBLE);
        EditDataHandler dataHandler = mListener.getParamHandler();
        RectF show = toShow(rectF);
        for (WordInfoExt word : dataHandler.getWordNewList()) {
            if (word.getId() == id) {
                word.setAngle((int) angle);
                word.refreshShow(show);
                mListener.getEditor().refresh();
                return;
            }
        }
        for (WordTemplateInfo word : dataHandler.getWordTemplateList()) {
            if (word.getId() == id) {
                word.setAngle(angle);
                word.refreshShow(show);
                mListener.getEditor().refresh();
                return;
            }
        }
    }

    private RectF toView(RectF show) {
        int w = mDragView.getWidth();
        int h = mDragView.getHeight();
        return new RectF(show.left * w, show.top * h, show.right * w, show.bottom * h);
    }

    private RectF toShow(RectF rect) {
        float w = Math.max(1, mDragView.getWidth());
        float h = Math.max(1, mDragView.getHeight());
        return new RectF(rect.left / w, rect.top / h, rect.right / w, rect.bottom / h);
    }
}
