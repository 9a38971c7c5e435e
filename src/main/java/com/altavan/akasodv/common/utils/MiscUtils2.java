package com.altavan.akasodv.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;

import com.quararex.datastore.DataStoreUtil;
import com.altavan.akasodv.common.base.BaseApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MiscUtils2 {

    public static boolean enabled = true;

    /**
     * Fetched when the class loads, so BaseApplication.mApp must be set before this class is first
     * used.
     */
    public static AudioManager audioManager = (AudioManager) BaseApplication.mApp.getSystemService(Context.AUDIO_SERVICE);

    /**
     * @param phone The phone number to be called
     * @param context Context (for access to system services)
     */
    public static void callPhone(String phone, Context context) {
        // Specify the intent to call the phone
        Intent intent = new Intent(Intent.ACTION_CALL);
        // Set the number to be called
        Uri data = Uri.parse("tel:" + phone);
        // ACTION_CALL places the call without a confirm step and needs the CALL_PHONE permission;
        // without it, startActivity throws SecurityException.
        intent.setData(data);
        // Start an Activity
        context.startActivity(intent);
    }

    /**
     * Shrink the part from the decimal point on
     *
     * @param text Numeric string
     * @return A SpannableString with the decimal part shrunk
     */
    public static SpannableString highlightDecimal(String text) {
        SpannableString spannableString = new SpannableString(text);
        // Everything from the first '.' to the end is drawn at 70% size, so "12.50" shrinks ".50".
        // Text without a dot is unchanged.
        if (text.contains(".")) {
            spannableString.setSpan(
                    new RelativeSizeSpan(0.7f), // Set the text size to 70%
                    text.indexOf("."),
                    text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        return spannableString;
    }

    /**
     * @param context Context
     * @param packageName Package name
     * @return Whether the specified App is installed on the device
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        // Any lookup failure, including a package that is not found, counts as not installed.
        if (TextUtils.isEmpty(packageName)) return false;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * @param context Context
     * @return The device's Android ID
     */
    public static String getAndroidId(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * @return Check if auto-rotate is enabled or disabled on the device
     */
    public static boolean isAutoRotateEnabled() {
        // A missing setting reads as 0, which means off.
        ContentResolver cr = BaseApplication.mApp.getContentResolver();
        // 1 is on, 0 is off
        return Settings.System.getInt(cr, Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    /**
     * @param email Enter the mailbox you want to verify
     * @return Check if the email format is correct
     */
    public static boolean isValidEmail(String email) {
        if (email == null || "".equals(email)) {
            return false;
        }
        String emailRegex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        Pattern pattern = Pattern.compile(emailRegex);
        Matcher m = pattern.matcher(email);
        return m.matches();
    }

    public static long lastClickTime;

    /**
     * @param interval Interval event processing (milliseconds)
     * @return Whether to click quickly
     */
    public static boolean isRapidClick(int interval) {
        long now = System.currentTimeMillis();
        // lastClickTime changes only when a click is accepted, so repeated taps are timed from the
        // last accepted one. All callers share this value.
        if (now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * @return Check if the user is logged in
     */
    public static boolean isLoggedIn() {
        String token = (String) DataStoreUtil.INSTANCE.getData("token", "");
        // Logged in means only that the stored token is not empty; the token itself is not
        // checked.
        return !token.equals("");
    }


    /**
     * @param context The context
     * @return Whether the network is connected
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            // Get ConnectivityManager
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(
                    Context.CONNECTIVITY_SERVICE
            );

            // Get Network network information
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();

            // A null context or no active network gives false.
            if (networkInfo != null) {
                // Judge whether the network is available
                boolean available = networkInfo.isAvailable();
                return available;
            }
        }
        return false;
    }

    /**
     * @param psd Enter the password you want to verify
     * @return Can check whether the password format meets
     */
    public static boolean isValidPassword(String psd) {
        if (psd == null || "".equals(psd)) {
            return false;
        }
        // Length is the only rule: 8 or more characters pass.
        return psd.length() >= 8;
    }

    /**
     * @return Whether the ringer mode is anything other than normal
     */
    public static boolean isRingerNormal() {
        // Returns true for silent or vibrate, and false only for normal ringing.
        return audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
    }

    /**
     * @param phone Enter the number to check whether it is correct
     * @return Whether to check the number
     */
    public static boolean isValidPhone(String phone) {
        // Needs exactly 11 digits: a leading 1, then 3 to 9, then nine more digits.
        return phone.matches("^1[3-9]\\d{9}$");
    }

}
