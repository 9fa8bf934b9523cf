/*
 * Drives the settings screen from the home screen's settings row into each screen and dialog it
 * opens, then checks what is shown, what SettingsStore holds and what comes back when a child
 * screen finishes. Child activities are reached with StandIn.next, and their results are delivered
 * explicitly by returnResult before the parent is checked. List choices go through each item's
 * dialog via pick and checkedRow, which click the item and then work on the latest dialog.
 * returnResult, label, summary and toast are package-wide helpers that FeedbackTest reuses.
 */
package com.yr.reader.setting;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.yr.reader.R;
import com.yr.reader.ReaderTestRunner;
import com.yr.reader.StandIn;
import com.yr.reader.login.LoginActivity;
import com.yr.reader.rss.FontSettings;
import com.yr.reader.rss.FontSize;
import com.yr.reader.rss.ListMode;
import com.yr.reader.rss.OfflineMode;
import com.yr.reader.rss.OfflineSettingManager;
import com.yr.reader.rss.UserInfoModel;
import com.yr.res.ViewIds;
import com.yr.util.SettingsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen as the home screen's settings row opens it, and the screens it leads to. */
@RunWith(ReaderTestRunner.class)
public class SettingsTest {

    private Activity home;
    private SettingActivity settings;

    @Before
    public void openSettings() throws Exception {
        home = StandIn.launch();
        home.findViewById(R.id.home_slidebar_right_bottom_setting).performClick();
        settings = (SettingActivity) StandIn.next(home);
    }

    @Test
    public void accountItemLogsInAndLogsOutBackToTheAnonymousAccount() throws Exception {
        // The anonymous account's id, which logging out must restore.
        String anonymous = UserInfoModel.getInstance().getUserId();
        assertEquals(settings.getString(R.string.app_logon), label(settings, R.id.setting_login_layout));
        settings.findViewById(R.id.setting_login_layout).performClick();
        Activity login = StandIn.next(settings);
        assertTrue(login instanceof LoginActivity);
        // The login screen offers a choice; this button opens the account's own login form.
        login.findViewById(R.id.yunyun_login).performClick();
        Activity own = StandIn.next(login);
        ((EditText) own.findViewById(R.id.edit_username)).setText("reader@example.com");
        ((EditText) own.findViewById(R.id.edit_pwd)).setText("secret");
        own.findViewById(R.id.login_btn).performClick();
        assertTrue(StandIn.idleUntil(own::isFinishing, 5000));
        // Results are passed innermost first, the form to the login chooser and then the chooser
        // to settings, in the order the screens close.
        returnResult(own, login);
        returnResult(login, settings);
        assertTrue(UserInfoModel.getInstance().isUserChanged());
        // The row label becomes the logged-in user's name and the summary becomes the logout
        // prompt.
        assertEquals("读者", label(settings, R.id.setting_login_layout));
        assertEquals(settings.getString(R.string.logout), summary(settings, R.id.setting_login_layout));

        settings.findViewById(R.id.setting_login_layout).performClick();
        // Logging out asks first; the positive button of the latest dialog confirms.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.dialogPositiveButton).performClick();
        // A never-true condition turns this into a 100 ms wait for the logout to settle.
        StandIn.idleUntil(() -> false, 100);
        // After logout the session is still valid, now under the anonymous id again.
        assertTrue(UserInfoModel.getInstance().isSessionValid());
        assertEquals(anonymous, UserInfoModel.getInstance().getUserId());
        assertEquals(settings.getString(R.string.app_logon), label(settings, R.id.setting_login_layout));
    }

    @Test
    public void offlineSettingsAreChosenInTheirListsStoredAndShown() throws Exception {
        settings.findViewById(R.id.setting_offline_layout).performClick();
        Activity offline = StandIn.next(settings);
        // Row 2 of the count list is 40 articles and row 0 of the picture list is always-on, as
        // the summaries below show.
        pick(offline, R.id.layout_docsCountDownloadPerTopic, 2);
        pick(offline, R.id.layout_startImageDownloadStatus, 0);
        assertEquals("40" + settings.getString(R.string.piece), summary(offline, R.id.layout_docsCountDownloadPerTopic));
        assertEquals(OfflineMode.IsAlwaysOn.getLabel(), summary(offline, R.id.layout_startImageDownloadStatus));
        // Each list marks the stored choice when it opens again.
        assertEquals(2, checkedRow(offline, R.id.layout_docsCountDownloadPerTopic));
        assertEquals(0, checkedRow(offline, R.id.layout_startImageDownloadStatus));
        // Row 2 of the article list is NeverOn.
        pick(offline, R.id.layout_startofflineDownloadStatus, 2);
        assertEquals(OfflineMode.NeverOn.getLabel(), summary(offline, R.id.layout_startofflineDownloadStatus));
        // Never downloading articles greys out how many and the images.
        assertFalse(offline.findViewById(R.id.layout_docsCountDownloadPerTopic).isEnabled());
        assertFalse(offline.findViewById(R.id.layout_startImageDownloadStatus).isEnabled());

        // Read straight from SettingsStore under the class name, which shows that each pick is
        // saved at once, before the screen is left.
        OfflineSettingManager stored = (OfflineSettingManager) SettingsStore.load(OfflineSettingManager.class.getName(), null);
        assertEquals(OfflineMode.NeverOn, stored.getArticleMode());
        assertEquals(OfflineMode.IsAlwaysOn, stored.getPictureMode());
        assertEquals(40, stored.getDocsCount());
        // Going back finishes the offline screen; its result is what refreshes the settings row's
        // summary.
        offline.onBackPressed();
        returnResult(offline, settings);
        assertEquals(OfflineMode.NeverOn.getLabel(), summary(settings, R.id.setting_offline_layout));
    }

