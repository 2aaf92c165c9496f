/*
 * Robolectric tests for two ways of importing a route into the main screen. The first is a GPX
 * file picked through the system document picker, served here by a small content provider and
 * registered input streams. The second is a Google Maps directions link typed into a Compose
 * sheet, which is reached through the semantics tree of every window root. Each test opens the
 * main screen from RoutesTestBase, drives the import, and checks three things: the route points,
 * the toast or sheet message, and whether the route survives closing and reopening the activity.
 */
package com.obtarix.routemap.ui.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import com.mapbox.maps.CameraState;
import com.mapbox.maps.ScreenCoordinate;
import com.obtarix.routemap.R;
import com.obtarix.routemap.ui.threeD.ModelActivity;
import com.obtarix.routemap.ui.threeD.ModelScreens;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RoutesImportTest extends RoutesTestBase {

    /** The document provider's names of the picked files. */
    public static class Files extends ContentProvider {

        /**
         * The provider has no data of its own: it only answers the display-name query the app
         * makes for a picked URI, and its write methods do nothing.
         */
        @Override public boolean onCreate() { return true; }

        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_display_name"});
            cursor.addRow(new Object[] {uri.getLastPathSegment()});
            return cursor;
        }

        @Override public String getType(Uri uri) { return "application/gpx+xml"; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * The track has four points in one segment. The tests expect the first point (lon 6.9603) to
     * become the origin and the fourth (lat 49.9929) to become the destination.
     */
    private static final String TRACK = "<?xml version=\"1.0\"?>\n"
            + "<gpx version=\"1.1\" creator=\"test\"><trk><name>Rhine</name><trkseg>\n"
            + "<trkpt lat=\"50.9375\" lon=\"6.9603\"/><trkpt lat=\"50.7374\" lon=\"7.0982\"/>\n"
            + "<trkpt lat=\"50.3569\" lon=\"7.5890\"/><trkpt lat=\"49.9929\" lon=\"8.2473\"/>\n"
            + "</trkseg></trk></gpx>";

    /** Route options → "GPX file", the picker answers with [name]; with no [content] the file can't be opened. */
    private void importFile(String name, String content) throws InterruptedException {
        // The authority must match the URI built on the next line, or the app's name query for the
        // picked file finds no provider.
        Robolectric.setupContentProvider(Files.class, "com.obtarix.routemap.test.files");
        Uri uri = Uri.parse("content://com.obtarix.routemap.test.files/" + name);
        // With null content no stream is registered for the URI, so the app's attempt to open it
        // fails; this is the unopenable-file case.
        if (content != null) Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                uri, () -> new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)));
        click(main.binding.menuButton);
        click(main.bindingRouteBottom.thirdText);
        // The options tap must have started an activity for result. Its intent is kept so the
        // answer can be matched to the same request.
        ShadowActivity.IntentForResult picker = Shadows.shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        Intent picked = new Intent().setData(uri);
        // The picked URI returns as the result data with RESULT_OK, just as the document picker
        // would return it.
        Shadows.shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        // Parsing runs off the main thread. The wait ends on either outcome: points appear on
        // success, or a toast is shown on refusal.
        await(() -> !points().isEmpty() || ShadowToast.getLatestToast() != null);
    }

    @Test
    public void gpxFileBecomesRoute() throws InterruptedException {
        openMain();
        importFile("rhine.gpx", TRACK);
        assertEquals(4, points().size());
        assertTrue(points().get(0).isOrigin());
        assertEquals(6.9603, points().get(0).getPoint().longitude(), 1e-9);
        assertTrue(points().get(3).isDestination());
        assertEquals(49.9929, points().get(3).getPoint().latitude(), 1e-9);
    }

    @Test
    public void importedRouteIsKeptOnExit() throws InterruptedException {
        openMain();
        importFile("rhine.gpx", TRACK);
        // Two back presses are needed here before the activity reports finishing.
        main.getOnBackPressedDispatcher().onBackPressed();
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(main.isFinishing());
        openMain();
        // A fresh MainActivity restores the kept route from storage, possibly off the main thread,
        // so the test waits for all four points.
        await(() -> points().size() == 4);
        assertEquals(49.9929, points().get(3).getPoint().latitude(), 1e-9);
        // The camera frames the kept route as the import did.
        CameraState camera = main.binding.mapView.getMapboxMap().getCameraState();
        // The restored camera must frame the route. The expected centre of 50.46 is about the
        // midpoint of the track's latitudes: (50.9375 + 49.9929) / 2 = 50.465, with 0.5 of
        // tolerance.
        assertTrue(camera.getZoom() > 5);
        assertEquals(50.46, camera.getCenter().latitude(), 0.5);
    }

    @Test
    public void importedPointTakesAModelButNoDrag() throws InterruptedException {
        openMain();
        importFile("rhine.gpx", TRACK);
        // Long-pressing a stop opens ModelActivity. The bike model and colour row 1 are picked,
        // the title text is tapped, and the picker's result is handed back to main.
        ModelActivity picker = ModelScreens.longPressStop(main);
        click(ModelScreens.modelRow(picker, "bike"));
        click(ModelScreens.row(picker.contentDialog.findViewById(R.id.colorList), 1));
        click(picker.binding.titleText);
        ModelScreens.returnTo(main, picker);

        // A drag from the point leaves it where it is.
        ScreenCoordinate at = main.binding.mapView.getMapboxMap().pixelForCoordinate(points().get(1).getPoint());
        long now = SystemClock.uptimeMillis();
        float x = (float) at.getX(), y = (float) at.getY();
        // The gesture is down, then a move of 200 px on each axis 50 ms later, then up at 100 ms.
        // Afterwards the point's longitude must still be 7.0982.
        main.binding.mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        main.binding.mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x + 200, y + 200, 0));
        main.binding.mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x + 200, y + 200, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(7.0982, points().get(1).getPoint().longitude(), 1e-9);

        main.getOnBackPressedDispatcher().onBackPressed();
        main.getOnBackPressedDispatcher().onBackPressed();
        openMain();
        // After a close and reopen, the chosen model is read back with the stored route, so the
        // second point must still carry "bike".
        await(() -> points().size() == 4);
        assertEquals("bike", points().get(1).getModel().getModelFile());
    }

    @Test
    public void brokenGpxFileRefused() throws InterruptedException {
        openMain();
        // Well-formed XML with no gpx structure must be refused with the exact toast text below,
        // and no points may be added.
        importFile("notes.gpx", "<notes><note>no track here</note></notes>");
        assertEquals("Invalid file: Missing GPX structure. Please upload a valid GPX file.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, points().size());
    }

    /** A picked file that can no longer be opened (removed since) is refused with the app's message. */
    @Test
    public void unopenableGpxFileRefused() throws InterruptedException {
        openMain();
        importFile("removed.gpx", null);
        assertEquals("Failed to open GPX file", ShadowToast.getTextOfLatestToast());
        assertEquals(0, points().size());
    }

    // --- Google Maps link: the link form is a Compose sheet in its own window.

    private static List<SemanticsNode> nodes() {
        // Reads WindowManagerGlobal's private mViews list through reflection. That list holds the
        // root view of every window, including the separate window of the Compose sheet that the
        // activity's own view tree does not contain.
        List<SemanticsNode> nodes = new ArrayList<>();
        List<View> roots = ReflectionHelpers.getField(ReflectionHelpers.callStaticMethod(
                android.view.WindowManagerGlobal.class, "getInstance"), "mViews");
        for (View root : roots) collect(root, nodes);
        return nodes;
    }

    /**
     * Only Compose roots give semantics nodes. A ViewGroup is searched child by child, and any
     * other view adds nothing.
     */
    private static void collect(View view, List<SemanticsNode> nodes) {
        if (view instanceof ViewRootForTest) {
            // The unmerged tree keeps every node separate, so a text field's SetText action and a
            // button's text are found on their own nodes.
            walk(((ViewRootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), nodes);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), nodes);
        }
    }

    private static void walk(SemanticsNode node, List<SemanticsNode> nodes) {
        // Nodes are added parent first, depth first, so the list holds every node of the tree.
        nodes.add(node);
        for (SemanticsNode child : node.getChildren()) walk(child, nodes);
    }

    private static String text(SemanticsNode node) {
        List<AnnotatedString> text = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        // A node with no Text property, or an empty list, gives "". Otherwise only the first text
        // entry is returned.
        return text == null || text.isEmpty() ? "" : text.get(0).getText();
    }

    /** Route options → "Google Maps route", the link pasted and "Plot Route" tapped. */
    private void plot(String link) throws InterruptedException {
        click(main.binding.menuButton);
        click(main.bindingRouteBottom.fourthText);
        // The link is set on every node that accepts SetText; the sheet is expected to have a
        // single such field.
        for (SemanticsNode node : nodes()) {
            AccessibilityAction<Function1<AnnotatedString, Boolean>> setText =
                    node.getConfig().getOrElseNullable(SemanticsActions.INSTANCE.getSetText(), () -> null);
            if (setText != null) setText.getAction().invoke(new AnnotatedString(link, new ArrayList<>(), new ArrayList<>()));
        }
        // The main looper runs so the new text recomposes before the button is looked up.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // nodes() is collected again because the tree may have changed after the text was set.
        // Only a clickable node whose text is "Plot Route" is invoked.
        for (SemanticsNode node : nodes()) {
            AccessibilityAction<Function0<Boolean>> onClick =
                    node.getConfig().getOrElseNullable(SemanticsActions.INSTANCE.getOnClick(), () -> null);
            if (onClick != null && "Plot Route".equals(text(node))) onClick.getAction().invoke();
        }
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    @Test
    public void mapsLinkBecomesRoute() throws InterruptedException {
        openMain();
        // The link's path has three coordinate stops, so three points are expected. The first has
        // lon 2.2945 and the last has lat 52.5163.
        plot("https://www.google.com/maps/dir/48.8584,2.2945/50.1109,8.6821/52.5163,13.3777/@50.5,8.0,6z/data=!4m2!4m1!3e0");
        await(() -> !points().isEmpty());
        assertEquals(3, points().size());
        assertEquals(2.2945, points().get(0).getPoint().longitude(), 1e-9);
        assertEquals(52.5163, points().get(2).getPoint().latitude(), 1e-9);
        // After a valid link the premium flow state must be FALSE; after a refused link it is
        // TRUE.
        assertEquals(Boolean.FALSE, main.getPremiumFlowState().getValue());
    }

    @Test
    public void brokenMapsLinkRefused() throws InterruptedException {
        openMain();
        plot("https://example.org/not-a-route");
        List<String> texts = new ArrayList<>();
        // The refusal shows up as text in the sheet rather than as a toast, so every node's text
        // is gathered and searched.
        for (SemanticsNode node : nodes()) texts.add(text(node));
        assertTrue(texts.contains("Please paste a valid Google Maps directions link"));
        assertEquals(0, points().size());
        assertEquals(Boolean.TRUE, main.getPremiumFlowState().getValue());
    }
}
