/*
 * Orders media models newest first by getDate, with null entries sorted after all non-null ones.
 */
package com.altavan.akasodv.device.model;

import com.altavan.akasodv.common.model.DeviceMediaModel;

import java.util.Comparator;

public class MediaBeanDateComparator implements Comparator<DeviceMediaModel> {
    @Override
    public int compare(DeviceMediaModel o1, DeviceMediaModel o2) {
        if (o1 == null && o2 == null) {
            return 0;
        } else if (o1 == null) {
            return 1;
        } else if (o2 == null) {
            return -1;
        }

        // Subtracting o1 from o2 gives descending order: dates 100 and 200 give gap 100, so 1,
        // putting the later date first. Mapping to -1, 0 or 1 avoids casting a long gap to int.
        long gap = o2.getDate() - o1.getDate();
        if (gap < 0) {
            return -1;
        } else if (gap > 0) {
            return 1;
        }

        return 0;
    }
}
