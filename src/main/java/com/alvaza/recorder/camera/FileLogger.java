/*
 * Appends log text to one file per day, named from the current date as yyyy-MM-dd.log inside
 * logDirectory; nothing is written while logDirectory is null or empty. Each call opens the file
 * in append mode, writes one entry and closes it.
 */
package com.alvaza.recorder.camera;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileLogger {
	private static String logDirectory;
	private static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd",
			Locale.getDefault());
	public static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
			Locale.getDefault());

	public static void log(String msg) {
		log(false, msg);
	}

	public static void log(boolean isUseAut, String msg) {
		write(isUseAut, msg, null);
	}

	/**
	 * Static synchronized, so concurrent calls write one entry at a time and this method's uses of
	 * the SimpleDateFormat fields, which are not thread-safe, do not overlap. With isUseAut the
	 * message goes out bare; otherwise it gets a bracketed timestamp prefix, and a throwable gets
	 * the timestamp on its own line before the stack trace. Lines end in \r\n.
	 */
	private static synchronized void write(boolean isUseAut, String msg, Throwable throwable) {
		final String fileName = String.format("%s.log", dayFormat.format(new Date()));
		PrintWriter printWriter = null;
		try {
			if (TextUtils.isEmpty(logDirectory))
				return;
			File logFile = new File(logDirectory, fileName);
			if (!logFile.exists()) {
				logFile.createNewFile();
			}
			printWriter = new PrintWriter(new FileOutputStream(logFile, true));
			if (throwable != null) {
				if (!isUseAut)
					printWriter.append(String.format("[%s]:\r\n", timeFormat.format(new Date())));
				throwable.printStackTrace(printWriter);
			} else if (throwable == null) {
				if (isUseAut)
					printWriter.append(msg + "\r\n");
				else
					printWriter.append(String.format("[%s]%s\r\n",
							timeFormat.format(new Date()), msg));
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {

			if (printWriter != null) {
				printWriter.flush();
				printWriter.close();
			}
		}
	}

	public static void log(Throwable throwable) {
		write(false, null, throwable);
	}
}
