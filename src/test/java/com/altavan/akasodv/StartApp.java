/*
 * Starts the app as a launcher would and follows it screen by screen, then saves what the last
 * screen shows. The launcher activity is found by resolving a MAIN/LAUNCHER intent for the app's
 * package. Each activity it opens is built from the captured intent, until nextStarted finds none
 * within its ten seconds. The last activity's decor view is drawn into a bitmap and saved as PNG.
 * dump then walks that view to list each view with its id, text, visibility and size. Native
 * graphics mode is set so that drawing produces real pixels.
 */
package com.altavan.akasodv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * The README's start command (not part of the test run): starts the cloud API stand-in on
 * 127.0.0.1 and points the app at it (TestCloud), boots the app from its manifest under
 * Robolectric, opens the launcher activity, follows each screen it hands on to, and leaves a
 * picture of the last screen (target/start/screen.png) and a dump of its views
 * (target/start/views.txt).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("Cloud API stand-in: " + TestCloud.start().baseUrl());
        // setPackage limits the match to this app's own launcher activity.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // Class.forName loads the class the manifest names, so no activity is named in the code.
        Activity activity = open(Class.forName(launcher.activityInfo.name), launch);
        Intent next;
        // The loop ends when a screen opens nothing for ten seconds, and that screen is the one
        // saved.
        while ((next = AppStartTest.nextStarted(activity)) != null) {
            activity = open(Class.forName(next.getComponent().getClassName()), next);
        }
        File out = new File("target/start");
        out.mkdirs();
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; open calls visible() so the view has
        // been laid out.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream png = new FileOutputStream(new File(out, "screen.png"))) {
            // Quality 100 is passed, though PNG is lossless and ignores it.
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        try (PrintWriter views = new PrintWriter(new File(out, "views.txt"), "UTF-8")) {
            dump(root, "", views);
        }
        System.out.println("Showing " + activity.getClass().getName() + "; wrote " + out.getAbsolutePath() + "/screen.png and views.txt");
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Class<?> type, Intent intent) {
        System.out.println("Opened " + type.getName());
        return Robolectric.buildActivity((Class<Activity>) type, intent).setup().visible().get();
    }

    /**
     * Falls back to the numeric id when it has no resource name, as with ids made at runtime.
     */
    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (android.content.res.Resources.NotFoundException generated) {
            return Integer.toString(view.getId());
        }
    }

    private static void dump(View view, String indent, PrintWriter out) {
        // Views without an id get no # part, and text is quoted only for TextViews and their
        // subclasses.
        String id = view.getId() == View.NO_ID ? "" : " #" + idName(view);
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Writes one line per view, e.g. android.widget.TextView #title "Home" [200x48], adding
        // (hidden) when isShown is false.
        out.println(indent + view.getClass().getName() + id + text + (view.isShown() ? "" : " (hidden)")
                + " [" + view.getWidth() + "x" + view.getHeight() + "]");
        // Children are written in child order, indented two more spaces per level.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }
}
