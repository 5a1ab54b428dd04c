/*
 * A spinner ProgressDialog that the user cannot cancel, so it stays up until code dismisses it;
 * the one-argument constructor keeps the ProgressDialog defaults.
 */
package com.dalvora.util;

import android.app.ProgressDialog;
import android.content.Context;

public class BlockUserProgressDialog extends ProgressDialog {
	public BlockUserProgressDialog(Context context) {
		super(context);
	}

	public BlockUserProgressDialog(Context context, String title, String message) {
		super(context);
		setProgressStyle(ProgressDialog.STYLE_SPINNER);
		setTitle(title);
		setMessage(message);
		setCancelable(false);
	}

	public BlockUserProgressDialog(Context context, int titleId, int messageId) {
		super(context);
		setProgressStyle(ProgressDialog.STYLE_SPINNER);
		setTitle(titleId);
		// The message id is resolved through the context's resources to a CharSequence before it
		// is set.
		setMessage(context.getResources().getText(messageId));
		setCancelable(false);
	}

}
