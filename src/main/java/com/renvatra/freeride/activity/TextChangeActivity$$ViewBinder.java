/*
 * Binds a TextChangeActivity to its views: bind finds the title and content views by id and casts
 * them into titleTv and contentTv, then attaches click listeners that call back() and click();
 * unbind clears the two view fields.
 */
package com.renvatra.freeride.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renvatra.freeride.R;

public class TextChangeActivity$$ViewBinder<T extends TextChangeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent from source, so the layout must contain all four
   * ids; the quoted text names the member in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.title, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.content, "field 'contentTv'");
    target.contentTv = finder.castView(view, R.id.content, "field 'contentTv'");
    view = finder.findRequiredView(source, R.id.actionBarBack, "method 'back'");
    // The debouncing listener ignores a second click that arrives before the first is handled, so
    // a double tap runs back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.actionBarRight, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click();
      }
    });
  }

  @Override public void unbind(T target) {
    target.titleTv = null;
    target.contentTv = null;
  }
}
