/*
 * Home screen built from a title bar, a FwFrameLayout inside a SlidebarLayout of feeds, and an
 * ArticleList fragment added at creation. Taps on the title or the detail button toggle the frame,
 * search opens SearchActivity, and refresh asks the list for newer articles. The back key goes
 * first to the slidebar and then to an exit confirmation. Destroying the activity ends the whole
 * process, when crash reports can also be uploaded at creation if AppConfig allows.
 */
package com.yr.reader.userhome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.yr.activity.BaseFragmentActivity;
import com.yr.log.Logger;
import com.yr.util.CrashStatReporter;
import com.yr.reader.AppConfig;
import com.yr.reader.R;
import com.yr.reader.search.SearchActivity;
import com.yr.view.FwFrameLayout;
import com.yr.view.FinishCallback;
import com.yr.view.SlidebarLayout;
import com.yr.view.SlidebarListener;
import com.yr.view.dialog.DialogFactory;

public class UserHomeActivity extends BaseFragmentActivity implements View.OnClickListener {
    ArticleList articleList;
    TextView titleView;
    Handler handler = new Handler();
    private Logger LOG = new Logger("UserHomeActivity");
    private FwFrameLayout mainFrame;
    private ImageButton detailButton;
    private ImageButton refreshButton;
    private ImageButton searchButton;
    private SlidebarLayout slidebar;
    /**
     * The listener is created at field initialization, holding this activity, and onCreate passes
     * it to slidebar.init.
     */
    private SlidebarListener slidebarListener = new UserHomeActionListener(this);

    @Override
    public void onBackPressed() {
        LOG.debug("onBackPressed");
        // The exit dialog appears when there is no slidebar or when the slidebar's onBackPressed
        // returns true; otherwise the key does nothing more.
        if (slidebar == null || slidebar.onBackPressed())
            DialogFactory.createMessageDialog(this, getString(R.string.cancel_dialog_title), getString(R.string.exit_app),
                    new ExitDialogCallback(UserHomeActivity.this)).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_name:
                mainFrame.toggle((FinishCallback) null);
                break;
            case R.id.search_btn:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.detail_btn:
                mainFrame.toggle((FinishCallback) null);
                break;
            case R.id.refresh_btn:
                // This is a pull-down load with action 2; the first load uses action 1.
                // ArticleList ignores it while a pull-down load is already running.
                articleList.loadPage(1, 2);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_home);

        mainFrame = (FwFrameLayout) findViewById(R.id.main_frame);
        detailButton = (ImageButton) findViewById(R.id.detail_btn);
        refreshButton = (ImageButton) findViewById(R.id.refresh_btn);
        searchButton = (ImageButton) findViewById(R.id.search_btn);

        slidebar = (SlidebarLayout) findViewById(R.id.home_slidebar_layout);

        titleView = (TextView) findViewById(R.id.title_name);

        // The slidebar is initialized after mainFrame is found, because init receives that frame.
        slidebar.init(mainFrame, slidebarListener);

        articleList = new ArticleList();
        // articleList is the instance this activity talks to. UserHomeActionListener and the
        // refresh button both reach it through this field.
        getSupportFragmentManager().beginTransaction().add(R.id.article_list_container, articleList).commit();

        refreshButton.setOnClickListener(UserHomeActivity.this);
        searchButton.setOnClickListener(UserHomeActivity.this);
        detailButton.setOnClickListener(UserHomeActivity.this);
        titleView.setOnClickListener(UserHomeActivity.this);

        // Crash reporting runs only when AppConfig enables it.
        if (AppConfig.isCrashUploadEnabled()) {
            CrashReportCallback crashReportCallback = new CrashReportCallback(UserHomeActivity.this);
            CrashStatReporter.reportCrashLog(crashReportCallback);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The process is killed right after the activity is destroyed, so static state such as
        // ArticleActivity.sharedArticles does not survive into the next launch.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
