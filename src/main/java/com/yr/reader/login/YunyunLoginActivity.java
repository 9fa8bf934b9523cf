/*
 * Native username and password login form. Pressing login rejects an empty username, shows the
 * progress bar with both buttons disabled, and sends a LoginRequest through LoginOrBindRequest.
 * YunyunLoginCallback then receives the outcome and either re-enables the form or finishes with
 * RESULT_OK. The register button opens the registration page in an external viewer, and back
 * cancels with RESULT_CANCELED. The shared LoginCallbackRegistry list is cleared whenever this
 * screen goes away.
 */
package com.yr.reader.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.yr.log.Logger;
import com.yr.g.api.ApiListener;
import com.yr.reader.R;
import com.yr.reader.ServerUrls;
import com.yr.reader.api.LoginOrBindRequest;
import com.yr.reader.request.LoginRequest;
import com.yr.util.AppContext;
import com.yr.util.StringUtils;
import com.yr.view.ToastUtil;

/**
 * 云云本地登录页面展示层逻辑
 */
public class YunyunLoginActivity extends Activity implements
		View.OnClickListener {

	private ProgressBar progressBar;
	private EditText usernameEdit;
	private EditText passwordEdit;
	private View registerButton;
	private View loginButton;
	private View navBackButton;
	private ApiListener loginApi;

	/**
	 * Both buttons stay disabled while a request is in flight, so a second login or register can't
	 * start until the callback calls setLoading(false).
	 */
	void setLoading(boolean isLoading) {
		if (isLoading) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.GONE);
		}
		registerButton.setEnabled(!isLoading);
		loginButton.setEnabled(!isLoading);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			logger.debug("yunyun login click");
			String username = usernameEdit.getText().toString();
			String password = passwordEdit.getText().toString();
			// Only the username is checked; an empty password is still sent.
			if (StringUtils.isEmpty(username)) {
				ToastUtil.makeText(AppContext.getContext(),
						this.getString(R.string.none_username),
						Toast.LENGTH_LONG).show();
				return;
			}
			// 进入异步处理bar
			setLoading(true);

			// Each click wraps the single loginApi listener created in onCreate in a new request
			// object.
			LoginOrBindRequest apiRequest = new LoginOrBindRequest(loginApi);
			apiRequest.request(new LoginRequest(username, password));
			break;
		case R.id.register_btn:
			// 跳转到云云注册页面
			Intent i = new Intent();
			// ACTION_VIEW with the registration URL leaves the choice of handling app to the
			// system.
			i.setAction(Intent.ACTION_VIEW);
			i.setData(Uri.parse(ServerUrls.registerUrl));
			startActivity(i);
			break;
		case R.id.yunyun_login_nav_back:
			// 标记下状态
			state = 3;
			LoginCallbackRegistry.getInstance().clearAll();
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yunyun_login);
		usernameEdit = (EditText) findViewById(R.id.edit_username);
		passwordEdit = (EditText) findViewById(R.id.edit_pwd);
		loginButton = findViewById(R.id.login_btn);
		registerButton = findViewById(R.id.register_btn);
		navBackButton = findViewById(R.id.yunyun_login_nav_back);
		progressBar = (ProgressBar) findViewById(R.id.yunyun_login_update_progress);

		// Hidden until a login request starts.
		progressBar.setVisibility(View.GONE);
		loginApi = new YunyunLoginCallback(this);
		
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		navBackButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		LoginCallbackRegistry.getInstance().clearAll();
		super.onDestroy();
	}

	// ===================================================================
	Logger logger = new Logger("YunyunLoginActivity");
	/**
	 * Starts at 3, becomes 1 in YunyunLoginCallback.onSuccess, and is set to 3 again on back
	 * navigation.
	 */
	int state = 3;
}
