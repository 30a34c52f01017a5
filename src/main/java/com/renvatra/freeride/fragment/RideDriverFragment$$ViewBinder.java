/*
 * Connects the fragment's fields to views in its inflated layout and sends taps on the phone icon
 * and the ride button to the fragment's two click overloads. Calling unbind clears those fields
 * again.
 */
package com.renvatra.freeride.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvatra.freeride.R;

public class RideDriverFragment$$ViewBinder<T extends RideDriverFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'mIconImg'");
    target.mIconImg = finder.castView(view, R.id.icon, "field 'mIconImg'");
    // The phone view is stored as a field and gets a debounced listener, so fast repeated taps are
    // not all passed on.
    view = finder.findRequiredView(source, R.id.phone, "field 'mPhone' and method 'click'");
    target.mPhone = finder.castView(view, R.id.phone, "field 'mPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // The listener passes a plain View, so the call resolves to click(View). That overload
        // handles the call action.
        target.click(view);
      }
    });
    view = finder.findRequiredView(source, R.id.gocar, "field 'mGoCar' and method 'click'");
    target.mGoCar = finder.castView(view, R.id.gocar, "field 'mGoCar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // castParam casts the tapped view to TextView, so the call resolves to click(TextView)
        // rather than click(View). A Button is a TextView, so the cast holds for the gocar view.
        target.click(finder.<TextView>castParam(view, "doClick", 0, "click", 0));
      }
    });
    // The list order fixes the indices the fragment writes to: name 0, extras 1, startAddr 2,
    // endAddr 3, num 4, date 5.
    target.textViews = ButterKnife.Finder.listOf(
        finder.<TextView>findRequiredView(source, R.id.name, "field 'textViews'"), 
        finder.<TextView>findRequiredView(source, R.id.extras, "field 'textViews'"), 
        finder.<TextView>findRequiredView(source, R.id.startAddr, "field 'textViews'"), 
        finder.<TextView>findRequiredView(source, R.id.endAddr, "field 'textViews'"), 
        finder.<TextView>findRequiredView(source, R.id.num, "field 'textViews'"), 
        finder.<TextView>findRequiredView(source, R.id.date, "field 'textViews'"));
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields lets the fragment's null check on mIconImg detect that the views are
    // gone.
    target.mIconImg = null;
    target.mPhone = null;
    target.mGoCar = null;
    target.textViews = null;
  }
}
