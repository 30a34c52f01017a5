/*
 * Connects JourneyPublishActivity's layout to its fields and click handlers. bind finds each
 * required view in source by resource id and stores the cast view in the matching target field.
 * For five of the views it also attaches a debouncing click listener that calls back into the
 * target. unbind clears the seven fields afterwards.
 */
package com.renvatra.freeride.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renvatra.freeride.R;

public class JourneyPublishActivity$$ViewBinder<T extends JourneyPublishActivity> implements ButterKnife.ViewBinder<T> {
	/**
	 * The description string passed with each lookup names the field or method the view is for, so
	 * a missing id can be reported against it. The single view variable is reused, so each
	 * listener is attached right after its own lookup.
	 */
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.msg_type, "field 'mMsgType'");
		target.mMsgType = finder.castView(view, R.id.msg_type, "field 'mMsgType'");
		view = finder.findRequiredView(source, R.id.time, "field 'mTime' and method 'time'");
		target.mTime = finder.castView(view, R.id.time, "field 'mTime'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.time();
			}
		});
		// Both the from and to views forward to the same address method with the clicked view cast
		// to TextView, so the activity tells them apart by id.
		view = finder.findRequiredView(source, R.id.form, "field 'mFrom' and method 'address'");
		target.mFrom = finder.castView(view, R.id.form, "field 'mFrom'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.address(finder.<TextView>castParam(p0, "doClick", 0, "address", 0));
			}
		});
		view = finder.findRequiredView(source, R.id.to, "field 'mTo' and method 'address'");
		target.mTo = finder.castView(view, R.id.to, "field 'mTo'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.address(finder.<TextView>castParam(p0, "doClick", 0, "address", 0));
			}
		});
		view = finder.findRequiredView(source, R.id.id_tv_tip, "field 'mIdTvTip'");
		target.mIdTvTip = finder.castView(view, R.id.id_tv_tip, "field 'mIdTvTip'");
		view = finder.findRequiredView(source, R.id.id_tv_people_numbers, "field 'mIdTvPeopleNumbers'");
		target.mIdTvPeopleNumbers = finder.castView(view, R.id.id_tv_people_numbers, "field 'mIdTvPeopleNumbers'");
		view = finder.findRequiredView(source, R.id.id_tv_people_other, "field 'mIdTvPeopleOther'");
		target.mIdTvPeopleOther = finder.castView(view, R.id.id_tv_people_other, "field 'mIdTvPeopleOther'");
		// The back and submit views get click listeners but no field, so unbind has nothing to
		// clear for them.
		view = finder.findRequiredView(source, R.id.actionBarBack, "method 'back'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.back();
			}
		});
		view = finder.findRequiredView(source, R.id.submit, "method 'submit'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.submit();
			}
		});
	}

	/**
	 * Only the field references are cleared; the click listeners set in bind stay on their views.
	 */
	@Override public void unbind(T target) {
		target.mMsgType = null;
		target.mTime = null;
		target.mFrom = null;
		target.mTo = null;
		target.mIdTvTip = null;
		target.mIdTvPeopleNumbers = null;
		target.mIdTvPeopleOther = null;
	}
}
