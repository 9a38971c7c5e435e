// Stand-in for BoofCV (org.boofcv, the computer-vision library, not served; its Android part is an AAR):
// a bitmap into a gray image, each pixel the mean of its red, green and blue.
package boofcv.android;

import android.graphics.Bitmap;

import boofcv.struct.image.GrayU8;
import boofcv.struct.image.ImageGray;

import org.ddogleg.struct.DogArray_I8;

public class ConvertBitmap {

    public static <T extends ImageGray<T>> void bitmapToBoof(Bitmap input, T output, DogArray_I8 storage) {
        GrayU8 gray = (GrayU8) output;
        int width = Math.min(input.getWidth(), gray.width);
        int height = Math.min(input.getHeight(), gray.height);
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            input.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                int c = row[x];
                gray.data[y * gray.width + x] = (byte) ((((c >> 16) & 0xFF) + ((c >> 8) & 0xFF) + (c & 0xFF)) / 3);
            }
        }
    }
}
