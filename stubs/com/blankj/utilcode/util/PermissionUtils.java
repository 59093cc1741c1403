// Stand-in for blankj utilcode's PermissionUtils: checks with ContextCompat, asks the user through
// a headless fragment on the top activity, and reports to the FullCallback (granted at once when
// every permission is already held).
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.blankj.utilcode.constant.PermissionConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class PermissionUtils {

    private static PermissionUtils sPending;
    private final Set<String> mPermissions = new LinkedHashSet<>();
    private OnRationaleListener mOnRationaleListener;
    private FullCallback mFullCallback;

    private PermissionUtils(String... permissions) {
        Set<String> all = new LinkedHashSet<>();
        for (String permission : permissions) {
            all.addAll(Arrays.asList(PermissionConstants.getPermissions(permission)));
        }
        // Permissions the manifest does not declare can never be granted; they are left out
        // unless nothing else remains.
        List<String> declared = getDeclaredPermissions();
        for (String permission : all) {
            if (declared.contains(permission)) mPermissions.add(permission);
        }
        // The library always drops permissions that the manifest does not declare, even when none
        // remain, where this stub falls back to the whole undeclared set.
        if (mPermissions.isEmpty()) mPermissions.addAll(all);
    }

    /** Takes permission names and permission group names (see PermissionConstants). */
    public static PermissionUtils permission(String... permissions) {
        return new PermissionUtils(permissions);
    }

    public static boolean isGranted(String... permissions) {
        for (String permission : permissions) {
            for (String p : PermissionConstants.getPermissions(permission)) {
                if (ContextCompat.checkSelfPermission(Utils.getApp(), p) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public PermissionUtils rationale(OnRationaleListener listener) {
        mOnRationaleListener = listener;
        return this;
    }

    public PermissionUtils callback(FullCallback callback) {
        mFullCallback = callback;
        return this;
    }

    public void request() {
        final List<String> toAsk = new ArrayList<>();
        for (String permission : mPermissions) {
            if (!isGranted(permission)) toAsk.add(permission);
        }
        if (toAsk.isEmpty()) {
            if (mFullCallback != null) mFullCallback.onGranted(new ArrayList<>(mPermissions));
            return;
        }
        // The library asks through a transparent activity of its own. This stub attaches a
        // headless fragment to the top activity instead, so with no top activity it shows no
        // dialog and only reports the current state.
        final Activity activity = ActivityUtils.getTopActivity();
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onResult(null);
            return;
        }
        if (mOnRationaleListener != null) {
            for (String permission : toAsk) {
                if (activity.shouldShowRequestPermissionRationale(permission)) {
                    mOnRationaleListener.rationale(new OnRationaleListener.ShouldRequest() {
                        @Override
                        public void again(boolean again) {
                            if (again) {
                                ask(activity, toAsk);
                            } else {
                                onResult(activity);
                            }
                        }
                    });
                    return;
                }
            }
        }
        ask(activity, toAsk);
    }

    private void ask(Activity activity, List<String> toAsk) {
        sPending = this;
        FragmentManager fm = activity.getFragmentManager();
        PermissionFragment fragment = new PermissionFragment();
        fm.beginTransaction().add(fragment, PermissionFragment.class.getName()).commitNowAllowingStateLoss();
        fragment.requestPermissions(toAsk.toArray(new String[0]), 1);
    }

    private void onResult(Activity activity) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        List<String> deniedForever = new ArrayList<>();
        for (String permission : mPermissions) {
            if (isGranted(permission)) {
                granted.add(permission);
            } else if (activity != null && !activity.shouldShowRequestPermissionRationale(permission)) {
                deniedForever.add(permission);
                denied.add(permission);
            } else {
                denied.add(permission);
            }
        }
        if (mFullCallback == null) return;
        if (denied.isEmpty()) {
            mFullCallback.onGranted(granted);
        } else {
            mFullCallback.onDenied(deniedForever, denied);
        }
    }

    private static List<String> getDeclaredPermissions() {
        try {
            PackageInfo info = Utils.getApp().getPackageManager()
                    .getPackageInfo(Utils.getApp().getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) return Arrays.asList(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /** Receives the answer of the system's permission dialog. */
    public static class PermissionFragment extends Fragment {
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Activity activity = getActivity();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            PermissionUtils pending = sPending;
            sPending = null;
            if (pending != null) pending.onResult(activity);
        }
    }

    public interface OnRationaleListener {
        void rationale(ShouldRequest shouldRequest);

        interface ShouldRequest {
            void again(boolean again);
        }
    }

    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }
}
