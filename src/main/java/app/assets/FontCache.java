/*
 * Resolves a typeface for a font family and style name: loadBaseFace reads the family's file from
 * the fonts/ asset folder once per family, applyStyle derives bold or italic from words in the
 * style name, and getTypeface keeps each styled result per family-and-style pair. A failed load
 * returns null and caches nothing, so the next call tries the file again.
 */
package app.assets;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.airbnb.lottie.FontAssetDelegate;
import com.airbnb.lottie.model.MutablePair;

import java.util.HashMap;
import java.util.Map;

/**
 * 只加载 assets 中 fonts/ 目录的字库，并根据样式名自动进行加粗、倾斜处理。
 *
 * 加载失败时返回 null。
 */
public class FontCache {

    /**
     * Styled results keyed by the (family, style) pair; only getTypeface fills it.
     */
    public final Map<MutablePair<String>, Typeface> stylizedFaces = new HashMap<>();
    public final AssetManager assets;
    public final Map<String, Typeface> baseFaces = new HashMap<>();
    /**
     * Reused key object that getTypeface sets before each lookup, instead of allocating a new pair
     * per call.
     */
    public final MutablePair<String> lookupKey = new MutablePair<>();
    public String extension = ".ttf";

    public FontCache(Context context, FontAssetDelegate delegate) {
        assets = context.getAssets();
    }

    public final Typeface applyStyle(Typeface typeface, String styleName) {
        int mstyle;
        // Matching is a case-sensitive substring test: "SemiBold Italic" gives BOLD_ITALIC, while
        // "bold" gives NORMAL.
        boolean isItalic = styleName.contains("Italic");
        boolean isBold = styleName.contains("Bold");
        if (isItalic && isBold) {
            mstyle = Typeface.BOLD_ITALIC;
        } else if (isItalic) {
            mstyle = Typeface.ITALIC;
        } else if (isBold) {
            mstyle = Typeface.BOLD;
        } else {
            mstyle = Typeface.NORMAL;
        }

        // Typeface.create is called only when the loaded face lacks the wanted style; a face
        // already in that style is returned unchanged.
        if (typeface.getStyle() != mstyle) {

            return Typeface.create(typeface, mstyle);
        }

        return typeface;
    }

    public Typeface getTypeface(String fontFamily, String style) {
        Typeface typeface;
        lookupKey.set(fontFamily, style);
        Typeface cached = this.stylizedFaces.get(lookupKey);
        if (cached != null) {
            return cached;
        }
        Typeface baseFace = loadBaseFace(fontFamily);
        if (baseFace != null) {
            typeface = this.applyStyle(baseFace, style);
            this.stylizedFaces.put(lookupKey, typeface);
        } else {
            typeface = null;
        }
        return typeface;
    }

    public final Typeface loadBaseFace(String fontFamily) {
        Typeface typeface = this.baseFaces.get(fontFamily);
        if (typeface != null) {
            return typeface;
        }
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("fonts/");
            sb.append(fontFamily);
            sb.append(this.extension);
            // With the default extension, family "Title" opens the asset "fonts/Title.ttf"; if the
            // file is missing, createFromAsset throws and the catch returns null.
            Typeface loaded = Typeface.createFromAsset(this.assets, sb.toString());
            this.baseFaces.put(fontFamily, loaded);
            return loaded;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
