package com.beldano.sdk.util.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 动态权限请求：XXPermissions.with(activity).permission(permissions).request(callback)。
 * Already granted permissions answer at once; otherwise a headless Fragment asks the system and
 * hands the result on, calling exactly one of the two callback methods.
 */
public class XXPermissions {
    private final Activity activity;
    private String[] permissions;

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request(OnPermission callback) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                PermissionFragment fragment = new PermissionFragment();
                fragment.permissions = permissions;
                fragment.callback = callback;
                activity.getFragmentManager().beginTransaction().add(fragment, PermissionFragment.class.getName()).commitAllowingStateLoss();
                return;
            }
        }
        callback.hasPermission(Arrays.asList(permissions), true);
    }

    /**
     * Asks once when created, then removes itself when the answer comes. It is retained, so a
     * configuration change keeps the callback.
     */
    public static class PermissionFragment extends Fragment {
        private String[] permissions;
        private OnPermission callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean never = false;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                    // Denied without a rationale to show means the user chose "don't ask again".
                    never |= !shouldShowRequestPermissionRationale(permissions[i]);
                }
            }
            // An interrupted request comes back with empty arrays and counts as not granted.
            if (granted.size() == this.permissions.length) {
                callback.hasPermission(granted, true);
            } else {
                callback.noPermission(denied, never);
            }
        }
    }
}
