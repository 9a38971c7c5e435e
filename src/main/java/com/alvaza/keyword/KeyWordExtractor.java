/*
 * Wraps a native text library, loaded when the class is initialised, that extracts keywords from a
 * sentence or splits it into segments using dictionary files. Each public method first makes sure
 * the dictionaries it needs exist as non-empty files under a ve_dict folder in the app cache.
 * Missing files are copied from the matching assets. The method then passes their absolute paths,
 * with the text, to a native method. keywordExtract needs five dictionaries and onSegment needs
 * two.
 */
package com.alvaza.keyword;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class KeyWordExtractor {
	private final static String TAG = "KeyWordExtractor";
	static {
		// Runs at class initialisation, before any native method can be called; if the library
		// cannot be loaded, the first use of the class fails.
		System.loadLibrary("VEKeyword");
	}

	/**
	 * Extract keywords from a sentence.
	 */
	public static String keywordExtract(Context mContext, String text) {
		// Null, empty and one-character (after trimming) inputs are returned unchanged, without
		// touching files or native code.
		if (TextUtils.isEmpty(text) || text.trim().length() == 1) {
			return text;
		}

		File dir = new File(mContext.getCacheDir(), "ve_dict");
		if (!dir.exists()) {
			dir.mkdirs();
		}

		AssetManager assetManager = mContext.getAssets();
		String file_a = "jieba.dict.small.utf8";
		File jiebaFile = new File(dir, file_a);
		String jiebaPath = new File(dir, file_a).getAbsolutePath();
		// A zero-length file counts as missing, so an empty file left by an earlier copy is copied
		// again here.
		if (!jiebaFile.exists() || jiebaFile.length() == 0) {
			assetRes2File(assetManager, "ve_dict/" + file_a, jiebaPath);
		}

		String file_b = "hmm_model.utf8";
		File hmmFile = new File(dir, file_b);
		String hmmPath = new File(dir, file_b).getAbsolutePath();
		if (!hmmFile.exists() || hmmFile.length() == 0) {
			assetRes2File(assetManager, "ve_dict/" + file_b, hmmPath);
		}

		String file_c = "idf.utf8";
		File idfFile = new File(dir, file_c);
		String idfPath = new File(dir, file_c).getAbsolutePath();
		if (!idfFile.exists() || idfFile.length() == 0) {
			assetRes2File(assetManager, "ve_dict/" + file_c, idfPath);
		}

		String file_d = "stop_words.utf8";
		File swFile = new File(dir, file_d);
		String swPath = new File(dir, file_d).getAbsolutePath();
		if (!swFile.exists() || swFile.length() == 0) {
			assetRes2File(assetManager, "ve_dict/" + file_d, swPath);
		}

		String file_e = "user.dict.utf8";
		File userFile = new File(dir, file_e);
		String userPath = new File(dir, file_e).getAbsolutePath();
		if (!userFile.exists() || userFile.length() == 0) {
			assetRes2File(assetManager, "ve_dict/" + file_e, userPath);
		}

		// Returns whatever string the native code produces for the text and the five dictionary
		// paths.
		return keyword(jiebaPath, hmmPath, idfPath, swPath, userPath, text);
	}

	/**
	 * Segment the sentence.
	 */
	public static List<String> onSegment(Context mContext, String text) {
		if (TextUtils.isEmpty(text) || text.trim().length() == 1) {
			// Unlike keywordExtract, trivial input here yields null rather than the text itself.
			return null;
		}

		File dir = new File(mContext.getCacheDir(), "ve_dict");
		if (!dir.exists()) {
			dir.mkdirs();
		}

		AssetManager assetManager = mContext.getAssets();
		String file_a = "jieba.dict.small.utf8";
		File jiebaFile = new File(dir, file_a);
		String jiebaPath = new File(dir, file_a).getAbsolutePath();
		if (!jiebaFile.exists() || jiebaFile.length() == 0) {
			assetRes2File(assetManager, "ve_dict/" + file_a, jiebaPath);
		}

		String file_b = "hmm_model.utf8";
		File hmmFile = new File(dir, file_b);
		String hmmPath = new File(dir, file_b).getAbsolutePath();
		if (!hmmFile.exists() || hmmFile.length() == 0) {
			assetRes2File(assetManager, "ve_dict/" + file_b, hmmPath);
		}

		// Segmentation needs only the word dictionary and the HMM model, so the other three files
		// are not copied here.
		String[] result = segment(jiebaPath, hmmPath, text);
		List<String> list = null;
		if (result != null) {
			list = new ArrayList<>();
			for (String s : result) {
				// Empty tokens from the native result are dropped; a null native result gives a
				// null list.
				if (!TextUtils.isEmpty(s)) {
					list.add(s);
				}
			}
		}
		return list;
	}

	private static native String keyword(String jiebaPath, String hmmPath,
			String idfPath, String swPath, String userPath, String text);

	private static native String[] segment(String jiebaPath, String hmmPath,
			String text);

	/**
	 * Copies one asset to a file path in 1024-byte blocks, truncating any existing file at that
	 * path.
	 */
	private static boolean assetRes2File(AssetManager assets,
			String resFileName, String newFileName) {
		if (assets == null || TextUtils.isEmpty(resFileName)) {
			return false;
		}
		FileOutputStream fos = null;
		InputStream is = null;
		try {
			fos = new FileOutputStream(newFileName);
			byte[] buffer = new byte[1024];
			int byteCount;
			is = assets.open(resFileName);
			while ((byteCount = is.read(buffer)) != -1) {
				fos.write(buffer, 0, byteCount);
			}
			fos.flush();
			fos.close();
			is.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// Removes a partly written file, since a non-empty partial file would pass the
			// callers' length check and never be copied again.
			new File(newFileName).delete();
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Returns true whenever the arguments pass the first check, even if the copy failed; both
		// callers ignore the result.
		return true;
	}
}
