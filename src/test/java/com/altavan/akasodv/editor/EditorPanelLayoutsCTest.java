package com.altavan.akasodv.editor;

import static com.altavan.akasodv.editor.PanelTaps.item;
import static com.altavan.akasodv.editor.PanelTaps.tap;
import static com.altavan.akasodv.editor.PanelTaps.tapAt;
import static com.altavan.akasodv.editor.PanelTaps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.alvaza.stub.ShadowCpuInfoReader;
import com.alvaza.stub.ShadowEnhanceVideoEditor;
import com.alvaza.stub.ShadowMediaObject2;
import com.pelvovik.R;
import com.pelvovik.activity.PadEditActivity;
import com.pelvovik.fragment.cover.CoverTemplateFragment;
import com.pelvovik.model.CoverTemplateInfo;
import com.pelvovik.model.MediaCoverInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * Panels whose layouts were only their views in a column, each used by touch: the cover's templates. The editor
 * opened on clips the test makes, behind the SDK's licence; the catalogues from the resource server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp", instrumentedPackages = "com.alvaza", shadows = {ShadowCpuInfoReader.class,
        ShadowEnhanceVideoEditor.class, ShadowMediaObject2.class})
public class EditorPanelLayoutsCTest {

    @Test
    public void theCoverTemplatesListAndPutATemplateOnTheCover() throws Exception {
        String[] media = PanelTaps.catalogueAndMedia();
        PadEditActivity editor = EditorEntryTest.openEditor(media[0], media[1]);
        View line = editor.findViewById(R.id.thumbnail);
        line.draw(new Canvas(Bitmap.createBitmap(line.getWidth(), line.getHeight(), Bitmap.Config.ARGB_8888)));
        RectF head = ReflectionHelpers.getField(line, "mCoverRectF");
        tapAt(line, head.centerX(), head.centerY());

        // "Add template": the categories (Travel, Sports) and a page of templates; the first is put on the cover.
        tap(editor, R.id.tvAddTemplate);
        View category = item(editor, R.id.rv_sort, 1);
        tap(item(editor, R.id.rv_data, 0));
        until("the template on the cover", () -> cover(editor.getSupportFragmentManager()) != null);
        tap(category);
        assertEquals(1, ((ViewPager2) editor.findViewById(R.id.templatefragment).findViewById(R.id.viewpager)).getCurrentItem());
        tap(editor.findViewById(R.id.templatefragment).findViewById(R.id.btnSure));
        tap(editor, R.id.btnSure);
        until("the cover", () -> editor.getParamHandler().getCoverInfo() != null);
        MediaCoverInfo cover = editor.getParamHandler().getCoverInfo();
        assertEquals("101", cover.getCoverTemplateInfo().getCategory());
        assertTrue(!editor.findViewById(R.id.fl_cover).isShown());
    }

    /** The template that the cover screen (a fragment under the editor's) has put on the cover. */
    private static CoverTemplateInfo cover(FragmentManager fragments) {
        for (Fragment f : fragments.getFragments()) {
            CoverTemplateInfo put = f instanceof CoverTemplateFragment.Callback ? ((CoverTemplateFragment.Callback) f).getCover()
                    : f.isAdded() ? cover(f.getChildFragmentManager()) : null;
            if (put != null) {
                return put;
            }
        }
        return null;
    }
}
