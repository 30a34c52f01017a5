/*
 * Connects PersonalInformationActivity to its inflated layout. bind looks up each required view in
 * source, stores the icon view and a nine-item TextView list on the target, installs click
 * listeners that forward to target.click or target.back, and reads two colors from resources.
 * unbind clears only the two view fields, so the listeners stay attached to their views and the
 * color ints stay on the target. The TextView order given here is the order behind the activity's
 * fixed indexes, so the two must change together.
 */
package com.renvatra.freeride.activity;

import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renvatra.freeride.R;

public class PersonalInformationActivity$$ViewBinder<T extends PersonalInformationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with an exception carrying the quoted description when an id is
    // missing from source, so every id below must exist in the layout or binding stops at that
    // point.
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    // castView converts the found view to the type of the target field, here the activity's
    // SimpleDraweeView.
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.icon_layout, "method 'click'");
    // Each row listener is a DebouncingOnClickListener, which drops a click that arrives before
    // the previous one has been handled, so two quick taps on different rows open only one screen.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // castParam hands the clicked view to click as a RelativeLayout and fails with an
          // exception if the bound view has another type; click then tells the rows apart by
          // getId.
          target.click(finder.<RelativeLayout>castParam(p0, "doClick", 0, "click", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.name_layout, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.click(finder.<RelativeLayout>castParam(p0, "doClick", 0, "click", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.sex_layout, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.click(finder.<RelativeLayout>castParam(p0, "doClick", 0, "click", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.level_layout, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.click(finder.<RelativeLayout>castParam(p0, "doClick", 0, "click", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.phone_layout, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.click(finder.<RelativeLayout>castParam(p0, "doClick", 0, "click", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.id_layout_my_ride, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.click(finder.<RelativeLayout>castParam(p0, "doClick", 0, "click", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.job_layout, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.click(finder.<RelativeLayout>castParam(p0, "doClick", 0, "click", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.hobbys_layout, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.click(finder.<RelativeLayout>castParam(p0, "doClick", 0, "click", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.university_layout, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.click(finder.<RelativeLayout>castParam(p0, "doClick", 0, "click", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.auth_layout, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.click(finder.<RelativeLayout>castParam(p0, "doClick", 0, "click", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.nickname_layout, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.click(finder.<RelativeLayout>castParam(p0, "doClick", 0, "click", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.actionBarBack, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // back takes no parameter, so the clicked view is not passed on.
          target.back();
        }
      });
    // List order fixes the indexes the activity uses: 0 name, 1 sex, 2 level, 3 phone, 4 job, 5
    // hobbys, 6 university, 7 auth_info, 8 nickname.
    target.textViews = ButterKnife.Finder.listOf(
        finder.<TextView>findRequiredView(source, R.id.name, "field 'textViews'"), 
        finder.<TextView>findRequiredView(source, R.id.sex, "field 'textViews'"), 
        finder.<TextView>findRequiredView(source, R.id.level, "field 'textViews'"), 
        finder.<TextView>findRequiredView(source, R.id.phone, "field 'textViews'"), 
        finder.<TextView>findRequiredView(source, R.id.job, "field 'textViews'"), 
        finder.<TextView>findRequiredView(source, R.id.hobbys, "field 'textViews'"), 
        finder.<TextView>findRequiredView(source, R.id.university, "field 'textViews'"), 
        finder.<TextView>findRequiredView(source, R.id.auth_info, "field 'textViews'"), 
        finder.<TextView>findRequiredView(source, R.id.nickname, "field 'textViews'"));
    // Colors are resolved once at bind time from the source's context, so target.gray and
    // target.indianred are plain ints from then on.
    Resources res = finder.getContext(source).getResources();
    target.gray = res.getColor(R.color.gray);
    target.indianred = res.getColor(R.color.indianred);
  }

  /**
   * Only the view references are cleared; gray, indianred and the click listeners are left in
   * place.
   */
  @Override public void unbind(T target) {
    target.mIcon = null;
    target.textViews = null;
  }
}
