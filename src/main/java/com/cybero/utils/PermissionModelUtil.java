/*
 * Checks and requests the permissions the app relies on. Static helpers read the app-ops mode for
 * usage-stats access. Instance methods use the stored context to ask for the listed permissions,
 * show an explanation dialog and open the system usage-access settings screen. That context must
 * be an Activity for requestAllPermissions and for the dialog's deny path.
 */
package com.cybero.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.speedoopapps.dphotocollagemaker.R;

import java.util.List;

@SuppressLint("NewApi")
public class PermissionModelUtil {

    private Context context;
    /**
     * All three are requested together, but needPermissionCheck tests only WRITE_EXTERNAL_STORAGE.
     */
    public static final String[] ALL_NECESSARY_PERMISSIONS = new String[]{
            Manifest.permission.INTERNET,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECEIVE_BOOT_COMPLETED

    };

    public PermissionModelUtil(Context context) {
        this.context = context;
    }

    /**
     * Returns true when usage-stats access is not allowed for this package on API 21 and later.
     * Below API 21, or when any lookup throws, such as for an unknown package name, it returns
     * false.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @SuppressWarnings("deprecation")
    public static boolean needPermissionForBlocking(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                        applicationInfo.uid, applicationInfo.packageName);
                return (mode != AppOpsManager.MODE_ALLOWED);
            }
        } catch (Exception e) {

        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @SuppressWarnings("deprecation")
    public static boolean usageAccessGranted(Context context) {
        try {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    android.os.Process.myUid(), context.getPackageName());

            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * The flag decides what Deny does: with false the hosting Activity is finished, with true only
     * the dialog closes. Allow just dismisses.
     */
    public void showPermissionDialog(final boolean b) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.premission_titel);
        builder.setMessage(context.getString(R.string.permission_des));
        builder.setPositiveButton(R.string.dialog_btn_allow, new DialogInterface.OnClickListener() {

            public void onClick(final DialogInterface dialog, final int id) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.dialog_btn_deny, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (!b) {
                    ((Activity) context).finish();
                }
            }
        });
        builder.show();
    }


    /**
     * True only on API 23 and later while write access to external storage is missing, since
     * earlier versions grant it at install time.
     */
    public boolean needPermissionCheck() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Request code 1 comes back in the Activity's onRequestPermissionsResult.
     */
    public void requestAllPermissions() {
        ((Activity) context).requestPermissions(ALL_NECESSARY_PERMISSIONS, 1);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean doIHavePermission(Context context) {
        UsageStatsManager mUsageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        List<UsageStats> usStats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, 0, System.currentTimeMillis());
        return !usStats.isEmpty();
    }

    @SuppressLint("InlinedApi")
    public void appUsagePermission(Activity context) {
        Intent mIntent = new Intent();
        ComponentName mComponentName = new ComponentName("com.android.settings", "com.android.settings.Settings$UsageAccessSettingsActivity");
        mIntent.setComponent(mComponentName);
        context.startActivityForResult(mIntent, 1084);
    }

}
