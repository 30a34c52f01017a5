/*
 * Binds AddressSearchActivity's views. bind looks up the search field and the pull-to-refresh list
 * by resource ID and stores them on the target, then sends debounced back-button clicks to back().
 * unbind clears only those two fields.
 */
package com.renvatra.freeride.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renvatra.freeride.R;

public class AddressSearchActivity$$ViewBinder<T extends com.renvatra.freeride.activity.AddressSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etMLCityPoi, "field 'etMLCityPoi'");
    target.etMLCityPoi = finder.castView(view, R.id.etMLCityPoi, "field 'etMLCityPoi'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    // The back button is looked up only to attach the listener and is never stored, so unbind has
    // nothing of it to clear.
    view = finder.findRequiredView(source, R.id.actionBarBack, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.back();
        }
      });
  }

  @Override public void unbind(T target) {
    target.etMLCityPoi = null;
    target.mRecyclerView = null;
  }
}
