/*
 * Fetches a Wi-Fi SSID and password from a Bluetooth LE device through the FastBle BleManager
 * singleton and hands them to a ResultListener. The B8 flow reads one characteristic once and
 * parses the text. The Snapx flow first enables notifications. SnapxWriteData then sends
 * hex-encoded commands, and onCharacteristicChanged answers each text reply by writing the next
 * command. RxJava timers, armed after a write succeeds or inside the notify handler, report
 * failure and disconnect when an expected reply is late. Timers, flags and the last device and
 * listener are fields of the object, so only one Snapx session is tracked at a time; onDestroy
 * tears them all down.
 */
package com.altavan.akasodv.common.utils

import android.os.Handler
import android.os.Looper
import com.clj.fastble.data.BleDevice
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleNotifyCallback
import com.clj.fastble.callback.BleReadCallback
import com.clj.fastble.callback.BleWriteCallback
import com.clj.fastble.exception.BleException
import java.util.UUID
import java.util.concurrent.TimeUnit


object BleHelperUtils {
    // Snapx的UUID
    private const val SNAPX_SERVICE_UUID = "A00A"
    private const val SNAPX_SERVICE_NOTIFY_UUID = "B003"
    private const val SNAPX_SERVICE_WRITE_UUID = "B002"
    const val SNAPX_SERVICE_READ_UUID = "B001"
    const val SNAPX_SERVICE_READ_NOTIFY_UUID = "2902"
    /**
     * Bluetooth base UUID suffix; convertFrom16bit splices a 16-bit short id into it, e.g. "A00A"
     * becomes 0000A00A-0000-1000-8000-00805F9B34FB.
     */
    private const val baseUUIDSuffix = "0000-1000-8000-00805F9B34FB"

    //Snapx发送的数据，16进制(ASCII)
    const val SNAPX_OPEN_DATA_SEND = "50686f6e6549734f6e"
    const val SNAPX_CLOSE_DATA_SEND = "50686f6e6549734f6666"
    const val SNAPX_OPEN_CAM = "7b506f7765724f6e7d"
    const val SNAPX_OPEN_WIFI = "7b4b65793d576946697d"
    const val SNAPX_GET_WIFI_IS_OPEN = "7b57694669536174653d6765747d"
    const val SNAPX_GET_WIFI_INFO = "7b57694669496e666f3d6765747d"
    const val SNAPX_LOW_BAT_FAIL = "4c6f77426174576966694661696c"

    /**
     * Full 128-bit service and characteristic UUIDs, used only by B8Conect's single read.
     */
    private var B8_SERVICE_UUID_SSID_INFO: String = "00002901-0000-1000-8000-00805f9b34fb"
    private var B8_CHARACTERISTIC_UUID_SSID_INFO: String = "00002a29-0000-1000-8000-00805f9b34fb"
    private var openWifiCount = 0

    private fun convertFrom16bit(shortuuid16: String) =
        UUID.fromString("0000$shortuuid16-$baseUUIDSuffix")

    // hex字符串转byte数组
    private fun hexToBytes(hex: String): ByteArray? {
        if (hex.isEmpty()) return null
        // Each pair of hex digits becomes one byte, e.g. "0aff" gives 10 and -1, because toByte
        // wraps 255 into the signed range.
        val bytes = ByteArray(hex.length / 2)
        var i = 0
        while (i < hex.length) {
            val hexInt = hex.substring(i, i + 2)
            bytes[i / 2] = hexInt.toInt(16).toByte()
            i += 2
        }
        return bytes
    }

