/*
 * Lets the user take a new photo with the camera or pick one from the gallery, then passes the
 * image's file path to CropImage under the "image" extra. newPhoto and selectPhoto record the
 * source in pickSource. From API 23 they go through launchSelectedSource, which either starts the
 * source or requests the missing permissions with code 124, and onRequestPermissionsResult then
 * resumes the same source. Results return to onActivityResult as request 0 for the camera and 1
 * for the gallery. The camera path lives in photoPath, which is kept across recreation through the
 * saved instance state. The back key opens one shared exit dialog that either asks to exit or asks
 * for a rating, and banner and interstitial ads follow the activity lifecycle.
 */
package com.bramerel.cutpaste;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * pickSource lets the permission callback resume whichever button started the flow, and exitMode
 * tells onClick which of its two meanings the exit dialog's buttons currently have.
 */
public class ImageSelector extends Activity implements View.OnClickListener {
    /**
     * Set once in onCreate and read by onKeyDown, so it is a snapshot taken at creation and is not
     * refreshed when connectivity changes later.
     */
    protected static boolean isOnline = true;
    protected static Uri photoUri = null;
    /**
     * Holds "file:" plus the absolute path of the file the camera writes to. createImageFile sets
     * it, and onActivityResult reads it for request 0.
     */
    String photoPath;
    Context appContext;
    TextView messageView;
    private WebView placeholderWebView = null, dialogWebView = null;
    private String pickSource = "";
    InterstitialAd interstitialAd;
    private boolean exitMode;
    private Dialog exitDialog = null;

