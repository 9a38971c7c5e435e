/*
 * Collects app-wide helpers: posting one low-importance notification that opens a given activity,
 * deleting media through MediaStore with a fallback to the system's user-consent dialog, routing
 * point-task rule ids to screens, icons and labels, and reading serializable intent extras on any
 * API level. The notification manager and builder live in object fields that each
 * createNotificationForNormal call overwrites. The same rule ids key three lookups:
 * getIntegralMapping picks a destination, getResForPointTask an icon and getStrForPointTask a
 * label. Deletions report through FileUtilCallback or, when consent is needed, through the
 * launcher or onActivityResult with DELETE_REQUEST_CODE.
 */
package com.altavan.akasodv.common.utils

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.RecoverableSecurityException
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.database.Cursor
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.core.app.NotificationCompat
import androidx.fragment.app.FragmentManager
import com.quararex.datastore.DataStoreUtil
import com.altavan.akasodv.common.R
import com.altavan.akasodv.common.WebViewActivity
import com.altavan.akasodv.common.model.UserModel
import com.altavan.akasodv.common.net.api.TokenInterceptor
import com.alibaba.android.arouter.launcher.ARouter
import java.io.File
import java.io.Serializable

object UtilsKt {

    /**
     * Assigned only inside createNotificationForNormal; reading them before its first call would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var mManager: NotificationManager
    private lateinit var mBuilder: NotificationCompat.Builder

    /**
     * Used both for the NotificationChannel and for the Builder; the two must match or, on API 26
     * and up, the notification has no channel to post into.
     */
    private val mNormalChannelId = "integralExpiredNotify"

    private val mNormalChannelName = "积分过期通知"

    /**
     * A fixed id means each new notification replaces the one already shown rather than stacking.
     */
    private const val mNormalNotificationId = 9001

    /**
     * Request code for the consent dialog started in deleteFileUri; the calling activity's
     * onActivityResult must check it to learn whether the user allowed the deletion.
     */
    val DELETE_REQUEST_CODE = 1001

    fun createNotificationForNormal(context: Context, clazz: Class<*>, title: String, content: String) {
        mManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26; below that the channel id passed to the builder is
        // ignored and nothing needs creating.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel =
                NotificationChannel(mNormalChannelId, mNormalChannelName, NotificationManager.IMPORTANCE_LOW)
            channel.description = "描述"
            channel.setShowBadge(false)
            mManager.createNotificationChannel(channel)
        }
        val notificationIntent = Intent(context, clazz)
        // From API 31 every PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
        // there; FLAG_ONE_SHOT lets the tap fire the intent only once.
        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(
                context,
                123,
                notificationIntent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            PendingIntent.getActivity(
                context,
                123,
                notificationIntent,
                PendingIntent.FLAG_ONE_SHOT
            )
        }