    // 开始获取B8的wifi名称和密码
    fun B8Conect(bleDevice: BleDevice, listener: ResultListener) {
        BleManager.getInstance().read(
            bleDevice,
            B8_SERVICE_UUID_SSID_INFO,
            B8_CHARACTERISTIC_UUID_SSID_INFO,
            object : BleReadCallback() {
                override fun onReadSuccess(data: ByteArray?) {
                    // A null payload returns without calling either listener method.
                    if (data == null) return
                    try {
                        val wifiInfo = String(data)
                        // Expects text like "s:Home^p:1234": split on '^' (escaped because split
                        // takes a regex), then take the second colon piece of each half, giving
                        // ssid "Home" and pwd "1234". A missing '^' or ':' throws an index
                        // exception, which the catch turns into onFails.
                        val split: List<String> = wifiInfo.split("\\^".toRegex())
                        val ssidList: List<String> = split[0].split(":")
                        val ssid = ssidList[1]
                        val pswList: List<String> = split[1].split(":")
                        val pwd: String = pswList[1]
                        listener.onResult(ssid, pwd)
                        // The disconnect is posted to the main looper one second after the result
                        // is delivered, not done inline.
                        Handler(Looper.getMainLooper()).postDelayed({
                            BleManager.getInstance().disconnect(bleDevice)
                        }, 1000)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        listener.onFails("获取WIFI信息失败", bleDevice)
                    }
                }

                override fun onReadFailure(exception: BleException?) {
                    listener.onFails("蓝牙打开通知失败!!", bleDevice)
                    return
                }

            }
        )
    }

    /**
     * Remembered only so onDestroy can send the close command and disconnect the last Snapx
     * device.
     */
    private var mBleDevice: BleDevice? = null
    private var mListener: ResultListener? = null

