/*
 * Runnable that runs on the bind-state model's handler thread. When the user state reports a
 * changed user, it requests the bind list and sends the result to the model's API callback.
 */
package com.yr.reader.rss;

import com.yr.reader.api.GetBindListRequest;
import com.yr.reader.request.GoRequest;

final class BindRefreshTask implements Runnable {
    final BindStateModel owner;

    BindRefreshTask(BindStateModel model) {
        this.owner = model;
    }

    @Override
    public final void run() {
        if (UserInfoModel.getInstance().isUserChanged()) {
            new GetBindListRequest(owner.apiCallback).request(new GoRequest(), true);
        }
    }
}