    /**
     * Works depth-first: it detaches the background drawable's callback, visits every child, and
     * only then empties the group, so the loop sees the full child count before removeAllViews
     * clears it.
     */
    private void releaseViews(View view) {
        if (view.getBackground() != null)
            view.getBackground().setCallback(null);

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                releaseViews(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    private boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void loadInterstitialAd() {
        AdRequest interstitialAdRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(interstitialAdRequest);
    }

    /**
     * Needs all three permissions before starting anything. Otherwise it asks only for the missing
     * ones, and the answer arrives in onRequestPermissionsResult. Any pickSource other than
     * "camera", including the initial empty string, leads to the gallery.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void launchSelectedSource() {

        boolean cameraPermissionGranted = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        boolean readExternalStoragePermissionGranted = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean writeExternalStoragePermissionGranted = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (cameraPermissionGranted && readExternalStoragePermissionGranted &&
                writeExternalStoragePermissionGranted) {
            if (pickSource.equals("camera"))
                try {
                    capturePhoto();
                } catch (IOException e) {
                    Toast.makeText(this, "Could not create the photo file", Toast.LENGTH_SHORT).show();
                }
            else
                pickFromGallery();
        } else
            requestCameraPermissions(this);
    }

    /**
     * Returns true if the system would show a rationale for any of the three permissions. After a
     * denial, false for all three sends the user to the app's settings screen instead.
     */
    private boolean shouldShowPermissionRationale() {
        boolean deniedOnce = false, deniedOnceStorage = false, deniedReadStorage = false;
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA))
            deniedOnce = true;
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            deniedOnceStorage = true;
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE))
            deniedReadStorage = true;
        return (deniedOnce || deniedOnceStorage || deniedReadStorage);
    }

    /**
     * createTempFile inserts generated characters between the prefix and ".jpg", so every capture
     * gets a new file in DCIM/Camera, which is made first if missing. Sets photoPath as a side
     * effect, so it must run before the camera intent starts.
     */
    private File createImageFile() throws IOException {
        // make a new file name
        String imageFileName = "JPEG_campic_fingerpencilsketch";
        // directory for the image
        File DCIMDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // The result of mkdirs is ignored. If the directory cannot be made, createTempFile throws
        // IOException, and each caller turns that into a toast.
        DCIMDirectory.mkdirs();
        File image = File.createTempFile(imageFileName,".jpg",DCIMDirectory);
        // The "file:" prefix lets onActivityResult rebuild a file URI with Uri.parse and get the
        // plain absolute path back from getPath.
        photoPath = "file:" + image.getAbsolutePath();
        return image;

    }

    /**
     * getActiveNetworkInfo returns null when there is no network at all, and that case counts as
     * offline here.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager manager=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni= manager.getActiveNetworkInfo();
        return(ni != null && ni.isConnected());
    }

    /**
     * Only missing permissions go into the request. If the list is empty, nothing is requested and
     * no callback follows. Request code 124 must match the case in onRequestPermissionsResult.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void requestCameraPermissions(final Activity context) {
        List<String> permissionList = new ArrayList<>();
        if (!hasPermission(Manifest.permission.CAMERA))
            permissionList.add(Manifest.permission.CAMERA);
        if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE))
            permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permissionList.size() > 0) {
            ActivityCompat.requestPermissions(context,
                    permissionList.toArray(new String[permissionList.size()]),
                    124);
        }
    }

    /**
     * Runtime permission checks apply from API 23 (M). On older versions, newPhoto and selectPhoto
     * skip straight to the camera or the gallery.
     */
    public boolean needsRuntimePermissions() {
        return(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }

    /**
     * Starts a chooser for image picking with request code 1. From API 11, EXTRA_LOCAL_ONLY asks
     * for images already on the device.
     */
    public void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        }
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
    }

    public void capturePhoto() throws IOException {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri photoUri=null;
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            photoUri = FileProvider.getUriForFile(this, "com.bramerel.cutpaste.provider", createImageFile());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);}
        else
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createImageFile()));
        // With EXTRA_OUTPUT set, the returned intent may be null, so onActivityResult takes the
        // path from photoPath rather than from the result.
        startActivityForResult(intent, 0);
    }

    public void newPhoto(View view) {
        pickSource = "camera";
        if (needsRuntimePermissions())
            launchSelectedSource();
        else
            try {
                capturePhoto();
            } catch (IOException e) {
                Toast.makeText(this, "Could not create the photo file", Toast.LENGTH_SHORT).show();
            }
    }

    /**
     * Only RESULT_OK is handled, so a cancelled pick or capture simply returns to this screen.
     * Both branches give CropImage a filesystem path, not a URI.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        Uri selectedImage;
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                if (imageReturnedIntent != null) {
                    selectedImage = imageReturnedIntent.getData();
                    String path = ImageHelper.getPathFromUri(this, selectedImage);
                    Intent intent = new Intent(this, CropImage.class);
                    intent.putExtra("image", path);
                    startActivity(intent);
                }
            } else if (requestCode == 0) {
                // For example, a photoPath of
                // "file:/sdcard/DCIM/Camera/JPEG_campic_fingerpencilsketch123.jpg" gives getPath
                // "/sdcard/DCIM/Camera/JPEG_campic_fingerpencilsketch123.jpg".
                Uri uri = Uri.parse(photoPath);
                Intent intent = new Intent(this, CropImage.class);
                intent.putExtra("image", uri.getPath());
                startActivity(intent);
            }
        }
    }

    /**
     * In exit mode, close keeps the app open and done exits. In rating mode, close exits, while
     * done records the rating, opens the store and exits.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.dialog_exit_close:
                if (exitMode)
                    exitDialog.cancel();
                else {
                    exitDialog.cancel();
                    finish();

                }
                break;
            case R.id.dialog_exit_done:
                if(exitMode) {
                    exitDialog.cancel();
                    finish();
                }
                else {
                    // This preferences file is named after the package. The "rated" key it stores
                    // is what onKeyDown reads, so once it is set, the back key only offers the
                    // plain exit prompt.
                    SharedPreferences reviewRef = getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = reviewRef.edit();
                    editor.putBoolean("rated", true);
                    Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // If no app handles market URIs, the exception is caught. The "rated" flag is
                    // still saved and the activity still finishes.
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(this, "No app store found", Toast.LENGTH_SHORT).show();
                    }
                    editor.apply();
                    editor.commit();
                    exitDialog.cancel();
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        appContext = this;
        // Restores the camera file's path when the system recreated this screen while the camera
        // was in front.
        if (savedInstanceState != null)
            photoPath = savedInstanceState.getString("photoPath");
        // The listener loads a fresh interstitial each time one is closed, so the next one is
        // ready.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                loadInterstitialAd();
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        });

        loadInterstitialAd();
        // The dialog's web view gets 45% of the screen height, computed in integer math. For
        // example, 1920 px gives 1920 * 45 / 100 = 864 px.
        int height = getResources().getDisplayMetrics().heightPixels;
        exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.exit_window);
        exitDialog.findViewById(R.id.dialog_exit_close).setOnClickListener(this);
        exitDialog.findViewById(R.id.dialog_exit_done).setOnClickListener(this);
        messageView = exitDialog.findViewById(R.id.textMessage);
        // When offline, the web view is never set up and dialogWebView stays null, which onDestroy
        // checks before tearing it down.
        isOnline = isNetworkAvailable();
        if(isOnline) {
            dialogWebView = exitDialog.findViewById(R.id.webViewDialog);
            int dialogHeight = (height * 45) / 100;

            ViewGroup.LayoutParams layoutParams = dialogWebView.getLayoutParams();
            layoutParams.height = dialogHeight;
            dialogWebView.setLayoutParams(layoutParams);
            dialogWebView.getSettings().setLoadWithOverviewMode(true);
            dialogWebView.getSettings().setUseWideViewPort(true);
            dialogWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
             dialogWebView.setScrollbarFadingEnabled(false);
            dialogWebView.setBackgroundColor(Color.WHITE);
            dialogWebView.setVisibility(View.VISIBLE);
            dialogWebView.setWebViewClient(new ExternalLinkClient());
            dialogWebView.loadUrl("http://www.apps.example/promo/apps_ads_three.html");
        }
        AdView adView = findViewById(R.id.adview1);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
    }

    /**
     * Sends every link tapped in the dialog's web view to an outside app through ACTION_VIEW.
     * Returning true keeps the web view from loading the link itself, even when there is no
     * network and only a toast appears.
     */
    private class ExternalLinkClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if(isNetworkAvailable()) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
            }
            else
                Toast.makeText(appContext,"NO DATA AVAILABLE",Toast.LENGTH_SHORT).show();
            return true;
        }
    }

    /**
     * Releases the banner and the web view, dismisses the dialog so its window does not outlive
     * the activity, then clears the view tree before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        AdView adView = findViewById(R.id.adview1);
        adView.destroy();
        if (dialogWebView!=null){
            dialogWebView.clearHistory();
            dialogWebView.clearCache(true);
            dialogWebView.removeAllViews();
            dialogWebView.destroyDrawingCache();
            dialogWebView.destroy();
            dialogWebView=null;
        }
        exitDialog.dismiss();
        View rootView = findViewById(R.id.activity_main_parent);
        releaseViews(rootView);
        super.onDestroy();

    }

    /**
     * The back key is always consumed and opens the exit dialog. The rating prompt appears only
     * when the device was online at creation and "rated" is still false. Other keys go to the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;

        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(isOnline) {

                SharedPreferences reviewRef = getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
                boolean rated=reviewRef.getBoolean("rated", false);
                if(rated) {
                    exitMode = true;
                    messageView.setText("Do you want to exit ?");
                    exitDialog.show();
                }
                else{
                    exitMode = false;
                    messageView.setText("If you enjoy this app, please help rate.Thanks :) ?");
                    exitDialog.show();

                }
            }
            else{
                exitMode = true;
                messageView.setText("Do you want to exit ?");
                exitDialog.show();
            }

            handled = true;
        }
        else
            handled = super.onKeyDown(keyCode, event);

        return handled;
    }

    /**
     * Keeps photoPath so that onCreate can restore it if the activity is recreated while the
     * camera app is in front.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
    }

    /**
     * The banner ad is paused here and resumed in onResume, following the activity's lifecycle.
     */
    @Override
    protected void onPause() {
        AdView adView = findViewById(R.id.adview1);
        adView.pause();
        super.onPause();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 124:
                boolean anyDenied = false;
                // The flag becomes true when any result is denied. An empty grantResults, as from
                // a cancelled request, leaves it false, and then nothing goes on.
                for (int result : grantResults)
                    if (result == PackageManager.PERMISSION_DENIED)
                        anyDenied = true;
                // If nothing is left to explain, the user is sent to the app's details settings to
                // grant access by hand. If a rationale can still be shown, nothing happens, and a
                // later button tap asks again.
                if (anyDenied) {
                    if (!shouldShowPermissionRationale()) {
                        Toast.makeText(this, "Permissions required", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                        Toast.makeText(this, "->Permissions->Enable Camera,Storage", Toast.LENGTH_SHORT).show();
                    }
                } else if (grantResults.length > 0) {
                    if (pickSource.equals("camera"))
                        try {
                            capturePhoto();
                        } catch (IOException e) {
                            Toast.makeText(this, "Could not create the photo file", Toast.LENGTH_SHORT).show();
                        }
                    else
                        pickFromGallery();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        AdView adView = findViewById(R.id.adview1);
        adView.resume();
        super.onResume();

    }

    /**
     * Click handler for the gallery button. It mirrors newPhoto but goes to the gallery instead of
     * the camera.
     */
    public void selectPhoto(View view) {
        pickSource = "gallery";
        if (needsRuntimePermissions())
            launchSelectedSource();
        else
            pickFromGallery();
    }
}
