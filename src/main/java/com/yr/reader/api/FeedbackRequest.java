/*
 * Feedback request that replaces the reader base URI entirely. It targets the feedback host from
 * ServerUrls over http, so none of the common client query parameters (version, device, usg and
 * the rest) are added.
 */
package com.yr.reader.api;

import android.net.Uri;

import com.yr.g.api.ApiListener;
import com.yr.reader.ServerUrls;

/**
 * 意见反馈
 * FeedbackRequest -- com.yr.reader.api
 */
public final class FeedbackRequest extends ReaderApiRequest {

    public FeedbackRequest(ApiListener listener) {
        super(ApiRequestType.API_REQ_FEEDBACK, listener);
    }
    
    @Override
    public final Uri getBaseUri() {
        return buildUri("http",
                ServerUrls.feedbackAddress,
                ApiRequestType.getPath(type));
    }
    
}
