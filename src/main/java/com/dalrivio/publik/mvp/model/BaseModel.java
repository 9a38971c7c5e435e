package com.dalrivio.publik.mvp.model;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * A model that loads on a pool thread and answers its callback on the main thread; once recycled, it answers no
 * more.
 */
public class BaseModel {
    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    protected ICallBack mCallBack;
    protected volatile boolean isRecycled = false;

    public BaseModel(ICallBack callBack) {
        mCallBack = callBack;
    }

    public void recycle() {
        isRecycled = true;
        mHandler.removeCallbacksAndMessages(null);
        mCallBack = null;
    }

    /**
     * Tells the callback that the load failed, unless recycled; called on the main thread.
     */
    protected void onFailed() {
        if (mCallBack != null && !isRecycled) {
            mCallBack.onFailed();
        }
    }

    public interface ICallBack<E> {
        void onSuccess(List<E> data);

        void onFailed();
    }
}
