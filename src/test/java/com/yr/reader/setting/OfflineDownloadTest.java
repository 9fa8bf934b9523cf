/*
 * Runs the offline download service the way the home screen's download row does: bound through its
 * binder, with a run starting once a listener is set. Recorder turns every progress, finish, error
 * and complete callback into strings, so the tests can assert the sequence: six topic lists first,
 * then pictures. Results are read back from the article database, the image cache, the service's
 * notification and whether the service stopped itself. Wi-Fi is switched through Robolectric's
 * connectivity shadow, and list failures through a StandIn key that tearDown resets.
 */
package com.yr.reader.setting;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yr.cache.CacheManager;
import com.yr.error.ErrorInfo;
import com.yr.reader.R;
import com.yr.reader.ReaderTestRunner;
import com.yr.reader.StandIn;
import com.yr.reader.api.CollectArticleRequest;
import com.yr.reader.cache.TopicArticleDataHelper;
import com.yr.reader.request.CollectAction;
import com.yr.reader.request.CollectRequest;
import com.yr.reader.rss.OfflineMode;
import com.yr.reader.rss.OfflineSettingManager;
import com.yr.reader.rss.UserInfoModel;
import com.yr.g.api.ApiListener;
import com.yr.util.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The offline download service, bound and started as the home screen's download row does. */
@RunWith(ReaderTestRunner.class)
public class OfflineDownloadTest {

    /**
     * Stub image that the first test expects to be missing from the cache before the run and
     * present after it.
     */
    private static final String OLD_IMAGE = "http://127.0.0.1:" + StandIn.PORT + "/img/101-1.png";

    /** What the service reports to the screen that bound it. */
    static final class Recorder implements OfflineDownloadListener {
        /**
         * Each entry is "type current/total", e.g. "Topic 0/6" when the first of six lists starts.
         */
        final List<String> progress = new ArrayList<>();
        /**
         * Last end callback: "finished", "error" or "complete"; null while a run is going, which
         * the tests poll for, so it is reset by hand before each new run.
         */
        String end;

        public void onFinished() {
            end = "finished";
        }

        public void onError(ErrorInfo errorInfo) {
            end = "error";
        }

        public void onComplete(DownloadResult result) {
            end = "complete";
        }

        public void onProgress(DownloadType type, int current, int total, String itemTitle) {
            progress.add(type + " " + current + "/" + total);
        }
    }

    private final Recorder recorder = new Recorder();
    private OfflineDownloadService service;

    @Before
    public void setUp() throws Exception {
        StandIn.launch();
        setWifi(true);
        // The service is created but not started; the binder from onBind hands back the instance
        // the tests drive.
        service = ((OfflineDownloadBinder) Robolectric.buildService(OfflineDownloadService.class).create().get()
                .onBind(new Intent(AppContext.getContext(), OfflineDownloadService.class))).getService();
    }

    @After
    public void tearDown() throws Exception {
        // Resets the list-failure key that refusedEndedAndSkippedDownloads sets to "1001".
        StandIn.set("fail:gal", "0");
    }

