/*
 * Checks the SDK's file helpers and CoreUtils inside Robolectric's app cache folder. The first
 * test writes a small template folder, zips it with a list of names to leave out, unzips it and
 * reads it back, then deletes the folder. The second builds a zip by hand that has a ../ entry,
 * then copies a 300 KB file with a progress listener that can stop the copy. The last test sets
 * xhdpi, so dp values convert at density 2.
 */
package com.alvaza.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The file and screen helpers the editor calls: zip/unzip of packages, copies, text files, dp. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * All files go under cache/fu, which the first test deletes at its end.
     */
    private final File dir = new File(context.getCacheDir(), "fu");

    @Test
    public void templateZipsAndUnzipsWithoutTheLeftOutFiles() throws Exception {
        File src = new File(dir, "template");
        FileUtils.writeText2File("{\"v\":1}", new File(src, "config.json"));
        FileUtils.writeText2File("frame", new File(src, "media/1.txt"));
        FileUtils.writeText2File("", new File(src, ".nomedia"));
        FileUtils.writeText2File("big", new File(src, "video.mp4"));
        String zip = new File(dir, "file.zip").getAbsolutePath();
        // The trailing names are left out of the archive; video.mp4 and .nomedia exist in the
        // source, so their absence after unzip shows they were dropped.
        FileUtils.zip(src.getAbsolutePath(), zip, ".nomedia", "file.zip", "cover.jpg", "video.mp4");

        File out = new File(dir, "out");
        // unzip returns the folder it extracted into.
        assertEquals(out.getAbsolutePath(), FileUtils.unzip(zip, out.getAbsolutePath()));
        assertEquals("{\"v\":1}", FileUtils.readTxtFile(new File(out, "config.json")));
        assertEquals("frame", FileUtils.readTxtFile(new File(out, "media/1.txt").getAbsolutePath()));
        assertFalse(FileUtils.isExist(new File(out, "video.mp4")));
        assertFalse(FileUtils.isExist(new File(out, ".nomedia")));

        FileUtils.deleteAll(dir);
        assertFalse(dir.exists());
        // A missing asset gives null rather than an exception.
        assertNull(FileUtils.readTxtFile(context, "asset://none.txt"));
    }

    @Test
    public void unzipKeepsEntriesInsideTheTargetAndCopiesReportProgress() throws Exception {
        File zip = new File(dir, "evil.zip");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
            // Extracted as named, ../escaped.txt would land in dir itself; the test expects it to
            // be absent there while ok.txt lands inside x.
            zos.putNextEntry(new ZipEntry("../escaped.txt"));
            zos.write(1);
            zos.putNextEntry(new ZipEntry("ok.txt"));
            zos.write(2);
        }
        FileUtils.unzip(zip, new File(dir, "x"));
        assertTrue(new File(dir, "x/ok.txt").exists());
        assertFalse(new File(dir, "escaped.txt").exists());

        File big = new File(dir, "big.bin");
        try (FileOutputStream fos = new FileOutputStream(big)) {
            fos.write(new byte[300 * 1024]);
        }
        List<Integer> seen = new ArrayList<>();
        FileUtils.IExport2 progress = new FileUtils.IExport2() {
            @Override
            public void onError() {
                seen.add(-1);
            }

            @Override
            public boolean onProgress(int current, int total) {
                seen.add(current);
                // Returning true here stops the copy, once current reaches 50.
                return current >= 50;
            }
        };
        // The listener stops the copy once half is done.
        assertFalse(FileUtils.syncCopyFile(big, new File(dir, "copy.bin"), progress));
        // The last value reported is at least 50 and below 100, so the copy stopped before it
        // finished.
        assertTrue(seen.get(seen.size() - 1) >= 50 && seen.get(seen.size() - 1) < 100);
        // With a null listener the copy runs to the end and returns true.
        assertTrue(FileUtils.syncCopyFile(big, new File(dir, "copy2.bin"), null));
        assertEquals(big.length(), new File(dir, "copy2.bin").length());
        // A missing source returns false and calls onError, which is recorded as -1.
        assertFalse(FileUtils.syncCopyFile(new File(dir, "none"), new File(dir, "c3"), progress));
        assertEquals(-1, (int) seen.get(seen.size() - 1));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void dpConvertsWithTheScreenDensity() {
        CoreUtils.init(context);
        // At xhdpi the density is 2, so 10 dp gives 20 px and 1.5 dp gives 3 px.
        assertEquals(20, CoreUtils.dip2px(context, 10));
        assertEquals(3, CoreUtils.dpToPixel(1.5f));
        // Robolectric reports an active network by default, so checkNetworkInfo returns a positive
        // value.
        assertTrue(CoreUtils.checkNetworkInfo(context) > 0);
    }
}
