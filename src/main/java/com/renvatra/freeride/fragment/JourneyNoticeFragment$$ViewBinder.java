/*
 * Binds the view with id recyclerView to the fragment's mRecyclerView field on bind and clears it
 * on unbind; findRequiredView throws when the id is missing and names the field in its message.
 */
package com.renvatra.freeride.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvatra.freeride.R;

public class JourneyNoticeFragment$$ViewBinder<T extends JourneyNoticeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    // Once this is null, the fragment's accomplish() skips the refresh-complete call for replies
    // that arrive late.
    target.mRecyclerView = null;
  }
}
