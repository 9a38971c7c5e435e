/*
 * Chooses and applies the app's display language, stored under "language_code" in the
 * "veLanguageConfig" preferences. The static prefs must be set by init before setLanguage,
 * getSavedLocale, wrapContext or the update methods run; only getLanguage2 calls init itself.
 * getSavedLocale decides the locale, resolveLocale maps a code to a supported locale with
 * fallbacks, and wrapContext applies the result through updateConfig24 on API 24 and above or
 * updateConfigLegacy below.
 */
package com.altavan.akasodv.common.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.core.os.ConfigurationCompat;

import com.altavan.akasodv.common.base.BaseApplication;

import java.util.HashMap;
import java.util.Locale;

public class LocaleUtils {
    /**
     * Filled from preferences by init and defaults to "en".
     */
    public static String languageCode = "en";
    public static SharedPreferences prefs;
    public static LocaleList localeList = null;
    /**
     * The keys are the codes isSupported accepts; the "zh_rTW" entry's locale still reports
     * language "zh".
     */
    public static final HashMap<String, Locale> SUPPORTED_LOCALES = new HashMap<String, Locale>(3) {{
        put("en", Locale.ENGLISH);
        put("zh", Locale.CHINESE);
        put("ja", Locale.JAPANESE);
        put("fr", Locale.FRENCH);
        put("es", new Locale("es"));
        put("it", Locale.ITALIAN);
        put("de", new Locale("de"));
        put("zh_rTW", Locale.TRADITIONAL_CHINESE);
    }};

    static {
        // Captured once at class load on API 24 and above; it stays null below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            localeList = LocaleList.getDefault();
        }
    }

    //region Getter / Setter

    /**
     * 对Context重新赋值Locale
     * @return 作用后的Context
     */
    public static Context wrapContext(Context inContext, String langCode) {
        // On API 24 and above a new Context carries the locale, so callers must use the returned
        // one. Below that, inContext's resources change in place and the same object comes back.
        // In both cases the locale is read from preferences through getSavedLocale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateConfig24(inContext, langCode);
        } else {
            updateConfigLegacy(inContext, langCode);
        }
        return inContext;
    }

    /**
     * 保存并切换app语言
     */
    public static void setLanguage(Context inContext, String languageCode, boolean reset) {
        // commit writes synchronously, so the code is stored before the configuration changes
        // below. An empty code is stored as it is but resolved as "en".
        prefs.edit().putString("language_code", languageCode).commit();
        Resources resources = inContext.getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int currentSdk = Build.VERSION.SDK_INT;
        Locale currentLocale = resolveLocale(languageCode.equals("") ? "en" : languageCode);
        // config is the Resources' own configuration object, so it is changed in place before it
        // is applied.
        config.setLocale(currentLocale);
        AddressUtilKt.initAddressData(inContext, currentLocale);
        if (currentSdk >= Build.VERSION_CODES.N) {
            // On API 24 and above, the app-wide context is replaced by a configuration context;
            // older versions update the resources directly.
            BaseApplication.mAppContext = inContext.createConfigurationContext(config);
        } else {
            resources.updateConfiguration(config, dm);
        }
        Logger2.d("设置的语言：" + languageCode);
        // With reset set, the method also navigates through ARouter to the "/app/main" route.
        if (reset) {
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/app/main").navigation();
        }
    }

    public static String getLanguage2(Context inContext) {
        if (prefs == null) {
            init(inContext);
        }
        return prefs.getString("language_code", "en");
    }


    /**
     * 获取app内设置的语言，未设置时取系统语言
     */
    @TargetApi(24)
    public static Locale getSavedLocale() {
        int set_language = prefs.getInt("set_language", 0);
        String code = prefs.getString("language_code", "en");
        Locale locale;
        // Only a "set_language" value of 1 selects the stored code. Otherwise the system's first
        // locale is used, or English when its language is not a key, and the stored code is
        // rewritten to match. For example, a system locale of fr_CA stores "fr" and returns fr_CA.
        if (set_language == 1) {//已设置语言则取设置语言的类型
            locale = resolveLocale(code);
        } else {
            //取系统语言
            locale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
            if (!SUPPORTED_LOCALES.containsKey(locale.getLanguage())) {
                locale = Locale.ENGLISH;
            }
            if (!code.equals(locale.getLanguage())) {
                prefs.edit().putString("language_code", locale.getLanguage()).commit();
            }
        }
        return locale;
    }

    /**
     * 获取语言代码对应的locale，不支持时取系统语言或英文
     */
    public static Locale resolveLocale(String languageCode) {
        // For an unsupported code, the default locale is returned whole, country included, when
        // its language matches any supported locale. Code "pt" with default de_DE gives de_DE,
        // while with default pt_BR it gives English.
        if (isSupported(languageCode)) {
            return SUPPORTED_LOCALES.get(languageCode);
        } else {
            Locale defLocal = Locale.getDefault();
            for (String supportCode : SUPPORTED_LOCALES.keySet()) {
                if (TextUtils.equals(SUPPORTED_LOCALES.get(supportCode).getLanguage(), defLocal.getLanguage())) {
                    return defLocal;
                }
            }
            return Locale.ENGLISH;
        }
    }

    public static void init(Context inContext) {
        prefs = inContext.getSharedPreferences("veLanguageConfig", Context.MODE_PRIVATE);
        languageCode = prefs.getString("language_code", "en");
    }

    public static boolean isSupported(String languageCode) {
        return SUPPORTED_LOCALES.containsKey(languageCode);
    }

    //endregion


    //region update Configuration

    /**
     * 7.0以下的语言设置
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void updateConfigLegacy(Context inContext, String languageOS) {
        Locale locale = getSavedLocale();
        Resources res = inContext.getResources();
        // Change locale settings in the app.
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // Changing the JVM default also changes what resolveLocale falls back to on later calls.
        Locale.setDefault(locale);
        conf.setLocale(locale);
        res.updateConfiguration(conf, dm);
    }

    /**
     * 7.0以上的语言设置
     */
    @TargetApi(Build.VERSION_CODES.N)
    public static Context updateConfig24(Context inContext, String languageOS) {
        Resources res = inContext.getResources();
        Locale locale = getSavedLocale();
        // Configuration changes
        Configuration configuration = res.getConfiguration();
        configuration.setLocale(locale);
        // A single-entry list replaces the system's locale list, so resource lookup sees only this
        // locale.
        configuration.setLocales(new LocaleList(locale));
        Context ctx = inContext.createConfigurationContext(configuration);
        return ctx;
    }
}
