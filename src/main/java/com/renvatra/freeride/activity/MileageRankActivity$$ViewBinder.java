/*
 * Binds a MileageRankActivity. It stores the pull-to-refresh list and sends debounced back-button
 * clicks to back(). It also loads three colours and three circle drawables from resources into the
 * target's fields. unbind clears only the list field; the resource values stay.
 */
package com.renvatra.freeride.activity;

import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renvatra.freeride.R;

public class MileageRankActivity$$ViewBinder<T extends MileageRankActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.actionBarBack, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    // Resources come from the context that the finder derives from source, and they are read once
    // at bind time.
    Resources res = finder.getContext(source).getResources();
    target.gray = res.getColor(R.color.gray);
    target.orange = res.getColor(R.color.orange);
    target.white = res.getColor(R.color.white);
    target.circle_gray = res.getDrawable(R.drawable.circle_gray);
    target.circle_green = res.getDrawable(R.drawable.circle_green);
    target.circle_orange = res.getDrawable(R.drawable.circle_orange);
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