    //开始获取Snapx的wifi密码
    fun SnapxConnect(bleDevice: BleDevice, listener: ResultListener) {
        mBleDevice = bleDevice
        mListener = listener
        // Writes depend on this subscription: the first command goes out only from
        // onNotifySuccess, so every reply arrives through onCharacteristicChanged.
        BleManager.getInstance().notify(
            bleDevice,
            convertFrom16bit(SNAPX_SERVICE_UUID).toString(),
            convertFrom16bit(SNAPX_SERVICE_NOTIFY_UUID).toString(),
            object : BleNotifyCallback() {
                override fun onNotifySuccess() {
                    SnapxWriteData(SNAPX_OPEN_DATA_SEND, bleDevice, listener)
                }

                override fun onNotifyFailure(exception: BleException?) {
                    listener.onFails("蓝牙打开通知失败!!", bleDevice)
                }

                override fun onCharacteristicChanged(data: ByteArray?) {
                    // Any notification cancels the delayed SNAPX_OPEN_CAM write and the 7-second
                    // power-on failure timer, both armed in SnapxWriteData.
                    heartDispose?.dispose()
                    openCamDispose?.dispose()
                    LogUtils.log(String(data!!))
                    val dataString = String(data)
                    // Replies are matched by substring in this fixed order, so a message carrying
                    // several markers takes only the first branch that matches.
                    if (dataString.contains("WiFiSate=0")) {   //WiFiSate=0,Wifi未连接
                        SnapxWriteData(SNAPX_OPEN_WIFI, bleDevice, listener)
                    } else if (dataString.contains("WiFiSate=1")) {    //WiFiSate=1,Wifi已连接
                        SnapxWriteData(SNAPX_GET_WIFI_INFO, bleDevice, listener)
                        getWifiDispose?.dispose()
                        // 20-second deadline; unless a state=1 info reply disposes it first, it
                        // reports failure, stops polling, sends the close command and disconnects.
                        getWifiDispose = Observable.timer(20, TimeUnit.SECONDS).subscribe {

                            listener.onFails("Snapx开启WIFI失败", bleDevice)
                            LogUtils.log("开启WIFI失败")
                            getWifiInfoDispose?.dispose()
                            getWifiInfoDispose = null
                            SnapxWriteData(SNAPX_CLOSE_DATA_SEND, bleDevice, listener)
                            closeConnent(bleDevice)
                        }
                    } else if (dataString.contains("WiFiInfo,ssid=") && dataString.contains("state=")) {   //WiFiInfo,ssid=,wifipwd=,state=
                        // state=0 means the camera has not joined Wi-Fi yet, so the info request
                        // is repeated after 2 seconds until another reply arrives.
                        if (dataString.contains("state=0")) { //wifi未未连接
                            //TODO 特殊情况
                            getWifiInfoDispose =
                                Observable.timer(2, TimeUnit.SECONDS).subscribe {
                                    SnapxWriteData(SNAPX_GET_WIFI_INFO, bleDevice, listener)
                                }
                        } else {    //wifi已连接
                            getWifiInfoDispose?.dispose()
                            getWifiInfoDispose = null
                            getWifiDispose?.dispose()
                            getWifiDispose = null
                            isOpenWifi = false
                            SnapxWriteData(SNAPX_CLOSE_DATA_SEND, bleDevice, listener)
                            closeConnent(bleDevice)
                            //WiFiInfo,ssid=<ssid>,wifipwd=<pwd>,state=1
                            val data: List<String> = dataString.split(",")
                            val ssid: String = data[1].substringAfter("=")
                            val wifipwd: String = data[2].substringAfter("=")
                            listener.onResult(ssid, wifipwd)
                            LogUtils.log("SSID=$ssid")

                        }
                    } else if (dataString.contains("LowBattery=1") || dataString.contains("wifiErr=")) {
                        // Low battery or a Wi-Fi error cancels whichever getWifiDispose deadline
                        // is pending (10 s or 20 s), then reports and closes.
                        getWifiDispose?.dispose()
                        getWifiDispose = null
                        listener.onFails("电量低，开启WIFI失败!!", bleDevice)
                        SnapxWriteData(SNAPX_CLOSE_DATA_SEND, bleDevice, listener)
                        closeConnent(bleDevice)
                        LogUtils.log("电量低，开启WIFI失败!!")
                    } else if (dataString.contains("WiFi=1")) {   //WiFi=1
                        // Cancels the 5-second timer armed after "{Key=WiFi}" was written, then
                        // asks for the credentials.
                        openWifiDispose?.dispose()
                        SnapxWriteData(SNAPX_GET_WIFI_INFO, bleDevice, listener)
                    } else if (dataString.contains("Storage=")) {   //Storage=92,电池电量，过滤条件不要加其他的
                        // Storage= replies are ignored until mStartHeart is set, 3 seconds after
                        // "PhoneIsOn" is written.
                        if (!mStartHeart) {
                            return
                        }
                        //开始获取WIFI
                        if (!isOpenWifi) {
                            SnapxWriteData(SNAPX_GET_WIFI_IS_OPEN, bleDevice, listener)
                            isOpenWifi = true
                            //10秒内仍未拿到WIFI信息，关闭连接
                            getWifiDispose = Observable.timer(10, TimeUnit.SECONDS).subscribe {
                                // The timer fails the session only if the flag is still set, i.e.
                                // no state=1 reply has cleared it.
                                if (isOpenWifi) {
                                    listener.onFails("Snapx开启WIFI失败", bleDevice)
                                    LogUtils.log("开启WIFI失败")
                                    SnapxWriteData(SNAPX_CLOSE_DATA_SEND, bleDevice, listener)
                                    closeConnent(bleDevice)
                                }
                            }
                        }
                    }
                }
            })
    }

    /**
     * One disposable per pending timer, kept here so later callbacks and onDestroy can cancel
     * them.
     */
    private var openWifiDispose: Disposable? = null
    private var openCamDispose: Disposable? = null
    private var mStartHeartDispose: Disposable? = null
    private var heartDispose: Disposable? = null
    private var getWifiDispose: Disposable? = null
    private var getWifiInfoDispose: Disposable? = null

    /**
     * isOpenWifi marks an in-flight Wi-Fi query; mStartHeart opens the Storage= gate in
     * onCharacteristicChanged.
     */
    private var isOpenWifi = false
    private var mStartHeart = false

