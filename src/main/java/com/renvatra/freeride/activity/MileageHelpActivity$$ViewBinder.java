/*
 * Wires a MileageHelpActivity's views and click handlers, looking up each one by resource id with
 * findRequiredView, which fails when a view is absent. bind stores the share panel and four text
 * views in the target's fields. It also routes clicks on the back, share and rank buttons to
 * back(), share() and click() through debouncing listeners. unbind clears the two stored fields
 * again.
 */
package com.renvatra.freeride.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renvatra.freeride.R;

public class MileageHelpActivity$$ViewBinder<T extends MileageHelpActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.share_parent, "field 'mShareparent'");
    target.mShareparent = finder.castView(view, R.id.share_parent, "field 'mShareparent'");
    view = finder.findRequiredView(source, R.id.actionBarBack, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.share, "method 'share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.share();
      }
    });
    view = finder.findRequiredView(source, R.id.id_btn_rank, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click();
      }
    });
    // The argument order fixes the indices the activity reads: 0 this month's km, 1 total km, 2
    // help time, 3 orderv.
    target.textViews = ButterKnife.Finder.listOf(finder.<TextView>findRequiredView(source, R.id.this_month_km, "field 'textViews'"), finder.<TextView>findRequiredView(source, R.id.all_month_km, "field 'textViews'"), finder.<TextView>findRequiredView(source, R.id.help_time, "field 'textViews'"), finder.<TextView>findRequiredView(source, R.id.orderv, "field 'textViews'"));
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mShareparent = null;
    target.textViews = null;
  }
}
