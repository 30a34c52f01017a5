/*
 * Binds RegisterActivity's views and click handling in the Butter Knife style. bind looks up each
 * required id in source, casts it into the matching target field, and gives four of the views a
 * debouncing listener that forwards to target.click. unbind clears the fields again.
 */
package com.renvatra.freeride.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renvatra.freeride.R;

public class RegisterActivity$$ViewBinder<T extends com.renvatra.freeride.activity.RegisterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is missing, so the layout must
    // contain every id listed here.
    view = finder.findRequiredView(source, R.id.phone_num_input, "field 'phoneNumEt'");
    target.phoneNumEt = finder.castView(view, R.id.phone_num_input, "field 'phoneNumEt'");
    view = finder.findRequiredView(source, R.id.v_code_input, "field 'vCodeEt'");
    target.vCodeEt = finder.castView(view, R.id.v_code_input, "field 'vCodeEt'");
    view = finder.findRequiredView(source, R.id.v_code_invitation, "field 'vInvitationEt'");
    target.vInvitationEt = finder.castView(view, R.id.v_code_invitation, "field 'vInvitationEt'");
    view = finder.findRequiredView(source, R.id.id_tv_not_receive_message, "field 'mRefuseTV' and method 'click'");
    target.mRefuseTV = finder.castView(view, R.id.id_tv_not_receive_message, "field 'mRefuseTV'");
    // DebouncingOnClickListener ignores further clicks until the main thread handles its next
    // message, so a fast double tap calls click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.id_tv_reason, "field 'mReasonTV'");
    target.mReasonTV = finder.castView(view, R.id.id_tv_reason, "field 'mReasonTV'");
    view = finder.findRequiredView(source, R.id.get_vcode_tv, "field 'getVCodeTv' and method 'click'");
    target.getVCodeTv = finder.castView(view, R.id.get_vcode_tv, "field 'getVCodeTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.agreen_pro, "field 'agreenCb'");
    target.agreenCb = finder.castView(view, R.id.agreen_pro, "field 'agreenCb'");
    // law and submit_btn are bound only for clicks and get no field.
    view = finder.findRequiredView(source, R.id.law, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.submit_btn, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Only fields are cleared here; the click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    target.phoneNumEt = null;
    target.vCodeEt = null;
    target.vInvitationEt = null;
    target.mRefuseTV = null;
    target.mReasonTV = null;
    target.getVCodeTv = null;
    target.agreenCb = null;
  }
}
