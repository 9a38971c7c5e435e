package com.altavan.akasodv.editor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.altavan.akasodv.Tap;
import com.altavan.akasodv.TestCloud;
import com.pelvovik.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Path;
import java.util.function.BooleanSupplier;

/** A user's steps in the editor's panels: keys and list items tapped through the window, waits for their lists. */
public final class PanelTaps {
    private PanelTaps() {
    }

    /**
     * The editor's catalogues served (a test before may have served its own), a 2 s video and a picture on the phone,
     * the picture in the album; answers their paths: the video, then the picture.
     */
    static String[] catalogueAndMedia() throws Exception {
        TestCloud.start().setEditorResources(Path.of("stubs/data/editor"));
        String[] media = EditorEntryTest.media(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(EditorPickMediaTest.TestMediaStore.class, MediaStore.AUTHORITY);
        EditorPickMediaTest.TestMediaStore.rows.clear();
        EditorPickMediaTest.TestMediaStore.rows.add(new Object[]{1L, media[1], "image/png",
                MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, 0L});
        return media;
    }

    /** Runs the looper (and lets the editor's threads and the stand-in answer) until the condition holds. */
    static void until(String what, BooleanSupplier condition) throws InterruptedException {
        TestCloud.waitUntil(what, condition);
        EditorClipsTest.settle();
    }

    /** A control of the screen (the one shown, where hidden panels hold the same id), tapped as a user does. */
    static void tap(Activity screen, int id) throws InterruptedException {
        View shown = shown(screen.getWindow().getDecorView(), id);
        tap(shown != null ? shown : screen.findViewById(id));
    }

    /** The view with the id that is shown, under the root. */
    public static View shown(View root, int id) {
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void tap(View control) throws InterruptedException {
        Tap.on(control);
        EditorClipsTest.settle();
    }

    /** Steps the menu bar back (its cancel keys) to the home menu. */
    static void home(Activity editor) throws InterruptedException {
        for (int cancel : new int[]{R.id.rb_cancel_4, R.id.rb_cancel_3, R.id.rb_cancel_2}) {
            if (editor.findViewById(cancel).isShown()) {
                tap(editor, cancel);
            }
        }
    }

    /** A key of the home menu (its tag the menu it opens), tapped from the home menu. */
    static void homeKey(Activity editor, String tag) throws InterruptedException {
        home(editor);
        tap(editor.getWindow().getDecorView().findViewWithTag(tag));
    }

    /** A touch at (x, y) of the view, through its window (for a control drawn inside one view). */
    static void tapAt(View view, float x, float y) throws InterruptedException {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View window = view.getRootView();
        float wx = at[0] + x, wy = at[1] + y;
        assertTrue(view + " is outside its window at " + x + "," + y, wx >= 0 && wy >= 0 && wx < window.getWidth()
                && wy < window.getHeight());
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, SystemClock.uptimeMillis(), action, wx, wy, 0);
            window.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        EditorClipsTest.settle();
    }

    /**
     * A category strip that SortAdapter draws (its chosen name white): each name it shows reads against the ground
     * it is drawn on, the first opaque colour behind it.
     */
    public static void namesRead(RecyclerView strip) {
        int names = 0;
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView name = strip.getChildAt(i).findViewById(R.id.tv_name);
            if (!name.isShown() || name.getWidth() == 0) {
                continue;
            }
            View ground = name;
            while (!(ground.getBackground() instanceof ColorDrawable) || ((ColorDrawable) ground.getBackground()).getAlpha() < 255) {
                ground = (View) ground.getParent();
            }
            int color = ((ColorDrawable) ground.getBackground()).getColor();
            assertTrue(name.getText() + " can't be read on " + Integer.toHexString(color),
                    ColorUtils.calculateContrast(name.getCurrentTextColor(), color) >= 4.5);
            names++;
        }
        assertTrue(strip + " shows no name", names > 0);
    }

    /** The item at the position of a list in the open panel (or the screen), once the list shows it. */
    static View item(Activity screen, int listId, int position) throws InterruptedException {
        View panels = screen.findViewById(R.id.ll_menu_fragment);
        View root = panels != null && panels.getVisibility() == View.VISIBLE ? panels : screen.getWindow().getDecorView();
        until("the list's items", () -> {
            RecyclerView list = (RecyclerView) shown(root, listId);
            return list != null && list.isShown() && list.getAdapter() != null && list.getAdapter().getItemCount() > position
                    && list.findViewHolderForAdapterPosition(position) != null;
        });
        return ((RecyclerView) shown(root, listId)).findViewHolderForAdapterPosition(position).itemView;
    }
}
