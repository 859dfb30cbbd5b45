package com.android.blue.commons.theme;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import caller.id.phone.number.block.R;

import java.util.LinkedHashMap;

import app.theme.ThemeResources;

/**
 * The dialer's theme: the chosen theme package is stored in theme_pkg ("" for a built-in theme),
 * its name in theme_name. Colours and drawables of a theme package are read by name through
 * {@link ThemeResources}.
 */
public class ThemeManager {
    /** Theme apps are named under this app's package, e.g. caller.id.phone.number.block.theme.ocean. */
    private static final String THEME_PKG_INFIX = ".theme";
    private static final String PREVIEW_NAME = "callerid_preview_img";

    private static ThemeManager sInstance;
    private final Context context;

    private ThemeManager(Context context) {
        this.context = context;
    }

    public static synchronized ThemeManager getsInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.context != app) {
            sInstance = new ThemeManager(app);
        }
        return sInstance;
    }

    public String getThemePkg() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("theme_pkg", "");
    }

    public boolean isExternalTheme() {
        String pkg = getThemePkg();
        return !TextUtils.isEmpty(pkg) && isInstalled(pkg);
    }

    public int getColor(String pkg, String name) {
        return ThemeResources.getThemeColor(context, pkg, name);
    }

    public Drawable getDrawable(String pkg, String name) {
        return ThemeResources.getThemeDrawable(context, pkg, name);
    }

    /** The package's drawable drawn at width x height, or null. */
    public Bitmap getDrawable(String pkg, String name, int width, int height) {
        Drawable drawable = getDrawable(pkg, name);
        if (drawable == null) {
            return null;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(new Canvas(bitmap));
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public boolean isInstalled(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isSupportedThemePkg(String pkg) {
        return pkg != null && pkg.startsWith(context.getPackageName() + THEME_PKG_INFIX);
    }

    public String getApplicationName(String pkg) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
            return String.valueOf(pm.getApplicationLabel(info));
        } catch (PackageManager.NameNotFoundException e) {
            return pkg;
        }
    }

    /**
     * The first built-in theme, then the installed theme packages, then the other built-in themes
     * last to first: the grid shows entry 0 first and the rest from the end, so the built-in
     * themes lead and the newest theme package follows them. Installed packages are scanned once
     * (theme_scanned) and then kept in theme_pkgs_installed ("a.b,c.d,").
     */
    public LinkedHashMap<String, LocalThemeInfo> getLocalThemeList(Context ctx, String selectedName) {
        LinkedHashMap<String, LocalThemeInfo> themes = new LinkedHashMap<>();
        String[] names = ctx.getResources().getStringArray(R.array.keyboard_theme);
        TypedArray previews = ctx.getResources().obtainTypedArray(R.array.keyboard_theme_preview);
        themes.put(names[0], new LocalThemeInfo("", names[0], previews.getResourceId(0, 0)));
        for (String pkg : getInstalledThemePkgs(ctx)) {
            themes.put(pkg, new LocalThemeInfo(pkg, getApplicationName(pkg), 0));
        }
        for (int i = names.length - 1; i > 0; i--) {
            themes.put(names[i], new LocalThemeInfo("", names[i], previews.getResourceId(i, 0)));
        }
        previews.recycle();
        return themes;
    }

    /** Applies a THEME_CHANGED broadcast (extra theme_pkg) to the list: adds the package if it is installed, else drops it. */
    public LinkedHashMap<String, LocalThemeInfo> getChangedTheme(Intent intent, Context ctx, LinkedHashMap<String, LocalThemeInfo> themes) {
        String pkg = intent.getStringExtra("theme_pkg");
        if (themes == null || TextUtils.isEmpty(pkg)) {
            return themes;
        }
        if (isInstalled(pkg) && getDrawable(pkg, PREVIEW_NAME) != null) {
            themes.put(pkg, new LocalThemeInfo(pkg, getApplicationName(pkg), 0));
        } else {
            themes.remove(pkg);
        }
        return themes;
    }

    private String[] getInstalledThemePkgs(Context ctx) {
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        if (!prefs.getBoolean("theme_scanned", false)) {
            StringBuilder pkgs = new StringBuilder();
            for (PackageInfo info : ctx.getPackageManager().getInstalledPackages(0)) {
                if (isSupportedThemePkg(info.packageName) && getDrawable(info.packageName, PREVIEW_NAME) != null) {
                    pkgs.append(info.packageName).append(',');
                }
            }
            prefs.edit().putString("theme_pkgs_installed", pkgs.toString()).putBoolean("theme_scanned", true).apply();
        }
        java.util.List<String> installed = new java.util.ArrayList<>();
        for (String pkg : prefs.getString("theme_pkgs_installed", "").split(",")) {
            if (isInstalled(pkg)) {
                installed.add(pkg);
            }
        }
        return installed.toArray(new String[0]);
    }
}
