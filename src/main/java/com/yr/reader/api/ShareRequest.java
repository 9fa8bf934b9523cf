/*
 * Share request that first checks that the target platform is bound; if it is not, it opens a
 * login or bind screen. It sends only if the bind state reports bound at the moment of the second
 * check. The platform comes from the provider's operation code, so the provider must be an
 * OperateRequest.
 */
package com.yr.reader.api;

import android.content.Intent;

import com.yr.g.api.ApiListener;
import com.yr.g.api.ParamsProvider;
import com.yr.util.AppContext;
import com.yr.reader.R;
import com.yr.reader.ServerUrls;
import com.yr.reader.login.LoginCallbackRegistry;
import com.yr.reader.login.WebLoginActivity;
import com.yr.reader.login.YunyunLoginActivity;
import com.yr.reader.request.OperateRequest;
import com.yr.reader.rss.BindStateModel;
import com.yr.reader.rss.LoginUtils;
import com.yr.reader.rss.UserInfoModel;
import com.yr.reader.update.MicroblogType;

/**
 * 分享 请求接口
 * ShareRequest -- com.yr.reader.api
 */
public final class ShareRequest extends ReaderApiRequest {

    public ShareRequest(ApiListener listener) {
        super(ApiRequestType.API_REQ_SHARE, listener);
    }

    /**
     * Casts to OperateRequest, so any other provider type throws ClassCastException.
     */
    @Override
    public final void request(ParamsProvider provider) {
        request((OperateRequest) provider);
    }

    public final void request(OperateRequest provider) {
        Intent intent = null;
        MicroblogType platformType = MicroblogType.fromCode(provider
                .getOperation());
        if (!BindStateModel.getInstance().isBound(platformType)) {
            // 未绑定该平台时，先打开登录或绑定页面
            LoginCallbackRegistry.getInstance().addMarker();
            // A changed user gets the web bind page. An unchanged user gets the Yunyun login
            // screen for the YUNYUN platform, and the web login page for any other platform.
            boolean isUserChanged = UserInfoModel.getInstance().isUserChanged();

            if (!isUserChanged && platformType.equals(MicroblogType.YUNYUN)) {
                intent = new Intent(AppContext.getContext(),
                        YunyunLoginActivity.class);
                // NEW_TASK is required because the activity is started from the application
                // context rather than from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                AppContext.getContext().startActivity(intent);
            } else {
                intent = new Intent(AppContext.getContext(),
                        WebLoginActivity.class);

                intent.putExtra("com.yr.smblog.login.weblogin.login_or_bind_type", platformType);

                String url, title;
                if (isUserChanged) {
                    // The platform's numeric code is passed as a string to build the bind or login
                    // URL. The title joins a localized prefix with the platform name.
                    url = ServerUrls.buildBindUrl(Integer.toString(platformType
                            .getCode()));
                    title = AppContext.getContext().getResources()
                            .getString(R.string.bind)
                            + LoginUtils.getPlatformName(platformType);
                } else {
                    url = ServerUrls.buildMobLoginUrl(Integer
                            .toString(platformType.getCode()));
                    title = AppContext.getContext().getResources()
                            .getString(R.string.app_logon)
                            + LoginUtils.getPlatformName(platformType);
                }

                intent.putExtra(Intent.EXTRA_TEXT, url);
                intent.putExtra(Intent.EXTRA_TITLE, title);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                AppContext.getContext().startActivity(intent);

            }

        }
        // Bind state is read again here, after any screen was launched. If the platform is still
        // unbound, nothing is sent and error 2006 goes to the listener, if one is set.
        if (BindStateModel.getInstance().isBound(
                MicroblogType.fromCode(provider.getOperation()))) {
            super.request(provider);
        } else {
            if (null != getListener()) {
                postError(2006);
            }
        }

    }

  
}
