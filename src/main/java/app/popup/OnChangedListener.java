/*
 * Callback with no arguments that the popups call after a choice or a dismissal.
 */
package app.popup;

public interface OnChangedListener {
    void onChanged();
}
