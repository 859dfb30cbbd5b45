/*
 * Looks up resources of another installed package by type and name, building a qualified
 * identifier of the form package, colon, type, slash, name. Each call fetches the package's
 * Resources again, without caching. When the package is not installed or the name does not
 * resolve, a fixed fallback is returned: 0 for colors and dimensions, null for drawables and
 * string arrays, and true for booleans. The drawable lookups also catch OutOfMemoryError and
 * return null.
 */
package app.theme;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * Reads resources by name from another installed package.
 */
public class ThemeResources {
    private static final ArrayList<String> pendingNames = new ArrayList<>();
    private static final ArrayList<String> pendingValues = new ArrayList<>();
    private static final String TAG = ThemeResources.class.getSimpleName();
    public ThemeResources() {
    }

    /**
     * For package "p" and name "accent", this looks up "p:color/accent". The result is 0 both when
     * the color is missing and when the stored color is 0, and ThemeManager2 treats 0 as not
     * found.
     */
    public static int getThemeColor(Context applicationContext, String themePkg, String name) {
        int identifier;
        try {
            Resources resourcesForApplication = applicationContext.getPackageManager().getResourcesForApplication(themePkg);
            identifier = resourcesForApplication.getIdentifier(themePkg + ":color/" + name, null, null);
            if (identifier != 0) {
                //noinspection deprecation
                return resourcesForApplication.getColor(identifier);
            } else {
                return 0;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns the dimension in pixels as converted by that package's resources, or 0F when the
     * package or the name is missing.
     */
    public static float getThemeDimension(Context applicationContext, String themePkg, String name) {
        int identifier;
        try {
            Resources resourcesForApplication = applicationContext.getPackageManager().getResourcesForApplication(themePkg);
            identifier = resourcesForApplication.getIdentifier(themePkg + ":dimen/" + name, null, null);
            if (identifier != 0) {
                return resourcesForApplication.getDimension(identifier);
            } else {
                return 0F;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0F;
        }
    }

    /**
     * Returns null when the name does not resolve, when the package is not installed, or when
     * loading the drawable runs out of memory.
     */
    public static Drawable getThemeDrawable(Context applicationContext, final String themePkg, String name) {
        Drawable drawable;
        int identifier;
        try {
            Resources resourcesForApplication = applicationContext.getPackageManager().getResourcesForApplication(themePkg);
            identifier = resourcesForApplication.getIdentifier(themePkg + ":drawable/" + name, null, null);
            if (identifier != 0) {
                drawable = resourcesForApplication.getDrawable(identifier);
            } else {
                drawable = null;
            }
            return drawable;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same lookup as getThemeDrawable, but the drawable is given bounds of its minimum width and
     * height, so it can be used with setCompoundDrawables as it is.
     */
    public static Drawable getThemeDrawableBounded(Context applicationContext, String themePkg, String name) {
        int identifier;
        try {
            Resources resourcesForApplication = applicationContext.getPackageManager().getResourcesForApplication(themePkg);
            identifier = resourcesForApplication.getIdentifier(themePkg + ":drawable/" + name, null, null);
            if (identifier != 0) {
                Drawable drawable = resourcesForApplication.getDrawable(identifier);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                return drawable;
            } else {
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Defaults to true, not false, when the package or the boolean is missing.
     */
    public static boolean getThemeBoolean(Context applicationContext, String themePkg, String name) {
        try {
            Resources resourcesForApplication = applicationContext.getPackageManager().getResourcesForApplication(themePkg);
            int identifier = resourcesForApplication.getIdentifier(themePkg + ":bool/" + name, null, null);
            if (identifier != 0) {
                return resourcesForApplication.getBoolean(identifier);
            } else {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Returns null when the package or the array is missing, so callers must check the result
     * before reading it.
     */
    public static String[] getThemeStringArray(Context applicationContext, String themePkg, String name) {
        int identifier;
        try {
            Resources resourcesForApplication = applicationContext.getPackageManager().getResourcesForApplication(themePkg);
            identifier = resourcesForApplication.getIdentifier(themePkg + ":array/" + name, null, null);
            if (identifier != 0) {
                return resourcesForApplication.getStringArray(identifier);
            } else {
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
