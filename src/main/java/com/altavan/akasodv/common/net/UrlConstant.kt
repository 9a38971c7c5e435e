/*
 * Central table of server endpoint strings: one mutable base address plus constant paths for
 * login, registration, works, interest labels, points, user info, firmware, banners, messages,
 * feedback and support. Most entries are relative paths such as "api/login" or "exitLog", and they
 * form a request address only once joined to a base like BASE_URL. A few entries are already full
 * https addresses, and several web pages are stored as host and path with no scheme. Only BASE_URL
 * can change at runtime, and every other entry is a compile-time constant.
 */
package com.altavan.akasodv.common.net

/**
 * Because this is an object, one shared instance holds BASE_URL for the whole process, so a change
 * made anywhere is seen by every later read. The const val entries are inlined at their use sites
 * at compile time, so editing one means recompiling its callers, while BASE_URL, as a var, is read
 * live. The relative paths have no leading slash, so they rely on the base ending in one.
 */
object UrlConstant {

    var BASE_URL = "https://service.example/app/"
        set(value) {
            // The setter stores the value exactly as given, with no check or normalization, so any
            // caller that sets a new base must include the trailing slash itself. This custom
            // setter behaves the same as the default one and only makes the assignment explicit.
            field = value
        }

    /**
     * 登录
     */
    const val LOGIN_URL = "api/login"

    /**
     * 第三方注册或登录
     */
    const val THREE_LOGIN = "api/threeRegistOrLogin"

    /**
     * 验证码登录
     */
    const val LOGIN_BY_CODE_URL = "api/loginByCode"

    /**
     * 注册
     */
    const val REGISTER_URL = "api/registeredByCode"

    /**
     * 验证邮箱
     */
    const val VERIFY_CODE_URL = "api/verifyCode"

    /**
     * 发送邮箱验证码
     */
    const val SEND_V_CODE_URL = "api/sendEmailVerificationCode"

    /**
     * 忘记密码
     */
    const val FORGET_PWD_URL = "api/forgetPassword"

    /**
     * 退出登录
     */
    const val LOGOUT_URL = "api/logout"

    /**
     * 退出App
     */
    const val EXIT_APP_URL = "exitLog"

    /**
     * APP版本升级
     */
    const val GET_APP_VERSION = "app-version/upgrade/appVersionCheck"

    /**
     * google 应用市场app地址
     */
    const val GOOGLE_PLAY_STORE_URL =
        "https://play.google.com/store/apps/details?id=com.altavan.akasodv"

    /**
     * 获取用户信息
     */
    const val USER_INFO_URL = "api/getHomePageUserInfo"

    /**
     * 点击其他作者获取用户信息
     */
    const val OTHER_USER_INFO_URL = "api/getTargetHomePageUserInfo"


    /**
     * 首页精彩时刻列表信息
     */
    const val MOMENTS_URL = "api/works/getWonderfulPageWorks"

    /**
     * 首页推荐作者列表
     */
    const val TARGET_WORK_URL = "api/works/getTargetWorkList"

    /**
     * 文章标签列表
     */
    const val PUBLICATION_TAG_URL = "api/label/list"

    /**
     * 发布作品
     */
    const val PUBLICATION_URL = "api/works/release"

    /**
     * 作品集详情
     */
    const val WORK_DETAILS_URL = "api/works/getWorkDetail"

    /**
     * 收藏作品
     */
    const val COLLECT_WORK_URL = "api/works/collectWork"

    /**
     * 作品集列表
     */
    const val WORK_COLLECT_URL = "api/works/getMyWorkList"

    /**
     * 作品详情页的，删除作品
     */
    const val WORK_DETAIL_DEL = "api/works/delete"

    /**
     * 兴趣系统标签
     */
    const val SYSTEM_INTEREST_URL = "api/interest/getSystemInterest"

    /**
     * 获取用户自定义标签
     */
    const val CUSTOM_INTEREST_URL = "api/interest/getUserInterest"

