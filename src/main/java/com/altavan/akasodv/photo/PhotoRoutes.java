package com.altavan.akasodv.photo;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.altavan.akasodv.common.base.ARouteConstant;
import com.altavan.akasodv.photo.ui.DownloadLocalMediaDetailsActivity;
import com.altavan.akasodv.photo.ui.PublicationAddTagActivity;
import com.altavan.akasodv.photo.ui.PublicationAddTopicActivity;
import com.altavan.akasodv.photo.ui.PublishWorkActivity;

import java.util.Map;

/**
 * The Photo tab's routes (group "photo"): publishing a work, its tag and topic pickers, and the
 * viewer of downloaded media. The extras a caller adds reach the screen as they are.
 */
public final class PhotoRoutes implements IRouteGroup {

    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        route(atlas, ARouteConstant.PUBLICATION, PublishWorkActivity.class);
        route(atlas, ARouteConstant.PHOTO_ADD_TAG, PublicationAddTagActivity.class);
        route(atlas, ARouteConstant.PHOTO_ADD_TOPIC, PublicationAddTopicActivity.class);
        route(atlas, ARouteConstant.PHOTO_DETAILS, DownloadLocalMediaDetailsActivity.class);
    }

    private static void route(Map<String, RouteMeta> atlas, String path, Class<?> screen) {
        atlas.put(path, RouteMeta.build(RouteType.ACTIVITY, screen, path, "photo", null, -1, Integer.MIN_VALUE));
    }
}
