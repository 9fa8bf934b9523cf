/*
 * Shows the RSS sync prompt on the activity currently in front, taking the title, message and both
 * button labels from application strings. RssSyncConfirmListener handles the confirm button.
 * Nothing is shown when no activity is current.
 */
package com.yr.reader;

import com.yr.activity.BaseActivity;
import com.yr.view.dialog.DialogCallback;
import com.yr.view.dialog.DialogFactory;
import com.yr.view.dialog.MessageDialog;

final class ShowRssSyncDialogTask implements Runnable {

    final ReaderApplication application;

    ShowRssSyncDialogTask(ReaderApplication application) {
        this.application = application;
    }
    
    @Override
    public final void run() {
        if (BaseActivity.getCurrentActivity() != null) {
            DialogCallback confirm = new RssSyncConfirmListener(this);
            MessageDialog dialog = DialogFactory.createMessageDialogWithButtons(BaseActivity.getCurrentActivity(),
                    application.getString(R.string.syn_rss_list_title),
                    application.getString(R.string.syn_rss_list), confirm,
                    application.getString(R.string.syn_rss_action), application.getString(R.string.syn_no_rss_action));
            dialog.show();
        }
    }
}
