/*
 * Pairs numeric rule ids with ARouter route paths, and several entries share a path. navigation
 * routes to the path passed in, not to the entry's own path.
 */
package com.altavan.akasodv.common.utils

import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter

enum class IntegralMapping(private val ruleId: Int, val path: String) {
    Register(1, "/app/register"),
    UploadHead(2,"/mine/person_info"),
    PersonInfo(3, "/mine/person_info"),
    Look(5,"/app/main"),
    Publication(6,"/app/main"),
    Collect(7,"/app/main"),
    Learn(9, "/home/learn");

    fun navigation(navigationPath: String, context: Context): Any? {
        return ARouter.getInstance().build(navigationPath).navigation(context)
    }
}
