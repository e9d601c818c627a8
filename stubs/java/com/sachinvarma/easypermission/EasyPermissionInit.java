/*
 * Small replacement for the easypermission library's EasyPermissionInit (no registry serves the
 * library): asks for the given permissions through EasyPermissionActivity, which answers the
 * calling activity's onActivityResult with requestCode 100 and the boolean extra IS_GOT_ALL_PERMISSION.
 */
package com.sachinvarma.easypermission;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class EasyPermissionInit {
    public static final int REQUEST_CODE = 100;

    public EasyPermissionInit(Activity activity, List<String> permissions) {
        Intent intent = new Intent(activity, EasyPermissionActivity.class);
        intent.putStringArrayListExtra(EasyPermissionActivity.PERMISSIONS, new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
