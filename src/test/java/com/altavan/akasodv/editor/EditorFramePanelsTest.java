package com.altavan.akasodv.editor;

import static com.altavan.akasodv.editor.EditorClipsTest.tapClip;
import static com.altavan.akasodv.editor.PanelTaps.home;
import static com.altavan.akasodv.editor.PanelTaps.homeKey;
import static com.altavan.akasodv.editor.PanelTaps.item;
import static com.altavan.akasodv.editor.PanelTaps.tap;
import static com.altavan.akasodv.editor.PanelTaps.tapAt;
import static com.altavan.akasodv.editor.PanelTaps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;

import com.alvaza.models.Transition;
import com.alvaza.models.TransitionType;
import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowMediaObject2;
import com.pelvovik.R;
import com.pelvovik.activity.PadEditActivity;
import com.pelvovik.manager.DraftManager;
import com.pelvovik.model.ruler.RulerInfo;
import com.pelvovik.ui.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The editor's frame panels from its menus: the canvas behind a clip, the video's proportion, the rulers over the
 * preview and a transition between two clips; the editor opened on clips the test makes, behind the SDK's licence.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp", instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class,
        ShadowEnhanceVideoEditor.class, ShadowMediaObject2.class})
public class EditorFramePanelsTest {

    @Test
    public void canvasProportionRulersAndATransitionFromTheMenus() throws Exception {
        String[] media = PanelTaps.catalogueAndMedia();
        PadEditActivity editor = EditorEntryTest.openEditor(media[0], media[1]);

        // Canvas: the video's background becomes the palette's third colour.
        tapClip(editor, 0);
        tap(editor, R.id.btn_background);
        tap(editor, R.id.btn_canvas_color);
        View palette = editor.findViewById(R.id.color);
        // a colour a 32 dp wide circle
        float item = 32 * editor.getResources().getDisplayMetrics().density;
        tapAt(palette, item * 2.5f, palette.getHeight() / 2f);
        assertEquals(Color.parseColor("#fe7978"), editor.getSceneList().get(0).getBackgroundColor());
        tap(editor, R.id.btnSure);

        // Proportion: the preview becomes square.
        homeKey(editor, "-8");
        tap(editor, R.id.btn_1_1);
        until("the square preview", () -> editor.getEditor().getVideoWidth() == editor.getEditor().getVideoHeight());
        assertEquals(1f, editor.getParamHandler().getAsp(), 0.001f);

        // Rulers: shown over the preview, kept with the draft.
        home(editor);
        tap(editor, R.id.btn_ruler);
        tap(editor, R.id.cbVisible);
        RulerInfo ruler = ReflectionHelpers.getField(editor.findViewById(R.id.rulerView), "rulerInfo");
        assertTrue(ruler.isVisible());
        assertTrue(DraftManager.getInstance().getShortVideoInfoImp().getRulerInfo().isVisible());
        tap(editor, R.id.btnSure);

        // Transition: the first downloadable one between the video and the picture.
        tapClip(editor, 0);
        tap(editor, R.id.btn_transition);
        View fade = item(editor, R.id.rv_data, 0);
        tap(fade);
        until("the transition", () -> editor.getSceneList().get(0).getTransition() != null
                && editor.getSceneList().get(0).getTransition().getType() != TransitionType.TRANSITION_NULL);
        tap(editor, R.id.btnSure);
        Transition transition = editor.getSceneList().get(0).getTransition();
        assertNotEquals(TransitionType.TRANSITION_NULL, transition.getType());
    }

    @Test
    public void bindingThePicturesInPictureAtATransitionClosesTheLoading() throws Exception {
        String[] media = PanelTaps.catalogueAndMedia();
        PadEditActivity editor = EditorEntryTest.openEditor(media[0], media[1]);
        EditorOverlayPanelsTest.addPictureInPicture(editor);
        home(editor);
        // the transition's key between the two clips, as the timeline draws it
        View line = editor.findViewById(R.id.thumbnail);
        line.draw(new Canvas(Bitmap.createBitmap(line.getWidth(), line.getHeight(), Bitmap.Config.ARGB_8888)));
        RectF key = ReflectionHelpers.<List<RectF>>getField(line, "mTransRectList").get(0);
        tapAt(line, key.centerX(), key.centerY());
        tap(editor, R.id.btnGlobal);
        tap(editor, R.id.btn_role);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        until("the loading closed", () -> !loading.isShowing());
        assertTrue(editor.getCollageList().get(0).isBindScene());
    }
}
