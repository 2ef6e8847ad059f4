/*
 * Builds and immediately shows a modal loading dialog made entirely in code: a rounded,
 * semi-transparent panel holding an indeterminate spinner and a message. Sizes are written in dp
 * and scaled by the screen density. The returned dialog is already visible, so the caller keeps it
 * and later passes it to dismissDialog. dismissDialog tolerates a null, hidden or detached dialog.
 */
package com.ixbevan.pay.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingDialog {

	/**
	 * 生成加载等待对话框
	 * @param context
	 * @param message
	 * @param listener
	 * @return 新生成的对话框
	 */
	public static Dialog createLoadingDialog(Context context, String message, DialogInterface.OnCancelListener listener) {
		// Example at density 2.0: the panel is 560×200 px, the padding 40 px and the spinner 120
		// px.
		float density = context.getResources().getDisplayMetrics().density;
		int width = (int) (280 * density);
		int height = (int) (100 * density);
		int padding = (int) (20 * density);

		GradientDrawable gradientDrawable = new GradientDrawable();
		// ARGB with alpha 0x88, which is about 53% opaque black.
		gradientDrawable.setColor(0x88000000);
		// Not density-scaled: 2·5·√2 ≈ 14.14, truncated to a 14 px radius on every screen.
		gradientDrawable.setCornerRadius((int) (2 * 5 * Math.sqrt(2)));
		gradientDrawable.setStroke((int) (2 * density), 0xffffffff);

		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
		layout.setBackgroundDrawable(gradientDrawable);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setPadding(padding, padding, padding, padding);
		layout.setGravity(Gravity.CENTER_VERTICAL);

		int wheel = (int) (60 * density);
		ProgressBar pb = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
		pb.setLayoutParams(new LinearLayout.LayoutParams(wheel, wheel));
		pb.setIndeterminate(true);
		layout.addView(pb);

		TextView tv = new TextView(context);
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		tv.setTextSize(16);
		tv.setTextColor(0xffffffff);
		tv.setText(message);
		tv.setPadding(padding, 0, 0, 0);
		layout.addView(tv);

		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layout);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Sets the window to the same pixel size as the panel.
		lp.width = width;
		lp.height = height;
		window.setAttributes(lp);
		// A fully transparent window background leaves only the rounded panel visible.
		window.setBackgroundDrawable(new ColorDrawable(0));
		// Only a dialog given a listener can be cancelled by the user; without one it stays up
		// until dismissed in code.
		if (listener != null) {
			dialog.setCancelable(true);
			dialog.setOnCancelListener(listener);
		} else {
			dialog.setCancelable(false);
		}
		dialog.show();

		return dialog;
	}

	/**
	 * Dismiss dialog
	 * 
	 * @param dlg  Dialog
	 */
	public static void dismissDialog(Dialog dlg) {
		// Dismissing a dialog whose window is gone or whose activity has finished can throw, hence
		// these checks and the catch.
		if (dlg != null && dlg.isShowing() && dlg.getWindow() != null) {
			try {
				dlg.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
