/*
 * Requests runtime permissions through the AndPermission library and checks them against the
 * platform. permission() starts a request. When the library asks for a rationale, an AlertDialog
 * lists the permissions' readable names and lets the user continue or abort. The callback fires
 * once the request ends, whether granted or denied, so callers learn only that it finished and
 * must call checkPermission to see the outcome.
 */
package com.manage.lib.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.manage.lib.R;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

public class PermissionManager {

    public interface PermissionInterface{
        void completeResult();
    }

    private static PermissionManager mPermissionManager;

    public static PermissionManager getInstance(){
        if(mPermissionManager == null){
            synchronized (PermissionManager.class){
                if(mPermissionManager == null){
                    mPermissionManager = new PermissionManager();
                }
            }
        }
        return mPermissionManager;
    }
    public void permission(Context context, String[] permission, PermissionInterface permissionInterface) {
        AndPermission.with(context).runtime()
                .permission(permission)
                .rationale((context1, permissions, executor) -> {
                    // Converts permission constants to readable names, which are joined one per
                    // line into the rationale message.
                    List<String> permissionNames = Permission.transformText(context1, permissions);
                    String message = context1.getString(R.string.message_permission_rationale, TextUtils.join("\n", permissionNames));
                    // The dialog is not cancelable, so the user must pick a button: positive
                    // resumes the request through executor.execute, and negative aborts it through
                    // executor.cancel.
                    new AlertDialog.Builder(context1).setCancelable(false)
                            .setTitle(context1.getString(R.string.message_permission_cancel))
                            .setMessage(message)
                            .setPositiveButton(context1.getString(R.string.message_permission_accredit), (dialog, which) -> executor.execute())
                            .setNegativeButton(context1.getString(R.string.message_permission_cancel), (dialog, which) -> executor.cancel())
                            .show();
                }).onGranted(permissions -> {
            if(permissionInterface!=null){
                permissionInterface.completeResult();
            }
        }).onDenied(permissions -> {
            // A denial reports the same way as a grant.
            if(permissionInterface!=null){
                permissionInterface.completeResult();
            }
        }).start();
    }

    /**
     * 检查权限
     */
    public boolean checkPermission(Context context, String permissionDot) {
        // True only when the permission is granted at the time of the call.
        return PackageManager.PERMISSION_GRANTED ==  ContextCompat.checkSelfPermission(context, permissionDot);
    }
}
