package com.dalrivio.api.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * The editor's language: 0 follows the system, 1 Chinese, 2 English (the editor's screens come in
 * these two). The app's language screen sets it; the editor's screens wrap their context with it and
 * pick Chinese or English material by it.
 */
public class ChangeLanguageHelper {
    public static final int FOLLOW_SYSTEM = 0;
    public static final int CHINESE = 1;
    public static final int ENGLISH = 2;

    private static final String PREFS = "editor_language";
    private static final String KEY = "app_language";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Stores the editor's language (FOLLOW_SYSTEM, CHINESE or ENGLISH). */
    public static void changeAppLanguage(Context context, int language) {
        prefs(context).edit().putInt(KEY, language).apply();
    }

    public static int getAppLanguage(Context context) {
        return prefs(context).getInt(KEY, FOLLOW_SYSTEM);
    }

    /** The context to attach, its configuration in the given language (unchanged when it follows the system). */
    public static Context attachBaseContext(Context context, int language) {
        if (language == FOLLOW_SYSTEM) {
            return context;
        }
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(language == CHINESE ? Locale.SIMPLIFIED_CHINESE : Locale.ENGLISH);
        return context.createConfigurationContext(config);
    }

    public static boolean isZh(Context context) {
        int language = getAppLanguage(context);
        if (language == FOLLOW_SYSTEM) {
            return "zh".equals(context.getResources().getConfiguration().getLocales().get(0).getLanguage());
        }
        return language == CHINESE;
    }

    public static boolean isEn(Context context) {
        return !isZh(context);
    }
}
