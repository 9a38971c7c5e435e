/*
 * Wraps the Play in-app review API in a singleton that keeps one ReviewManager and the last
 * ReviewInfo it obtained. There are two paths. initInnerReview requests and caches a ReviewInfo
 * ahead of time, and innerReview later launches the flow with that cached value. showInnerReview
 * does both steps at once, launching inside the request's completion listener. Both request
 * methods replace the shared manager, and outcomes are only logged.
 */
package com.altavan.akasodv.common.utils

import android.app.Activity
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.altavan.akasodv.common.base.BaseApplication

object GooglePlayInnerAppHelper {
    var manager: ReviewManager? = null
    var reviewInfo: ReviewInfo? = null

    /**
     * 初始化谷歌内部评分
     */
    fun initInnerReview() {
        manager = ReviewManagerFactory.create(BaseApplication.app)
        // The request completes asynchronously, and on failure reviewInfo keeps its previous
        // value.
        manager?.requestReviewFlow()?.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                reviewInfo = task.result
                LogUtils.log("init: get reviewInfo sucess")
            } else {
                LogUtils.log("init: get reviewInfo failed")
            }
        }
    }

    fun innerReview(activity: Activity) {
        // Does nothing until some request has succeeded and set reviewInfo.
        reviewInfo?.let {
            manager?.launchReviewFlow(activity, it)
                ?.addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        LogUtils.log("innerReview: launchReviewFlow success")
                    } else {
                        LogUtils.log("innerReview: launchReviewFlow failed")
                    }
                }

        }
    }


    fun showInnerReview(activity: Activity) {
        // 弹出 google进程内评分
        manager = ReviewManagerFactory.create(BaseApplication.appContext)
        manager?.requestReviewFlow()?.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                reviewInfo = task.result
                reviewInfo?.let {
                    // Uses the activity captured when showInnerReview was called.
                    val flow = manager?.launchReviewFlow(activity, it)
                    flow?.addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            LogUtils.log("innerReview: launchReviewFlow success")
                        } else {
                            LogUtils.log("innerReview: launchReviewFlow failed")
                        }
                    }
                }
                LogUtils.log("init: get reviewInfo sucess")
            } else {
                LogUtils.log("init: get reviewInfo failed")
            }
        }
    }
}
