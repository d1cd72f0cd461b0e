/*
 * Checks seven runtime permissions against a host activity and, when any is missing, asks for the
 * whole set in a single dialog under request code 3. The class extends Activity but works through
 * the activity given to its constructor. The system therefore delivers the answer to that host's
 * onRequestPermissionsResult, and the host can pass the grant results to validatePermissions to
 * learn whether all were granted.
 */
package com.renrarel.schmidts_pharmas2.utilis;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

@TargetApi(28)
@SuppressLint("Registered")
public class Permisos extends Activity {
    /**
     * solicitarPermisos reads this array by index, so inserting or reordering entries changes
     * which permission each check tests.
     */
    private String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.VIBRATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.FOREGROUND_SERVICE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Callers compare the requestCode of the result callback against this value to recognise this
     * request.
     */
    public static final int MULTIPLE_PERMISSIONS_REQUEST_CODE = 3;

    private Activity activity;

    Preferencias preferences;

    /**
     * The host activity given here is used for every permission check and for the request itself.
     */
    public Permisos(Activity activity) {
        this.activity = activity;
        preferences = new Preferencias(activity);
    }


    public void solicitarPermisos() {
        int permissionPhoneState = ActivityCompat.checkSelfPermission(activity, permissions[0]);
        int permissionLocation = ActivityCompat.checkSelfPermission(activity, permissions[1]);
        int permissionVibrate = ActivityCompat.checkSelfPermission(activity, permissions[2]);
        int permissionLocationCoarse = ActivityCompat.checkSelfPermission(activity, permissions[3]);
        int permissionForegroundService = ActivityCompat.checkSelfPermission(activity, permissions[4]);
        int permissionWriteStorage = ActivityCompat.checkSelfPermission(activity, permissions[5]);
        int permissionReadStorage = ActivityCompat.checkSelfPermission(activity, permissions[6]);


        // A single missing permission causes all seven to be requested, including those already
        // granted.
        if (permissionPhoneState != PackageManager.PERMISSION_GRANTED || permissionLocation != PackageManager.PERMISSION_GRANTED
                || permissionVibrate != PackageManager.PERMISSION_GRANTED || permissionLocationCoarse != PackageManager.PERMISSION_GRANTED
                || permissionForegroundService != PackageManager.PERMISSION_GRANTED || permissionWriteStorage != PackageManager.PERMISSION_GRANTED || permissionReadStorage != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, permissions, MULTIPLE_PERMISSIONS_REQUEST_CODE);
        }
    }


    /**
     * True only when each result is PERMISSION_GRANTED; the loop stops at the first denial. A
     * cancelled request delivers an empty array, which gives false.
     */
    public boolean validatePermissions(int[] grantResults) {
        boolean allGranted = false;

        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                allGranted = true;
            } else {
                allGranted = false;
                break;
            }
        }

        return allGranted;
    }

    /**
     * Reacts only to request code 3; any other code passes with no action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MULTIPLE_PERMISSIONS_REQUEST_CODE:
                validatePermissions(grantResults);
                break;
        }
    }


    /**
     * Gives static access to the same request code, usable without an instance.
     */
    public static int getMultiplePermissionsRequestCode() {
        return MULTIPLE_PERMISSIONS_REQUEST_CODE;
    }
}
