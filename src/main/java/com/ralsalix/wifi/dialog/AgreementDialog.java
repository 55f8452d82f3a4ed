/*
 * Shows a consent dialog that only one of its buttons can close, and reports the user's choice
 * through a callback. Two text links each open AgreementActivity with a bundled asset page and a
 * heading, leaving the dialog open behind them. The agree and cancel buttons close the dialog,
 * clear the shared static field, then call onAgree or onDecline. Any exception while building or
 * showing is printed and swallowed, so no callback runs for that call.
 */
package com.ralsalix.wifi.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralsalix.wifi.AgreementActivity;
import com.ralsalix.wifi.R;

public class AgreementDialog {

	/**
	 * Keeps the open dialog between calls, and with it a reference to its owner activity, until a
	 * button clears it.
	 */
	private static AlertDialog dialog;
	
	/**
	 * Only one agreement dialog exists at a time. The static field stays set until a button clears
	 * it, so calls made while it is open return without effect, unless its activity was destroyed
	 * meanwhile: then a new dialog is made for the given activity.
	 */
	public static void showAgreementDialog(final Activity activity, final AgreementCallback callback) {
		try {
			if (dialog != null) {
				// The owner activity is always set when the dialog is created below, so it is
				// present for any dialog stored here.
				if (!dialog.getOwnerActivity().isDestroyed()) {
					return;
				}
				dialog = null;
			}
			View view = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_01, null);
			Button btAgree = view.findViewById(R.id.iv_sure);
			Button btCancel = view.findViewById(R.id.iv_cancel);
			TextView serviceText = view.findViewById(R.id.fuwu);
			TextView privacyText = view.findViewById(R.id.siyin);
			
			serviceText.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View v) {

					Intent intent = new Intent(activity, AgreementActivity.class);
					Bundle bundle = new Bundle();
					// Each link passes its page as a file URL under the key url and a heading
					// under the key title.
					bundle.putString("url", "file:///android_asset/web/service.html");
					bundle.putString("title", "服务条款");
					intent.putExtras(bundle);
					activity.startActivity(intent);


				}
			});
			privacyText.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View v) {

					Intent intent = new Intent(activity, AgreementActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("url", "file:///android_asset/web/protocol.html");
					bundle.putString("title", "隐私协议");
					intent.putExtras(bundle);
					activity.startActivity(intent);


				}
			});
			btAgree.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The field is cleared before the callback runs, so a callback that calls
					// showAgreementDialog again builds a fresh dialog instead of returning early.
					dialog.cancel();
					dialog = null;
					callback.onAgree();
				}
			});
			btCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.cancel();
					dialog = null;
					callback.onDecline();
				}
			});
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setView(view);
			// Together with setCanceledOnTouchOutside(false), neither the back key nor an outside
			// touch closes the dialog.
			builder.setCancelable(false);
			if (dialog == null) {
				dialog = builder.create();
				dialog.setOwnerActivity(activity);
			}
			if (dialog.isShowing()) {
				return;
			}
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * onAgree follows the agree button and onDecline the cancel button, each after the dialog has
	 * closed.
	 */
	public interface AgreementCallback {
		void onAgree();
		void onDecline();
	}
}
