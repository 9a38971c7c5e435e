/*
 * Uploads local media files through a shared CloudStoreManager and reports progress to listener
 * callbacks. Single and list uploads choose a remote folder from fileType, add a millisecond
 * timestamp, and write remotePath and the built URL back onto each FileModel. Thumbnail uploads
 * first make a thumbnail (a Glide-decoded frame for videos, otherwise the source file), compress
 * it with Luban, then upload it. List methods upload files one after another through concatMap,
 * and each chain applies RxUtils.ioMainTransformer before reaching the listener hooks.
 */
package com.altavan.akasodv.common.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.altavan.akasodv.common.CloudStoreManager
import com.altavan.akasodv.common.base.BaseApplication
import com.altavan.akasodv.common.model.FileModel
import top.zibin.luban.Luban
import io.reactivex.CompletableObserver
import io.reactivex.Observable
import java.io.File

object UploadUtils {

    /**
     * Created on first use with the application context and shared by every upload method and
     * cancelTask.
     */
    val cloudStoreManager by lazy { CloudStoreManager(BaseApplication.mAppContext) }

    /**
     * update receives progress multiplied by 100, so a transfer value of 0.5 arrives as 50;
     * complete gets the built URL from upload but an empty string from uploadList.
     */
    interface UploadProsessListener {
        fun start()
        fun update(progress: Float)
        fun error(message: String)
        fun complete(uploadPath: String)
    }

    /**
     * Same callback shape as UploadProsessListener, used only by uploadThumb.
     */
    interface UploadThumbListener {
        fun start()
        fun update(progress: Float)
        fun error(message: String)
        fun complete(uploadPath: String)
    }

    /**
     * Builds and compresses a thumbnail without uploading it. Only fileType 1 gets a decoded
     * frame; any other type is compressed from its own file. The result keeps the source fileType,
     * takes the compressed file's name and path, and targets smallPictureFolder/currentDate.
     */
    fun createMediaFileThumb(sourceUploadFile: FileModel, currentDate: String, context: Context): FileModel {
        val thumbFileName = CloudStoreManager.generateFileName("jpeg")
        val thumbRemotePath = CloudStoreManager.smallPictureFolder + "/" + currentDate
        val transactionId = System.currentTimeMillis()
        val filePath: String
        val thumbPath: String
        if (sourceUploadFile.fileType == 1) {
            filePath = sourceUploadFile.filePath
            thumbPath = getVideoThumbPath(filePath, thumbFileName, context)
        } else {
            thumbPath = sourceUploadFile.filePath
        }
        // Luban.get() compresses synchronously and returns one file per loaded path, so index 0 is
        // the only result; ignoreBy(20) leaves files under 20 KB uncompressed.
        val compressedFileModel = Luban.with(BaseApplication.mAppContext)
            .load(thumbPath)
            .ignoreBy(20)
            .get()[0]
        val thumbUploadPath = CloudStoreManager.buildUrl(
            compressedFileModel.name,
            thumbRemotePath
        )

        val intArray = getSize(compressedFileModel)

        return FileModel(
            sourceUploadFile.fileType,
            compressedFileModel.name,
            compressedFileModel.absolutePath,
            thumbRemotePath,
            thumbUploadPath
        )
    }

    /**
     * submit(...).get() blocks until Glide decodes the frame and is rejected on the main thread.
     * The frame is saved as JPEG in the external cache under the given key.
     */
    private fun getVideoThumbPath(path: String, key: String, context: Context): String {
        val thumbPath = StorageUtils.getExternalCachePath() + "/" + key
        val bitmap: Bitmap = Glide.with(context).asBitmap() //初始化
            .load(path) //传入路径
            .format(DecodeFormat.PREFER_RGB_565) //图片格式
            .submit(500, 500) //请求宽高
            .get()
        GlideUtils.save(bitmap, File(thumbPath), Bitmap.CompressFormat.JPEG, 100, false)
        return thumbPath
    }

    /**
     * inJustDecodeBounds reads only the image header, so no pixels are allocated; BitmapFactory
     * reports -1 for both sides if the file cannot be decoded, while a null file yields 0 and 0.
     */
    fun getSize(file: File?): IntArray? {
        if (file == null) {
            return intArrayOf(0, 0)
        }

        val array = IntArray(2)
        val bitmapOptions = BitmapFactory.Options()
        bitmapOptions.inJustDecodeBounds = true
        BitmapFactory.decodeFile(file.getAbsolutePath(), bitmapOptions)
        array[0] = bitmapOptions.outWidth
        array[1] = bitmapOptions.outHeight
        return array
    }

    fun cancelTask() {
        cloudStoreManager.cancelTransfer()
    }

