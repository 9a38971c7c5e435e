/*
 * Holds route path strings, each made of a group segment (app, mine, photo, clip, home) and a
 * screen name. As const vals they are inlined where they are used, so renaming a path means
 * rebuilding every caller.
 */
package com.altavan.akasodv.common.base

/**
 * 路由管理
 */
object ARouteConstant {
    const val APP_MAIN = "/app/main"
    const val SPLASH = "/app/splash"
    const val LOGIN = "/app/login"
    const val REGISTER = "/app/register"
    const val PERSON_INFO = "/mine/person_info"
    const val MINE_WORK_DETAILS = "/mine/workDetails"
    const val MINE_OTHER_USER_WORK = "/mine/otherUser"

    const val PHOTO_ADD_TAG = "/photo/addTag"
    const val PHOTO_ADD_TOPIC = "/photo/topic"
    const val PHOTO_DETAILS = "/photo/details" //详情界面
    const val PUBLICATION = "/photo/publication" //发布

    //草稿箱
    const val CLIP_DRAFT = "/clip/draft"

    const val LEARN_DEVICE = "/home/learn"
}
