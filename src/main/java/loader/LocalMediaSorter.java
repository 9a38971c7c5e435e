package loader;

import com.altavan.akasodv.common.loader.model.LocalMedia;

import java.util.Comparator;
import java.util.List;

/**
 * Orders media newest first, by the time they were added.
 */
public final class LocalMediaSorter {
    private LocalMediaSorter() {
    }

    public static void sort(List<LocalMedia> list) {
        list.sort(Comparator.comparingLong(LocalMedia::getDateAddedTime).reversed());
    }
}