    fun upload(fileModel: FileModel, file: File, u: UploadProsessListener) {

        var remotePath = ""

        // Folder by type: 0 picture, 1 video, 2 small picture, any other a literal fallback
        // folder; e.g. type 1 at time 123 gives videoFolder/123.
        remotePath = when (fileModel.fileType) {
            0 -> {
                CloudStoreManager.pictureFolder + "/" + System.currentTimeMillis()

            }
            1 -> {
                CloudStoreManager.videoFolder + "/" + System.currentTimeMillis()

            }
            2 -> {
                CloudStoreManager.smallPictureFolder + "/" + System.currentTimeMillis()

            }
            else -> {
                "未知" + "/" + System.currentTimeMillis()
            }
        }

        // remotePath is stored before the transfer starts, but uploadPath is only set once the
        // upload completes.
        fileModel.remotePath = remotePath


        cloudStoreManager.upload(-1, fileModel.fileName, remotePath, file)
            .compose(RxUtils.ioMainTransformer())
            .doOnSubscribe {
                u.start()
                LogUtils.info("开始上传")
            }
            .doOnNext {
                u.update(it * 100)
                LogUtils.info("开始上传进度 $it ")
            }
            .flatMapCompletable {
                io.reactivex.Completable.complete()
            }
            .doOnError {
                u.error(it.message.toString())
                LogUtils.error("ZIP",it.message)
            }
            .doOnComplete {
                fileModel.uploadPath = CloudStoreManager.buildUrl(fileModel.fileName, remotePath)
                val path = CloudStoreManager.buildUrl(fileModel.fileName, remotePath)
                u.complete(path)
                LogUtils.info("完成上传进度  ${CloudStoreManager.buildUrl(fileModel.fileName, remotePath)}")
            }
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {

                }
            })
    }

    /**
     * Uploads files in order. For several files, progress advances by whole files: with 4 files
     * total is 400, and reaching the second, third and fourth file posts 25, 50 and 75; completion
     * then reports 100. A single file instead gets live per-emission progress.
     */
    fun uploadList(list: List<FileModel>, u: UploadProsessListener) {

        val total = list.size * 100f
        var pro = 0f
        Observable.fromIterable(list)
            .concatMap {

                // concatMap handles one file at a time, so each file's timestamp folder is taken
                // when its turn comes.
                var remotePath = ""

                remotePath = when (it.fileType) {
                    0 -> {
                        CloudStoreManager.pictureFolder + "/" + System.currentTimeMillis()

                    }
                    1 -> {
                        CloudStoreManager.videoFolder + "/" + System.currentTimeMillis()

                    }
                    2 -> {
                        CloudStoreManager.smallPictureFolder + "/" + System.currentTimeMillis()

                    }
                    else -> {
                        "未知" + "/" + System.currentTimeMillis()
                    }
                }

                it.remotePath = remotePath

                val file = File(it.filePath)

                // The model's fileName is replaced by the local file's name, which is also the
                // name it is uploaded under.
                it.fileName = file.name

                it.uploadPath = CloudStoreManager.buildUrl(it.fileName, it.remotePath)

                if (list.size > 1) {

                    // indexOf returns the first equal entry, so a later element equal to the first
                    // one adds no progress step.
                    if (list.indexOf(it) != 0) {
                        pro += 100f
                        val progress = (pro / total) * 100f
                        // Posted to the main looper because this lambda runs on the thread the
                        // upstream uses, not on the thread where the transformer delivers results.
                        Handler(Looper.getMainLooper()).post { u.update(progress) }
                    }
                }

                cloudStoreManager.upload(-1, file.name, remotePath, file)

            }
            .compose(RxUtils.ioMainTransformer())
            .doOnSubscribe {
                u.start()
                LogUtils.info("开始上传")
            }
            .doOnNext {
                if (list.size == 1) {
                    u.update(it * 100)
                }
                LogUtils.info("开始上传进度 $it ")
            }
            .flatMapCompletable {
                io.reactivex.Completable.complete()
            }
            .doOnError {
                u.error(it.message.toString())
                LogUtils.debug(it.message.toString())
            }
            .doOnComplete {
                // Forces the final 100 so multi-file lists, which never report the last file's
                // progress, end at full.
                u.update(100f)
                u.complete("")
                LogUtils.info("完成上传进度  ")
            }
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
                }

                override fun onError(e: Throwable) {
                    LogUtils.debug(e.message.toString())
                }

                override fun onComplete() {

                }
            })
    }

    /**
     * For each item a thumbnail is built, its URL is stored in the item's thumbPath before the
     * transfer, and the thumbnail is uploaded; progress is per file and not combined across the
     * list.
     */
    fun uploadThumb(list: List<FileModel>, u: UploadThumbListener, context: Context) {

        Observable.fromIterable(list)
            .concatMap {

                // Blocks on Luban compression, and on Glide decoding for videos; the current time
                // in milliseconds becomes the thumbnail's folder name.
                val fileModel = createMediaFileThumb(it, System.currentTimeMillis().toString(), context)


                val file = File(fileModel.filePath)

                it.thumbPath = fileModel.uploadPath

                cloudStoreManager.upload(
                    -1,
                    fileModel.fileName,
                    fileModel.remotePath,
                    file
                )
            }
            .compose(RxUtils.ioMainTransformer())
            .doOnSubscribe {
                u.start()
                LogUtils.info("开始上传")
            }
            .doOnNext {
                u.update(it * 100)
                LogUtils.info("开始上传进度 $it ")
            }
            .flatMapCompletable {
                io.reactivex.Completable.complete()
            }
            .doOnError {
                u.error(it.message.toString())
                LogUtils.info(it.message.toString())
            }
            .doOnComplete {

                u.complete("")
                LogUtils.info("完成上传进度  ")
            }
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {

                }
            })
    }

}
