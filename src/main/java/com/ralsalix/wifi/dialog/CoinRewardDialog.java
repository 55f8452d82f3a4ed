/*
 * Shows a coin reward popup in two steps on one instance. showCoinDialog inflates the layout,
 * stores its views in instance fields and shows a dialog held in a static field. showCoinReward
 * then fills those views from the fetched coin data and runs a countdown before the close button
 * appears. The close button dismisses the dialog and clears the static field so a later call can
 * build a new one.
 */
package com.ralsalix.wifi.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ralsalix.wifi.R;
import com.ralsalix.wifi.task.TaskFetchCoinData;
import com.ralsalix.wifi.util.CountdownHelper;
import com.ralsalix.wifi.util.RewardUtils;

public class CoinRewardDialog {

	private ImageView ivClose;

	private TextView tvCount;

	private TextView incrCoinsText;

	private RelativeLayout layout2;

	private TextView coinsText;

	private TextView moneyText;

	public void showCoinReward(TaskFetchCoinData data, FragmentActivity activity) {

			// With no data, nothing is filled in and no countdown starts.
			if (data == null) {
				return;
			}
			// Needs showCoinDialog to have run first on this instance; if the views are still
			// null, the exception is swallowed without any log.
			try {
				RewardUtils.onCoinReward(activity);
				ivClose.setVisibility(View.GONE);
				tvCount.setVisibility(View.VISIBLE);
				incrCoinsText.setText(data.getIncrCoins());
				coinsText.setText(data.getCoins());
				moneyText.setText("≈" + data.getMoney() + "元");
				layout2.setVisibility(View.GONE);
				// The close button stays hidden until the countdown ends
				new CountdownHelper(3000,1000,new CountdownHelper.TickListener() {
					@Override
					public void onTick(long millisUntilFinished) {
						// Integer division truncates, so adding one shows whole seconds rounded
						// up: 2999 ms gives 2 + 1 = "3", and 1500 ms gives 1 + 1 = "2".
						tvCount.setText("" + (1 + (millisUntilFinished / 1000)));
					}

					@Override
					public void onFinish() {
						ivClose.setVisibility(View.VISIBLE);
						tvCount.setVisibility(View.GONE);
					}
				}).start();
			} catch (Exception e) {
			}

	}

	/**
	 * This field is shared by all instances. While another instance's dialog is open,
	 * showCoinDialog returns early and leaves this instance's views unset, unless that dialog's
	 * activity was destroyed meanwhile: then a new dialog is made for the given activity.
	 */
	private static AlertDialog dialog;

	public void showCoinDialog(Activity activity, RewardDismissListener listener) {
		try {
			if (dialog!=null){
				if (!dialog.getOwnerActivity().isDestroyed()) {
					return;
				}
				dialog = null;
			}
			View view = LayoutInflater.from(activity).inflate(
					R.layout.layout_dialog_02, null);
			// These fields are what showCoinReward later fills, so they belong to the dialog shown
			// by this call.
			ivClose = view.findViewById(R.id.iv_close);
			tvCount = view.findViewById(R.id.tv_count);
			incrCoinsText = view.findViewById(R.id.tv_4);
			layout2 = view.findViewById(R.id.layout2);
			coinsText = view.findViewById(R.id.tv_tb2);
			moneyText = view.findViewById(R.id.tv_3);
			ivClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Clearing the shared field lets the next showCoinDialog call build a new
					// dialog instead of returning early.
					dialog.dismiss();
					dialog = null;
				}
			});
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setView(view);
			builder.setCancelable(false);
			if(dialog==null) {
				dialog = builder.create();
				dialog.setOwnerActivity(activity);
			}
			if(!dialog.isShowing()) {
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public interface RewardDismissListener {

	}

}
