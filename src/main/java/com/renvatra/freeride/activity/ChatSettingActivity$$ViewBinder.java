/*
 * Connects ChatSettingActivity to its layout. bind stores the title text view, the add-friend
 * image and the quit button on the target. The image and the quit button share one click method
 * that receives the clicked view, while the back button calls back. unbind clears the three field
 * references only.
 */
package com.renvatra.freeride.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renvatra.freeride.R;

public class ChatSettingActivity$$ViewBinder<T extends com.renvatra.freeride.activity.ChatSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.de_chatroom_name, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.de_chatroom_name, "field 'nameTv'");
    // The add-friend image is both a field and a click source, so the same looked-up view is cast
    // and stored before its listener is set. click(p0) later tells this view and the quit button
    // apart by view id.
    view = finder.findRequiredView(source, R.id.actionBarRight, "field 'addFriendImg' and method 'click'");
    target.addFriendImg = finder.castView(view, R.id.actionBarRight, "field 'addFriendImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.de_fr_delete, "field 'quitBtn' and method 'click'");
    target.quitBtn = finder.castView(view, R.id.de_fr_delete, "field 'quitBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.actionBarBack, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override public void unbind(T target) {
    target.nameTv = null;
    target.addFriendImg = null;
    target.quitBtn = null;
  }
}
