/*
 * A horizontal-bar ProgressDialog that the user cannot cancel with back. Its "Run background"
 * button only dismisses the dialog, and nothing else is done on the click. The one-argument
 * constructor keeps the ProgressDialog defaults and adds no button.
 */
package com.dalvora.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ControllableProgressDialog extends ProgressDialog {
	public ControllableProgressDialog(Context context) {
		super(context);
	}

	public ControllableProgressDialog(Context context, String title, String message) {
		super(context);
		setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		setTitle(title);
		setMessage(message);
		setCancelable(false);
		// The button label is a fixed string here even though the other constructor takes its
		// title and message from resources.
		setButton("Run background", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dismiss();
			}
		});
	}

	/**
	 * Takes resource ids for the title and message instead of strings; the message id is resolved
	 * through the context's resources.
	 */
	public ControllableProgressDialog(Context context, int title, int message) {
		super(context);
		setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		setTitle(title);
		setMessage(context.getResources().getText(message));
		setCancelable(false);
		setButton("Run background", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dismiss();
			}
		});
	}
}