    @Test
    public void clearingTheOfflineCacheShowsItsSizeBeforeAndAfter() throws Exception {
        // The home screen's first page and its thumbnails are in the cache.
        assertTrue(StandIn.idleUntil(() -> settings.cacheSize > 0, 5000));
        // The summary is the cache size as text; "0B" is what an empty cache shows.
        assertNotEquals("0B", summary(settings, R.id.setting_clearoffline_layout));
        settings.findViewById(R.id.setting_clearoffline_layout).performClick();
        // Clearing asks first; after confirming, the toast and the zero cacheSize are polled for
        // rather than expected at once.
        ShadowDialog.getLatestDialog().findViewById(ViewIds.dialogPositiveButton).performClick();
        assertTrue(StandIn.idleUntil(() -> settings.getString(R.string.settingoffline_clear_ok).equals(toast()), 5000));
        assertTrue(StandIn.idleUntil(() -> settings.cacheSize == 0, 5000));
        assertEquals("0B", summary(settings, R.id.setting_clearoffline_layout));
        // An empty cache is not cleared again.
        settings.findViewById(R.id.setting_clearoffline_layout).performClick();
        // With cacheSize at 0 the click only toasts that there is nothing to clear.
        assertEquals(settings.getString(R.string.settingoffline_clear_no_need), toast());
    }

    @Test
    public void listDisplayModeIsChosenStoredAndShown() throws Exception {
        assertEquals(ListMode.Standard.getLabel(), summary(settings, R.id.setting_articleshowmode_layout));
        settings.findViewById(R.id.setting_articleshowmode_layout).performClick();
        Activity modes = StandIn.next(settings);
        GridView grid = modes.findViewById(R.id.gridView_showModes);
        // Builds the grid's second cell through its adapter and clicks it, which selects the
        // Experience mode.
        grid.getAdapter().getView(1, null, grid).performClick();
        modes.onBackPressed();
        returnResult(modes, settings);
        // The choice reaches the settings row only through the result delivered on back.
        assertEquals(ListMode.Experience.getLabel(), summary(settings, R.id.setting_articleshowmode_layout));
        FontSettings stored = (FontSettings) SettingsStore.load(FontSettings.class.getName(), null);
        assertEquals(ListMode.Experience, stored.getListMode());
    }

    @Test
    public void fontSizeIsStoredAndShownCheckedNextTime() throws Exception {
        RadioGroup group = settings.findViewById(R.id.fontsize_radioGroup);
        assertTrue(((RadioButton) settings.findViewById(R.id.fontsize_small)).isChecked());
        ((RadioButton) settings.findViewById(R.id.fontsize_big)).setChecked(true);
        // Checking the radio button stores the size at once; no other step saves it.
        assertEquals(FontSize.Big, ((FontSettings) SettingsStore.load(FontSettings.class.getName(), null)).getFontSize());
        // A freshly built SettingActivity reads the stored size back, so Big is the button checked
        // there.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.fontsize_big)).isChecked());
        assertFalse(((RadioButton) again.findViewById(R.id.fontsize_small)).isChecked());
    }

    @Test
    public void aboutShowsTheVersionedAppName() throws Exception {
        settings.findViewById(R.id.setting_aboutyunyunreader_layout).performClick();
        Activity about = StandIn.next(settings);
        // The version text is the version label, a colon, the app name and " 1.0".
        assertEquals(settings.getString(R.string.version) + ":" + settings.getString(R.string.app_name) + " 1.0",
                ((TextView) about.findViewById(R.id.aboutyunyun_tv_version)).getText().toString());
    }

    /** Opens an item's list dialog and picks a row in it. */
    private static void pick(Activity activity, int item, int row) {
        activity.findViewById(item).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The shadow clicks the row directly; the assert below shows that a pick also closes the
        // dialog.
        shadowOf((ListView) dialog.findViewById(ViewIds.dialogList)).performItemClick(row);
        assertFalse(dialog.isShowing());
    }

    private static int checkedRow(Activity activity, int item) {
        activity.findViewById(item).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(ViewIds.dialogList);
        // Without populateItems the ListView has no child views in the test, so getChildCount
        // would be 0.
        shadowOf(list).populateItems();
        int checked = -1;
        for (int i = 0; i < list.getChildCount(); i++) {
            // Keeps the last checked row; -1 remains when no row is checked.
            checked = ((CheckedTextView) list.getChildAt(i).findViewById(R.id.checked_item_textview)).isChecked() ? i : checked;
        }
        // Closed again so the screen is left as it was before the check.
        dialog.dismiss();
        return checked;
    }

    /** Hands a finished activity's result to the one that started it, as the host does. */
    static void returnResult(Activity finished, Activity parent) {
        assertTrue(finished.isFinishing());
        // receiveResult finds the request that started the finished activity by its intent and
        // calls the parent's onActivityResult with the finished activity's result code and data.
        shadowOf(parent).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    static String label(Activity activity, int item) {
        // Settings rows share one layout with the same label and value ids, so looking inside the
        // given row picks that row's text.
        return ((TextView) activity.findViewById(item).findViewById(R.id.setting_item_field_label)).getText().toString();
    }

    static String summary(Activity activity, int item) {
        return ((TextView) activity.findViewById(item).findViewById(R.id.setting_item_field_value)).getText().toString();
    }

    /** The text of the app's toast last shown (it draws its own layout). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // null when no toast has been shown; the app's toasts use their own view, so the text is
        // read from its text view.
        return toast == null ? null : ((TextView) toast.getView().findViewById(ViewIds.toastText)).getText().toString();
    }
}
