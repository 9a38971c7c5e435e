/*
 * Stand-in for the DateTimePicker library's card date dialog (com.loper7.date_time_picker.dialog.
 * CardDatePickerDialog), which can't be had here: a dialog with the platform's DatePicker, set to the
 * default time, that hands the chosen day (its midnight, in milliseconds) to the choose callback.
 */
package com.loper7.date_time_picker.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class CardDatePickerDialog {
    private final AlertDialog dialog;

    private CardDatePickerDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private String title;
        private long defaultTime = System.currentTimeMillis();
        private String cancelText;
        private Function0<Unit> onCancel;
        private String chooseText;
        private Function1<Long, Unit> onChoose;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDefaultTime(long millis) {
            this.defaultTime = millis;
            return this;
        }

        /** The look of the card (back-to-today button, background, focus and unit labels, wheels shown): one look here. */
        public Builder showBackNow(boolean show) {
            return this;
        }

        public Builder setBackGroundModel(int model) {
            return this;
        }

        public Builder showFocusDateInfo(boolean show) {
            return this;
        }

        public Builder showDateLabel(boolean show) {
            return this;
        }

        public Builder setDisplayType(List<Integer> types) {
            return this;
        }

        public Builder setOnCancel(String text, Function0<Unit> listener) {
            this.cancelText = text;
            this.onCancel = listener;
            return this;
        }

        public Builder setOnChoose(String text, Function1<Long, Unit> listener) {
            this.chooseText = text;
            this.onChoose = listener;
            return this;
        }

        public CardDatePickerDialog build() {
            // The platform DatePicker shows only year, month and day, so no hour or minute can be
            // picked, whatever display types were asked for.
            DatePicker picker = new DatePicker(context);
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(defaultTime);
            picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(picker)
                    .setNegativeButton(cancelText, (d, which) -> {
                        if (onCancel != null) {
                            onCancel.invoke();
                        }
                    })
                    .setPositiveButton(chooseText, (d, which) -> {
                        Calendar chosen = Calendar.getInstance();
                        chosen.clear();
                        chosen.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                        if (onChoose != null) {
                            onChoose.invoke(chosen.getTimeInMillis());
                        }
                    })
                    .create();
            return new CardDatePickerDialog(dialog);
        }
    }
}
