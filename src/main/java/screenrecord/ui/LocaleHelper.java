/*
 * Works out which locale the app's resources should use and applies it to a Context.
 * getCurrentLocale reads a stored override flag and language code from shared preferences. Without
 * the override it follows the system's first locale, falling back to English when that language is
 * not a supportedLocales key. wrapContext applies the result: on API 24 and later it returns a new
 * configuration context, and before that it changes the given context's resources and the JVM
 * default locale in place. prefs starts out null, so initPrefs must run before getCurrentLocale.
 */
package screenrecord.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import androidx.core.os.ConfigurationCompat;

import java.util.HashMap;
import java.util.Locale;

public class LocaleHelper {
    public static SharedPreferences prefs;
    public static LocaleList localeList;
    public static int customLanguage;

    static {
        // LocaleList exists only from API 24, so on older devices localeList stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            localeList = LocaleList.getDefault();
        }
        customLanguage = 0;
    }

    /**
     * getCurrentLocale matches keys against Locale.getLanguage(), so the "zh_rTW" key is reached
     * only through a stored language code. A system zh_TW locale matches the "zh" key and is
     * returned unchanged.
     */
    public static final HashMap<String, Locale> supportedLocales = new HashMap<String, Locale>(3) {{
        put("en", Locale.ENGLISH);
        put("zh", Locale.CHINESE);
        put("ja", Locale.JAPANESE);
        put("fr", Locale.FRENCH);
        put("es", new Locale("es"));
        put("it", Locale.ITALIAN);
        put("de", new Locale("de"));
        put("zh_rTW", Locale.TRADITIONAL_CHINESE);
    }};

    public static Context wrapContext(Context context, int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return applyLocale(context, id);
        } else {
            applyLocaleLegacy(context, id);
            return context;
        }
    }

    /**
     * Loads prefs only on first use, with a default of 0, and later calls return the cached field
     * without reading the preferences again.
     */
    public static int getCustomLanguage(Context context) {
        if (prefs == null) {
            initPrefs(context, 0);
        }
        return customLanguage;
    }

    /**
     * With set_language 1 the stored code decides through localeFor. Otherwise the system locale
     * wins, and the stored code is brought in line with it.
     */
    public static Locale getCurrentLocale() {
        int set_language = prefs.getInt("set_language", 0);
        String language = prefs.getString("language_code", "en");
        Locale currentLocale;
        if (set_language == 1) {
            currentLocale = localeFor(language);
        } else {
            // Resources.getSystem() gives the device configuration, so a locale already forced
            // onto the app's own resources does not feed back into this choice.
            currentLocale = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0);
            boolean isSupported = supportedLocales.containsKey(currentLocale.getLanguage());
            if(!isSupported) {
                currentLocale = Locale.ENGLISH;
            }
            // Writes synchronously with commit, and only on a change. For example, a ko_KR system
            // locale is unsupported, so it resolves to English and "en" is stored.
            if (!language.equals(currentLocale.getLanguage())) {
                prefs.edit().putString("language_code", currentLocale.getLanguage()).commit();
            }
        }
        return currentLocale;
    }

    /**
     * For an unknown code, returns the JVM default locale itself, country included, when its
     * language matches any supported locale. For example, "pt" with default fr_CA gives fr_CA, and
     * with default ru_RU gives English.
     */
    public static Locale localeFor(String language) {
        if (isSupported(language)) {
            return supportedLocales.get(language);
        }

        Locale currentLocale = Locale.getDefault();

        for (String lang : supportedLocales.keySet()) {
            Locale locale = supportedLocales.get(lang);
            boolean languageMatch = TextUtils.equals(locale.getLanguage(), currentLocale.getLanguage());
            if (languageMatch) {
                return currentLocale;
            }
        }

        return Locale.ENGLISH;
    }

    public static void initPrefs(Context context, int id) {
        prefs = context.getSharedPreferences("srLanguageConfig", Context.MODE_PRIVATE);
        // The id argument is only the fallback used when the key has never been stored.
        customLanguage = prefs.getInt("custom_language_pref_key", id);
    }

    public static boolean isSupported(String language) {
        return supportedLocales.containsKey(language);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void applyLocaleLegacy(Context context, int id) {
        Locale locale = getCurrentLocale();
        Resources res = context.getResources();
        // Sets the process-wide default locale and updates the shared Resources in place, so every
        // holder of these resources sees the change.
        Locale.setDefault(locale);

        Configuration config = res.getConfiguration();
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Context applyLocale(Context context, int id) {
        Resources res = context.getResources();
        Locale locale = getCurrentLocale();

        Configuration config = res.getConfiguration();
        config.setLocale(locale);
        // Setting the LocaleList as well as the single locale makes the wrapped context report
        // only this one locale.
        config.setLocales(new LocaleList(locale));
        return context.createConfigurationContext(config);
    }
}
