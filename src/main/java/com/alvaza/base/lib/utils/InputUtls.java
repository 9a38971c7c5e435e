/*
 * Shows or hides the soft keyboard for an EditText.
 */
package com.alvaza.base.lib.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class InputUtls {
    public static void showInput(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // The view is made focusable and focused first, because the input method shows only for
        // the focused view; SHOW_IMPLICIT marks the request as one the user did not explicitly
        // make.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding goes through the view's window token, so it takes effect only while the view
            // is attached.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
