/*
 * Wires InvitationCodeActivity to its inflated layout. bind looks up three views and stores them
 * in the activity's fields, then attaches debounced click listeners to the back and share views
 * that call back() and share(). unbind clears only the three fields and leaves the listeners on
 * the views.
 */
package com.renvatra.freeride.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renvatra.freeride.R;

public class InvitationCodeActivity$$ViewBinder<T extends InvitationCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so the layout must
    // contain every id looked up here.
    view = finder.findRequiredView(source, R.id.layoutParent, "field 'mLayoutParent'");
    target.mLayoutParent = finder.castView(view, R.id.layoutParent, "field 'mLayoutParent'");
    view = finder.findRequiredView(source, R.id.invitaiton_code, "field 'mInvitaitonCode'");
    target.mInvitaitonCode = finder.castView(view, R.id.invitaiton_code, "field 'mInvitaitonCode'");
    view = finder.findRequiredView(source, R.id.invitaiton_point, "field 'mInvitaitonPoint'");
    target.mInvitaitonPoint = finder.castView(view, R.id.invitaiton_point, "field 'mInvitaitonPoint'");
    view = finder.findRequiredView(source, R.id.actionBarBack, "method 'back'");
    // The debouncing listener ignores clicks until the main thread has run the previous one, so a
    // quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.invitaiton_share, "method 'share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mLayoutParent = null;
    target.mInvitaitonCode = null;
    target.mInvitaitonPoint = null;
  }
}
