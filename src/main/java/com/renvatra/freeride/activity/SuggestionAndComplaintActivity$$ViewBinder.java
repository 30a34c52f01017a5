/*
 * Connects SuggestionAndComplaintActivity to its layout. The content field is filled from the
 * content view, and debounced clicks on the two action bar buttons call back() and click(). unbind
 * clears only contentEt.
 */
package com.renvatra.freeride.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renvatra.freeride.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class SuggestionAndComplaintActivity$$ViewBinder<T extends SuggestionAndComplaintActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing, so the layout
    // must contain a content view that can be cast to EditText.
    view = finder.findRequiredView(source, R.id.content, "field 'contentEt'");
    target.contentEt = finder.castView(view, R.id.content, "field 'contentEt'");
    view = finder.findRequiredView(source, R.id.actionBarBack, "method 'back'");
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
    target.contentEt = null;
  }
}
