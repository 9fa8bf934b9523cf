/*
 * Drives the feedback screen end to end: each test opens it from the home screen through the
 * settings row, types into its edit box, reads the remaining-count label and presses send. A
 * successful send is checked three ways: the feedback activity finishes, its result handed back to
 * the settings screen raises the success toast, and the stub server's /_stub/feedback page shows
 * the posted text. The failing send is switched on through a StandIn key that tearDown resets, so
 * each test starts with sends that succeed. Toast reading and result passing are shared helpers
 * from SettingsTest.
 */
package com.yr.reader.setting;

import android.app.Activity;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.yr.reader.R;
import com.yr.reader.ReaderTestRunner;
import com.yr.reader.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static com.yr.reader.setting.SettingsTest.returnResult;
import static com.yr.reader.setting.SettingsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Feedback (SugFeedbackActivity) as the settings screen opens it. */
@RunWith(ReaderTestRunner.class)
public class FeedbackTest {

    private SettingActivity settings;
    private SugFeedbackActivity feedback;

    @Before
    public void openFeedback() throws Exception {
        // Every screen is reached by the same clicks a user makes; StandIn.next returns the
        // activity the given one started, so a cast below fails if a click opens some other
        // screen.
        Activity home = StandIn.launch();
        home.findViewById(R.id.home_slidebar_right_bottom_setting).performClick();
        settings = (SettingActivity) StandIn.next(home);
        settings.findViewById(R.id.setting_sugfeedback_layout).performClick();
        feedback = (SugFeedbackActivity) StandIn.next(settings);
    }

    @After
    public void tearDown() throws Exception {
        // Puts the failure key back to "0" after countRulesAndAFailedSend sets it to "1001", so a
        // later test's send is not failed.
        StandIn.set("fail:/tuiguang/Feedback.php", "0");
    }

    @Test
    public void feedbackIsPostedAndTheResultToasted() throws Exception {
        type("Good app 很好");
        // Worked count: "Good app " is 9 ASCII characters, counted as 4.5 and rounded up to 5,
        // plus 2 for the two CJK characters, so 7 are used and 993 remain.
        assertEquals("993/1000", remains());
        feedback.findViewById(R.id.sug_feedback_btn_send).performClick();
        assertTrue(StandIn.idleUntil(feedback::isFinishing, 5000));
        // Must come after the activity is finishing, which returnResult asserts; only the
        // delivered result makes the settings screen show the toast.
        returnResult(feedback, settings);
        assertEquals(settings.getString(R.string.send_success), toast());
        String received = get("/_stub/feedback");
        // The stub keeps the posted body: fields joined by "|", with the typed text followed by
        // the version string in parentheses.
        assertTrue(received, received.contains("云云阅读 android|1|Good app 很好 (" + feedback.getString(R.string.version) + "云云阅读 1.0,"));
    }

    @Test
    public void countRulesAndAFailedSend() throws Exception {
        // ASCII counts half a character: 2000 letters fill the 1000 exactly, one more is over.
        type("a".repeat(2000));
        assertEquals("0/1000", remains());
        type("a".repeat(2001) + "你");
        // Worked count: 2001 ASCII letters count 1000.5, rounded up to 1001, plus 1 for the CJK
        // character gives 1002, two over the limit, and the label turns red.
        assertEquals("-2/1000", remains());
        assertEquals(Color.RED, ((TextView) feedback.findViewById(R.id.sug_feedback_remains)).getCurrentTextColor());
        feedback.findViewById(R.id.sug_feedback_btn_send).performClick();
        assertEquals(feedback.getString(R.string.send_content_toolong), toast());
        // Text of only spaces counts as empty, so send refuses it with its own toast.
        type("   ");
        feedback.findViewById(R.id.sug_feedback_btn_send).performClick();
        assertEquals(feedback.getString(R.string.send_content_notnull), toast());

        StandIn.set("fail:/tuiguang/Feedback.php", "1001");
        type("text kept for another try");
        feedback.findViewById(R.id.sug_feedback_btn_send).performClick();
        // A failed send keeps the screen open and the text unsent, so the stub's record has none
        // of it.
        assertTrue(StandIn.idleUntil(() -> feedback.getString(R.string.send_failed).equals(toast()), 5000));
        assertFalse(feedback.isFinishing());
        assertFalse(get("/_stub/feedback").contains("text kept"));
    }

    private void type(String text) {
        ((EditText) feedback.findViewById(R.id.sug_feedback_edit)).setText(text);
    }

    private String remains() {
        return ((TextView) feedback.findViewById(R.id.sug_feedback_remains)).getText().toString();
    }

    private static String get(String path) throws Exception {
        // Reads a stub page over local HTTP on StandIn.PORT and decodes it as UTF-8; the try block
        // closes the stream.
        try (InputStream in = new URL("http://127.0.0.1:" + StandIn.PORT + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
