/*
 * Main settings hub. Each SettingItem row shows a summary, and clicks go through onClick to
 * sub-screens launched with result listeners, the clear-cache dialog, or an update check. The
 * screen observes UserInfoModel and BindStateModel, posts LoginStateRefreshRunnable to the UI
 * thread on any notification, and unregisters both in onDestroy. The cache size is computed by
 * CacheSizeTask when the screen opens, and the font-size radio group is seeded from the saved
 * FontSettings.
 */
package com.yr.reader.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.yr.activity.BaseActivity;
import com.yr.reader.AppConfig;
import com.yr.reader.R;
import com.yr.reader.rss.BindStateModel;
import com.yr.reader.rss.FontSettings;
import com.yr.reader.rss.OfflineSettingManager;
import com.yr.reader.rss.UserInfoModel;
import com.yr.reader.update.UpdateManager;
import com.yr.util.SettingsStore;
import com.yr.view.SettingItem;
import com.yr.view.ToastUtil;
import com.yr.view.dialog.DialogFactory;
import com.yr.view.dialog.MessageDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Observable;
import java.util.Observer;

public class SettingActivity extends BaseActivity implements View.OnClickListener, Observer{
	/***  我的账号 **/
	private SettingItem loginItem = null;
	/***  离线设置 **/
	private SettingItem offlineItem = null;
	/***  清除缓存 **/
	SettingItem clearOfflineItem = null;
	/**
	 * -1 marks a size not yet known. The clear click short-circuits only on exactly 0, so tapping
	 * before the size arrives still opens the confirm dialog.
	 */
	long cacheSize = -1;
	/***  文章显示设置 **/
	private SettingItem articleShowItem = null;
	/***  建议反馈 **/
	private SettingItem sugFeedbackItem = null;
	/***  赞和打分 **/
	private SettingItem praiseItem = null;
	/***  检查新版本 **/
	SettingItem detectVersionItem = null;
	UpdateManager versionChecker = null;
	/***  设置页面添加账号*/
	private SettingItem addShareAccountItem = null;
	/***  将要使用的文章显示设置项 **/
	FontSettings fontSettings;
	
	/**
	 * The loading indicator on the clear row is shown before the task starts, and the task is
	 * given this activity.
	 */
	final void computeCacheSize() {
		clearOfflineItem.setLoadingVisibility(View.VISIBLE);
		CacheSizeTask job = new CacheSizeTask(this);
		job.execute(new Void[0]);
	}

	final void refreshOfflineStatus(){
		OfflineSettingManager offlineSettingMgr = OfflineSettingManager.getInstance();
		offlineItem.setSummary(offlineSettingMgr.getArticleMode().getLabel());
	}

	final void refreshFontSize(){
		articleShowItem.setSummary(fontSettings.getListMode().getLabel());
	}
	
