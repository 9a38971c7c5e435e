/*
 * Checks that the editor's category and brush lists come from the test resource server at the
 * addresses held in the editor's configuration. setUp writes JSON files into a temporary folder,
 * points the server at that folder and initialises the configuration. Each test then reads an
 * address through ui(), starts a load and polls until a LiveData value or callback result arrives.
 * Categories live at type/sort.json and brushes at paint/all.json. A type with no folder, such as
 * "nothing", has no categories.
 */
package com.altavan.akasodv.editor;

import static org.junit.Assert.assertEquals;

import com.altavan.akasodv.TestCloud;
import com.altavan.akasodv.common.dalrivio.SDKUtils;
import com.pelvovik.api.SdkEntry;
import com.pelvovik.manager.UIConfiguration;
import com.altavan.stub.cloud.CloudServer;
import com.pelvovik.model.AnimPaint;
import com.pelvovik.model.ISortApi;
import com.pelvovik.mvp.model.SortModel;
import com.pelvovik.vm.AnimPaintViewModel;
import com.pelvovik.vm.CoverTemplateViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** The editor's resource lists (categories, brushes) come from the resource server (the cloud stand-in) at the addresses the app gives the editor. */
@RunWith(RobolectricTestRunner.class)
public class EditorResourcesTest {

    private CloudServer cloud;

    @Before
    public void setUp() throws IOException {
        cloud = TestCloud.start();
        Path folder = Files.createTempDirectory("editor-res");
        // The spaces around " Travel " and the extra.bg colour are there to check name trimming
        // and colour reading.
        write(folder, "templatecover/sort.json", "[{\"id\":\"101\",\"name\":\" Travel \",\"type\":\"templatecover\",\"extra\":{\"bg\":\"#FF3D8BFF\"}},"
                + "{\"id\":\"102\",\"name\":\"Sports\",\"type\":\"templatecover\"}]");
        // stickers has one category without icon_unchecked and one with it. stickers2 has only the
        // iconless one, so together they cover both sides of the skip rule.
        write(folder, "stickers/sort.json", "[{\"id\":\"1\",\"name\":\"Hot\"},{\"id\":\"2\",\"name\":\"Cats\",\"icon_unchecked\":\"cats.png\"}]");
        write(folder, "stickers2/sort.json", "[{\"id\":\"1\",\"name\":\"Hot\"}]");
        write(folder, "paint/all.json", "[{\"id\":\"7\",\"cover\":\"pen.png\",\"file\":\"pen.zip\"}]");
        cloud.setEditorResources(folder);
        // Runs after the server has its folder; the tests read addresses through ui() only after
        // this call.
        SDKUtils.getInstance().initConfig();
    }

    /** The editor's resource addresses, as the app's editor entry sets them. */
    private static UIConfiguration ui() {
        return SdkEntry.getSdkService().getUIConfig();
    }

    private static void write(Path folder, String name, String text) throws IOException {
        Path file = folder.resolve(name);
        Files.createDirectories(file.getParent());
        Files.write(file, text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void coverTemplateCategoriesLoadFromTheResourceServer() throws InterruptedException {
        CoverTemplateViewModel model = new CoverTemplateViewModel(RuntimeEnvironment.getApplication());
        model.init(ui().mResTypeUrl);
        model.loadSort();
        // Loading is asynchronous, so waitUntil polls under the given label until the LiveData
        // holds a value.
        TestCloud.waitUntil("categories", () -> model.getSortData().getValue() != null);

        List<ISortApi> sorts = model.getSortData().getValue();
        assertEquals(2, sorts.size());
        assertEquals("101", sorts.get(0).getId());
        // " Travel " in the file comes back trimmed.
        assertEquals("Travel", sorts.get(0).getName());
        assertEquals("#FF3D8BFF", sorts.get(0).getBgColor());
        assertEquals("Sports", sorts.get(1).getName());
    }

    @Test
    public void brushesLoadFromTheResourceServer() throws InterruptedException {
        AnimPaintViewModel model = new AnimPaintViewModel(RuntimeEnvironment.getApplication());
        model.load(ui().subUrl);
        TestCloud.waitUntil("brushes", () -> model.getLiveData().getValue() != null);

        List<AnimPaint> paints = model.getLiveData().getValue();
        assertEquals(1, paints.size());
        assertEquals("7", paints.get(0).getId());
        // The brush's cover and file names are resolved against the server's base URL under
        // editor/file/paint/.
        assertEquals(cloud.baseUrl() + "editor/file/paint/pen.png", paints.get(0).getIcon());
        assertEquals(cloud.baseUrl() + "editor/file/paint/pen.zip", paints.get(0).getUrl());
    }

    /** Sticker categories without an unchecked icon are skipped, unless the type has one category only. */
    @Test
    public void stickerCategoriesWithoutIconAreSkippedUnlessAlone() throws InterruptedException {
        // In stickers, category 1 lacks an icon and is dropped. In stickers2 it is the only
        // category and is kept.
        assertEquals(List.of("2"), sortIds("stickers"));
        assertEquals(List.of("1"), sortIds("stickers2"));
    }

    /** A type the server has no categories of fails with the server's message. */
    @Test
    public void unknownTypeFails() throws InterruptedException {
        // A one-element array lets the callback, which runs later, hand its message back to the
        // test.
        String[] failed = new String[1];
        new SortModel(RuntimeEnvironment.getApplication(), ui().mResTypeUrl, null, "nothing", new SortModel.SortCallBack() {
            @Override
            public void onSort(ArrayList<ISortApi> list) {
            }

            @Override
            public void onFailed(String msg) {
                failed[0] = msg;
            }
        }).getApiSort();
        TestCloud.waitUntil("failure", () -> failed[0] != null);
        // The message names the type and the sort path the server has nothing at.
        assertEquals("No resources: nothing/sort", failed[0]);
    }

    private List<String> sortIds(String type) throws InterruptedException {
        List<String> ids = new ArrayList<>();
        // done is set on failure as well, so a failed load returns an empty list instead of
        // leaving waitUntil polling.
        boolean[] done = new boolean[1];
        new SortModel(RuntimeEnvironment.getApplication(), ui().mResTypeUrl, null, type, new SortModel.SortCallBack() {
            @Override
            public void onSort(ArrayList<ISortApi> list) {
                for (ISortApi sort : list) {
                    ids.add(sort.getId());
                }
                done[0] = true;
            }

            @Override
            public void onFailed(String msg) {
                done[0] = true;
            }
        }).getApiSort(3);
        TestCloud.waitUntil(type, () -> done[0]);
        return ids;
    }
}
