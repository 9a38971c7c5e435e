/*
 * Pairs a loaded fill for a template layer with the LayerInfo it belongs to, in the form of
 * ResourceHandler results. BitmapResource carries a BitmapEx and GroupResource carries an MGroup.
 * Both constructors are private, so instances come only from the static obtain factories, and
 * getValue returns the wrapped object as the Result's typed value.
 */
package assets;

import com.alvaza.graphics.BitmapEx;
import com.alvaza.internal.editor.modal.MGroup;
import com.alvaza.models.AEFragmentInfo;

import loader.ResourceHandler;

/**
 * What a template layer is filled with: a picture, or a group of media the engine renders.
 */
public final class LayerResources {

    public static class BitmapResource implements ResourceHandler.Result<BitmapEx> {
        private final BitmapEx bitmap;
        private final AEFragmentInfo.LayerInfo layer;

        private BitmapResource(BitmapEx bitmap, AEFragmentInfo.LayerInfo layer) {
            this.bitmap = bitmap;
            this.layer = layer;
        }

        /**
         * Builds a new wrapper on each call and checks nothing, so a null bitmap or layer is
         * stored as given.
         */
        public static BitmapResource obtain(BitmapEx bitmap, AEFragmentInfo.LayerInfo layer) {
            return new BitmapResource(bitmap, layer);
        }

        @Override
        public BitmapEx getValue() {
            return bitmap;
        }
    }

    public static class GroupResource implements ResourceHandler.Result<MGroup> {
        private final MGroup group;
        private final AEFragmentInfo.LayerInfo layer;

        private GroupResource(MGroup group, AEFragmentInfo.LayerInfo layer) {
            this.group = group;
            this.layer = layer;
        }

        public static GroupResource obtain(MGroup group, AEFragmentInfo.LayerInfo layer) {
            return new GroupResource(group, layer);
        }

        @Override
        public MGroup getValue() {
            return group;
        }
    }
}
