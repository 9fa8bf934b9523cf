package com.yr.reader.webviewkit;

import android.os.Bundle;

import com.yr.log.Logger;
import com.yr.util.Stopwatch;
import com.yr.reader.update.UpdateManager;

/**
 * 封装需要和服务器交互的activity.<br>
 * 包括加载故障获取版本更新等功能.<br>
 */
public class InternalActivity extends NativeLikeActivity {
    /**
     * internalLogger is also used by JsCallFunction, InternalWebViewClient and the update callbacks, so
     * those classes depend on its name.
     */
    Logger internalLogger = new Logger("InternalActivity");
    /**
     * onPageReady sets this to true. After that, timeouts are ignored and error code -1001 only
     * shows a toast.
     */
    public boolean hasLoaded = false;
    Stopwatch sessionTracker = new Stopwatch();
    UpdateManager updateChecker = null;
    int errorCode  = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public synchronized void setLoading(boolean loading) {
    }
}
