// Stand-in for Luban (top.zibin.luban, the image compressor, not served): an image larger than the
// ignoreBy size (KB) is written again as a JPEG into the app's cache; a smaller one, or one that
// can't be decoded, is returned as it is.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class Luban {
    private final Context context;
    private final List<String> paths = new ArrayList<>();
    private int ignoreBy = 100;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(String path) {
        paths.add(path);
        return this;
    }

    public Luban ignoreBy(int sizeKb) {
        this.ignoreBy = sizeKb;
        return this;
    }

    public List<File> get() throws IOException {
        List<File> result = new ArrayList<>();
        for (String path : paths) {
            File source = new File(path);
            Bitmap bitmap = source.length() > ignoreBy * 1024L ? BitmapFactory.decodeFile(path) : null;
            if (bitmap == null) {
                result.add(source);
                continue;
            }
            File out = new File(context.getCacheDir(), System.nanoTime() + ".jpg");
            try (OutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
            }
            result.add(out);
        }
        return result;
    }
}
