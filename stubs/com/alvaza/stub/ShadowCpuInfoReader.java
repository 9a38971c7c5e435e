package com.alvaza.stub;

import android.os.Build;

import com.alvaza.base.lib.utils.CpuInfoReader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the device's property service that com.alvaza.base.lib.utils.CpuInfoReader asks
 * through {@code getprop ro.product.cpu.abilist} (a device command the build host lacks): the ABI
 * list is the one the Android host under Robolectric reports (Build.SUPPORTED_ABIS), read as the
 * command's output line is read. Tests switch it on with
 * {@code @Config(instrumentedPackages = "com.alvaza", shadows = ShadowCpuInfoReader.class)}.
 */
@Implements(CpuInfoReader.class)
public class ShadowCpuInfoReader {

    @Implementation
    protected static boolean readAbiList() {
        String line = String.join(",", Build.SUPPORTED_ABIS).toLowerCase();
        boolean arm = line.contains("arm");
        boolean x86 = !arm && line.contains("x86");
        ReflectionHelpers.setStaticField(CpuInfoReader.class, "armCpu", arm);
        ReflectionHelpers.setStaticField(CpuInfoReader.class, "armV7", arm && line.contains("v7"));
        ReflectionHelpers.setStaticField(CpuInfoReader.class, "armV8", arm && line.contains("v8"));
        ReflectionHelpers.setStaticField(CpuInfoReader.class, "x86Cpu", x86);
        return arm || x86;
    }
}
