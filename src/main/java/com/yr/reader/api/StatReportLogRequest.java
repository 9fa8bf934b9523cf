/*
 * Stat-log upload that requires an AppLogRequest provider. A null provider sends nothing and
 * reports nothing, and any other provider type throws ClassCastException.
 */
package com.yr.reader.api;

import com.yr.g.api.ApiListener;
import com.yr.g.api.ParamsProvider;
import com.yr.reader.request.AppLogRequest;

/**
 * 添加统计log
 * StatReportLogRequest -- com.yr.reader.api
 */
public final class StatReportLogRequest extends ReaderApiRequest {

    public StatReportLogRequest(ApiListener listener){
        super(ApiRequestType.API_REQ_STATREPORT_LOG, listener);
    }
    
    @Override
    public final void request(ParamsProvider provider) {
        AppLogRequest request = (AppLogRequest)provider;
        if(request != null) {
            // Goes through the one-argument parent overload, so headers are added.
            super.request(request);
        }
    }

}
