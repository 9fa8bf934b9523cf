package com.yr.reader.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.yr.reader.R;
import com.yr.reader.ReaderTestRunner;
import com.yr.reader.StandIn;
import com.yr.res.ViewIds;
import com.yr.util.StorageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The image viewer as an article's image link opens it, loading from the stand-in.
 */
@RunWith(ReaderTestRunner.class)
public class ImageViewerTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    /** Job 28: a PNG loads with its progress into the zoom view fitted to the width, a GIF into the GIF view; a failed download toasts. */
    @Test
    public void loadsPngIntoZoomViewGifIntoGifViewAndToastsFailure() throws Exception {
        ImageActivity png = show("load.png");
        ZoomImageView zoom = (ZoomImageView) png.findViewById(R.id.imageView);
        // Once loading is done, the progress text reads 100% and is hidden.
        assertEquals("100%", png.loadingText.getText().toString());
        assertEquals(View.GONE, png.loadingText.getVisibility());
        // The expected scale takes load.png to be 120 px wide. Fitting it to the width gives scale
        // = view width / 120, and the drawable's intrinsic width then equals the view width.
        assertEquals(zoom.getWidth() / 120f, zoom.drawable.getScale(), 0.001f);
        assertEquals(zoom.getWidth(), zoom.drawable.getIntrinsicWidth());
        assertEquals(View.GONE, png.findViewById(R.id.gifview).getVisibility());

        ImageActivity gif = show("load.gif");
        GifImageView gifView = (GifImageView) gif.findViewById(R.id.gifview);
        assertEquals(View.VISIBLE, gifView.getVisibility());
        assertEquals(View.GONE, gif.findViewById(R.id.imageView).getVisibility());
        assertTrue(shadowOf(gifView).getLastLoadDataWithBaseURL().data.contains("src=\"file://" + gif.imageFile.getAbsolutePath() + "\""));

        ShadowToast.reset();
        ImageActivity missing = start("http://127.0.0.1:" + StandIn.PORT + "/missing.png");
        assertTrue(StandIn.idleUntil(() -> toast().equals(missing.getString(R.string.image_download_failed)), 10000));
        assertEquals(View.GONE, missing.findViewById(R.id.imageSaveBtn).getVisibility());
    }

    /** Job 29: the bar hides itself 5 s after it shows; a tap on the image (or the GIF) shows or hides it. */
    @Test
    public void tapTogglesTheBarWhichHidesItself() throws Exception {
        ImageActivity image = show("bar.png");
        View zoom = image.findViewById(R.id.imageView);
        assertEquals(View.VISIBLE, image.opBar.getVisibility());
        // 5000 ms of looper time is enough for the bar's own hide.
        idle(5000);
        assertEquals(View.GONE, image.opBar.getVisibility());
        tap(zoom);
        assertEquals(View.VISIBLE, image.opBar.getVisibility());
        // 4000 ms after the tap that showed it, the bar is still within its 5 s, so it stays
        // visible; the next tap hides it at once.
        idle(4000);
        assertEquals(View.VISIBLE, image.opBar.getVisibility());
        tap(zoom);
        assertEquals(View.GONE, image.opBar.getVisibility());
        // A bar hidden by a tap stays hidden, with no timer bringing it back.
        idle(2000);
        assertEquals(View.GONE, image.opBar.getVisibility());

        ImageActivity gif = show("bar.gif");
        idle(5000);
        // The GIF view toggles the bar too, after it has hidden itself.
        tap(gif.findViewById(R.id.gifview));
        assertEquals(View.VISIBLE, gif.opBar.getVisibility());
    }

    /** Job 30: double-tap swaps fit and natural size, a drag pans within the edges, a fling runs on, a pinch snaps back into fit..3. */
    @Test
    public void zoomsPansAndFlingsWithinTheLimits() throws Exception {
        ImageActivity image = show("zoom-640x480.png");
        ZoomImageView zoom = (ZoomImageView) image.findViewById(R.id.imageView);
        // The fit scale for a 640 px wide image; a 480 px wide view, for example, gives 0.75.
        float fit = zoom.getWidth() / 640f;
        assertEquals(fit, zoom.drawable.getScale(), 0.001f);

        // A double tap at fit goes to natural size 1, and settle draws frames until the animation
        // ends.
        doubleTap(zoom, 100, 100);
        settle(image, () -> !zoom.animating);
        assertEquals(1f, zoom.drawable.getScale(), 0.001f);
        // At scale 1 the image is 640 px wide, so the lowest translation is the view width minus
        // 640, which puts the image's right edge on the view's.
        float left = zoom.drawable.getMinTranslateX();
        assertEquals(zoom.getWidth() - 640, left, 0.5f);
        float start = zoom.drawable.getTranslateX();
        // A 100 px drag to the left over 100 ms moves the image exactly 100 px while the finger
        // stays down.
        long down = move(zoom, 250, -100, 100);
        assertEquals(start - 100, zoom.drawable.getTranslateX(), 0.001f);
        // Lifting at x=150, where the drag ended, leaves a fling. The scroller carries the image
        // further left, but never past the left limit.
        lift(zoom, down, 150);
        settle(image, () -> zoom.scroller.isFinished());
        assertTrue(zoom.drawable.getTranslateX() < start - 100 && zoom.drawable.getTranslateX() >= left);
        // A 1000 px drag to the right would pull the image's left edge into the view, so the
        // translation is clamped at 0.
        down = move(zoom, 20, 1000, 100);
        assertEquals(0f, zoom.drawable.getTranslateX(), 0.001f);
        lift(zoom, down, 1020);

        // Pinch spacing from 50 to 200 scales by 200/50 = 4 while the fingers are down; after
        // release the scale animates back to the maximum of 3.
        pinch(zoom, 50, 200);
        assertEquals(4f, zoom.drawable.getScale(), 0.001f);
        settle(image, () -> !zoom.animating);
        assertEquals(3f, zoom.drawable.getScale(), 0.001f);
        // From 3, a double tap returns to the fit scale.
        doubleTap(zoom, 100, 100);
        settle(image, () -> !zoom.animating);
        assertEquals(fit, zoom.drawable.getScale(), 0.001f);
        // Spacing from 200 to 20 asks for a tenth of the fit scale, and after release it snaps
        // back up to fit.
        pinch(zoom, 200, 20);
        settle(image, () -> !zoom.animating);
        assertEquals(fit, zoom.drawable.getScale(), 0.001f);
    }

    /** Job 31: save copies the image into the pictures folder as .jpg or .gif and tells the media scanner; no storage or no folder toasts. */
    @Test
    public void savesIntoThePicturesFolderWithItsToasts() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The pictures folder is expected to hold only files saved by this test.
        File pictures = new File(StorageManager.picturesPath);
        ImageActivity png = show("save.png");
        ShadowToast.reset();
        png.findViewById(R.id.imageSaveBtn).performClick();
        // The toast is read right after the click with no idling, so the save and its toast happen
        // within the click.
        assertEquals(png.getString(R.string.image_store_success), toast());
        File[] saved = pictures.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        // The .jpg is a byte-for-byte copy of the downloaded PNG, not a re-encoding.
        assertArrayEquals(Files.readAllBytes(png.imageFile.toPath()), Files.readAllBytes(saved[0].toPath()));
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals("file://" + saved[0].getAbsolutePath(), scan.getDataString());

        ImageActivity gif = show("save.gif");
        gif.findViewById(R.id.imageSaveBtn).performClick();
        assertEquals(2, pictures.listFiles().length);
        assertEquals(1, pictures.listFiles((dir, name) -> name.endsWith(".gif")).length);

        for (File f : pictures.listFiles()) {
            f.delete();
        }
        // Replacing the folder with a plain file of the same name makes the next save fail with
        // image_store_failed.
        assertTrue(pictures.delete() && pictures.createNewFile());
        ShadowToast.reset();
        gif.findViewById(R.id.imageSaveBtn).performClick();
        assertEquals(gif.getString(R.string.image_store_failed), toast());

        // With the card removed, the save gives the sdcard_missing toast instead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        ShadowToast.reset();
        gif.findViewById(R.id.imageSaveBtn).performClick();
        assertEquals(gif.getString(R.string.sdcard_missing), toast());
    }

    private static ImageActivity start(String url) {
        // The viewer takes its URL from the "smblog.extra.url" extra, and setup runs it through
        // create, start and resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class).putExtra("smblog.extra.url", url);
        return Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
    }

    /** Opens the viewer on a stand-in image and waits until it is shown. */
    private static ImageActivity show(String name) {
        ImageActivity activity = start("http://127.0.0.1:" + StandIn.PORT + "/img/" + name);
        // A set imageFile means the download finished; it is polled for up to 10 s.
        assertTrue(StandIn.idleUntil(() -> activity.imageFile != null, 10000));
        return activity;
    }

    /** Draws frames of the screen, as the host does while the view invalidates, until the condition holds. */
    private static void settle(ImageActivity activity, BooleanSupplier done) {
        // The bitmap is reused for every frame and needs a root that is already laid out with a
        // nonzero size.
        Bitmap frame = Bitmap.createBitmap(activity.root.getWidth(), activity.root.getHeight(), Bitmap.Config.ARGB_8888);
        assertTrue(StandIn.idleUntil(() -> {
            // Each poll draws the whole root before testing the condition, giving the views the
            // draw passes a screen would.
            activity.root.draw(new Canvas(frame));
            return done.getAsBoolean();
        }, 5000));
    }

    private static void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs whatever falls due, without waiting
        // in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void touch(View view, long down, int action, float... xy) {
        // xy holds one x,y pair per pointer, and pointer ids follow that order from 0. Callers
        // pass the same down time for every event of one gesture.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Event time is the looper's uptime, and precision is 1 with all flags, states and ids 0.
        // The event is recycled once the view has handled it.
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void tap(View view) {
        long down = SystemClock.uptimeMillis();
        // A tap at (60, 45) held for 50 ms. The 400 ms idle afterwards exceeds the platform's 300
        // ms double-tap timeout, so the tap stands as a single tap.
        touch(view, down, MotionEvent.ACTION_DOWN, 60, 45);
        idle(50);
        touch(view, down, MotionEvent.ACTION_UP, 60, 45);
        idle(400);
    }

    /**
     * Two taps 60 ms apart at one point, each with its own down time. There is no idling after the
     * second tap, so the caller's settle sees the animation from its start.
     */
    private static void doubleTap(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        touch(view, down, MotionEvent.ACTION_DOWN, x, y);
        idle(40);
        touch(view, down, MotionEvent.ACTION_UP, x, y);
        idle(60);
        long second = SystemClock.uptimeMillis();
        touch(view, second, MotionEvent.ACTION_DOWN, x, y);
        idle(40);
        touch(view, second, MotionEvent.ACTION_UP, x, y);
    }

    /** Two fingers on a horizontal line move from the given spacing to another. */
    private static void pinch(View view, float from, float to) {
        long down = SystemClock.uptimeMillis();
        // Pointer index 1 is shifted into the action's index bits, so POINTER_DOWN and POINTER_UP
        // refer to the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(view, down, MotionEvent.ACTION_DOWN, 40, 100);
        // The first finger stays at (40, 100), and the second sits from, then to, pixels to its
        // right.
        touch(view, down, MotionEvent.ACTION_POINTER_DOWN | second, 40, 100, 40 + from, 100);
        idle(20);
        touch(view, down, MotionEvent.ACTION_MOVE, 40, 100, 40 + to, 100);
        idle(20);
        touch(view, down, MotionEvent.ACTION_POINTER_UP | second, 40, 100, 40 + to, 100);
        touch(view, down, MotionEvent.ACTION_UP, 40, 100);
    }

    /** One finger goes down at x and moves by dx over the given time in two steps; returns the down time. */
    private static long move(View view, float x, float dx, long ms) {
        long down = SystemClock.uptimeMillis();
        touch(view, down, MotionEvent.ACTION_DOWN, x, 100);
        // Two moves, at half and then the full dx, each ms/2 apart. The finger is left down so the
        // caller can check the position before lifting.
        idle(ms / 2);
        touch(view, down, MotionEvent.ACTION_MOVE, x + dx / 2, 100);
        idle(ms / 2);
        touch(view, down, MotionEvent.ACTION_MOVE, x + dx, 100);
        return down;
    }

    private static void lift(View view, long down, float x) {
        touch(view, down, MotionEvent.ACTION_UP, x, 100);
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns an empty string when no toast exists, so idleUntil can poll for one without
        // throwing.
        return toast == null ? "" : ((TextView) toast.getView().findViewById(ViewIds.toastText)).getText().toString();
    }
}
