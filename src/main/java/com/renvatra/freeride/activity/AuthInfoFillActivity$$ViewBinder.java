/*
 * Wires AuthInfoFillActivity's annotated fields and click handlers to views found in the given
 * source, and releases the view references in unbind. Every lookup uses findRequiredView, so an id
 * missing from the layout fails the bind instead of leaving a null field. Each click listener is a
 * DebouncingOnClickListener, which drops further clicks until the current one has been handled.
 * The two lists keep the id order shown, and the activity reads them by index: editTexts 0 is the
 * name field, 1 is identity, 4 is car code and 5 is car type, while boxes 0 is auth_sex_male and 1
 * is auth_sex_female.
 */
package com.renvatra.freeride.activity;

import android.content.res.Resources;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renvatra.freeride.R;

public class AuthInfoFillActivity$$ViewBinder<T extends AuthInfoFillActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.auth_car_driverc, "field 'mCarColor'");
    target.mCarColor = finder.castView(view, R.id.auth_car_driverc, "field 'mCarColor'");
    view = finder.findRequiredView(source, R.id.relationView, "field 'relationView'");
    target.relationView = finder.castView(view, R.id.relationView, "field 'relationView'");
    view = finder.findRequiredView(source, R.id.actionBarBack, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    // Both date fields share timeSelect, and castParam hands over the clicked view as an EditText,
    // so each field receives its own picked date.
    view = finder.findRequiredView(source, R.id.auth_dcstart, "method 'timeSelect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.timeSelect(finder.<EditText>castParam(p0, "doClick", 0, "timeSelect", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.auth_dcend, "method 'timeSelect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.timeSelect(finder.<EditText>castParam(p0, "doClick", 0, "timeSelect", 0));
      }
    });
    // addCarType receives the clicked car-type field itself, so it can write the chosen label into
    // it.
    view = finder.findRequiredView(source, R.id.auth_car_type, "method 'addCarType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addCarType(finder.<EditText>castParam(p0, "doClick", 0, "addCarType", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.submit_btn, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
    target.editTexts = ButterKnife.Finder.listOf(
        finder.<EditText>findRequiredView(source, R.id.auth_nickname, "field 'editTexts'"), 
        finder.<EditText>findRequiredView(source, R.id.auth_identity, "field 'editTexts'"), 
        finder.<EditText>findRequiredView(source, R.id.auth_dcstart, "field 'editTexts'"), 
        finder.<EditText>findRequiredView(source, R.id.auth_dcend, "field 'editTexts'"), 
        finder.<EditText>findRequiredView(source, R.id.auth_car_code, "field 'editTexts'"), 
        finder.<EditText>findRequiredView(source, R.id.auth_car_type, "field 'editTexts'"));
    target.boxes = ButterKnife.Finder.listOf(
        finder.<CheckBox>findRequiredView(source, R.id.auth_sex_male, "field 'boxes'"), 
        finder.<CheckBox>findRequiredView(source, R.id.auth_sex_female, "field 'boxes'"));
    // The entrance color is read once, from the context's resources, at bind time.
    Resources res = finder.getContext(source).getResources();
    target.entrance = res.getColor(R.color.entrance);
  }

  /**
   * Only the view references are cleared; entrance is a plain int and keeps its value.
   */
  @Override public void unbind(T target) {
    target.mCarColor = null;
    target.relationView = null;
    target.editTexts = null;
    target.boxes = null;
  }
}