	/**
	 * There are three outcomes. A valid session gives the logon title, an empty summary and the
	 * arrow. Otherwise, if isUserChanged holds, the title is the URL-decoded cookie user name and
	 * the summary reads logout with no arrow. In any other case the row is left as it was. If
	 * decoding fails, the title keeps its old text while the summary and arrow still change.
	 */
	final void refreshLoginState(){
		if(UserInfoModel.getInstance().isSessionValid()){
			loginItem.setTitle(getString(R.string.app_logon));
			loginItem.setSummary("");
			loginItem.setArrowVisible(true);
		}else{
			if(UserInfoModel.getInstance().isUserChanged()){
				try {
					String username = URLDecoder.decode(UserInfoModel.getInstance().getCookieUserName(), "utf-8");
					loginItem.setTitle(username);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				loginItem.setSummary(getString(R.string.logout));
				loginItem.setArrowVisible(false);
			}
		}
	}
	
	
	final void refreshAddShareAccount(){
		// The row is enabled only when isUserChanged holds, and each refresh that enables it
		// attaches a new AddShareAccountClickListener.
		if(!UserInfoModel.getInstance().isUserChanged()){
			addShareAccountItem.setEnabled(false);
		}else{
			addShareAccountItem.setEnabled(true);
			addShareAccountItem.setOnClickListener(new AddShareAccountClickListener(this));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK refreshes the login and share-account rows;
		// everything else is ignored apart from the super call.
		switch (requestCode) {
			case 1:
				switch (resultCode) {
					case Activity.RESULT_OK:
						refreshLoginState();
						refreshAddShareAccount();
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onBackPressed() {
		setResult(Activity.RESULT_OK, getIntent());
		this.finish();
		// The transition is set after finish so that closing uses the push-down animations.
		overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.setting_offline_layout:
				launch(OfflineSettingActivity.class, new OfflineSettingResultListener(this));
				break;
			case R.id.setting_clearoffline_layout:{
				// Only an exact size of 0 skips the dialog and shows a toast.
				if(0 == cacheSize){
					ToastUtil.makeText(SettingActivity.this,
							getString(R.string.settingoffline_clear_no_need),
							Toast.LENGTH_SHORT).show();
					break;
				}
				MessageDialog msgDialog =  DialogFactory.createCancelableMessageDialog(this,
						getString(R.string.note),
						getString(R.string.confirm_clear_offlinedownload), true);
				msgDialog.setPositiveListener(new ClearOfflineCacheClickListener(this));
				msgDialog.show();
				break;
			}
			case R.id.setting_articleshowmode_layout:
				launch(ArticlesListShowSettingActivity.class, new ArticlesListShowResultListener(this));
				break;
			case R.id.setting_sugfeedback_layout:
				launch(SugFeedbackActivity.class, new SendFeedbackResultListener(this));
				break;
			case R.id.setting_detectnewversion_layout:{
				// The row is disabled so repeated taps can't start overlapping checks; the
				// progress dialog is handed to CheckUpdateCallback along with this activity.
				this.detectVersionItem.setEnabled(false);
				Dialog nprogressDialog = DialogFactory.createProgressDialog(this, "");
				nprogressDialog.show();
				versionChecker = new UpdateManager(this, new CheckUpdateCallback(this, nprogressDialog));
				versionChecker.checkForUpdate();
				break;
			}
			case R.id.setting_aboutyunyunreader_layout:
				launch(AboutYunYunReaderActivity.class, null);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_app);

		loginItem = (SettingItem)findViewById(R.id.setting_login_layout);
		loginItem.setOnClickListener(this);
		refreshLoginState();
		// This replaces the listener set above, so taps on the login row go to
		// LogoutClickListener, not to onClick.
		loginItem.setOnClickListener(new LogoutClickListener(this));

		offlineItem = (SettingItem)findViewById(R.id.setting_offline_layout);
		offlineItem.setOnClickListener(this);
		refreshOfflineStatus();

		clearOfflineItem = (SettingItem)findViewById(R.id.setting_clearoffline_layout);
		clearOfflineItem.setOnClickListener(this);
		computeCacheSize();
		
		fontSettings = (FontSettings) SettingsStore.load(FontSettings.class.getName(), new FontSettings());
		articleShowItem = (SettingItem)findViewById(R.id.setting_articleshowmode_layout);
		articleShowItem.setOnClickListener(this);
		refreshFontSize();
		
		RadioGroup group = (RadioGroup) this.findViewById(R.id.fontsize_radioGroup);
		// Expects the group's first three children to be RadioButtons and checks the one whose
		// text equals the saved font size label.
		for(int i = 0; i < 3 ; i++){
			RadioButton rb = (RadioButton)group.getChildAt(i);
			if(fontSettings.getFontSize().getLabel().equals(rb.getText().toString())){
				rb.setChecked(true);
			}else {
				rb.setChecked(false);
			}
		}
		// The listener is attached after the initial checking, so seeding the buttons does not
		// fire it.
		group.setOnCheckedChangeListener(new FontSizeCheckListener(this)); 
		
		sugFeedbackItem = (SettingItem)findViewById(R.id.setting_sugfeedback_layout);
		sugFeedbackItem.setOnClickListener(this);
		
		praiseItem = (SettingItem)findViewById(R.id.setting_praiseandScore_layout);
		praiseItem.setOnClickListener(this);
		
		detectVersionItem =(SettingItem)findViewById(R.id.setting_detectnewversion_layout);
		detectVersionItem.setOnClickListener(this);
		detectVersionItem.setLoadingVisibility(View.VISIBLE);
		detectVersionItem.setLoadingVisibility(View.GONE);
		String appVersion = AppConfig.getVersionedAppName(this);
		detectVersionItem.setSummary(this.getString(R.string.current_version) + ":" + appVersion);
		
		findViewById(R.id.setting_aboutyunyunreader_layout).setOnClickListener(this);
		addShareAccountItem = (SettingItem)findViewById(R.id.setting_addshareaccount_layout);
		 
		// addShareAccountItem has no listener until this call enables it.
		refreshAddShareAccount();
		UserInfoModel.getInstance().addObserver(this);
		BindStateModel.getInstance().addObserver(this);
	}

	@Override
	protected void onDestroy() {
		UserInfoModel.getInstance().deleteObserver(this);
		BindStateModel.getInstance().deleteObserver(this);
		super.onDestroy();
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}

	@Override
	public void update(Observable observable, Object data) {
		// Both models lead to the same runnable, whichever one notified and from whatever thread.
		runOnUiThread(new LoginStateRefreshRunnable(this));
	}
}
