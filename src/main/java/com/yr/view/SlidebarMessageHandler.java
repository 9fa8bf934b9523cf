/*
 * Slidebar message handler that acts only while the user is not anonymous; otherwise every
 * message, unknown codes included, is dropped. Code 4 slides the bar back with zero duration and
 * no callback. Code 3 saves the current config through RssConfigManager with the owner's callback
 * and shows the loading dialog. Code 2 pushes groups into the adapter, refreshes it and updates
 * the login text.
 */
package com.yr.view;

import android.os.Handler;
import android.os.Message;

import com.yr.reader.rss.RssConfigManager;
import com.yr.reader.rss.UserInfoModel;

final class SlidebarMessageHandler extends Handler {
    final SlidebarLayout owner;
    SlidebarMessageHandler(SlidebarLayout layout) {
        this.owner = layout;
    }

    @Override
    public final void handleMessage(Message msg) {
        if(!UserInfoModel.getInstance().isAnonymous()) {
            // login success
            switch (msg.what) {
                case 4:
                    owner.logger.debug("MESSAGE_PACK_UP_SLIDEBAR");
                    owner.slidebar.scrollToOriginal(0, null);
                    break;
                case 3:
                    owner.logger.debug("MESSAGE_UPDATE_RSS_LIST_RETRY");
                    RssConfigManager.getInstance().saveConfig(owner.currentConfig, owner.configCallback);
                    owner.loadingDialog.show();
                    break;
                case 2:
                    owner.logger.debug("MESSAGE_FOLLOW_WORD_UPDATED");
                    owner.adapter.setGroups(owner.groups);
                    owner.adapter.notifyDataSetChanged();
                    owner.updateLoginText();
                    break;
                default:
                    owner.logger.error("unknown message");
                    break;
            }
        }
    }
}
