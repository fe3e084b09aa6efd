/*
 * Returns the device's line number from TelephonyManager, or null when READ_PHONE_NUMBERS has not
 * been granted. Callers must request that permission first and handle null.
 */
package db.apps.com.myapplication.bookingvechicle.Utill;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

public class PhoneNumberUtil {
    public static String getPhoneNumber(Context context) {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED) {
            // Permission not granted
            return null;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // May also be null or empty when the SIM does not expose a number.
        return telephonyManager.getLine1Number();
    }
}
