/*
 * Keeps the recorder settings in static fields and persists them in the private SharedPreferences
 * file "sr_config". loadPrefs reads every key into the fields and keeps the context; each setter
 * updates its field and writes the same key with apply(), which returns before the write reaches
 * disk. loadPrefs must run before any setter, because the setters reach the preferences through
 * the stored context. Until then the getters return the field defaults: -1 for audioSource and 0
 * or false for the rest.
 */
package app.recorder;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public class RecordPrefs {


    /**
     * Set only by loadPrefs and used by every setter to open "sr_config".
     */
    private static Context context;


    private static int orientation;
    private static int quality;
    private static int audioSource = -1;
    private static int osd;
    private static boolean muted;

    public static int getAudioSource() {
        return audioSource;
    }

    public static int getOsd() {
        return osd;
    }

    public static int getEffect() {
        return effect;
    }

    public static int getNoiseSuppression() {
        return noiseSuppression;
    }

    private static int effect;
    private static int noiseSuppression;
    private static boolean removeBorder;

    public static int getOrientation() {
        return orientation;
    }

    public static int getQuality() {
        return quality;
    }


    /**
     * Values are read as stored, without the clamping that the setters apply.
     */
    public static void loadPrefs(@NonNull Context context) {
        RecordPrefs.context = context;
        SharedPreferences sp = context.getSharedPreferences("sr_config", Context.MODE_PRIVATE);
        orientation = sp.getInt("orientation", 0);
        quality = sp.getInt("quality", 0);
        audioSource = sp.getInt("audio_Source", -1);
        osd = sp.getInt("osd",0);
        effect = sp.getInt("effect",0);
        noiseSuppression = sp.getInt("ns",0);
        muted = sp.getBoolean("mMuted", false);
        removeBorder = sp.getBoolean("_remove_border", false);
    }

    public static boolean isMuted() {
        return muted;
    }

    public static boolean isRemoveBorder(){
        return removeBorder;
    }

    public static void setAudioSource(int audioSource) {
        // Clamped to -1..2, so for example 5 is stored as 2 and -3 as -1.
        RecordPrefs.audioSource = Math.min(2,Math.max(-1,audioSource));
        SharedPreferences sp = context.getSharedPreferences("sr_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("audio_Source", RecordPrefs.audioSource);
        editor.apply();
    }

    /**
     * Not clamped; RecordManager uses this value as an index into the effect list, so it must stay
     * within that list's size. The same holds for setNoiseSuppression.
     */
    public static void setEffect(int effect) {
        SharedPreferences sp = context.getSharedPreferences("sr_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        RecordPrefs.effect = effect;
        editor.putInt("effect",effect );
        editor.apply();
    }

    public static void setMuted(boolean muted) {
        SharedPreferences sp = context.getSharedPreferences("sr_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        RecordPrefs.muted = muted;
        editor.putBoolean("mMuted", muted);
        editor.apply();
    }

    public static void setNoiseSuppression(int noiseSuppression) {
        SharedPreferences sp = context.getSharedPreferences("sr_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        RecordPrefs.noiseSuppression = noiseSuppression;
        editor.putInt("ns",noiseSuppression );
        editor.apply();
    }

    public static void setOrientation(int orientation) {
        // Clamped to 0..2; RecordManager treats 0 as automatic, 1 as landscape and anything else
        // as portrait.
        RecordPrefs.orientation = Math.min(2,Math.max(0,orientation));
        SharedPreferences sp = context.getSharedPreferences("sr_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("orientation", RecordPrefs.orientation);
        editor.apply();
    }
    public static void setQuality(int quality) {
        RecordPrefs.quality = Math.min(2,Math.max(0,quality));
        SharedPreferences sp = context.getSharedPreferences("sr_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("quality", RecordPrefs.quality);
        editor.apply();
    }

    public static void setRemoveBorder(boolean removeBorder) {
        SharedPreferences sp = context.getSharedPreferences("sr_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        RecordPrefs.removeBorder = removeBorder;
        editor.putBoolean("_remove_border",removeBorder );
        editor.apply();
    }

    public static void setOsd(int osd) {
        // Clamped to 0..1; only 0 makes buildConfig add the watermark.
        RecordPrefs.osd = Math.min(1,Math.max(0,osd));
        SharedPreferences sp = context.getSharedPreferences("sr_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("osd", RecordPrefs.osd);
        editor.apply();
    }

}
