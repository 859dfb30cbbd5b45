/*
 * Reacts to package add, remove and replace broadcasts. For supported theme packages it keeps a
 * comma-separated list of installed themes in shared preferences. It clears the saved theme when
 * the theme in use is removed, and broadcasts a theme-changed intent naming the package. Adds or
 * replacements of this app's own package restart the intercept service, and the first add of one
 * named package is logged once as an analytics event.
 */
package com.android.blue.commons.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.android.blue.service.InterceptBlockPhoneService;

import common.Analytics;
import common.PreferenceHelper;

/**
 * 监听主题的安装和卸载
 */
public class ThemeReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Read once, before the first block below removes it on an uninstall.
        String currentThemePath = ThemeManager.getsInstance(context).getThemePkg();
        // A removal that is part of an update carries EXTRA_REPLACING true and is skipped by this
        // block, so the theme choice survives updates.
        if (action.equals(Intent.ACTION_PACKAGE_REMOVED)
                && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            // The data string has the form "package:<name>", so index 1 after splitting on the
            // colon is the package name.
            String pkg = intent.getDataString().split(":")[1];
            if (currentThemePath.equals(pkg)) {
                PreferenceManager.getDefaultSharedPreferences(context).edit().remove("theme_pkg").remove("keyboard_theme_pkg").apply();
            }
        }

        if (action.equals(Intent.ACTION_PACKAGE_REMOVED) || Intent.ACTION_PACKAGE_ADDED.equals(action)) {

            String pkg = intent.getDataString().split(":")[1];
            if(ThemeManager.getsInstance(context).isSupportedThemePkg(pkg)){
                String pkgs = PreferenceManager.getDefaultSharedPreferences(context).getString(
                        "theme_pkgs_installed", "");
                if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
                    // Only packages that expose the preview drawable are listed, and each entry
                    // ends with a comma; for example, "a.b," becomes "a.b,c.d," after adding c.d.
                    if(ThemeManager.getsInstance(context).getDrawable(pkg,"callerid_preview_img") != null)
                        pkgs = pkgs + pkg + ",";

                } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                    if(pkgs.contains(pkg)){
                        // Removing the name together with its trailing comma keeps the remaining
                        // list well formed.
                        pkgs = pkgs.replace(pkg + ",", "");
                        if (pkg.equals(currentThemePath)
                                && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {//卸载了当前正在使用的主题revert to default theme.
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("theme_pkg", "").apply();
                            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("theme_name", "Default").apply();

                        }
                    }
                }
                //保存已安装的主题包名
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("theme_pkgs_installed", pkgs).apply();
                //广播通知当前主题发生变化
                Intent intent1 = new Intent("com.android.blue_THEME_CHANGED");
                intent1.putExtra("theme_pkg",pkg);
                context.sendBroadcast(intent1);
            }

        }
        if (action.equals(Intent.ACTION_PACKAGE_ADDED) || action.equals(Intent.ACTION_PACKAGE_REPLACED)) {
            //若应用安装/替换，则重启拦截服务。
            restartService(context, intent);
        }
        if(action.equals(Intent.ACTION_PACKAGE_ADDED)){
            String packageName = intent.getDataString().split(":")[1];
            if("com.truecaller".equals(packageName)){
                // The stored flag defaults to true, so the event fires on the first add only;
                // after that the flag is set to false.
                if((Boolean)PreferenceHelper.getValue(context, "is_first_install_truecaller", Boolean.TRUE)){
                        Analytics.logEvent(context, "install_truecaller");
                        PreferenceHelper.putValue(context, "is_first_install_truecaller", Boolean.FALSE);
                }
            }
        }
    }

    private void restartService(Context context, Intent intent) {
        String currentPackageName = intent.getDataString().split(":")[1];

        // Only adds or updates of this app itself restart the service and log the update event.
        if (context.getPackageName().equals(currentPackageName)) {
            InterceptBlockPhoneService.startInterceptService(context);
            Analytics.logEvent(context,"updated_dialog_success");
        }
    }
}
