// Stand-in for the support library's android.support.v4.app.ActivityCompat (newer than support-v4 r7, served only by
// Google's repository); it takes the place of r7's class, so it keeps r7's startActivities (used by r7's
// TaskStackBuilder) and adds requestPermissions.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;

public class ActivityCompat {
    public static boolean startActivities(Activity activity, Intent[] intents) {
        activity.startActivities(intents);
        return true;
    }

    public static void requestPermissions(final Activity activity, final String[] permissions, final int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below M this stub reports every permission granted. The support library reports each
            // permission's actual check.
            activity.requestPermissions(permissions, requestCode);
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                int[] results = new int[permissions.length];
                Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(requestCode, permissions, results);
            }
        });
    }
}
