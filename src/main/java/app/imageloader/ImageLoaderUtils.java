/*
 * Thin helpers over the shared ImageLoader instance. One shows an image with a placeholder and
 * rounded corners; the other forwards loading events to a callback interface that hides the
 * library's listener types.
 */
package app.imageloader;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoaderUtils {

    /**
     * Callback for displayImageWithListener; failure reasons are not passed on, and there is no
     * callback for cancellation.
     */
    public interface ImageLoadListener {

        void onLoadingStarted(String imageUri, View view);

        void onLoadingFailed(String imageUri, View view);

        void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

    }

    /**
     * Options are built per call; stubImageRes shows while loading, and the displayer rounds
     * corners with radius 20.
     */
    public static void displayImage(String uri, ImageView imageView, final int stubImageRes) {
        ImageLoader.getInstance().displayImage(uri, imageView,
                new DisplayImageOptions.Builder()
                        .showImageOnLoading(stubImageRes)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .displayer(new RoundedBitmapDisplayer(20))
                        .build());
    }

    /**
     * No display options are passed, so the configured defaults apply. A null listener is allowed;
     * every callback checks it.
     */
    public static void displayImageWithListener(String uri, ImageView imageView, final ImageLoadListener listener){
        ImageLoader.getInstance().displayImage(uri, imageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (listener != null)
                    listener.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                if (listener != null)
                    listener.onLoadingFailed(s,view);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (listener != null)
                    listener.onLoadingComplete(imageUri, view, loadedImage);
            }

            // Cancellation is dropped, so a listener sees neither failure nor completion for a
            // cancelled load.
            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

}