    //snapx向相机发送数据
    fun SnapxWriteData(data: String, bleDevice: BleDevice, listener: ResultListener) {
        // The hex string is converted to bytes and written to the B002 characteristic of service
        // A00A.
        BleManager.getInstance().write(
            bleDevice, convertFrom16bit(SNAPX_SERVICE_UUID).toString(),
            convertFrom16bit(SNAPX_SERVICE_WRITE_UUID).toString(),
            hexToBytes(data),
            object : BleWriteCallback() {
                override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray) {
                    LogUtils.log(String(justWrite))
                    // The follow-up timer is chosen by the text of the bytes just written; other
                    // commands arm nothing.
                    when (String(justWrite)) {
                        "{Key=WiFi}" -> {                //Key=WiFi
                            // Gives the camera 5 seconds to answer with WiFi=1 before reporting
                            // failure and closing.
                            openWifiDispose = Observable.timer(5, TimeUnit.SECONDS).subscribe {
                                listener.onFails("Snapx开启WIFI失败", bleDevice)
                                LogUtils.log("开启WIFI失败")
                                SnapxWriteData(SNAPX_CLOSE_DATA_SEND, bleDevice, listener)
                                closeConnent(bleDevice)
                            }
                        }
                        "{PowerOn}" -> {                 //{PowerOn} 开机指令
                            // Gives the camera 7 seconds to send any notification, which cancels
                            // this timer.
                            openCamDispose = Observable.timer(7, TimeUnit.SECONDS).subscribe {
                                listener.onFails("Snapx开机失败", bleDevice)
                                closeConnent(bleDevice)
                            }
                        }
                        "PhoneIsOn" -> {
                            // Resets both flags, writes the power-on command after 5 seconds
                            // unless a notification cancels it, and opens the Storage= gate after
                            // 3 seconds.
                            isOpenWifi = false
                            mStartHeart = false
                            heartDispose = Observable.timer(5, TimeUnit.SECONDS).subscribe {
                                SnapxWriteData(SNAPX_OPEN_CAM, bleDevice, listener)
                            }
                            mStartHeartDispose = Observable.timer(3, TimeUnit.SECONDS).subscribe {
                                mStartHeart = true
                            }
                        }
                    }
                }

                override fun onWriteFailure(exception: BleException) {
                    // Failures while writing the close command are not reported, since that write
                    // always comes right before a disconnect.
                    if (data != SNAPX_CLOSE_DATA_SEND) {
                        listener.onFails("蓝牙写入数据失败!!", bleDevice)
                    }
                }
            })
    }

    // 关闭连接
    fun closeConnent(bleDevice: BleDevice) {
        // Notifications are stopped before disconnecting, and only on a connected device, so a
        // repeated call on a disconnected device does nothing.
        if (BleManager.getInstance().isConnected(bleDevice)) {
            BleManager.getInstance().stopNotify(
                bleDevice,
                convertFrom16bit(SNAPX_SERVICE_UUID).toString(),
                convertFrom16bit(SNAPX_SERVICE_NOTIFY_UUID).toString()
            )
            BleManager.getInstance().disconnect(bleDevice)
        }
    }

    fun onDestroy() {

        // The close command is queued before closeConnent runs; both need the device and listener
        // saved by SnapxConnect.
        mBleDevice?.let {
            mListener?.let { listener ->
                SnapxWriteData(SNAPX_CLOSE_DATA_SEND, it, listener)
            }
            closeConnent(it)
        }
        // Every pending timer is disposed so none can call the listener or write after teardown.
        getWifiDispose?.dispose()
        openWifiDispose?.dispose()
        openCamDispose?.dispose()
        heartDispose?.dispose()
        getWifiInfoDispose?.dispose()
        mStartHeartDispose?.dispose()
        mBleDevice = null
        mListener = null
        // Destroys the shared BleManager singleton, not just this helper's state.
        BleManager.getInstance().destroy()
    }

    /**
     * Receives either the parsed SSID and password or a failure message with the device, from both
     * flows.
     */
    interface ResultListener {
        fun onResult(wifissid: String, pwd: String)
        fun onFails(msg: String, bleDevice: BleDevice? = null)
    }
}
