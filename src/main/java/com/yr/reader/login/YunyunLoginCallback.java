/*
 * Listener for the login API request sent by YunyunLoginActivity. Either way the loading state
 * ends. On error a toast explains the failure; on success the login state is refreshed and the
 * activity finishes with RESULT_OK.
 */
package com.yr.reader.login;

import android.app.Activity;
import android.widget.Toast;

import com.yr.net.NetworkUtil;
import com.yr.g.api.ApiListener;
import com.yr.reader.R;
import com.yr.reader.rss.UserInfoModel;
import com.yr.util.AppContext;
import com.yr.view.ToastUtil;

final class YunyunLoginCallback implements ApiListener {

	final YunyunLoginActivity activity;

	YunyunLoginCallback(YunyunLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError(int error) {
		activity.logger.debug("api error" + error);
		// 出错取消loading
		activity.setLoading(false);
		String message;
		// Codes 102, 104 and 106 map to specific user or password messages. Any other code shows
		// the generic login error, or a no-network message when no network is available.
		switch (error) {
		case 102:
			message = this.activity.getString(R.string.no_such_user);
			break;
		case 104:
			message = this.activity.getString(R.string.invalid_user);
			break;
		case 106:
			message = this.activity.getString(R.string.invalid_password);
			break;
		default:
			if (NetworkUtil.isNetworkAvailable()) {
				message = this.activity
						.getString(R.string.yunyun_login_error);
			} else {
				message = this.activity.getString(R.string.no_network);
			}
			break;
		}
		ToastUtil.makeText(AppContext.getContext(),
				message, Toast.LENGTH_LONG).show();
	}

	@Override
	public final void onSuccess(Object data) {
		activity.logger.debug("api complete");
		// 请求完成取消loading
		activity.setLoading(false);
		UserInfoModel.getInstance().refreshLoginState();
		activity.state = 1;
		// The shared registry list is cleared before the activity finishes.
		LoginCallbackRegistry.getInstance().clearAll();
		activity.setResult(Activity.RESULT_OK);
		activity.finish();

	}
}
