/*
 * Runs one end-to-end caption-and-photo flow on the middle stop of a three-point route. The test
 * types a caption into the notes sheet and returns a generated PNG as the image chooser's result.
 * It then runs the real UCropActivity on the crop request that follows, confirms the sheet, leaves
 * the picker and inspects the stop. NATIVE graphics mode gives real bitmaps, PNG encoding and
 * decoding, so the cropped photo's size and pixel colours can be asserted. Each result between
 * activities is passed on by hand with receiveResult.
 */
package com.obtarix.routemap.ui.threeD;

import static com.obtarix.routemap.ui.threeD.ModelScreens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import com.obtarix.routemap.model.route.RoutePoint;
import com.obtarix.routemap.ui.main.MainActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** Job 2: a caption and a photo (picked, then square-cropped) on a route point. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ModelNoteTest {

    /** A 300 x 200 photo: red left third, blue rest. */
    private Uri photo() throws IOException {
        // ARGB_8888 with lossless PNG keeps the exact colours, so the pixel checks can compare
        // with Color.RED and Color.BLUE directly.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // x runs 0 to 99, so red covers exactly the left 100 of 300 columns.
        for (int x = 0; x < 100; x++) for (int y = 0; y < 200; y++) bitmap.setPixel(x, y, Color.RED);
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A file URI in the app's cache directory is readable by the crop activity, which runs in
        // the same process.
        return Uri.fromFile(file);
    }

    @Test
    public void captionAndCroppedPhoto() throws IOException {
        MainActivity main = ModelScreens.openMain();
        ModelScreens.routeOfThree(main);
        ModelActivity picker = ModelScreens.longPressStop(main);

        click(picker.binding.imageMiddle);
        assertTrue(picker.getNotesDialog().getValue().isShowing());
        picker.bindingNotesBottom.inputField.setText("Lunch stop");
        // Idling lets any work posted by the text change run before the photo slot is tapped.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // The photo slot opens the image picker; the test's photo comes back from it.
        click(picker.bindingNotesBottom.actionIcon);
        ShadowActivity shadow = Shadows.shadowOf(picker);
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        assertEquals("image/*", ((Intent) chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        // The chooser's own intent comes back with the photo's URI as data, as if the user had
        // picked that file.
        shadow.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(photo()));

        // The crop screen crops it to the middle square.
        ShadowActivity.IntentForResult cropRequest = shadow.getNextStartedActivityForResult();
        // The crop request must follow the photo result on the same shadow, under UCrop's request
        // code.
        assertEquals(UCrop.REQUEST_CROP, cropRequest.requestCode);
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, cropRequest.intent).setup().visible().get();
        click(crop.cropButton);
        // The crop activity's result code and intent are copied from its shadow into the picker.
        shadow.receiveResult(cropRequest.intent, Shadows.shadowOf(crop).getResultCode(), Shadows.shadowOf(crop).getResultIntent());
        assertEquals(View.VISIBLE, picker.bindingNotesBottom.leftIcon.getVisibility());

        // leftLayout confirms the notes sheet, and the title then leaves the picker with the
        // caption and photo.
        click(picker.bindingNotesBottom.leftLayout);
        click(picker.binding.titleText);
        ModelScreens.returnTo(main, picker);

        RoutePoint stop = ModelScreens.stop(main);
        assertEquals("Lunch stop", stop.getAnnotation().getCaption());
        Bitmap saved = BitmapFactory.decodeFile(Uri.parse(stop.getAnnotation().getPhotoUri()).getPath());
        // The square's side is the photo's height, 200. Centred in 300 columns it spans photo x 50
        // to 249, so saved x 10 is photo x 60 (red, under 100) and saved x 190 is photo x 240
        // (blue).
        assertEquals(200, saved.getWidth());
        assertEquals(200, saved.getHeight());
        // The left 50 px of the photo are cut off: the crop starts in the red third, ends in blue.
        assertEquals(Color.RED, saved.getPixel(10, 100));
        assertEquals(Color.BLUE, saved.getPixel(190, 100));
    }
}
