/*
 * Keeps one TCP connection to the camera's command port and matches JSON replies to requests.
 * connect replaces any earlier connection and starts a daemon reader thread. sendRequestMsg writes
 * each request under the lock and parks its emitter in pending. The reader hands each object with
 * rval to the first pending emitter of the same msg_id, and sends anything else to the events
 * subject that registerEvent filters. The reply to the session-start message sets the token that
 * later requests carry, and close fails every waiting request.
 */
package com.altavan.akasodv.device.protocol.amba

import com.altavan.akasodv.common.device.DeviceAddress
import com.altavan.akasodv.common.utils.LogUtils
import com.altavan.akasodv.device.model.WorkMode
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.subjects.PublishSubject
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.Reader
import java.net.Socket
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * Amba 命令通道：TCP 上一个接一个的 JSON（{token,msg_id,param,type,mode} / {rval,msg_id,param}）。
 * 回复按 msg_id 对上先发的请求；其它消息（相机主动上报）交给 registerEvent。
 */
object AmbaCmdSocketClient {
    private const val TAG = "AmbaCmdSocketClient"
    /**
     * Seconds, used as the connect timeout (30000 ms) and as each request's reply timeout.
     */
    private const val TIMEOUT = 30L

    private var socket: Socket? = null
    private var mOutputStream: OutputStream? = null
    /**
     * Guards pending and each write, so requests go out whole and in the order they were queued.
     */
    private val lock = Any()

    /**
     * 等回复的请求，按发送顺序
     */
    private val pending = ArrayList<Pair<Int, ObservableEmitter<String>>>()
    private val events = PublishSubject.create<String>()

    /**
     * 257 的回复 param，会话令牌；没有会话时为 SESSION_NULL
     */
    @Volatile
    var token = AmbaConstant.SESSION_NULL

    var workMode: WorkMode? = null
        private set

    @Throws(Exception::class)
    fun connect() {
        close()
        val s = Socket()
        s.connect(DeviceAddress.socket("192.168.42.1", AmbaConstant.CMD_PORT), TIMEOUT.toInt() * 1000)
        socket = s
        mOutputStream = s.getOutputStream()
        val reader = InputStreamReader(s.getInputStream(), Charsets.UTF_8)
        Thread({ read(s, reader) }, TAG).apply { isDaemon = true }.start()
    }

    fun close() {
        token = AmbaConstant.SESSION_NULL
        try {
            socket?.close()
        } catch (e: Exception) {
            LogUtils.error("关闭cmdSocket错误", e.message)
        }
        socket = null
        mOutputStream = null
        synchronized(lock) {
            // The list is copied first, because failing an emitter runs its cancellable, which
            // removes the entry from pending on this same thread.
            pending.toList().forEach { it.second.tryOnError(IllegalStateException("connection closed")) }
            pending.clear()
        }
    }

    fun sendGetSessions(): Observable<Int> {
        // Emits the token as it is at subscription, SESSION_NULL while no session is open.
        return Observable.fromCallable { token }
    }

    fun setWorkMode(workMode: WorkMode) {
        this.workMode = workMode
    }

    /**
     * 发送一条命令，发出相机的回复原文
     */
    fun sendRequestMsg(msgId: Int, param: Any? = null, type: String? = null, workMode: String? = null): Observable<String> {
        // Nothing is sent until subscription, and the token is read at that point.
        return Observable.create<String> { emitter ->
            val request = JSONObject()
                .put("token", token)
                .put("msg_id", msgId)
                .putOpt("param", param)
                .putOpt("type", type)
                .putOpt("mode", workMode)
            synchronized(lock) {
                val out = mOutputStream ?: throw IllegalStateException("not connected")
                // Two requests with the same msg_id are answered in sending order, because the
                // reader takes the first match.
                val entry = msgId to emitter
                pending.add(entry)
                // Disposal or the timeout removes the entry, so a late reply goes on to events.
                emitter.setCancellable { synchronized(lock) { pending.remove(entry) } }
                out.write(request.toString().toByteArray())
                out.flush()
            }
        }.timeout(TIMEOUT, TimeUnit.SECONDS)
    }

    /**
     * 当前值：发 id*10+1，发出 param 的第一个词（key）
     */
    fun getSettingCurrentValue(settingId: String, workMode: String): Observable<String> {
        return sendRequestMsg(AmbaConstant.getSettingGetId(settingId.toInt()), workMode = workMode)
            .map { JSONObject(it).optString("param").substringBefore(" ") }
    }

    /**
     * 相机主动发来的消息中 msg_id 为 ids 之一的原文
     */
    fun registerEvent(vararg ids: Int): Observable<String> {
        // Each message is parsed for each subscriber; one without msg_id counts as 0.
        return events.filter { JSONObject(it).optInt("msg_id") in ids }
    }

    private fun read(s: Socket, reader: Reader) {
        try {
            while (true) {
                val text = nextObject(reader) ?: break
                val json = JSONObject(text)
                val msgId = json.optInt("msg_id")
                // Only objects with rval are replies; one with no matching request still goes to
                // events.
                val waiting = if (!json.has("rval")) null else synchronized(lock) {
                    pending.firstOrNull { it.first == msgId }?.also { pending.remove(it) }
                }
                if (waiting == null) {
                    events.onNext(text)
                } else {
                    if (msgId == AmbaConstant.AMBA_START_SESSION) {
                        token = json.optInt("param", AmbaConstant.SESSION_NULL)
                    }
                    // 回复在读线程上交给调用方，它接着订阅的事件不会错过
                    waiting.second.onNext(text)
                    waiting.second.onComplete()
                }
            }
        } catch (e: Exception) {
            LogUtils.error(TAG, e.message)
        }
        // Only closes when no later connect has replaced this socket, so an old reader cannot tear
        // down a new connection.
        if (socket === s) {
            close()
        }
    }

    /**
     * 下一个完整的 JSON 对象（数花括号，引号内不算），流结束时为 null
     */
    private fun nextObject(reader: Reader): String? {
        val text = StringBuilder()
        var depth = 0
        var inString = false
        var escaped = false
        while (true) {
            val c = reader.read()
            // End of stream in the middle of an object drops the partial text.
            if (c == -1) return null
            val ch = c.toChar()
            // Characters between objects, such as whitespace, are skipped.
            if (depth == 0 && ch != '{') continue
            text.append(ch)
            // Braces inside strings and escaped quotes leave the depth alone: {"a":"}"} ends only
            // at its last brace.
            if (inString) {
                if (escaped) escaped = false
                else if (ch == '\\') escaped = true
                else if (ch == '"') inString = false
            } else if (ch == '"') {
                inString = true
            } else if (ch == '{') {
                depth++
            } else if (ch == '}' && --depth == 0) {
                return text.toString()
            }
        }
    }
}
