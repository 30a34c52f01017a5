/*
 * Shows a date picker whose selectable days run from two hours after now to seven days after now,
 * and passes the chosen date to the listener given through setCallBack or newInstance.
 * onCreateDialog also records the starting year, month and day that the getters return; until the
 * dialog is built they stay 0 and getC returns null.
 */
package com.renvatra.freeride.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment {

    DatePickerDialog.OnDateSetListener ondateSet;
    Calendar c;
    int year = 0;
    int month = 0;
    int day = 0;

    public void setCallBack(DatePickerDialog.OnDateSetListener ondate) {
        ondateSet = ondate;
    }

    public static DatePickerFragment newInstance(DatePickerDialog.OnDateSetListener ondate) {
        DatePickerFragment dpf = new DatePickerFragment();
        dpf.setCallBack(ondate);
        return dpf;
    }

    /**
     * Only stores the arguments and sets no listener, so the dialog gets a null listener unless
     * setCallBack is called before it is built.
     */
    public static DatePickerFragment newInstance(Bundle bundle) {
        DatePickerFragment myFragment = new DatePickerFragment();
        myFragment.setArguments(bundle);
        return myFragment;
    }

    @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        c = Calendar.getInstance();
        // The two-hour shift moves both the default and the minimum day to tomorrow late in the
        // evening, e.g. 23:30 becomes 01:30 the next day.
        c.add(Calendar.HOUR_OF_DAY, 2);
        year = c.get(Calendar.YEAR);
        // Calendar months are 0-based, which is what DatePickerDialog expects.
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int min = c.get(Calendar.MINUTE);
        int sec = c.get(Calendar.SECOND);
        c.set(year, month, day, hour, min, sec);
        DatePickerDialog picker =
                new DatePickerDialog(getActivity(), ondateSet, year, month, day);
      // The minimum is the shifted instant, so days before it are disabled.
      picker.getDatePicker().setMinDate(c.getTime().getTime());
        Calendar calendar=Calendar.getInstance();
        // The maximum is counted from a fresh calendar without the two-hour shift.
        calendar.add(Calendar.DAY_OF_MONTH,7);
        picker.getDatePicker().setMaxDate(calendar.getTime().getTime());
        return picker;
    }

    public Calendar getC() {
        return c;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
