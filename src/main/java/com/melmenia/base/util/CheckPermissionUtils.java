/*
 * Returns the camera and storage permissions from PERMISSIONS that are not yet granted, in list
 * order. An empty array means all are granted. A non-empty result can be passed straight to a
 * permission request.
 */
package com.melmenia.base.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class CheckPermissionUtils {

    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    /** 还没有获得、需要申请的权限 */
    public static String[] checkPermission(Context context) {
        List<String> denied = new ArrayList<String>();
        for (String p : PERMISSIONS) {
            if (context.checkCallingOrSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        return denied.toArray(new String[denied.size()]);
    }
}
