/*
 * Binds the passenger ride fragment's views. bind looks up each required view by id and casts it
 * into the target's field, hooks the phone and arrive views to target.click, and collects seven
 * text views into one list whose order the fragment relies on. unbind nulls the same four fields
 * so the fragment holds no view references after teardown.
 */
package com.renvatra.freeride.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renvatra.freeride.R;

public class RidePassengerFragment$$ViewBinder<T extends com.renvatra.freeride.fragment.RidePassengerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.driver_img, "field 'mDriverImg'");
    target.mDriverImg = finder.castView(view, R.id.driver_img, "field 'mDriverImg'");
    view = finder.findRequiredView(source, R.id.phone, "field 'mPhone' and method 'click'");
    target.mPhone = finder.castView(view, R.id.phone, "field 'mPhone'");
    // DebouncingOnClickListener collapses rapid repeat taps, so a double tap on phone or arrive
    // reaches click once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.click(view);
      }
    });
    view = finder.findRequiredView(source, R.id.arrive, "field 'mArrive' and method 'click'");
    target.mArrive = finder.castView(view, R.id.arrive, "field 'mArrive'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.click(view);
      }
    });
    // The id order here fixes the list positions 0 to 6 that initView writes by index: name, car,
    // help count, from, to, seat count, date. Reordering these ids changes which text lands in
    // which view.
    target.textViews = ButterKnife.Finder.listOf(
        (TextView) finder.findRequiredView(source, R.id.driver_name, "field 'textViews'"), 
        (TextView) finder.findRequiredView(source, R.id.car_no, "field 'textViews'"), 
        (TextView) finder.findRequiredView(source, R.id.user_extres, "field 'textViews'"), 
        (TextView) finder.findRequiredView(source, R.id.from, "field 'textViews'"), 
        (TextView) finder.findRequiredView(source, R.id.to, "field 'textViews'"), 
        (TextView) finder.findRequiredView(source, R.id.num, "field 'textViews'"), 
        (TextView) finder.findRequiredView(source, R.id.date, "field 'textViews'"));
  }

  @Override
  public void unbind(T target) {
    target.mDriverImg = null;
    target.mPhone = null;
    target.mArrive = null;
    target.textViews = null;
  }
}
