/*
 * Connects the forum detail screen's views to its activity. bind looks up the reply list, the
 * input box and the submit button by id and stores them in the activity's fields. It also makes
 * the back button call back() through a click listener that ignores rapid repeat taps.
 */
package com.renvatra.freeride.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.renvatra.freeride.R;

public class ForumDetailActivity$$ViewBinder<T extends com.renvatra.freeride.activity.ForumDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails binding if the id is missing, and the quoted text names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.input, "field 'mInput'");
    target.mInput = finder.castView(view, R.id.input, "field 'mInput'");
    view = finder.findRequiredView(source, R.id.submit_reply, "field 'mSubmitReply'");
    target.mSubmitReply = finder.castView(view, R.id.submit_reply, "field 'mSubmitReply'");
    view = finder.findRequiredView(source, R.id.actionBarBack, "method 'back'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
  }

  /**
   * Only the three fields are cleared; the click listener on the back button stays attached to its
   * view.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mInput = null;
    target.mSubmitReply = null;
  }
}
