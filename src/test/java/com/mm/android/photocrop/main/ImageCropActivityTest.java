/*
 * Checks the crop page as a picking page uses it: a plain FragmentActivity calls
 * Croppy.INSTANCE.start with an automatic crop request, the test takes the activity started for
 * result, builds ImageCropActivity from it and clicks the apply control. The result intent's data
 * is a file path that is decoded to check the crop's size. A 400 by 200 picture yields a 200 by
 * 200 result, so the square's side equals the picture's shorter side.
 */
package com.mm.android.photocrop.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.mm.android.mobilecommon.base.BaseApplication;
import com.mm.android.photocrop.Croppy;
import com.mm.android.ralbera.R;
import com.mm.android.usermodule.CloudStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The crop page a picking page opens (Croppy.start): the framed square of the picture comes back as a file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ImageCropActivityTest {

    /**
     * Shared opening sequence; the caller may pass any file URI, including one for a file that
     * does not exist.
     */
    private static ImageCropActivity openCrop(Uri picture) throws Exception {
        FragmentActivity picker = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Croppy.INSTANCE.start(picker, new CropRequest.Auto(picture, 7, StorageType.CACHE));
        // The crop page is started after start returns, so the wait polls for the
        // started-for-result intent before taking it.
        CloudStandIn.idleUntil(() -> shadowOf(picker).peekNextStartedActivityForResult() != null);
        Intent started = shadowOf(picker).getNextStartedActivityForResult().intent;
        // visible() attaches the activity's window so its views are laid out before any click.
        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, started).setup().visible().get();
        ShadowLooper.idleMainLooper();
        return crop;
    }

    @Test
    public void applyReturnsTheFramedSquareOfThePicture() throws Exception {
        // The picture is written to the app cache as a 400 by 200 PNG.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageCropActivity crop = openCrop(Uri.fromFile(picture));
        // second_text is the apply control; the result it sets is read back right after the click.
        crop.findViewById(R.id.second_text).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Uri cropped = shadowOf(crop).getResultIntent().getData();
        Bitmap result = BitmapFactory.decodeFile(cropped.getPath());
        // 200 by 200: a square cut from the 400 by 200 picture, limited by its 200 pixel height.
        assertEquals(200, result.getWidth());
        assertEquals(200, result.getHeight());
    }

    @Test
    public void aTurnedCropPageStillCropsThePicture() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "turned.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FragmentActivity picker = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Croppy.INSTANCE.start(picker, new CropRequest.Auto(Uri.fromFile(picture), 7, StorageType.CACHE));
        CloudStandIn.idleUntil(() -> shadowOf(picker).peekNextStartedActivityForResult() != null);
        Intent started = shadowOf(picker).getNextStartedActivityForResult().intent;
        ActivityController<ImageCropActivity> page = Robolectric.buildActivity(ImageCropActivity.class, started).setup().visible();

        // The user turns the phone: the page is built again from its saved state.
        page.recreate();
        ShadowLooper.idleMainLooper();
        ImageCropActivity crop = page.get();
        crop.findViewById(R.id.second_text).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Bitmap result = BitmapFactory.decodeFile(shadowOf(crop).getResultIntent().getData().getPath());
        assertEquals(200, result.getWidth());
        assertEquals(200, result.getHeight());
    }

    @Test
    public void aPictureThatCannotBeReadIsNotCropped() throws Exception {
        // The file is never created, so reading the picture fails.
        File missing = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png");
        ImageCropActivity crop = openCrop(Uri.fromFile(missing));
        // Opening an unreadable picture shows the failure toast at once.
        assertEquals(crop.getString(R.string.photo_crop_failed), ShadowToast.getTextOfLatestToast());

        crop.findViewById(R.id.second_text).performClick();
        // Apply does nothing here: the page stays open.
        assertFalse(crop.isFinishing());
    }
}
