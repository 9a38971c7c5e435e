/*
 * Loads a locale-specific address tree and a code-to-name dictionary from the app's assets, then
 * turns dotted address codes into display names. initAddressData picks two asset names from the
 * Locale, parses both with Gson on a new thread, and stores the results in file-level variables.
 * getAddressBean and getCityByCode read those variables and return null until that thread has
 * assigned them. In that case toLocalCityByCode falls back to its default text.
 */
package com.altavan.akasodv.common.utils

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.Log
import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import com.altavan.akasodv.common.model.AddressBean
import java.io.InputStreamReader
import java.util.HashMap
import java.util.Locale

/**
 * desc   : 省市地址工具类
 */

/**
 * 省市区数据
 */
private var mAddressBean: AddressBean? = null
fun getAddressBean(): AddressBean? {
    return mAddressBean
}
/**
 * 所有的 一对一 地址匹配（code -> 名称）
 */
private var mAddressMap: Map<String, String>? = null

/**
 * 通过 code 获取城市名
 */
fun getCityByCode(code: String): String? {
    return mAddressMap?.get(code)
}

/**
 * Any language not listed keeps the English list. For Chinese, only the four Taiwan and Hong Kong
 * tags pick the zh-TW file, so zh, zh-CN or zh-Hans-CN get the zh-CN file.
 */
private fun getCityJsonByLocal(local: Locale): String {
    Log.i("ADDRESSUTIL", "当前语言：${local.toLanguageTag()}")
    var city = "city_list_en.json"
    when (local.language) {
        "de" -> city = "city_list_de.json"
        "en" -> city = "city_list_en.json"
        "es" -> city = "city_list_es.json"
        "fr" -> city = "city_list_fr.json"
        "it" -> city = "city_list_it.json"
        "ja",
        "jp" -> city = "city_list_ja.json"
        "zh" -> {
            city = if (local.toLanguageTag() == "zh-Hant-TW" || local.toLanguageTag() == "zh-TW" ||
                local.toLanguageTag() == "zh-HK" || local.toLanguageTag() == "zh-Hant-HK") {
                "city_list_zh-TW.json"
            } else {
                "city_list_zh-CN.json"
            }
        }
    }
    return city
}

/**
 * For Chinese, only the exact tag zh-Hans-CN selects the zh-CN dictionary; every other zh tag,
 * plain zh-CN included, selects zh-TW.
 */
private fun getCityMapJsonByLocal(local: Locale): String {
    var city = "dict_city_list_en.json"
    when (local.language) {
        "de" -> city = "dict_city_list_de.json"
        "en" -> city = "dict_city_list_en.json"
        "es" -> city = "dict_city_list_es.json"
        "fr" -> city = "dict_city_list_fr.json"
        "it" -> city = "dict_city_list_it.json"
        "ja",
        "jp" -> city = "dict_city_list_ja.json"
        "zh" -> {
            city = if (local.toLanguageTag() == "zh-Hans-CN") {
                "dict_city_list_zh-CN.json"
            } else {
                "dict_city_list_zh-TW.json"
            }
        }
    }
    return city
}

/**
 * From API 24 on, this reads the first entry of the configuration's locale list; older versions
 * read the single locale field.
 */
fun getLocal(configuration: Configuration): Locale? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        configuration.locales[0]
    } else {
        configuration.locale
    }
}

fun initAddressData(app: Context, local: Locale) {
    Thread {
        // 在子线程中按语言读取城市列表和城市字典
        val cityJson = getCityJsonByLocal(local)
        val open = app.assets.open("address/$cityJson")
        val jsonReader = JsonReader(InputStreamReader(open))
        val gson = Gson()
        mAddressBean = gson.fromJson(jsonReader, AddressBean::class.java)
        val cityMapJson = getCityMapJsonByLocal(local)
        val map = app.assets.open("address/$cityMapJson")
        val mMapJsonReader = JsonReader(InputStreamReader(map))
        val gsonMap = Gson()
        // Gson parses the dictionary into a raw HashMap that is cast unchecked to Map<String,
        // String>. A later call replaces both stored values.
        mAddressMap = gsonMap.fromJson(mMapJsonReader, HashMap::class.java) as Map<String, String>
    }.start()
}

/**
 * 把用 . 分隔层级的地址 code 逐级转成本地化名称，showAre 为 true 时包含第三级
 */
fun String?.toLocalCityByCode(defaultText: String?, showAre: Boolean = false): String {
    if (this.isNullOrEmpty()) {
        return defaultText ?: ""
    }
    // For example, "A.B.C" yields the names of A and B joined by a dot, plus C's name when showAre
    // is true. A code missing from the dictionary adds nothing.
    val split = this.split(".")
    val oneAddress = StringBuilder()
    split.getOrNull(0)?.let {
        getCityByCode(it)?.let { value ->
            oneAddress.append(value)
        }
    }
    split.getOrNull(1)?.let {
        getCityByCode(it)?.let { value ->
            oneAddress.append(".").append(value)
        }
    }
    if (showAre) {
        split.getOrNull(2)?.let {
            getCityByCode(it)?.let { value ->
                oneAddress.append(".").append(value)
            }
        }
    }

    // If every code is unknown, or the dictionary is not loaded yet, the builder stays empty and
    // defaultText is returned, or an empty string when defaultText is null.
    return if (oneAddress.isNotEmpty()) {
        oneAddress.toString()
    } else {
        defaultText ?: ""
    }
}
