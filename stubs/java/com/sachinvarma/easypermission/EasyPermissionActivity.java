/*
 * Part of the small replacement for the easypermission library (see EasyPermissionInit): asks for
 * the permissions not granted yet and returns IS_GOT_ALL_PERMISSION, at once when all were granted before.
 */
package com.sachinvarma.easypermission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class EasyPermissionActivity extends Activity {
    static final String PERMISSIONS = "PERMISSIONS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> missing = new ArrayList<>();
        for (String p : getIntent().getStringArrayListExtra(PERMISSIONS)) {
            if (checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            answer(true);
        } else {
            requestPermissions(missing.toArray(new String[0]), EasyPermissionInit.REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean all = true;
        for (int r : grantResults) {
            all &= r == PackageManager.PERMISSION_GRANTED;
        }
        answer(all);
    }

    private void answer(boolean all) {
        setResult(RESULT_OK, new Intent().putExtra("IS_GOT_ALL_PERMISSION", all));
        finish();
    }
}
