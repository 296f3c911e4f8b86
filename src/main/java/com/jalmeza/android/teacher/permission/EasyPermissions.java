/*
 * Handles Android runtime permissions for an Activity or a support Fragment. requestPermissions
 * checks whether the system wants an explanation first, shows it in a dialog when it does, and
 * then asks the platform. The platform's answer arrives in the owner's onRequestPermissionsResult,
 * and reaches these callbacks only when that owner passes it to onRequestPermissionsResult here.
 * That method sorts the permissions into granted and denied, notifies each receiver that
 * implements PermissionCallbacks, and, when all were granted, runs through reflection the
 * receiver's methods annotated with the matching request code.
 */
package com.jalmeza.android.teacher.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.jalmeza.android.teacher.utils.GLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限：检查、申请(必要时先显示说明)，以及把系统返回的结果分发给
 * PermissionCallbacks；全部授予时再调用对象上标注了同一请求码的@AfterPermissionGranted方法。
 */
public class EasyPermissions {

    private static final String TAG = "EasyPermissions";

    /**
     * 申请权限的Activity/Fragment实现，接收授予和拒绝的结果
     */
    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            // Returns false at the first permission that is not granted. An empty perms array
            // returns true.
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for perms on behalf of object (an Activity or a support Fragment). When the system says
     * a reason should be shown first, rationale is shown in a dialog: OK asks, cancel reports the
     * permissions as denied. Results come back through the object's onRequestPermissionsResult,
     * which hands them to {@link #onRequestPermissionsResult}.
     */
    public static void requestPermissions(final Object object, String rationale, final int requestCode, final String... perms) {
        boolean showRationale = false;
        for (String perm : perms) {
            // One permission that needs an explanation is enough to show the dialog for the whole
            // set. An object that is neither an Activity nor a support Fragment gets false here,
            // and executePermissionsRequest then ignores it, so nothing happens.
            showRationale = showRationale || shouldShowRequestPermissionRationale(object, perm);
        }
        if (!showRationale) {
            executePermissionsRequest(object, perms, requestCode);
            return;
        }
        Activity activity = getActivity(object);
        // A Fragment that is not attached has no activity, so the request is dropped without any
        // callback.
        if (activity == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executePermissionsRequest(object, perms, requestCode);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel reports every requested permission as denied, but only to objects
                        // that implement PermissionCallbacks; no annotated method runs.
                        if (object instanceof PermissionCallbacks) {
                            ((PermissionCallbacks) object).onPermissionsDenied(requestCode, Arrays.asList(perms));
                        }
                    }
                })
                .show();
    }

    /**
     * Splits the result into granted and denied permissions for the receivers' callbacks; when
     * nothing was denied, runs each receiver's @AfterPermissionGranted(requestCode) methods.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // Permissions and grant results are paired by index. Empty arrays, as when the request was
        // interrupted, trigger no callback and no annotated method.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object object : receivers) {
            // A partial grant sends both callbacks to the same receiver: first the granted list,
            // then the denied one.
            if (!granted.isEmpty() && object instanceof PermissionCallbacks) {
                ((PermissionCallbacks) object).onPermissionsGranted(requestCode, granted);
            }
            if (!denied.isEmpty() && object instanceof PermissionCallbacks) {
                ((PermissionCallbacks) object).onPermissionsDenied(requestCode, denied);
            }
            // Annotated methods run only when at least one permission was asked for and every one
            // was granted.
            if (!granted.isEmpty() && denied.isEmpty()) {
                runAnnotatedMethods(object, requestCode);
            }
        }
    }

    private static void runAnnotatedMethods(Object object, int requestCode) {
        // Walks from the runtime class up through its superclasses and stops before Object, so
        // annotated methods declared in a base class are found too.
        for (Class<?> clazz = object.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            for (Method method : clazz.getDeclaredMethods()) {
                AfterPermissionGranted ann = method.getAnnotation(AfterPermissionGranted.class);
                if (ann == null || ann.value() != requestCode) {
                    continue;
                }
                // An annotated method that takes parameters stops the dispatch with a
                // RuntimeException.
                if (method.getParameterTypes().length > 0) {
                    throw new RuntimeException("Cannot execute non-void method " + method.getName());
                }
                try {
                    // setAccessible lets private annotated methods be called.
                    method.setAccessible(true);
                    method.invoke(object);
                } catch (IllegalAccessException e) {
                    GLogger.eSuper(TAG, "runAnnotatedMethods: " + e);
                } catch (InvocationTargetException e) {
                    // An exception thrown inside the annotated method is rethrown as the cause of
                    // a RuntimeException, while IllegalAccessException above is only logged.
                    throw new RuntimeException(e.getCause());
                }
            }
        }
    }

    private static boolean shouldShowRequestPermissionRationale(Object object, String perm) {
        // Handles an Activity or a support-library Fragment; any other object returns false.
        if (object instanceof Activity) {
            return ActivityCompat.shouldShowRequestPermissionRationale((Activity) object, perm);
        } else if (object instanceof Fragment) {
            return ((Fragment) object).shouldShowRequestPermissionRationale(perm);
        }
        return false;
    }

    private static void executePermissionsRequest(Object object, String[] perms, int requestCode) {
        if (object instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) object, perms, requestCode);
        } else if (object instanceof Fragment) {
            ((Fragment) object).requestPermissions(perms, requestCode);
        }
    }

    private static Activity getActivity(Object object) {
        if (object instanceof Activity) {
            return (Activity) object;
        } else if (object instanceof Fragment) {
            // Returns null when the Fragment is not attached to an activity.
            return ((Fragment) object).getActivity();
        }
        return null;
    }
}
