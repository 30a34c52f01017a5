/*
 * Binds AuthInfoShowActivity's back button, friend layout, field lists and entrance color to views
 * found in the given source, and nulls the view references in unbind. The back view is bound both
 * as mBack and as the target of the back click. The activity depends on list order. editTexts
 * holds name, identity, car code, car type and car color at indices 0 to 4. textViews holds the
 * action bar title at 0 and the info line at 1. boxes holds male, then female.
 */
package com.renvatra.freeride.activity;

import android.content.res.Resources;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renvatra.freeride.R;

public class AuthInfoShowActivity$$ViewBinder<T extends AuthInfoShowActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.actionBarBack, "field 'mBack' and method 'back'");
    target.mBack = finder.castView(view, R.id.actionBarBack, "field 'mBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.add_friend_layout, "field 'mAddFriendLayout'");
    target.mAddFriendLayout = finder.castView(view, R.id.add_friend_layout, "field 'mAddFriendLayout'");
    target.editTexts = ButterKnife.Finder.listOf(
        finder.<EditText>findRequiredView(source, R.id.auth_nickname, "field 'editTexts'"), 
        finder.<EditText>findRequiredView(source, R.id.auth_identity, "field 'editTexts'"), 
        finder.<EditText>findRequiredView(source, R.id.auth_car_code, "field 'editTexts'"), 
        finder.<EditText>findRequiredView(source, R.id.auth_car_type, "field 'editTexts'"), 
        finder.<EditText>findRequiredView(source, R.id.auth_car_driverc, "field 'editTexts'"));
    target.textViews = ButterKnife.Finder.listOf(
        finder.<TextView>findRequiredView(source, R.id.actionBarTitle, "field 'textViews'"), 
        finder.<TextView>findRequiredView(source, R.id.info, "field 'textViews'"));
    target.boxes = ButterKnife.Finder.listOf(
        finder.<CheckBox>findRequiredView(source, R.id.auth_sex_male, "field 'boxes'"), 
        finder.<CheckBox>findRequiredView(source, R.id.auth_sex_female, "field 'boxes'"));
    Resources res = finder.getContext(source).getResources();
    target.entrance = res.getColor(R.color.entrance);
  }

  /**
   * entrance is an int and keeps its value; the views are set to null so the activity no longer
   * holds them.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mAddFriendLayout = null;
    target.editTexts = null;
    target.textViews = null;
    target.boxes = null;
  }
}
