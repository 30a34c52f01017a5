/*
 * Binds RidePublishFragment's views once its layout is inflated. bind looks up each required view
 * in source and stores from, to and num in the target's fields. It also attaches debounced click
 * listeners that call the target's overloaded click methods or back. The parameter type cast
 * inside each listener decides which click overload runs. unbind clears only the three fields and
 * leaves the listeners on the views.
 */
package com.renvatra.freeride.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renvatra.freeride.R;

public class RidePublishFragment$$ViewBinder<T extends com.renvatra.freeride.fragment.RidePublishFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the description string is used
    // only to name this binding in that error.
    view = (View) finder.findRequiredView(source, R.id.from, "field 'mFrom' and method 'click'");
    target.mFrom = finder.castView(view, R.id.from, "field 'mFrom'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Casting to TextView selects click(TextView), which tells from and to apart by comparing
        // the clicked view with mFrom.
        target.click(finder.<TextView>castParam(p0, "doClick", 0, "click", 0));
      }
    });
    view = (View) finder.findRequiredView(source, R.id.to, "field 'mTo' and method 'click'");
    target.mTo = finder.castView(view, R.id.to, "field 'mTo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(finder.<TextView>castParam(p0, "doClick", 0, "click", 0));
      }
    });
    view = (View) finder.findRequiredView(source, R.id.num, "field 'mNum'");
    target.mNum = finder.castView(view, R.id.num, "field 'mNum'");
    // switch_text and submit get listeners but no field, and their ImageView and Button casts
    // route them to the swap and submit overloads.
    view = (View) finder.findRequiredView(source, R.id.switch_text, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(finder.<ImageView>castParam(p0, "doClick", 0, "click", 0));
      }
    });
    view = (View) finder.findRequiredView(source, R.id.submit, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(finder.<Button>castParam(p0, "doClick", 0, "click", 0));
      }
    });
    view = (View) finder.findRequiredView(source, R.id.actionBarBack, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mFrom = null;
    target.mTo = null;
    target.mNum = null;
  }
}