    /**
     * 添加用户自定义标签
     */
    const val CUSTOM_USER_INTEREST_URL = "api/interest/addUserInterest"

    /**
     * 移除自定义标签
     */
    const val DEL_INTEREST_CUSTOM = "api/interest/removalInterestById"

    /**
     * 创作者兴趣标签
     */
    const val GET_USER_LABEL = "api/label/getUserLabels"

    /**
     * 添加创作者兴趣
     */
    const val ADD_USER_LABEL = "api/label/addUserLabels"

    /**
     * 移出创作者兴趣标签
     */
    const val DEL_LABEL = "api/label/removalLabelById"

    /**
     * 发布话题列表
     */
    const val TOPIC_LIST_URL = "api/subject/list"

    /**
     * 积分商城兑换商品
     */
    const val INTEGRAL_MALL_GOOD_URL = "api/integral/getIntegralMallGoods"

    /**
     * 积分奖励商品
     */
    const val INTEGRAL_AWARD_GOOD_URL = "api/integral/recordIntegral"

    /**
     * 积分汇总
     */
    const val INTEGRAL_SUMMARY_URL = "api/integral/getIntegralSummary"

    /**
     * 积分奖励列表
     */
    const val INTEGRAL_INFO_LIST_URL = "api/integral/getIntegralInfoList"

    /**
     * 积分任务和过期时间
     */
    const val INTEGRAL_EXPIRED_URL = "api/integral/getIntegralNotifyCenterList"

    /**
     * 积分标记已读
     */
    const val INTEGRAL_NOTIFY_READ_URL = "api/integral/updateIntegralNotifyToRead"

    /**
     * 设置用户信息
     */
    const val SET_USER_INFO_URL = "api/setUserInfo"

    /**
     * 账号配置获取
     */
    const val WSM_ACCOUNT_CONFIG = "api/sysConfig/getAccountConfigs"

    /**
     * 固件版本获取
     */
    const val DEVICE_FIRMWARE = "version/uploadPackage/getVersionOne"

    /**
     * 固件版本更新记录
     */
    const val DEVICE_FIRMWARE_ALL = "version/uploadPackage/getVersionList"

    /**
     * 获取横幅
     */
    const val BANNER_URL = "api/pdm/bannerUi"

    /**
     * 首页启动页
     */
    const val START_PAGE_UI = "api/pdm/initiateUi"


    /***************************消息中心****************************/
    /**
     * 获取消息列表
     */
    const val MESSAGE_NOTIFY_LIST_URL = "api/getMyMsgNotifyCenterList"

    /***************************反馈****************************/
    /**
     * 意见反馈
     */
    const val FEED_BACK_URL = "api/opinion/add"

    /**
     * 获取隐私政策
     */
    const val PRIVACY_URL = "privacy/upgrade/getPrivacy"


    /**
     * 获取帮助教程列表
     */
    const val SUPPORT_GUIDE_LIST_URL = "api/support/getSupportGuideList"

    /**
     * 获取产品列表
     */
    const val SUPPORT_PRODUCT_LIST_URL = "api/support/getSupportProductList"

    /**
     * 获取支持教程
     */
    const val SUPPORT_TUTORIAL_LIST_URL = "api/support/getSupportTutorial"

    /**
     * 细节页获取帮助
     */
    const val HELP_CENTER_URL = "www.vendor.example/support"

    /**
     * 细节页获取FQA
     */
    const val FAQ_URL = "https://support.vendor.example/hc/"

    /**
     * 论坛
     */
    const val INTEGRAL_FORUM_URL = "www.vendor.example/forum"

    /**
     * 积分规则
     */
    const val INTEGRAL_RULE_URL = "www.vendor.example/reward"

    /**
     * 积分订单
     */
    const val INTEGRAL_ORDER_URL = "www.vendor.example/reward-account"

    /**
     * 积分商城
     */
    const val PRODUCE_POINT_MALL_URL = "www.vendor.example/reward-store"

    /**
     * 产品对比
     */
    const val PRODUCE_COMPARE_URL = "www.vendor.example/compare"

}
