package com.alvaza.utils.internal.seo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.internal.editor.modal.LabelObject;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.internal.editor.modal.SEO;
import com.alvaza.models.caption.CaptionSeo;
import com.alvaza.stub.ShadowMediaObject2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/** A caption goes into its scene's group: mask, then lines with a time range, then labels. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alvaza", shadows = ShadowMediaObject2.class)
public class CaptionSeoGroupFillerTest {

    @Test
    public void linesWithoutATimeRangeStayOutLabelsGoIn() {
        EnhanceVideoEditor.init(RuntimeEnvironment.getApplication(), "client", "1", "key", null);
        SEO mask = new SEO(100, 100);
        mask.setTimelinePosition(0, 3000);
        SEO line = new SEO(100, 40);
        line.setTimelinePosition(1000, 2000);
        SEO empty = new SEO(100, 40);
        empty.setTimelinePosition(2000, 2000);
        LabelObject label = new LabelObject();

        CaptionSeo caption = new CaptionSeo("c1");
        caption.setMaskCaption(new ArrayList<>(Arrays.asList(mask)));
        caption.setCaptionList(new ArrayList<>(Arrays.asList(empty, line)));
        caption.setLabelObjectList(new ArrayList<>(Arrays.asList(label)));

        MGroup group = new MGroup();
        new CaptionSeoGroupFiller().fill(group, caption);

        assertEquals(3, group.childCount());
        assertSame(mask, group.getChild(0));
        assertSame(line, group.getChild(1));
        assertSame(label, group.getChild(2));
    }
}
