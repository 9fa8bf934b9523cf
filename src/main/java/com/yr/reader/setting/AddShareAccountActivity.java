/*
 * Lets the user bind a microblog account for sharing, with one row each for SINA and TENCENT.
 * onCreate registers as an observer of BindStateModel, asks the model to refresh, and paints both
 * rows from isBound. Later notifications reach update(), which repaints through
 * AddShareAccountRunnable on the UI thread. Tapping an unbound row opens WebLoginActivity for a
 * result under request code 1111, unless the network is WAP, in which case a dialog is shown
 * instead. onActivityResult marks the chosen row bound directly from loginType, and onDestroy
 * unregisters the observer.
 */
package com.yr.reader.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yr.log.Logger;
import com.yr.net.NetworkUtil;
import com.yr.reader.R;
import com.yr.reader.ServerUrls;
import com.yr.reader.login.WebLoginActivity;
import com.yr.reader.rss.BindStateModel;
import com.yr.reader.update.MicroblogType;
import com.yr.view.dialog.DialogFactory;
import com.yr.view.dialog.MessageDialog;

import java.util.Observable;
import java.util.Observer;

public class AddShareAccountActivity extends Activity implements View.OnClickListener, Observer {

	private View sinaBindView;
	private View tencentBindView;
	private TextView sinaStateView;
	private TextView tencentStateView;
	private ImageView navBackView;
	
	private Logger logger = new Logger(AddShareAccountActivity.class.getSimpleName());
	
	/** 登录方式 */
	private MicroblogType loginType;
	
	/**
	 * Shown in place of the web login whenever the connection is WAP; the positive button goes to
	 * ApnSettingsClickListener, which is given this activity.
	 */
	private void showNoNetworkDialog() {
		MessageDialog dialog = DialogFactory.createCancelableMessageDialog(
				AddShareAccountActivity.this, getString(R.string.cancel_dialog_title),
				getString(R.string.no_use_wap), false);
		dialog.setPositiveListener(new ApnSettingsClickListener(this));
		dialog.show();
	}


	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch(v.getId()){
		// Only the back arrow has a fixed listener; the two bind rows reach this method only while
		// refreshBindState has left them unbound.
		case R.id.add_share_account_nav_back:
			this.finish();
			break;
		case R.id.sina_bind:
			if (NetworkUtil.isWapNetwork(getApplicationContext())) {
				showNoNetworkDialog();
			} else {
				// loginType is recorded before launching so onActivityResult knows which row to
				// mark; the extras carry the bind URL built from the service's numeric code, the
				// window title and the type itself.
				loginType = MicroblogType.SINA;
				intent = new Intent(AddShareAccountActivity.this, WebLoginActivity.class);
				intent.putExtra(Intent.EXTRA_TEXT, ServerUrls
						.buildBindUrl(Integer.toString(MicroblogType.SINA.getCode())));
				intent.putExtra(Intent.EXTRA_TITLE, getResources().getString(
						R.string.login_sina));
				intent.putExtra("com.yr.smblog.login.weblogin.login_or_bind_type", MicroblogType.SINA);
				// Request code 1111 must match the check in onActivityResult, or the bind result
				// is ignored.
				startActivityForResult(intent, 1111);

			}
			break;
		case R.id.tecent_bind:
		    if (NetworkUtil.isWapNetwork(getApplicationContext())) {
		        showNoNetworkDialog();
            } else {
                loginType = MicroblogType.TENCENT;
                intent = new Intent(AddShareAccountActivity.this, WebLoginActivity.class);
                intent.putExtra(Intent.EXTRA_TEXT, ServerUrls
                        .buildBindUrl(Integer.toString(MicroblogType.TENCENT.getCode())));
                intent.putExtra(Intent.EXTRA_TITLE, getResources().getString(
                        R.string.login_tencent));
                intent.putExtra("com.yr.smblog.login.weblogin.login_or_bind_type", MicroblogType.TENCENT);
                startActivityForResult(intent, 1111);
            }
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_share_account);
		// Registering before refreshData is called means any notification that refresh produces
		// reaches update().
		BindStateModel.getInstance().addObserver(this);
		// 判断用户没有绑定过数据
		sinaBindView = findViewById(R.id.sina_bind);
		tencentBindView = findViewById(R.id.tecent_bind);
		sinaStateView = (TextView) findViewById(R.id.sina_bind_state);
		tencentStateView = (TextView) findViewById(R.id.tecent_bind_state);
		
		navBackView = (ImageView) findViewById(R.id.add_share_account_nav_back);
		navBackView.setOnClickListener(this);
		// refreshBindState runs right away with whatever the model holds now; a later notification
		// from the refresh repaints through update().
		BindStateModel.getInstance().refreshData();
		refreshBindState();
	}

	@Override
	protected void onDestroy() {
		BindStateModel.getInstance().deleteObserver(this);
		super.onDestroy();
	}

	/**
	 * For each service, a bound account gives dark text, the "is_binded" label and no click
	 * listener, so the row can no longer be tapped. An unbound account gives grey text, the "bind"
	 * label and this activity as the listener.
	 */
	final void refreshBindState() {
		if (BindStateModel.getInstance().isBound( MicroblogType.SINA)) {
			sinaStateView.setTextColor(getResources().getColor(R.color.font_color_dark));
			sinaStateView.setText(getString(R.string.is_binded));
			sinaBindView.setOnClickListener(null);
		} else {
			sinaStateView.setTextColor(getResources().getColor(R.color.font_color_grey));
			sinaStateView.setText(getString(R.string.bind));
			sinaBindView.setOnClickListener(this);
		}
		if (BindStateModel.getInstance().isBound(MicroblogType.TENCENT)) {
			tencentStateView.setTextColor(getResources().getColor(R.color.font_color_dark));
			tencentStateView.setText(getString(R.string.is_binded));
			tencentBindView.setOnClickListener(null);
		} else {
			tencentStateView.setTextColor(getResources().getColor(R.color.font_color_grey));
			tencentStateView.setText(getString(R.string.bind));
			tencentBindView.setOnClickListener(this);
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// Observable may notify from any thread, so the views are only touched inside the runnable
		// posted to the UI thread.
		runOnUiThread(new AddShareAccountRunnable(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes are ignored. A cancelled or unknown result is only logged, and the
		// row keeps its unbound state.
		if (requestCode == 1111) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				logger.info("On bind " + "RESULT_OK");
				// loginType is null when the system recreated this screen meanwhile; the bind list
				// refresh from onCreate then shows the state.
				if (MicroblogType.SINA.equals(loginType)) {
					sinaStateView.setTextColor(getResources().getColor(R.color.font_color_dark));
					sinaStateView.setText(getString(R.string.is_binded));
					sinaBindView.setOnClickListener(null);
				} else if (MicroblogType.TENCENT.equals(loginType)) {
					tencentStateView.setTextColor(getResources().getColor(R.color.font_color_dark));
					tencentStateView.setText(getString(R.string.is_binded));
					tencentBindView.setOnClickListener(null);
				}
				break;
			case Activity.RESULT_CANCELED:
				logger.info("On bind " + "RESULT unsuccess");
				break;
			default:
				logger.info("On bind " + "RESULT unknown");
				break;
			}
		}
	}


}
