/*
 * Binds JourneyDetailActivity's views. bind attaches debounced click listeners that call back()
 * and click(), and gathers ten required TextViews into the textViews list. unbind clears only that
 * list.
 */
package com.renvatra.freeride.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renvatra.freeride.R;

public class JourneyDetailActivity$$ViewBinder<T extends JourneyDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted description if the id is missing from the layout, so every
    // id here must exist in the inflated view tree.
    view = finder.findRequiredView(source, R.id.actionBarBack, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.suggest, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
    // listOf keeps argument order, so the positions 0 to 9 that the activity indexes follow this
    // sequence; for example, actionBarTitle is at 8 and pre_nickname at 9. Reordering here or in
    // the @Bind array shifts every index.
    target.textViews = ButterKnife.Finder.listOf(
        finder.<TextView>findRequiredView(source, R.id.time, "field 'textViews'"),
        finder.<TextView>findRequiredView(source, R.id.nickname, "field 'textViews'"),
        finder.<TextView>findRequiredView(source, R.id.car_type, "field 'textViews'"),
        finder.<TextView>findRequiredView(source, R.id.driverCount, "field 'textViews'"),
        finder.<TextView>findRequiredView(source, R.id.address_start, "field 'textViews'"),
        finder.<TextView>findRequiredView(source, R.id.address_end, "field 'textViews'"),
        finder.<TextView>findRequiredView(source, R.id.month_km, "field 'textViews'"),
        finder.<TextView>findRequiredView(source, R.id.other, "field 'textViews'"),
        finder.<TextView>findRequiredView(source, R.id.actionBarTitle, "field 'textViews'"),
        finder.<TextView>findRequiredView(source, R.id.pre_nickname, "field 'textViews'"));
  }

  @Override public void unbind(T target) {
    target.textViews = null;
  }
}
