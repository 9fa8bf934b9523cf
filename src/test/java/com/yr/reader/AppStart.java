/*
 * Runs the whole app through StandIn.launch and then reports on the activity reached. It walks the
 * visible view tree for its non-empty texts and draws the decor view into an ARGB bitmap saved as
 * a PNG. It asserts nothing, so its only output is what it prints and the image file. NATIVE
 * graphics mode is what makes the drawing produce real pixels.
 */
package com.yr.reader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: runs the app as Robolectric hosts it. It creates the launcher activity, lets the main looper
 * run, creates each activity the app starts (the host's part), and when the screen settles prints the
 * activity reached and the texts it shows and saves target/start.png. Run: mvn test -Dtest=AppStart
 */
@RunWith(ReaderTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity current = StandIn.launch();
        View root = current.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Activity reached: " + current.getClass().getName());
        System.out.println("Texts shown: " + texts);
        // Width and height are raised to at least 1 because createBitmap rejects a zero size,
        // which a root never laid out would report.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target/ has to exist there.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: target/start.png");
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden subtree is skipped whole, since isShown is false whenever the view or any
        // ancestor is not visible.
        if (!view.isShown()) {
            return;
        }
        // Empty TextViews are left out; the walk is depth-first in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
