package com.dalrivio.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowMediaObject2;
import androidx.recyclerview.widget.RecyclerView;

import com.altavan.akasodv.Tap;
import com.dalrivio.lite.demo.editpicture.EditPictureActivity;
import com.dalrivio.publik.ShadowTextlessToast;
import com.pelvovik.demo.picture.view.StickerView;
import com.pelvovik.demo.picture.view.SubtitleView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Editing a picture: cropped to a square in the crop menu, then saved (no SDK export: the picture is drawn by the
 * screen itself) and put in the phone's gallery; the user is told where it is. Its colour curve, the resource server's
 * filters (a tapped one goes on the picture), its contrast, a text and a sticker of the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class, ShadowEnhanceVideoEditor.class,
        ShadowMediaObject2.class, ShadowTextlessToast.class})
public class EditPictureActivityTest {
    @After
    public void stop() {
        LiteMedia.stop();
    }


    /** The picture editor on a picture of the phone (none: the 64x48 picture the tools' tests make), as its caller opens it. */
    private static EditPictureActivity open(String picture) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LiteMedia media = LiteMedia.start(app);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        EditPictureActivity.newInstance(caller, picture == null ? media.photo : picture, 9);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        EditPictureActivity screen = Robolectric.buildActivity(EditPictureActivity.class, started.intent).setup().visible().get();
        LiteMedia.idle(200);
        return screen;
    }

    @Test
    public void theSquareOfThePictureIsSavedWhereTheUserIsTold() throws Exception {
        EditPictureActivity screen = open(null);

        Tap.on(screen.findViewById(R.id.rb_menu_crop));
        Tap.on(screen.findViewById(R.id.rb_scale));
        // The shapes offered: the first is the square.
        ListView shapes = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        LiteMedia.idle(100);
        Tap.on(shapes.getChildAt(0));
        Tap.on(screen.findViewById(R.id.btnRight));
        LiteMedia.idle(200);
        Tap.on(screen.findViewById(R.id.btnRight));
        LiteMedia.waitFor("the saved picture", screen::isFinishing);

        // The user is told where the picture is.
        File saved = new File(ShadowToast.getTextOfLatestToast());
        assertTrue(saved + " is not saved", saved.length() > 0);
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        // The square of the 64x48 picture.
        assertEquals(48, picture.getWidth());
        assertEquals(48, picture.getHeight());
    }

    @Test
    public void aWideShapeTooWideForThePictureKeepsItsWholeWidth() throws Exception {
        EditPictureActivity screen = open(null);

        Tap.on(screen.findViewById(R.id.rb_menu_crop));
        Tap.on(screen.findViewById(R.id.rb_scale));
        // the second shape, 16:9, is wider than the 64x48 picture
        ListView shapes = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        LiteMedia.idle(100);
        Tap.on(shapes.getChildAt(1));
        Tap.on(screen.findViewById(R.id.btnRight));
        LiteMedia.idle(200);
        Tap.on(screen.findViewById(R.id.btnRight));
        LiteMedia.waitFor("the saved picture", screen::isFinishing);

        Bitmap picture = BitmapFactory.decodeFile(ShadowToast.getTextOfLatestToast());
        assertEquals(64, picture.getWidth());
        assertEquals(36, picture.getHeight());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCurvePulledUpBrightensThePictureAndATappedFilterOfTheServerColoursIt() throws Exception {
        // a grey picture of the phone
        File grey = new File(RuntimeEnvironment.getApplication().getFilesDir(), "grey.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(128, 128, 128));
        try (FileOutputStream out = new FileOutputStream(grey)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EditPictureActivity screen = open(grey.getPath());
        Tap.on(screen.findViewById(R.id.rb_menu_adjust));
        Tap.on(screen.findViewById(R.id.rb_color_gamut));
        assertEquals(128, Color.red(shown(screen)), 2);
        // the curve's middle pulled up to nine tenths
        View curve = screen.findViewById(R.id.cv_color_gamut);
        LiteMedia.tapAt(curve, curve.getWidth() / 2f, curve.getHeight() / 10f);
        assertEquals(230, Color.red(shown(screen)), 3);

        Tap.on(screen.findViewById(R.id.rb_filter));
        LiteMedia.waitFor("the server's filters", () -> screen.findViewById(R.id.recyclerViewFilter) != null
                && ((RecyclerView) screen.findViewById(R.id.recyclerViewFilter)).getChildCount() >= 2);
        // a tapped filter (Cool, the second) goes on the picture at the bar's full strength
        Tap.on(((RecyclerView) screen.findViewById(R.id.recyclerViewFilter)).getChildAt(1));
        LiteMedia.waitFor("the cool filter on the picture", () -> Color.blue(shown(screen)) > Color.red(shown(screen)) + 10);
        assertEquals("100", ((TextView) screen.findViewById(R.id.seekbatText)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theContrastRaisedDarkensADarkGrey() throws Exception {
        // a dark grey picture of the phone
        File grey = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dark.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(64, 64, 64));
        try (FileOutputStream out = new FileOutputStream(grey)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EditPictureActivity screen = open(grey.getPath());
        Tap.on(screen.findViewById(R.id.rb_menu_adjust));
        Tap.on(screen.findViewById(R.id.rb_toning));
        assertEquals(64, Color.red(shown(screen)), 2);
        // the contrast bar's middle: half again the picture's contrast, about the middle grey (128)
        View contrast = screen.findViewById(R.id.sbar_contrast);
        LiteMedia.tapAt(contrast, contrast.getPaddingLeft() + (contrast.getWidth() - contrast.getPaddingLeft()
                - contrast.getPaddingRight()) / 2f, contrast.getHeight() / 2f);
        assertEquals(32, Color.red(shown(screen)), 3);
    }

    /** The colour in the middle of the picture shown. */
    private static int shown(EditPictureActivity screen) {
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.show_image)).getDrawable()).getBitmap();
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTextAndAStickerOfTheServerGoOnThePicture() throws Exception {
        EditPictureActivity screen = open(null);
        // the doodle menu opens on the doodle; its Text button opens the text's input
        Tap.on(screen.findViewById(R.id.rb_menu_doodle));
        Tap.on(screen.findViewById(R.id.rb_text));
        assertTrue(screen.findViewById(R.id.subtitle_et).isShown());
        ((EditText) screen.findViewById(R.id.subtitle_et)).setText("Hello");
        Tap.on(screen.findViewById(R.id.btn_sure));
        assertEquals("Hello", ((SubtitleView) screen.findViewById(R.id.sv_subtitle)).getSubtitleInfos().get(0).getContent());
        // the text's size fits it within the 64 px wide picture
        Paint paint = new Paint();
        paint.setTextSize(((SubtitleView) screen.findViewById(R.id.sv_subtitle)).getSubtitleInfos().get(0).getSize());
        assertTrue(paint.measureText("Hello") < 64);

        // the server's stickers (a heart, a star); a tap downloads one and puts it on the picture
        Tap.on(screen.findViewById(R.id.rb_sticker));
        RecyclerView stickers = screen.findViewById(R.id.rv_sticker);
        LiteMedia.waitFor("the server's stickers", () -> stickers.getChildCount() == 2);
        Tap.on(stickers.getChildAt(0));
        StickerView onPicture = screen.findViewById(R.id.sv_sticker);
        LiteMedia.waitFor("the sticker on the picture", () -> onPicture.getStickerList().size() == 1);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theItalicButtonTurnsTheTextItalicAndBack() throws Exception {
        EditPictureActivity screen = open(null);
        Tap.on(screen.findViewById(R.id.rb_menu_doodle));
        Tap.on(screen.findViewById(R.id.rb_text));
        TextView shown = screen.findViewById(R.id.edit_subtitle);
        Tap.on(screen.findViewById(R.id.btn_italic));
        assertTrue(shown.getTypeface().isItalic());
        Tap.on(screen.findViewById(R.id.btn_italic));
        assertFalse(shown.getTypeface().isItalic());
    }
}
