/*
 * A ViewPager with only the layout-inflation constructor; its behaviour is the base class's.
 */
package com.dalrivio.publik.ui;

public class ExtViewPager extends androidx.viewpager.widget.ViewPager {
    public ExtViewPager(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
}
