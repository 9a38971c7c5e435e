/*
 * Records uncaught exceptions to text files and then hands them on to the handler that was
 * installed before it. init must be called once with a context; it saves the previous default
 * handler and installs the singleton. On a crash, uncaughtException logs the throwable and, when
 * it has a message, writes a report with the time, package, version, device and full stack trace
 * into the app's external crash directory. The version helpers and the directory helper are static
 * and can also be used on their own.
 */
package com.altavan.akasodv.common.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static CrashHandler instance;
    public Context context;
    public Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * 获取单例的引用
     */
    public static CrashHandler getInstance() {
        // Creates the single instance lazily; the check is repeated inside the class lock so two
        // threads racing here create only one.
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    public static int getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Stays 0 if the package lookup fails.
        int versionCode = 0;
        try {
            versionCode = packageManager.getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            //判断文档要求，这个异常不会被抛出，因为NameOfThePackage 是自己包的，不是其他的。
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // Stays null in the same case, and then shows as null in the report.
        String versionName = null;
        try {
            versionName = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            //判断文档要求，这个异常不会被抛出，因为NameOfThePackage 是自己包的，不是其他的。
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getCrashFilePath(Context context) {
        File externalFilesDir = context.getExternalFilesDir("crash");
        // Creates the crash directory on first use.
        if (!externalFilesDir.exists()) {
            externalFilesDir.mkdirs();
        }
        Log.e("CrashHandler", "getCrashFilePath: " + externalFilesDir.getAbsolutePath());
        return externalFilesDir.getAbsolutePath();
    }

    /**
     * 处理异常
     */
    public final void handleException(Throwable ex) {
        if (ex == null) {
            Log.w("CrashHandler", "handleException--- ex==null");
            return;
        }
        Log.e("CrashHandler", "Crash handle", ex);
        final String msg = ex.getLocalizedMessage();
        // A throwable without a message is logged only, and no report file is written.
        if (msg == null) {
            return;
        }
        // 文件
        saveCrashInfo(ex);
    }

    public void init(Context context) {
        // Must run before any crash, because saveCrashInfo reads this context.
        this.context = context;

        //获取系统默认的UncaughtException处理器
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        //设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 将crash的stacktrace写入文件保存
     */
    public final void saveCrashInfo(Throwable ex) {
        final Writer writer = new StringWriter();
        final PrintWriter pw = new PrintWriter(writer);

        ex.printStackTrace(pw);
        // Each cause is also printed on its own after the main trace.
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        String crashAllDetail = writer.toString();
        pw.close();

        // The time stamp is both the report's first line and its file name; in the name, colons
        // become dashes, so HH:mm:ss turns into HH-mm-ss.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss", Locale.CHINA);
        String time = formatter.format(new Date());
        final StringBuilder sb = new StringBuilder();
        sb.append("TIME:").append(time);
        sb.append("\nAPPLICATION_ID:").append(context.getPackageName());
        sb.append("\nVERSION_CODE:").append(getVersionCode(context));
        sb.append("\nVERSION_NAME:").append(getVersionName(context));
        sb.append("\nBUILD_TYPE:").append("release");
        sb.append("\nMODEL:").append(Build.MODEL);
        sb.append("\nRELEASE:").append(Build.VERSION.RELEASE);
        sb.append("\nSDK:").append(Build.VERSION.SDK_INT);
        sb.append("\nEXCEPTION:").append(ex.getLocalizedMessage());
        sb.append("\nSTACK_TRACE:").append(crashAllDetail);

        try {
            String crashPath = getCrashFilePath(context);
            // try-with-resources closes the writer even when write fails, and any error here is
            // printed and swallowed so the crash is still passed on.
            try (FileWriter fileWriter = new FileWriter(crashPath + File.separator + time.replace(":", "-") + ".txt")) {
                fileWriter.write(sb.toString());
                fileWriter.flush();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable ex) {
        // The report is written first and the crash is forwarded afterwards; when no earlier
        // handler existed, handling ends here.
        handleException(ex);

        if (defaultHandler != null) {
            //调用系统默认的异常处理器处理
            defaultHandler.uncaughtException(t, ex);
        }
    }
}
