package com.altavan.akasodv.common.base;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.altavan.akasodv.MainActivity;
import com.altavan.akasodv.home.ui.LearnActivity;
import com.altavan.akasodv.mine.ui.OtherUserActivity;
import com.altavan.akasodv.mine.ui.PersonInfoActivity;
import com.altavan.akasodv.mine.ui.WorkDetailsActivity;
import com.altavan.akasodv.ui.LoginActivity;
import com.altavan.akasodv.ui.RegisterActivity;
import com.altavan.akasodv.ui.SplashActivity;

import java.util.Map;

/**
 * The app's route table for ARouter (the paths of ARouteConstant and the screens they open): what
 * ARouter's annotation processor would generate, registered by hand, since nothing here scans the
 * app for generated route classes. Each screen's route is added as the screen comes into the build.
 */
public final class AppRoutes implements IRouteGroup {

    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        route(atlas, ARouteConstant.APP_MAIN, MainActivity.class);
        route(atlas, ARouteConstant.SPLASH, SplashActivity.class);
        route(atlas, ARouteConstant.LOGIN, LoginActivity.class);
        route(atlas, ARouteConstant.REGISTER, RegisterActivity.class);
        route(atlas, ARouteConstant.PERSON_INFO, PersonInfoActivity.class);
        route(atlas, ARouteConstant.MINE_WORK_DETAILS, WorkDetailsActivity.class);
        route(atlas, ARouteConstant.MINE_OTHER_USER_WORK, OtherUserActivity.class);
        route(atlas, ARouteConstant.LEARN_DEVICE, LearnActivity.class);
        route(atlas, ARouteConstant.CLIP_DRAFT, com.altavan.akasodv.clip.ui.DraftActivity.class);
    }

    private static void route(Map<String, RouteMeta> atlas, String path, Class<?> screen) {
        atlas.put(path, RouteMeta.build(RouteType.ACTIVITY, screen, path, path.split("/")[1], null, -1, Integer.MIN_VALUE));
    }

    /**
     * Registers ARouter's own services and the app's routes, then starts ARouter; its services are
     * looked up while it starts, so they come first.
     */
    public static void init(Application application) {
        try {
            LogisticsCenter.addRouteGroupDynamic("arouter", new ARouter$$Group$$arouter());
            LogisticsCenter.addRouteGroupDynamic("app", new AppRoutes());
            LogisticsCenter.addRouteGroupDynamic("photo", new com.altavan.akasodv.photo.PhotoRoutes());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ARouter.init(application);
    }
}
