/*
 * Loads three native libraries once per process, in a fixed order. Each library is loaded either
 * by system name lookup or from an ABI-specific file under a caller-given directory. When loading
 * by path, the library's folder is also inserted first in the app class loader's native library
 * directories, through reflection on BaseDexClassLoader's pathList. The static libDir is set by
 * load before loadLibrary reads it, and loaded stops later calls from loading again.
 */
package com.alvaza.utils.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;

import com.alvaza.base.lib.utils.CpuInfoReader;

import dalvik.system.PathClassLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * helper class for native lib loader
 */

public class NativeLibraryLoader {
    /**
     * Set only after all three loads return. If one throws, the flag stays false, and a later load
     * call retries all three and replaces libDir.
     */
    static boolean loaded;
    private static File libDir;

    public static boolean isLoaded() {
        return loaded;
    }

    /**
     * Puts the directory first in the class loader's native library directories,
     * unless it is already listed.
     */
    private static void addNativeLibraryDir(Context context, File addedLibDir) {
        try {
            PathClassLoader classLoader = (PathClassLoader) context.getClassLoader();
            Class baseDexLoaderClazz = Class.forName("dalvik.system.BaseDexClassLoader");
            Field pathListField = baseDexLoaderClazz.getDeclaredField("pathList");
            pathListField.setAccessible(true);
            // The reflected field names and types are private details of the class loader. Any
            // mismatch or cast failure ends in the catch block and leaves the directories
            // unchanged.
            Object dexPathList = pathListField.get(classLoader);
            Field libDirsField = dexPathList.getClass().getDeclaredField("nativeLibraryDirectories");
            libDirsField.setAccessible(true);
            ArrayList<File> libDirs = MediaUtils.cast(libDirsField.get(dexPathList));
            ArrayList<File> newLibDirs;
            if (libDirs != null) {
                for (File libDir : libDirs) {
                    // Matching uses File.equals, so two different spellings of the same folder
                    // count as different entries.
                    if (isSameFile(libDir, addedLibDir))
                        return; // already added
                }
                // A copy is modified and assigned back, leaving the original list object
                // untouched.
                newLibDirs = MediaUtils.cast(libDirs.clone());
            } else {
                newLibDirs = new ArrayList<File>();
            }
            // Index 0 makes the folder the first one searched.
            newLibDirs.add(0, addedLibDir);
            libDirsField.set(dexPathList, newLibDirs);
        } catch (Exception e) {
            // best effort, failures are ignored
        }
    }

    public static void load(Context ctx, File dir) {
        if (!loaded) {
            libDir = dir;
            // Libraries are loaded in this order, each one by name or by path depending on libDir.
            loadLibrary(ctx, "VEBase");
            loadLibrary(ctx, "AlvaZa");
            loadLibrary(ctx, "AlvaZaImpl");
            loaded = true;
        }
    }

    @SuppressLint("UnsafeDynamicallyLoadedCode")
    private static void loadLibrary(Context ctx, String libName) {
        // Without an existing dir, the system lookup by name is used. Otherwise the ABI path under
        // dir is used, e.g. jni/arm64-v8a/libAlvaZa.so in a 64-bit process.
        if (libDir == null || !libDir.exists()) {
            System.loadLibrary(libName);
        } else {
            File libFile;
            // Bitness comes from the running process, not the device, so a 32-bit process on a
            // 64-bit ARM device picks armeabi-v7a.
            if (CpuInfoReader.isX86CPU()) {
                String arch = is64Bit(ctx) ? "x86_64" : "x86";
                libFile = new File(libDir, String.format("jni/%s/lib%s.so", arch, libName));
            } else {
                String arch = is64Bit(ctx) ? "arm64-v8a" : "armeabi-v7a";
                libFile = new File(libDir, String.format("jni/%s/lib%s.so", arch, libName));
            }
            addNativeLibraryDir(ctx, libFile.getParentFile());
            System.load(libFile.getAbsolutePath());
        }

    }

    private static boolean isSameFile(File f1, File f2) {
        // Reference equality also covers both arguments being null.
        return f1 == f2 || (f1 != null && f1.equals(f2));
    }

    private static boolean is64Bit(Context context) {
        return android.os.Process.is64Bit();
    }

    private static boolean isArm64Device() {
        String cpuAbi;
        // The first entry of SUPPORTED_ABIS is the device's preferred ABI; the method is true only
        // when that entry contains "arm64".
        if (Build.SUPPORTED_ABIS.length > 0) {
            cpuAbi = Build.SUPPORTED_ABIS[0];
        } else {
            cpuAbi = null;
        }
        return cpuAbi != null && cpuAbi.contains("arm64");
    }

}
