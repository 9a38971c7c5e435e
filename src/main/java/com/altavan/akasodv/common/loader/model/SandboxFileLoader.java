/*
 * Turns the plain files directly inside one directory into LocalMedia entries, filtered by the
 * shared SelectorConfig, and can wrap them into one LocalMediaFolder. The folder method calls the
 * file method, sorts its list and takes the first entry as the cover.
 */
package com.altavan.akasodv.common.loader.model;

import android.content.Context;
import android.text.TextUtils;

import util.BucketIdUtils;
import util.LocalMediaSorter;
import util.MediaChooseMode;
import util.MediaFileUtils;
import util.MediaTypeUtils;
import util.SandboxUtils;
import util.SelectorConfigManager;

import java.io.File;
import java.io.FileFilter;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public final class SandboxFileLoader {

    /**
     * Returns null for a null or empty path, an empty list when the path is missing or cannot be
     * listed, and otherwise one entry per accepted file; subdirectories are skipped, not searched.
     */
    public static ArrayList<LocalMedia> loadInAppSandboxFile(Context context,String path) {
        if (TextUtils.isEmpty(path)){
            return null;
        }
        ArrayList<LocalMedia> result = new ArrayList<>();
        File parentFile = new File(path);
        if (!parentFile.exists()) {
            return result;
        }
        File[] files = parentFile.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return !pathname.isDirectory();
            }
        });

        // listFiles gives null when the path is not a directory or cannot be read.
        if (files == null) {
            return result;
        }

        SelectorConfig config = SelectorConfigManager.getInstance().getConfig();
        // If MD5 is unavailable the digest stays null and every id falls back to the modification
        // time.
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }

        for (File file : files) {
            String mimeType = MediaFileUtils.getMimeType(file.getAbsolutePath());
            // Each mode needs the matching broad type, then an exact MIME match if its allow list
            // is non-empty; any other choose mode skips both checks, so only the GIF, size and
            // duration rules apply.
            if (config.chooseMode == MediaChooseMode.getImageMode()) {
                if (!MediaTypeUtils.isImage(mimeType)) {
                    continue;
                }
                if (config.queryOnlyImageList != null && config.queryOnlyImageList.size() > 0) {
                    if (!config.queryOnlyImageList.contains(mimeType)) {
                        continue;
                    }
                }
            } else if (config.chooseMode == MediaChooseMode.getVideoMode()) {
                if (!MediaTypeUtils.isVideo(mimeType)) {
                    continue;
                }
                if (config.queryOnlyVideoList != null && config.queryOnlyVideoList.size() > 0) {
                    if (!config.queryOnlyVideoList.contains(mimeType)) {
                        continue;
                    }
                }
            } else if (config.chooseMode == MediaChooseMode.getAudioMode()) {
                if (!MediaTypeUtils.isAudio(mimeType)) {
                    continue;
                }
                if (config.queryOnlyAudioList != null && config.queryOnlyAudioList.size() > 0) {
                    if (!config.queryOnlyAudioList.contains(mimeType)) {
                        continue;
                    }
                }
            }
            // GIFs are dropped in every mode unless isGif is set.
            if (!config.isGif && MediaTypeUtils.isGif(mimeType)) {
                continue;
            }

            String absolutePath = file.getAbsolutePath();
            long fileSize = file.length();
            if (fileSize <= 0){
                continue;
            }
            long id;
            // The id is the path's MD5 cut to its low 64 bits by longValue, so a path keeps its id
            // across scans and ids can be negative; digest() resets the digest for the next file.
            if (digest != null) {
                digest.update(absolutePath.getBytes());
                id = new BigInteger(1, digest.digest()).longValue();
            } else {
                // Fallback id is lastModified in whole seconds, so 5,500 ms gives 5.
                id = file.lastModified() / 1000;
            }
            // All files share one bucket id, taken from the hash of the parent directory's name.
            long folderId = BucketIdUtils.getBucketId(parentFile.getName().hashCode());
            long dateAddedTime = file.lastModified() / 1000;

            int w, h;
            long duration = 0;
            if (MediaTypeUtils.isVideo(mimeType)) {
                MediaExtraInfo videoInfo = MediaFileUtils.getVideoExtraInfo(context, absolutePath);
                w = videoInfo.getWidth();
                h = videoInfo.getHeight();
                duration = videoInfo.getDuration();
            } else if (MediaTypeUtils.isAudio(mimeType)) {
                MediaExtraInfo audioInfo = MediaFileUtils.getAudioExtraInfo(context, absolutePath);
                w = audioInfo.getWidth();
                h = audioInfo.getHeight();
                duration = audioInfo.getDuration();
            } else {
                MediaExtraInfo imageInfo = MediaFileUtils.getImageExtraInfo(context, absolutePath);
                w = imageInfo.getWidth();
                h = imageInfo.getHeight();
            }

            // Audio and video both use the filterVideo bounds, where 0 or less means off: with min
            // 3 and max 60, durations 2 and 61 are skipped and 30 is kept.
            if (MediaTypeUtils.isVideo(mimeType) || MediaTypeUtils.isAudio(mimeType)) {
                if (config.filterVideoMinSecond > 0 && duration < config.filterVideoMinSecond) {
                    continue;
                }
                if (config.filterVideoMaxSecond > 0 && duration > config.filterVideoMaxSecond) {
                    continue;
                }
                // A zero duration drops audio or video even when no bounds are set.
                if (duration == 0) {
                    continue;
                }
            }

            LocalMedia image = LocalMedia.create();
            image.setId(id);
            image.setPath(absolutePath);
            image.setRealPath(absolutePath);
            image.setFileName(file.getName());
            image.setParentFolderName(parentFile.getName());
            image.setDuration(duration);
            image.setChooseModel(config.chooseMode);
            image.setMimeType(mimeType);
            image.setWidth(w);
            image.setHeight(h);
            image.setSize(fileSize);
            image.setBucketId(folderId);
            image.setDateAddedTime(dateAddedTime);
            // The sandbox path is set only while the sandbox is enabled, otherwise null.
            image.setSandboxPath(SandboxUtils.isSandboxEnabled() ? absolutePath : null);
            result.add(image);
        }
        return result;
    }

    /**
     * Returns null when the scan gives null or no entries; otherwise one folder named after the
     * directory, holding the sorted list.
     */
    public static LocalMediaFolder loadInAppSandboxFolderFile(Context context,String path) {
        LocalMediaFolder folder = null;
        ArrayList<LocalMedia> result = loadInAppSandboxFile(context,path);
        if (result != null && result.size() > 0) {
            // Sorting must come before picking element 0, since the cover path, MIME type and
            // bucket id come from it.
            LocalMediaSorter.sort(result);
            LocalMedia media = result.get(0);
            folder = new LocalMediaFolder();
            folder.setFolderName(media.getParentFolderName());
            folder.setFirstImagePath(media.getPath());
            folder.setFirstMimeType(media.getMimeType());
            folder.setBucketId(media.getBucketId());
            // Counts accepted files only, not everything in the directory.
            folder.setFolderTotalNum(result.size());
            folder.setData(result);
        }
        return folder;
    }
}
