/*
 * Wires RidePublishActivity's annotated fields and click methods to its layout. bind finds each
 * required view by id and casts it into the matching field. It attaches debounced click listeners
 * that forward to back() and cancel(), and it copies three string resources from the source's
 * context. unbind clears only the seven view fields, so the string fields and the listeners
 * already set on the views stay as they were.
 */
package com.renvatra.freeride.activity;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.renvatra.freeride.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class RidePublishActivity$$ViewBinder<T extends RidePublishActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every view
    // listed here must exist in the layout being bound.
    view = finder.findRequiredView(source, R.id.rotation_image, "field 'rotationImage'");
    target.rotationImage = finder.castView(view, R.id.rotation_image, "field 'rotationImage'");
    view = finder.findRequiredView(source, R.id.from, "field 'fromTv'");
    target.fromTv = finder.castView(view, R.id.from, "field 'fromTv'");
    view = finder.findRequiredView(source, R.id.to, "field 'toTv'");
    target.toTv = finder.castView(view, R.id.to, "field 'toTv'");
    view = finder.findRequiredView(source, R.id.date, "field 'mDateView'");
    target.mDateView = finder.castView(view, R.id.date, "field 'mDateView'");
    view = finder.findRequiredView(source, R.id.num, "field 'numTv'");
    target.numTv = finder.castView(view, R.id.num, "field 'numTv'");
    view = finder.findRequiredView(source, R.id.anti_minutes, "field 'minutesTv'");
    target.minutesTv = finder.castView(view, R.id.anti_minutes, "field 'minutesTv'");
    view = finder.findRequiredView(source, R.id.banner, "field 'bannerCBanner'");
    target.bannerCBanner = finder.castView(view, R.id.banner, "field 'bannerCBanner'");
    view = finder.findRequiredView(source, R.id.actionBarBack, "method 'back'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // processed, which keeps a quick double tap from calling back() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.actionBarRight, "method 'cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancel();
      }
    });
    // The strings are read through the source's context at bind time, so they follow the locale
    // and configuration in force when bind runs.
    Resources res = finder.getContext(source).getResources();
    target.sFrom = res.getString(R.string.from);
    target.sTo = res.getString(R.string.to);
    target.sPeople = res.getString(R.string.peple);
  }

  @Override public void unbind(T target) {
    target.rotationImage = null;
    target.fromTv = null;
    target.toTv = null;
    target.mDateView = null;
    target.numTv = null;
    target.minutesTv = null;
    target.bannerCBanner = null;
  }
}
