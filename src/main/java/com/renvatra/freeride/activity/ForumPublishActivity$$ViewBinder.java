/*
 * Connects the publish screen's views to its activity. bind stores the content field and the
 * add-image view. It routes taps on add-image and on the action bar's right button to click(View),
 * which tells them apart by id, and taps on the back button to back(). Each listener ignores rapid
 * repeat taps.
 */
package com.renvatra.freeride.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.renvatra.freeride.R;

public class ForumPublishActivity$$ViewBinder<T extends com.renvatra.freeride.activity.ForumPublishActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content, "field 'contentTv'");
    target.contentTv = finder.castView(view, R.id.content, "field 'contentTv'");
    // One lookup serves both the add_img field and its click listener, and the description names
    // both uses for the error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.add_img, "field 'add_img' and method 'click'");
    target.add_img = finder.castView(view, R.id.add_img, "field 'add_img'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.actionBarBack, "method 'back'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
    // This view is only given a listener, not stored in a field, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.actionBarRight, "method 'click'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(p0);
        }
      });
  }

  /**
   * Only the two fields are cleared; all three click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.contentTv = null;
    target.add_img = null;
  }
}