        mBuilder = NotificationCompat.Builder(context, mNormalChannelId)
            .setContentTitle(title)    //设置通知栏标题
            .setContentText(content)
            .setSmallIcon(R.mipmap.ic_launcher)  //设置通知小ICON
            .setLargeIcon(
                BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher)
            )
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)

        mManager.notify(mNormalNotificationId, mBuilder.build())
    }

    // 请求删除图片
    fun deleteFileI(uri: Uri, intentSenderLauncher: ActivityResultLauncher<IntentSenderRequest>,context: Context) {
        // Tries a direct delete first, which works for items the app owns; only a
        // SecurityException leads to a consent request, chosen by API level: createDeleteRequest
        // from R, the RecoverableSecurityException's action on Q, nothing below Q.
        try {
            context.contentResolver.delete(uri, null, null)
        } catch (e: SecurityException) {
            val intentSender = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                MediaStore.createDeleteRequest(context.contentResolver, listOf(uri)).intentSender
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                (e as? RecoverableSecurityException)?.userAction?.actionIntent?.intentSender
            } else {
                null
            }
            // With no sender (below Q, or a non-recoverable exception on Q) the failure is dropped
            // with no signal to the caller; with one, the user's answer arrives through the
            // launcher's result callback.
            intentSender?.let { sender ->
                intentSenderLauncher.launch(IntentSenderRequest.Builder(sender).build())
            }
        }
    }

    /**
     * Reports the final outcome of deleteFileUri; it is not called when the consent dialog is
     * launched, since that answer comes back through onActivityResult.
     */
    interface FileUtilCallback {
        fun onResult(success: Boolean)
    }

    /**
     *通过图片或视频地址路径获取uri 然后删除指定图片
     */
    fun deleteFileUri(
        activity: Activity,
        imgPath: String,
        isVideo: Boolean,
        callBack: FileUtilCallback
    ) {
        // Matches the row whose DATA column equals the absolute path; the Images column names are
        // the shared MediaColumns ones, so the same condition also works against the video table.
        var where = MediaStore.Images.Media.DATA + "=?" //删除的条件
        var cursor: Cursor
        if (isVideo) {
            //系统视频数据库
            cursor = activity.contentResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media._ID),
                where,
                arrayOf(imgPath), null
            )!!
        } else {
            //系统图片数据库
            cursor = MediaStore.Images.Media.query(
                activity.contentResolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Images.Media._ID), where, arrayOf(imgPath), null
            )
        }

        try {
            // Only the first matching row is used; column 0 is _ID because the projection holds
            // only that column.
            if (cursor.moveToFirst()) {
                val id = cursor.getLong(0)
                val deleteUri = ContentUris.withAppendedId(
                    if (isVideo) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    id
                )
                // A count of 0, for example when the row vanished between query and delete, is
                // reported as failure.
                val deleteCount: Int = activity.contentResolver.delete(deleteUri, null, null)
                if (deleteCount > 0) {
                    callBack.onResult(true)
                } else {
                    callBack.onResult(false)
                }

            } else {
                // No MediaStore row for this path, so the file itself is deleted directly from
                // disk.
                val file = File(imgPath)
                if (file.delete()) {
                    callBack.onResult(true)
                } else {
                    callBack.onResult(false)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // On Q and up this exception means the user can grant access, so the system dialog is
            // launched instead of reporting failure; callBack is only called here if launching
            // fails.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && e is RecoverableSecurityException) {
                try {
                    val intentSender = e.userAction.actionIntent.intentSender
                    activity.startIntentSenderForResult(
                        intentSender, DELETE_REQUEST_CODE, null, 0, 0, 0, null
                    )
                } catch (e1: IntentSender.SendIntentException) {
                    e1.printStackTrace()
                    callBack.onResult(false)
                }
            } else {
                callBack.onResult(false)
            }
        } finally {
            // Runs on every path, including after the consent dialog is launched, so the cursor is
            // never left open.
            cursor.close()
        }
    }

    /**
     * 映射跳转
     */
    fun getIntegralMapping(ruleId: Int, content: Context, url: String) {
        // Ids 4, 8 and anything outside 1 to 9 fall through to else, which opens url in the web
        // view with the current token appended, turning url u into u?app_token=<token>.
        when (ruleId) {
            1 -> {
                IntegralMapping.Register.navigation(IntegralMapping.Register.path, content)
            }

            2 -> {
                // Navigation errors are caught and only logged, so a missing route does not crash
                // the caller.
                try {
                    ARouter.getInstance()
                        .build(IntegralMapping.UploadHead.path)
                        .navigation(content)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            3 -> {
                try {
                    // An empty stored value means no user is saved, and then nothing happens;
                    // otherwise the model ends up nested, a Bundle under "user_info" holding the
                    // model again under "user_info".
                    val bundle = DataStoreUtil.getData("user_info", "")
                    if (bundle.isNotEmpty()) {
                        val usermodel = GsonUtil.fromJson(bundle, UserModel::class.java)
                        val bundle = Bundle().apply {
                            putSerializable("user_info", usermodel)
                        }

                        ARouter.getInstance().build(IntegralMapping.PersonInfo.path)
                            .withBundle("user_info", bundle).navigation(content)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            5 -> {
                IntegralMapping.Look.navigation(IntegralMapping.Look.path, content)
            }

            6 -> {
                IntegralMapping.Publication.navigation(IntegralMapping.Publication.path, content)
            }

            7 -> {
                IntegralMapping.Collect.navigation(IntegralMapping.Collect.path, content)
            }

            9 -> {
                IntegralMapping.Learn.navigation(IntegralMapping.Learn.path, content)
            }

            else -> {
                WebViewActivity.toWebViewActivity(content, "$url?app_token=" + TokenInterceptor.getToken())
            }

        }
    }

    /**
     * Rule ids 1 to 17 each have their own icon; every other id, including 0 and negatives, gets
     * ic_1.
     */
    fun getResForPointTask(ruleId: Int): Int {
        val res = when (ruleId) {
            1 -> {
                R.drawable.ic_5
            }

            2 -> {
                R.drawable.ic_6
            }

            3 -> {
                R.drawable.ic_4
            }

            4 -> {
                R.drawable.ic_jifen_wanshan
            }

            5 -> {
                R.drawable.ic_9
            }

            6 -> {
                R.drawable.ic_13
            }

            7 -> {
                R.drawable.ic_11
            }

            8 -> {
                R.drawable.ic_12
            }

            9 -> {
                R.drawable.ic_10
            }

            10 -> {
                R.drawable.ic_8
            }

            11 -> {
                R.drawable.ic_14
            }

            12 -> {
                R.drawable.ic_15
            }

            13 -> {
                R.drawable.ic_16
            }

            14 -> {
                R.drawable.ic_17
            }

            15 -> {
                R.drawable.ic_18
            }

            16 -> {
                R.drawable.ic_19
            }

            17 -> {
                R.drawable.ic_20
            }

            else -> {
                R.drawable.ic_1
            }
        }
        return res
    }

    /**
     * Rule ids 1 to 17 each have a label; any other id returns an empty string.
     */
    fun getStrForPointTask(ruleId: Int, context: Context): String {
        val str = when (ruleId) {
            1 -> {
                context.getString(R.string.register)
            }

            2 -> {
                context.getString(R.string.string_37)
            }

            3 -> {
                context.getString(R.string.string_38)
            }

            4 -> {
                context.getString(R.string.string_39)
            }

            5 -> {
                context.getString(R.string.string_40)
            }

            6 -> {
                context.getString(R.string.string_41)
            }

            7 -> {
                context.getString(R.string.string_42)
            }

            8 -> {
                context.getString(R.string.string_43)
            }

            9 -> {
                context.getString(R.string.string_44)
            }

            10 -> {
                context.getString(R.string.string_45)
            }

            11 -> {
                context.getString(R.string.string_46)
            }

            12 -> {
                context.getString(R.string.string_47)
            }

            13 -> {
                context.getString(R.string.string_48)
            }

            14 -> {
                context.getString(R.string.string_49)
            }

            15 -> {
                context.getString(R.string.string_50)
            }

            16 -> {
                context.getString(R.string.string_51)
            }

            17 -> {
                context.getString(R.string.string_52)
            }

            else -> {
                ""
            }
        }
        return str
    }


    /**
     * Returns GOOGLE every time; TENCENT is never returned here.
     */
    fun productFlavorsChannel(): Channel {
        return Channel.GOOGLE
    }

    enum class Channel {
        GOOGLE,
        TENCENT
    }

    /**
     * Reified so T's class is available at runtime; API 33 uses the typed overload, older levels
     * the untyped one with a safe cast, so a missing key or wrong type gives null.
     */
    inline fun <reified T : Serializable> Intent.serializable(key: String): T? = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
            getSerializableExtra(key, T::class.java)
        }
        else -> {
            getSerializableExtra(key) as? T
        }
    }


    /**
     * Sends the user to the route registered at /app/splash.
     */
    fun showNoLoginTips(transaction: FragmentManager, context: Context) {
        ARouter.getInstance().build("/app/splash").navigation(context)
    }
}
