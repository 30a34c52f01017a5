/*
 * Binds the views of Ride2DriverActivity. It looks up the map view and the right action-bar button
 * by id, wires the back item to target.back() through a debouncing click listener, and reads the
 * dp_8 dimension into size. unbind clears only the two view fields.
 */
package com.renvatra.freeride.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baidu.mapapi.map.MapView;
import com.renvatra.freeride.R;

public class Ride2DriverActivity$$ViewBinder<T extends Ride2DriverActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mapView, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.mapView, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.actionBarRight, "field 'mRightButton'");
    target.mRightButton = finder.castView(view, R.id.actionBarRight, "field 'mRightButton'");
    view = finder.findRequiredView(source, R.id.actionBarBack, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    // size has to be set here because the marker popups take their padding unit from it.
    target.size = finder.getContext(source).getResources().getDimension(R.dimen.dp_8);
  }

  @Override
  public void unbind(T target) {
    target.mMapView = null;
    target.mRightButton = null;
  }
}
