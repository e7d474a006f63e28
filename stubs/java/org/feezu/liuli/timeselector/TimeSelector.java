// Stand-in for liuli's TimeSelector (org.feezu.liuli.timeselector, not served): Android's DatePickerDialog limited to
// the start..end range ("yyyy-MM-dd HH:mm"), starting at the end date; on OK it hands the chosen day to the
// ResultHandler as "yyyy-MM-dd HH:mm" (the time of day of the end date). Only the YMD mode exists; setIsLoop and
// setMode change nothing.
package org.feezu.liuli.timeselector;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeSelector {
    public interface ResultHandler {
        void handle(String time);
    }

    public enum MODE {
        YMD
    }

    private final Context context;
    private final ResultHandler handler;
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();

    public TimeSelector(Context context, ResultHandler handler, String startDate, String endDate) {
        this.context = context;
        this.handler = handler;
        try {
            start.setTime(format.parse(startDate));
            end.setTime(format.parse(endDate));
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setIsLoop(boolean loop) {
    }

    public void setMode(MODE mode) {
    }

    public void show() {
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                Calendar chosen = (Calendar) end.clone();
                chosen.set(year, month, day);
                handler.handle(format.format(chosen.getTime()));
            }
        }, end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(start.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(end.getTimeInMillis());
        dialog.show();
    }
}
