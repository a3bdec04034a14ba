/*
 * Robolectric tests drive ImageSelector, started and clicked through MainScreenTest's helpers,
 * along the camera path, the gallery path and the permission request. The camera must get a new
 * file under DCIM/Camera as a content URI with request code 0, and after a recreate that file's
 * path must still reach CropImage. The gallery sends a chooser around ACTION_PICK with code 1, and
 * MediaStoreProvider turns the picked URI into a file path. Permission requests use code 124:
 * denial opens the app's settings, and a grant goes on with the clicked source.
 */
package com.bramerel.cutpaste;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PhotoSourceTest {
    /**
     * The three permissions the screen checks; granting all of them lets a click go straight to
     * the camera or gallery, and the denial test answers for all three.
     */
    private static final String[] ALL = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Plays the gallery app's media store: every row's DATA is the path given to it. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static because Robolectric makes the provider instance itself, so the test sets it
         * before the activity queries.
         */
        static String dataPath;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets one row with one DATA column, whatever the URI, projection or
            // selection, so the id in the picked URI does not matter.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{dataPath});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Takes the next intent started without a result request, removing it from the shadow's queue,
     * and checks that it names CropImage and carries the path in the "image" extra.
     */
    private static void assertCropStartedWith(Activity activity, String path) {
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
        assertEquals(path, crop.getStringExtra("image"));
    }

    @Test
    public void cameraPhotoGoesToCropScreen() throws Exception {
        // Roots the public directories at external storage, so DCIM/Camera lies in the test's own
        // storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        File cameraDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // A plain file named Camera stands where the folder would go, so the app cannot make the
        // folder.
        assertTrue(cameraDir.createNewFile());
        shadowOf(app()).grantPermissions(ALL);
        ActivityController<ImageSelector> controller = MainScreenTest.launch();
        ImageSelector activity = controller.get();

        // With DCIM/Camera a plain file, no photo file can be made: a toast says so and no camera
        // opens.
        MainScreenTest.click(activity, "Camera");
        assertTrue(ShadowToast.showedToast("Could not create the photo file"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // The camera folder is made when missing.
        assertTrue(cameraDir.delete());
        MainScreenTest.click(activity, "Camera");
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(0, capture.requestCode);
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo goes out as a content URI under the app's own provider authority, not as a
        // file URI.
        assertEquals("com.bramerel.cutpaste.provider", output.getAuthority());
        File[] photos = cameraDir.listFiles();
        assertEquals(1, photos.length);
        // Exactly one file was made, and the URI points at it by name.
        assertTrue(output.getPath().endsWith(photos[0].getName()));

        // The system may recreate the screen while the camera is in front.
        activity = controller.recreate().get();
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertCropStartedWith(activity, photos[0].getAbsolutePath());
    }

    @Test
    public void galleryPickGoesToCropScreenAndCancelDoesNothing() throws Exception {
        File photo = new File(Environment.getExternalStorageDirectory(), "picked.jpg");
        assertTrue(photo.createNewFile());
        MediaStoreProvider.dataPath = photo.getAbsolutePath();
        // Registered under the media store authority, so the app's lookup of the picked content
        // URI reaches this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        shadowOf(app()).grantPermissions(ALL);
        ImageSelector activity = MainScreenTest.launch().get();

        MainScreenTest.click(activity, "Gallery");
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, chooser.requestCode);
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Emptied so that the check after the cancel sees only what the cancel starts.
        shadowOf(activity).clearNextStartedActivities();

        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());

        Uri picked = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7");
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertCropStartedWith(activity, photo.getAbsolutePath());
    }

    @Test
    public void deniedPermissionOpensAppSettings() {
        ImageSelector activity = MainScreenTest.launch().get();
        MainScreenTest.click(activity, "Camera");
        int denied = PackageManager.PERMISSION_DENIED;
        // Calling the callback directly stands for the user refusing all three permissions in the
        // system dialog.
        activity.onRequestPermissionsResult(124, ALL, new int[]{denied, denied, denied});

        assertTrue(ShadowToast.showedToast("Permissions required"));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen opens on this app's details page, named by a package: URI.
        assertEquals("package:com.bramerel.cutpaste", settings.getDataString());
    }

    @Test
    public void requestNamesOnlyMissingPermissionsAndGrantGoesOn() {
        // With the camera already granted, only the two storage permissions are missing.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        ImageSelector activity = MainScreenTest.launch().get();
        MainScreenTest.click(activity, "Gallery");

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(124, request.requestCode);
        // assertArrayEquals checks order, so the app must ask for WRITE before READ here, the
        // reverse of ALL.
        String[] missing = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        assertArrayEquals(missing, request.requestedPermissions);
        shadowOf(activity).clearNextStartedActivities();

        int granted = PackageManager.PERMISSION_GRANTED;
        activity.onRequestPermissionsResult(124, missing, new int[]{granted, granted});
        // The grant resumes the earlier gallery click, starting the chooser without a second
        // click.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
