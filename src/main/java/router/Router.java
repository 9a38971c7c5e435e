package router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.altavan.akasodv.common.base.ARouteConstant;
import com.altavan.akasodv.common.base.BaseApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's path router: build(path) names a screen by its route (ARouteConstant), the with* calls
 * add its extras, and navigation() opens it.
 */
public final class Router {
    private static final String TAG = "Router";
    private static final Router INSTANCE = new Router();
    private static final Map<String, String> ROUTES = new HashMap<>();

    static {
        ROUTES.put(ARouteConstant.APP_MAIN, "com.altavan.akasodv.MainActivity");
        ROUTES.put(ARouteConstant.SPLASH, "com.altavan.akasodv.ui.SplashActivity");
        ROUTES.put(ARouteConstant.LOGIN, "com.altavan.akasodv.ui.LoginActivity");
        ROUTES.put(ARouteConstant.REGISTER, "com.altavan.akasodv.ui.RegisterActivity");
        ROUTES.put(ARouteConstant.PERSON_INFO, "com.altavan.akasodv.mine.ui.PersonInfoActivity");
        ROUTES.put(ARouteConstant.MINE_WORK_DETAILS, "com.altavan.akasodv.mine.ui.WorkDetailsActivity");
        ROUTES.put(ARouteConstant.MINE_OTHER_USER_WORK, "com.altavan.akasodv.mine.ui.OtherUserActivity");
        ROUTES.put(ARouteConstant.PHOTO_ADD_TAG, "com.altavan.akasodv.photo.ui.PublicationAddTagActivity");
        ROUTES.put(ARouteConstant.PHOTO_ADD_TOPIC, "com.altavan.akasodv.photo.ui.PublicationAddTopicActivity");
        ROUTES.put(ARouteConstant.PHOTO_DETAILS, "com.altavan.akasodv.photo.ui.DownloadLocalMediaDetailsActivity");
        ROUTES.put(ARouteConstant.PUBLICATION, "com.altavan.akasodv.photo.ui.PublishWorkActivity");
        ROUTES.put(ARouteConstant.CLIP_DRAFT, "com.altavan.akasodv.clip.ui.DraftActivity");
        ROUTES.put(ARouteConstant.LEARN_DEVICE, "com.altavan.akasodv.home.ui.LearnActivity");
    }

    private Router() {
    }

    public static Router getInstance() {
        return INSTANCE;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /** One navigation: the route path and the extras for the screen it opens. */
    public static final class Postcard {
        private final String path;
        private final Bundle extras = new Bundle();

        Postcard(String path) {
            this.path = path;
        }

        public Postcard withInt(String key, int value) {
            extras.putInt(key, value);
            return this;
        }

        public Postcard withString(String key, String value) {
            extras.putString(key, value);
            return this;
        }

        public Postcard withBundle(String key, Bundle value) {
            extras.putBundle(key, value);
            return this;
        }

        public Postcard withStringArrayList(String key, ArrayList<String> value) {
            extras.putStringArrayList(key, value);
            return this;
        }

        public Object navigation() {
            return navigation(null);
        }

        /**
         * Opens the route's screen from the given context, or from the application (as a new task)
         * when there is none. An unknown path opens nothing.
         */
        public Object navigation(Context context) {
            String className = ROUTES.get(path);
            if (className == null) {
                Log.w(TAG, "No route for " + path);
                return null;
            }
            Context from = context != null ? context : BaseApplication.Companion.getAppContext();
            Intent intent = new Intent().setClassName(from, className).putExtras(extras);
            if (!(from instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            from.startActivity(intent);
            return null;
        }
    }
}
