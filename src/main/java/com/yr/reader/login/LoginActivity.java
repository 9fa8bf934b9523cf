/*
 * Login choice screen with three login buttons and a back button, all routed through onClick. Two
 * of the buttons first check for a WAP network; if one is found, they show a warning dialog whose
 * confirm opens APN settings instead of starting the login. LoginUtils.startLogin begins the
 * chosen flow. When onActivityResult receives RESULT_OK for request code 1111, this screen also
 * sets RESULT_OK and finishes, passing the success on to its own caller.
 */
package com.yr.reader.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.yr.activity.BaseActivity;
import com.yr.log.Logger;
import com.yr.net.NetworkUtil;
import com.yr.reader.R;
import com.yr.reader.rss.LoginUtils;
import com.yr.reader.update.MicroblogType;
import com.yr.view.dialog.DialogFactory;
import com.yr.view.dialog.MessageDialog;

/**
 * 登录方式选择页面. 返回值: RESULT_OK:登录成功
 * 
 */
public class LoginActivity extends BaseActivity implements
		View.OnClickListener {

	Logger loginLogger = new Logger("LoginActivity");

	private View yunyunLoginButton;
	private View sinaLoginButton;
	private View tecentLoginButton;
	private View navBackButton;

	/**
	 * 生成一个提示用户打开手机网络设置的对话框
	 */
	private void showWapWarningDialog() {
		// A new dialog is built on every call; no reference to it is kept.
		MessageDialog dialog = DialogFactory.createCancelableMessageDialog(
				this, this.getString(R.string.alert_dialog_title_info),
				this.getString(R.string.no_use_wap), false);
		// 设置点击确定按钮的回调。即调用系统的网络设置界面
		dialog.setPositiveListener(new ApnSettingsOpener(this));
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with any other request code are ignored. A cancelled login keeps this screen
		// open so the user can pick another option.
		if (requestCode == 1111) {
			switch (resultCode) {
			case RESULT_OK:

				loginLogger.info("On login RESULT_OK");
				setResult(RESULT_OK);
				finish();
				break;

			case RESULT_CANCELED:
				// 用户未登录
				loginLogger.info("On login RESULT unsuccess");
				break;

			default:
				loginLogger.info("On login RESULT unknown");
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yunyun_login:
			// This button skips the WAP check that the other two login buttons perform.
			LoginUtils.startLogin(MicroblogType.YUNYUN, this);
			break;
		case R.id.sina_login:
			// 建议在发送登录请求前，先判断是否wap网络
			if (NetworkUtil.isWapNetwork(getApplicationContext())) {
				showWapWarningDialog();
			} else {
				LoginUtils.startLogin(MicroblogType.SINA, this);
			}

			break;
		case R.id.tecent_login:

			// 建议在发送登录请求前，先判断是否wap网络
			if (NetworkUtil.isWapNetwork(getApplicationContext())) {
				showWapWarningDialog();
			} else {
				LoginUtils.startLogin(MicroblogType.TENCENT, this);
			}

			break;
		case R.id.login_nav_back:
			// 用户主动返回登录页面
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are looked up after setContentView because findViewById returns null before the
		// layout is set.
		setContentView(R.layout.login);
		yunyunLoginButton = findViewById(R.id.yunyun_login);
		sinaLoginButton = findViewById(R.id.sina_login);
		tecentLoginButton = findViewById(R.id.tecent_login);
		navBackButton = findViewById(R.id.login_nav_back);

		yunyunLoginButton.setOnClickListener(this);
		sinaLoginButton.setOnClickListener(this);
		tecentLoginButton.setOnClickListener(this);
		navBackButton.setOnClickListener(this);
	}
}
