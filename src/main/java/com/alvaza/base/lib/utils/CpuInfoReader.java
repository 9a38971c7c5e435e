/*
 * Detects whether the device CPU is ARM (with ARMv7 and ARMv8 variants) or x86, and how many cores
 * it has, storing the results in static fields that the getters only report. readCpuAllInfo must
 * run first; until then the getters return false and 0. It first asks getprop for the ABI list,
 * and only when that names neither ARM nor x86 does it parse /proc/cpuinfo into a key/value table
 * and infer the flags from its fields. getCpuName reads /proc/cpuinfo again on each call.
 */
package com.alvaza.base.lib.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

public final class CpuInfoReader {
    private static int cpuCoresCount;
    private static boolean armCpu;
    private static boolean armV7;
    private static boolean armV8;
    private static boolean x86Cpu;

    /**
     * Counts sysfs entries named "cpu" followed by a digit, such as cpu0 and cpu1 but not cpufreq,
     * and yields 1 when the listing fails or nothing matches, so the result is at least one.
     */
    private static int countCoresFromSysfs() {
        File dir = new File("/sys/devices/system/cpu/");
        File[] files = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                if (filename.equals(".") || filename.equals("..")
                        || !dir.isDirectory()) {
                    return false;
                }
                if (filename.startsWith("cpu")
                        && filename.charAt(3) >= '0'
                        && filename.charAt(3) <= '9') {
                    return true;
                } else {
                    return false;
                }
            }
        });
        return (files != null && files.length > 0) ? files.length : 1;
    }

    public static int getCPUCoresCount() {
        return cpuCoresCount;
    }

    /**
     * Returns the text after the first colon on the first line whose key contains "Hardware",
     * untrimmed so its leading space stays; returns an empty string when no such line exists and
     * null when the file cannot be opened or read.
     */
    public static String getCpuName() {
        FileReader fr = null;
        BufferedReader br = null;
        try {
            String strCpuName = "";
            fr = new FileReader("/proc/cpuinfo");
            br = new BufferedReader(fr);
            String line = "";
            while ((line = br.readLine()) != null) {
                String[] tokens = line.split(":");
                if (tokens.length > 1 && tokens[0].trim().contains("Hardware")) {
                    strCpuName = tokens[1];
                    break;
                }
            }
            br.close();
            fr.close();
            return strCpuName;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isARMCPU() {
        return armCpu;
    }

    public static boolean isARMV7() {
        return armV7;
    }

    public static boolean isARMV8() {
        return armV8;
    }

    public static boolean isSupportedCPU() {
        return isARMCPU() || isX86CPU();
    }

    public static boolean isX86CPU() {
        return x86Cpu;
    }

    /**
     * The /proc/cpuinfo fallback runs only when readAbiList could not classify the CPU, while the
     * core count is always taken from the runtime afterwards.
     */
    public static void readCpuAllInfo() {
        if (!readAbiList()) {
            File cpuInfoFile = new File("/proc/cpuinfo");
            FileInputStream fis = null;
            InputStreamReader isr = null;
            BufferedReader br = null;

            Hashtable<String, String> cpuInfo = new Hashtable<String, String>();
            try {
                fis = new FileInputStream(cpuInfoFile);
                isr = new InputStreamReader(fis);
                br = new BufferedReader(isr);
                String line = "";
                while ((line = br.readLine()) != null) {
                    String[] tokens = line.split(":");
                    if (tokens.length > 1) {
                        // A repeated key overwrites its earlier entry, so the last occurrence
                        // wins; values are stored with their leading whitespace.
                        cpuInfo.put(tokens[0].trim().replace("\t", ""),
                                tokens[1]);
                    }
                }
                fis.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (cpuInfo.containsKey("Processor")
                    || cpuInfo.containsKey("model name")) {
                String name = cpuInfo.get("Processor");
                if (name == null) {
                    name = "";
                }
                String model_name = cpuInfo.get("model name");
                if (model_name == null) {
                    model_name = "";
                }
                // Missing fields were replaced by empty strings above, so these contains checks
                // never see null.
                armCpu = name.contains("ARM") || name.contains("AA")
                        || model_name.contains("ARM")
                        || model_name.contains("AA");
                if (armCpu && cpuInfo.containsKey("CPU architecture")) {
                    try {
                        int architecture = Integer.parseInt(cpuInfo
                                .get("CPU architecture").trim());
                        // An architecture of 7 or more counts as ARMv7 unless the processor name
                        // reports a v6l core, so "7" with a name ending in "(v6l)" leaves armV7
                        // false; a non-numeric value is caught and leaves the flag as it was.
                        // armV8 is set only by readAbiList.
                        if (architecture >= 7) {
                            armV7 = true;
                            if (name.contains("(v6l)")) {
                                armV7 = false;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            if (cpuInfo.containsKey("flags")
                    || cpuInfo.containsKey("vendor_id")) {
                String vendorId = cpuInfo.get("vendor_id");
                // The vendor id decides when present and non-empty; only otherwise does an "sse"
                // substring in the flags mark the CPU as x86.
                if (!TextUtils.isEmpty(vendorId)) {
                    x86Cpu = vendorId.toLowerCase().contains("intel");
                } else {
                    vendorId = cpuInfo.get("flags");
                    if (!TextUtils.isEmpty(vendorId)) {
                        x86Cpu = vendorId.toLowerCase().contains("sse");
                    }
                }
            }

            cpuInfo.clear();
        }

        cpuCoresCount = Runtime.getRuntime().availableProcessors();
    }

    /**
     * Runs getprop for the comma-separated ABI list and checks its first line in lower case, e.g.
     * "arm64-v8a,armeabi-v7a" sets armCpu, armV7 and armV8, while "x86_64,x86" sets only x86Cpu.
     * Returns true only when ARM or x86 was recognised, and false on empty output or an
     * IOException.
     */
    private static boolean readAbiList() {
        boolean isRead = false;
        try {
            Process process = Runtime.getRuntime().exec(
                    "getprop ro.product.cpu.abilist");
            InputStream inputStream = process.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(
                    inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String line = bufferedReader.readLine();
            if (!TextUtils.isEmpty(line)) {
                line = line.toLowerCase();
                armCpu = line.contains("arm");
                if (armCpu) {
                    armV7 = line.contains("v7");
                    armV8 = line.contains("v8");
                } else {
                    // x86 is looked for only when no ARM ABI appears, so a list naming both
                    // reports ARM.
                    x86Cpu = line.contains("x86");
                }

                isRead = armCpu || x86Cpu;

            }

            inputStream.close();
            bufferedReader.close();
            process.destroy();
        } catch (IOException e) {
            return false;
        }

        return isRead;
    }
}
