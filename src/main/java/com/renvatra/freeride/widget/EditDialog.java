/*
 * Shows a titled text-input dialog, built anew from a layout on every show() call. OK dismisses
 * the dialog and then passes the entered text to the listener, and Cancel dismisses it and then
 * calls onCancel. Closing it with Back or by touching outside calls neither method.
 */
package com.renvatra.freeride.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.renvatra.freeride.R;

public class EditDialog {
	private Context context;
	private EditText contentEt;

	private final OnClickListener listener;
	private final String title;  //标题

	private AlertDialog dialog;

	public EditDialog(Context context, String title, OnClickListener listener) {
		this.context = context;
		this.title = title;
		this.listener = listener;
	}

	public void show() {
		View contentView = LayoutInflater.from(context)
				.inflate(R.layout.layout_dialog_edit, null);
		contentEt = (EditText) contentView.findViewById(R.id.input);
		// The button handlers read this dialog field when clicked, which can only happen after it
		// has been assigned here.
		dialog = new AlertDialog.Builder(context)
				.setTitle(title)
				.setView(contentView)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialog.dismiss();
						// Concatenating with "" turns the Editable into a String, so empty input
						// is passed as "".
						listener.onOk(""+contentEt.getText());
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialog.dismiss();
						listener.onCancel();
					}
				}).create();
		dialog.show();
	}

	public interface OnClickListener {
		/**
		 * @param content 之前编辑的内容
		 */
		void onOk(String content);
		void onCancel();
	}

}
