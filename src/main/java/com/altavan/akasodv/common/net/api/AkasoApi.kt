/*
 * Declares the server's HTTP endpoints for Retrofit to turn into a client: login, registration and
 * verification codes, user profiles, interests and labels, works and collections, support
 * tutorials, points, messages, topics, app and firmware version checks, and account configuration.
 * Each method only describes a request, and Retrofit's RxJava 2 adapter returns an Observable that
 * sends the call when subscribed and emits the parsed body. Paths are relative, so they resolve
 * against the base URL of whichever Retrofit instance creates the interface. Most replies are
 * wrapped in BaseResponse around a model type, while the three version-check calls parse the body
 * straight into their beans.
 */
package com.altavan.akasodv.common.net.api

import com.altavan.akasodv.common.base.BaseResponse
import com.altavan.akasodv.common.model.AccountConfig
import com.altavan.akasodv.common.model.AppVersionBean
import com.altavan.akasodv.common.model.BannerModel
import com.altavan.akasodv.common.model.FirmwareVersionBean
import com.altavan.akasodv.common.model.IntegralExpiredModel
import com.altavan.akasodv.common.model.IntegralInfoModel
import com.altavan.akasodv.common.model.IntegralTipsModel
import com.altavan.akasodv.common.model.LabelModel
import com.altavan.akasodv.common.model.MallGoodModel
import com.altavan.akasodv.common.model.MessageModel
import com.altavan.akasodv.common.model.MomentsNetModel
import com.altavan.akasodv.common.model.PointTaskModel
import com.altavan.akasodv.common.model.TopicModel
import com.altavan.akasodv.common.model.TutorialsModel
import com.altavan.akasodv.common.model.UiModel
import com.altavan.akasodv.common.model.UserModel
import com.altavan.akasodv.common.model.WorkCollectModel
import com.altavan.akasodv.common.model.WorkDetailsModel
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface AkasoApi {

    /**
     * 1.登录
     */
    @POST("api/login")
    fun login(@Query("mail") email: String, @Query("password") password: String): Observable<BaseResponse<String>>

    /**
     * 2.发送验证码
     */
    @GET("api/sendEmailVerificationCode")
    fun sendVCode(
        @Query("email") email: String,
        @Query("verifyCodeType") verifyCodeType: Int,
        @Query("language") language: String?
    ): Observable<BaseResponse<String>>

    /**
     * 3.验证码是否有效
     */
    @GET("api/verifyCode")
    fun verifyCode(
        @Query("email") email: String,
        @Query("verifyCode") verifyCode: String,
        @Query("verifyCodeType") verifyCodeType: Int
    ): Observable<BaseResponse<String>>

    /**
     * 4.注册
     */
    @POST("api/registeredByCode")
    fun register(
        @Query("email") email: String,
        @Query("verifyCode") verifyCode: String,
        @Query("password") password: String
    ): Observable<BaseResponse<IntegralTipsModel>>

    /**
     * 5.邮箱验证码登录
     */
    @POST("api/loginByCode")
    fun loginByCode(
        @Query("email") email: String,
        @Query("verifyCode") verifyCode: String,
    ): Observable<BaseResponse<String>>

    /**
     * 6.修改密码
     */
    @POST("api/forgetPassword")
    fun forgetPwd(
        @Query("email") email: String,
        @Query("newPassword") password: String,
        @Query("surePassword") surePassword: String,
        @Query("verifyCode") verifyCode: String
    ): Observable<BaseResponse<String>>

    /**
     * 7.退出登录
     */
    @POST("api/logout")
    fun logout(@QueryMap map: Map<String, String>): Observable<BaseResponse<String>>

    /**
     * 8.第三方登录
     */
    @POST("api/threeRegistOrLogin")
    fun loginByThree(@QueryMap map: Map<String, String>): Observable<BaseResponse<String>>

    /**
     * 9.首页UI
     */
    @GET("api/pdm/bannerUi")
    fun bannerUi(
        @Query("language") language: String
    ): Observable<BaseResponse<List<BannerModel.FileParams>>>

    /**
     * 10.获取用户个人信息
     */
    @GET("api/getHomePageUserInfo")
    fun userInfo(): Observable<BaseResponse<UserModel>>

    /**
     * 11.获取开机页UI
     */
    @GET("api/pdm/initiateUi")
    fun startPageUi(): Observable<BaseResponse<UiModel>>

    /**
     * 12.获取目标用户信息
     */
    @GET("api/getTargetHomePageUserInfo")
    fun otherUserInfo(
        @Query("targetId") targetId: String,
    ): Observable<BaseResponse<UserModel>>

    /**
     * 13.收藏作品
     */
    @POST("api/works/collectWork")
    fun collect(
        @Query("fromUserId") fromUserId: String,
        @Query("fromWorkId") fromWorkId: String,
        @Query("type") type: Int
    ): Observable<BaseResponse<IntegralTipsModel>>

    /**
     * 14.设置用户信息
     */
    @POST("api/setUserInfo")
    fun setUserInfo(@QueryMap map: Map<String, String>): Observable<BaseResponse<Any>>

    /**
     * 15.系统默认要展示的兴趣列表
     */
    @GET("api/interest/getSystemInterest")
    fun systemInterest(): Observable<BaseResponse<List<String>>>

    /**
     * 16.用户自定添加兴趣列表
     */
    @GET("api/interest/getUserInterest")
    fun customInterest(): Observable<BaseResponse<Any>>

    /**
     * 17.自定义用户兴趣
     */
    @POST("api/interest/addUserInterest")
    fun setCustomUserInterest(@Query("name") name: String): Observable<BaseResponse<String>>

    /**
     * 18.删除自定义兴趣
     */
    @POST("api/interest/removalInterestById")
    fun delInterestCustom(@Query("id") id: String): Observable<BaseResponse<String>>

    /**
     * 19.系统标签列表
     */
    @POST("api/label/list")
    fun systemTag(@Query("token") token: String): Observable<BaseResponse<List<LabelModel>>>

    /**
     * 20.用户自定义标签列表
     */
    @GET("api/label/getUserLabels")
    fun getUserLabel(): Observable<BaseResponse<List<LabelModel>>>

    /**
     * 21.用户自定义标签
     */
    @POST("api/label/addUserLabels")
    fun addLabel(@Query("name") name: String): Observable<BaseResponse<Any>>

    /**
     * 22.删除自定义标签列表
     */
    @POST("api/label/removalLabelById")
    fun delLabel(
        @Query("id") id: String
    ): Observable<BaseResponse<String>>

    /**
     * 23.获取用户个人作品列表
     */
    @GET("api/works/getMyWorkList")
    fun getWorkCollectList(
        @Query("pageNum") pageNum: String,
        @Query("pageSize") pageSize: String,
        @Query("type") type: Int
    ): Observable<BaseResponse<WorkCollectModel>>

    /**
     * 24.获取目标用户的作品列表
     */
    @GET("api/works/getTargetWorkList")
    fun getTargetWorkList(
        @Query("pageNum") pageNum: String,
        @Query("pageSize") pageSize: String,
        @Query("targetId") targetId: String
    ): Observable<BaseResponse<WorkCollectModel>>

    /**
     * 25.提交反馈
     */
    @POST("api/opinion/add")
    fun feedBack(@QueryMap map: Map<String, String>): Observable<BaseResponse<String>>

    /**
     * 26.获取支持产品列表
     */
    @GET("api/support/getSupportProductList")
    fun getDeviceList(): Observable<BaseResponse<List<TutorialsModel>>>

    /**
     * 27.获取指定支持产品教程列表
     */
    @GET("api/support/getSupportTutorial")
    fun getSupportTutorialList(
        @Query("supportId") supportId: String,
        @Query("language") language: String
    ): Observable<BaseResponse<TutorialsModel>>

    /**
     * 28.获取支持教程列表
     */
    @GET("api/support/getSupportGuideList")
    fun getTutorialList(@Query("language") language: String): Observable<BaseResponse<List<TutorialsModel>>>

    /**
     * 29.发布作品
     */
    @POST("api/works/release")
    fun publicationWork(@Body map: Map<String, @JvmSuppressWildcards Any>): Observable<BaseResponse<Any>>

    /**
     * 30.获取文件版本
     */
    @GET("app-version/upgrade/appVersionCheck")
    fun getAppVersion(
        @Query("platform") platform: Int,
        @Query("language") language: String
    ): Observable<AppVersionBean>

    /**
     * 31.获取已上架的排序版本列表
     */
    @GET("version/uploadPackage/getVersionList")
    fun getDeviceAllFirmware(
        @Query("language") language: String
    ): Observable<List<FirmwareVersionBean>>

    /**
     * 32.根据机型号查询固件版本信息
     */
    @GET("version/uploadPackage/getVersionOne")
    fun getDeviceFirmware(
        @Query("model") deviceModel: String,
        @Query("language") language: String
    ): Observable<FirmwareVersionBean>

    /**
     * 33.积分总览
     */
    @GET("api/integral/getIntegralSummary")
    fun integralSummary(): Observable<BaseResponse<Any>>

    /**
     * 34.消息
     */
    @GET("api/getMyMsgNotifyCenterList")
    fun messageNotifyList(@QueryMap map: Map<String, String>): Observable<BaseResponse<List<MessageModel>>>

    /**
     * 35.兑换积分
     */
    @GET("api/integral/getIntegralMallGoods")
    fun integralGood(): Observable<BaseResponse<List<MallGoodModel>>>

    /**
     * 36.用户积分记录列表
     */
    @GET("api/integral/getIntegralInfoList")
    fun integralInfoList(): Observable<BaseResponse<List<IntegralInfoModel>>>

    /**
     * 37.积分任务列表
     */
    @GET("api/integral/getIntegralTaskList")
    fun integralTaskList(): Observable<BaseResponse<PointTaskModel.DataBean>>

    /**
     * 38.添加用户积分记录
     */
    @POST("api/integral/recordIntegral")
    fun integralTips(@Query("integralRuleId") integralRuleId: String): Observable<BaseResponse<IntegralTipsModel>>

    /**
     * 39.积分过期提醒
     */
    @GET("api/integral/getIntegralNotifyCenterList")
    fun getIntegralExpiredNotify(): Observable<BaseResponse<List<IntegralExpiredModel>>>

    /**
     * 40.令积分过期通知修改成已读
     */
    @POST("api/integral/updateIntegralNotifyToRead")
    fun readIntegralNotify(@Query("notifyId") notifyId: Int): Observable<BaseResponse<String>>

    /**
     * 41.精彩页面所需数据
     */
    @GET("api/works/getWonderfulPageWorks")
    fun momentsUi(): Observable<BaseResponse<MomentsNetModel.DataBean>>

    /**
     * 42.获取作品详情
     */
    @GET("api/works/getWorkDetail")
    fun workDetails(@Query("workId") workId: String): Observable<BaseResponse<WorkDetailsModel>>

    /**
     * 43.删除作品
     */
    @POST("api/works/delete/{id}")
    fun delWorkDetails(@Path("id") id: String): Observable<BaseResponse<String>>

    /**
     * 44.话题列表
     */
    @POST("api/subject/list")
    fun topicList(@QueryMap map: Map<String, String>): Observable<BaseResponse<TopicModel>>

    /**
     * 账号配置
     */
    @FormUrlEncoded
    @POST("api/sysConfig/getAccountConfigs")
    fun getAccountConfig(
        @Field("configCode") token: String,
        @Field("aesKey") password: String
    ): Observable<BaseResponse<List<AccountConfig>>>
}
