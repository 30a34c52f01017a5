/*
 * Connects a Ride2PassengerActivity to its views through ButterKnife. bind looks up the map view
 * and the right action-bar button, and findRequiredView fails if either id is missing. It sends
 * action-bar back clicks to target.back() and loads the cancel label string. unbind clears only
 * the two view fields.
 */
package com.renvatra.freeride.activity;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baidu.mapapi.map.MapView;
import com.renvatra.freeride.R;

public class Ride2PassengerActivity$$ViewBinder<T extends Ride2PassengerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mapView, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.mapView, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.actionBarRight, "field 'mRightButton'");
    target.mRightButton = finder.castView(view, R.id.actionBarRight, "field 'mRightButton'");
    view = finder.findRequiredView(source, R.id.actionBarBack, "method 'back'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap runs back()
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.sCancelForum = res.getString(R.string.cancel_forum);
  }

  @Override public void unbind(T target) {
    target.mMapView = null;
    target.mRightButton = null;
  }
}
