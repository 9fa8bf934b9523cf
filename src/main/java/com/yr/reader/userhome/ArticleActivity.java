/*
 * Pages through the articles in the static sharedArticles list, which setArticles must fill before
 * this activity starts. It offers collect and share actions for the article at currentIndex. The
 * share button's listener is given this activity, and the activity holds a popup of microblog
 * icons. onWeiboIconClicked either opens the Android share chooser or sends a ShareRequest. The
 * activity observes BindStateModel and redraws the icons when binding state changes. setLoading
 * locks every action button and shows a progress dialog while a collect or share request is in
 * flight.
 */
package com.yr.reader.userhome;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.yr.activity.BaseFragmentActivity;
import com.yr.util.StringUtils;
import com.yr.reader.R;
import com.yr.reader.api.ShareRequest;
import com.yr.reader.request.OperateRequest;
import com.yr.reader.rss.BindStateModel;
import com.yr.reader.rss.BookEntry;
import com.yr.reader.update.MicroblogType;
import com.yr.view.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ArticleActivity extends BaseFragmentActivity implements Observer {
    /**
     * This list is shared with the listeners and the pager adapter. onDestroy sets it to null.
     * onRestart and onRestoreInstanceState finish the activity when it is null or empty, so a
     * restarted screen never pages an empty list.
     */
    public static List sharedArticles = new ArrayList();
    private ViewPager viewPager;
    private ImageView backButton;
    ImageView collectButton;
    ImageView shareButton;
    PopupWindow weiboPopup;
    /**
     * This is an index into sharedArticles. CollectClickListener and onWeiboIconClicked read it to
     * pick the article they act on.
     */
    int currentIndex = 0;
    boolean popupShowing = false;
    /**
     * CollectClickListener reads this flag to choose between a collect request and an uncollect
     * request.
     */
    boolean collected = false;
    private ImageButton yunyunButton;
    private ImageButton sinaButton;
    private ImageButton qqButton;
    private ImageButton moreButton;
    private Dialog loadingDialog = null;
    private boolean loading = false;

    /**
     * Starts a CollectStatusTask bound to this activity. onCreate calls it once, for index 0, and
     * only when there are articles.
     */
    final void loadArticle() {
        new CollectStatusTask(this).execute(new Void[0]);
    }

    public static void setArticles(List articlesList) {
        sharedArticles = articlesList;
    }

    /**
     * The method acts only when the state changes, so a second setLoading(true) neither reshows
     * the dialog nor stacks a second one. It relies on onCreate having created loadingDialog and
     * on initWeiboPopup having set the four popup buttons.
     */
    void setLoading(boolean refreshing) {
        if (loading != refreshing) {
            loading = refreshing;
            shareButton.setEnabled(!loading);
            collectButton.setEnabled(!loading);
            sinaButton.setEnabled(!loading);
            qqButton.setEnabled(!loading);
            moreButton.setEnabled(!loading);
            yunyunButton.setEnabled(!loading);
            if (loading) {
                loadingDialog.show();
            } else {
                loadingDialog.cancel();
            }
        }
    }

    /**
     * Builds a new popup and new button fields each time it runs. It runs from onCreate and again
     * from every onResume, so setLoading and updateWeiboIcons act on the newest popup's buttons.
     * The empty BitmapDrawable background goes with setOutsideTouchable, so a tap outside the
     * popup dismisses it.
     */
    private void initWeiboPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.weibo_select, null);
        yunyunButton = (ImageButton) view.findViewById(R.id.yunyunbtn);
        sinaButton = (ImageButton) view.findViewById(R.id.sinabtn);
        qqButton = (ImageButton) view.findViewById(R.id.qqbtn);
        moreButton = (ImageButton) view.findViewById(R.id.morebtn);

        weiboPopup = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        updateWeiboIcons();

        weiboPopup.setAnimationStyle(R.style.forward_selection_anim);
        weiboPopup.setBackgroundDrawable(new BitmapDrawable());
        weiboPopup.setOutsideTouchable(true);
        weiboPopup.setOnDismissListener(new MenuDismissListener(ArticleActivity.this));
    }

    /**
     * Only bound accounts get their icon swapped. Unbound buttons keep the image from the
     * weibo_select layout.
     */
    final void updateWeiboIcons() {
        if (BindStateModel.getInstance().isBound(MicroblogType.YUNYUN))
            yunyunButton.setImageResource(R.drawable.yunyun);
        if (BindStateModel.getInstance().isBound(MicroblogType.SINA))
            sinaButton.setImageResource(R.drawable.sinaweibo);
        if (BindStateModel.getInstance().isBound(MicroblogType.TENCENT))
            qqButton.setImageResource(R.drawable.qq_weibo);
    }

    @Override
    public void onBackPressed() {
        // The open popup is dismissed before the normal back handling finishes the activity.
        if (popupShowing)
            weiboPopup.dismiss();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_profile);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        backButton = (ImageView) findViewById(R.id.nav_back);
        collectButton = (ImageView) findViewById(R.id.collect_btn);
        shareButton = (ImageView) findViewById(R.id.share_btn);

        loadingDialog = DialogFactory.createProgressDialog(this, "");

        initWeiboPopup();

        backButton.setOnClickListener(new ArticleBackClickListener(ArticleActivity.this));

        collectButton.setOnClickListener(new CollectClickListener(ArticleActivity.this));

        shareButton.setOnClickListener(new MenuClickListener(ArticleActivity.this));

        viewPager.setOnPageChangeListener(new PageChangeListener(this));

        viewPager.setAdapter(new ArticlePagerAdapter(this, getSupportFragmentManager()));

        if (sharedArticles != null && sharedArticles.size() > 0) {
            currentIndex = 0;
            loadArticle();
        }

        // This registration is paired with deleteObserver in onDestroy, so the singleton model
        // stops holding this activity once it is destroyed.
        BindStateModel.getInstance().addObserver(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sharedArticles = null;
        BindStateModel.getInstance().deleteObserver(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        logger.debug("onPause");
        // The popup is dismissed on every pause, because onResume builds a new popup and replaces
        // the field.
        weiboPopup.dismiss();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (sharedArticles == null || sharedArticles.size() == 0) {
            finish();
        }
        logger.info("onRestart");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (sharedArticles == null || sharedArticles.size() == 0) {
            finish();
        }
        logger.info("onRestoreInstanceState");
    }

    @Override
    protected void onResume() {
        super.onResume();
        logger.info("onResume");
        initWeiboPopup();
    }

    public void onWeiboIconClicked(View view) {

        logger.info("onWeiboIconClicked");

        // -1 is left for the "more" button and for any other view id. It selects the generic
        // share-chooser path below.
        int microblogType = -1;
        switch (view.getId()) {
            case R.id.sinabtn:
                microblogType = MicroblogType.SINA.getCode();
                break;
            case R.id.qqbtn:
                microblogType = MicroblogType.TENCENT.getCode();
                break;
            case R.id.yunyunbtn:
                microblogType = MicroblogType.YUNYUN.getCode();
                break;
            default:
                break;
        }

        // The chooser path clears loading itself right after it starts. The microblog path leaves
        // loading set here and gives ForwardCallback this activity.
        setLoading(true);

        if (microblogType == -1) {
            String id = ((BookEntry) sharedArticles.get(currentIndex)).getId();
            String source = ((BookEntry) sharedArticles.get(currentIndex)).getDetail().getId();
            // The share_url format takes the article id, then the detail id. An empty value is
            // passed as "", so the format never receives an empty id.
            String shareUrl = String.format(getString(R.string.share_url), StringUtils.isEmpty(id) ? "" : id, StringUtils.isEmpty(source) ? "" : source);

            String shareText = "[" + ((BookEntry) sharedArticles.get(currentIndex)).getName() + "] " + shareUrl;
            logger.info("share text = " + shareText);

            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
            intent.setType("text/plain");
            // The chooser is built from an intent that carries FLAG_ACTIVITY_NEW_TASK and plain
            // text of the form "[name] url".
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivity(Intent.createChooser(intent, getString(R.string.share)));

            setLoading(false);
        } else {
            BookEntry bookEntry = ((BookEntry) sharedArticles.get(currentIndex));
            ShareRequest shareRequest = new ShareRequest(new ForwardCallback(this));
            // The type code comes from MicroblogType. Concatenating with "" turns both ids into
            // strings for the request.
            OperateRequest operateRequest = new OperateRequest(microblogType, "" + bookEntry.getId(), "" + bookEntry.getDetail().getId());
            shareRequest.request(operateRequest);
        }

    }


    @Override
    public void update(Observable observable, Object data) {
        // java.util.Observable notifies on the thread that called notifyObservers, so the icon
        // refresh is handed to the UI thread.
        runOnUiThread(new WeiboIconUpdateRunnable(this));
    }

}
