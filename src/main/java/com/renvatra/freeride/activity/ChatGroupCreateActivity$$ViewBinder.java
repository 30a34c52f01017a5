/*
 * Connects ChatGroupCreateActivity to its layout. bind looks up the three text fields by id and
 * stores them on the target. It wires the back button and the submit button to the target's back
 * and click methods through debouncing click listeners. unbind clears only the three field
 * references, and the listeners stay on their views.
 */
package com.renvatra.freeride.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renvatra.freeride.R;

public class ChatGroupCreateActivity$$ViewBinder<T extends com.renvatra.freeride.activity.ChatGroupCreateActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws instead of returning null when an id is absent, so every id used
    // here must exist in the view source that bind is given.
    view = finder.findRequiredView(source, R.id.group_name, "field 'groupNameEt'");
    target.groupNameEt = finder.castView(view, R.id.group_name, "field 'groupNameEt'");
    view = finder.findRequiredView(source, R.id.group_type, "field 'groupTypeEt'");
    target.groupTypeEt = finder.castView(view, R.id.group_type, "field 'groupTypeEt'");
    view = finder.findRequiredView(source, R.id.invite_phone, "field 'invitePhoneEt'");
    target.invitePhoneEt = finder.castView(view, R.id.invite_phone, "field 'invitePhoneEt'");
    view = finder.findRequiredView(source, R.id.actionBarBack, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.btn, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click();
      }
    });
  }

  @Override public void unbind(T target) {
    target.groupNameEt = null;
    target.groupTypeEt = null;
    target.invitePhoneEt = null;
  }
}
