/*
 * A GridView that adds nothing beyond the layout-inflation constructor.
 */
package com.dalrivio.publik.ui;

public class BounceGridView extends android.widget.GridView {
    public BounceGridView(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
}