    @Test
    public void downloadFetchesTheListsTheFavouritesAndTheirImagesIntoTheCache() throws Exception {
        boolean[] collected = {false};
        // Favourites article 130 first through the real request, so the run has a favourites list
        // to fetch.
        new CollectArticleRequest(new ApiListener() {
            public void onSuccess(Object data) {
                collected[0] = true;
            }

            public void onError(int errorCode) {
            }
        }).request(new CollectRequest("d130", "130", CollectAction.Collect));
        assertTrue(StandIn.idleUntil(() -> collected[0], 5000));
        // Not yet cached, so finding it at the end proves the picture stage fetched it.
        assertFalse(CacheManager.getInstance().getFile(OLD_IMAGE).exists());

        service.setDownloadListener(recorder);
        // Twenty seconds covers six lists and every image; the progress list is the failure
        // message.
        assertTrue(recorder.progress.toString(), StandIn.idleUntil(() -> recorder.end != null, 20000));
        assertEquals("complete", recorder.end);
        // Featured, friends', the three subscribed feeds and the favourites, then the images.
        assertEquals("Topic 0/6", recorder.progress.get(0));
        assertTrue(recorder.progress.toString(), recorder.progress.contains("Topic 5/6"));
        // Index 6 is the first entry after Topic 0/6 to Topic 5/6, so pictures start only once all
        // six lists are done.
        assertTrue(recorder.progress.toString(), recorder.progress.get(6).startsWith("Picture 0/"));
        assertEquals(20, articles("10").size());
        assertEquals(12, articles("101").size());
        assertFalse(articles("103").isEmpty());
        // The article favourited above heads the stored list of topic "12".
        assertEquals("130", articles("12").get(0).getId());
        assertTrue(CacheManager.getInstance().getFile(OLD_IMAGE).exists());
        assertEquals(service.getString(R.string.offlinedownload_finished), notificationText());
        // Completion both posts the finished text and stops the service itself.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void cancelStopsTheDownloadAfterTheListInFlight() throws Exception {
        service.setDownloadListener(recorder);
        // Waits for the first list to start, so the cancel lands while that list is in flight.
        StandIn.idleUntil(() -> !recorder.progress.isEmpty(), 1000);
        assertEquals("[Topic 0/6]", recorder.progress.toString());
        service.cancelDownload();
        // cancelDownload reports "finished" before it returns, with no wait.
        assertEquals("finished", recorder.end);
        assertEquals(service.getString(R.string.offlinedownload_canceled), notificationText());
        assertTrue(shadowOf(service).isStoppedBySelf());
        // A condition that is never true makes this a plain 1.5 s wait, long enough for later
        // lists to show up had the cancel not stopped them; none do, and topic 101 stays empty.
        StandIn.idleUntil(() -> false, 1500);
        assertEquals("[Topic 0/6]", recorder.progress.toString());
        assertTrue(articles("101").isEmpty());
    }

    @Test
    public void refusedEndedAndSkippedDownloads() throws Exception {
        // Articles never downloaded: the run fails at once.
        OfflineSettingManager settings = OfflineSettingManager.getInstance();
        settings.setArticleMode(OfflineMode.NeverOn);
        service.setDownloadListener(recorder);
        // The error arrives inside setDownloadListener itself, and the notification shows the
        // failed text.
        assertEquals("error", recorder.end);
        assertEquals(service.getString(R.string.offlinedownload_failed), notificationText());

        // Wi-Fi only, without Wi-Fi: the run ends before its first list.
        settings.setArticleMode(OfflineMode.OnIfWifi);
        setWifi(false);
        // Cleared so that the wait below sees only this run's outcome.
        recorder.end = null;
        service.setDownloadListener(recorder);
        assertTrue(StandIn.idleUntil(() -> recorder.end != null, 5000));
        assertEquals("finished", recorder.end);
        // No progress entry at all: the Wi-Fi check comes before the first list.
        assertTrue(recorder.progress.isEmpty());

        // A list that fails is skipped, and the run goes on to the end.
        setWifi(true);
        // With lists failing, progress still reaches Topic 5/6 and the run completes, but no
        // articles are stored.
        StandIn.set("fail:gal", "1001");
        recorder.end = null;
        service.setDownloadListener(recorder);
        assertTrue(StandIn.idleUntil(() -> recorder.end != null, 10000));
        assertEquals("complete", recorder.end);
        assertTrue(recorder.progress.toString(), recorder.progress.contains("Topic 5/6"));
        assertTrue(articles("101").isEmpty());
    }

    private static List<com.yr.reader.rss.BookEntry> articles(String topic) {
        // The lists are written to the database on threads of their own.
        StandIn.idleUntil(() -> false, 300);
        // Reads the stored list for the current cookie user and topic; it is empty when that list
        // was never written.
        return TopicArticleDataHelper.getInstance().getTopicArticles(UserInfoModel.getInstance().getCookieUserId(), topic);
    }

    private static void setWifi(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Replaces the active network with a connected one of Wi-Fi or mobile type; the OnIfWifi
        // case depends only on this type.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                on ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    private String notificationText() {
        Notification n = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7891);
        // Inflates the notification's RemoteViews into a throwaway FrameLayout to read the status
        // line the service last set.
        return ((TextView) n.contentView.apply(service, new FrameLayout(service)).findViewById(R.id.offlinedownload_tv_status)).getText().toString();
    }
}
