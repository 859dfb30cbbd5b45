package themes;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.blue.DialtactsActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Map;
import java.util.function.BooleanSupplier;

/** Test helpers: the main screen as a returning user, and installed theme packages. */
final class Themes {
    static final String OCEAN = "caller.id.phone.number.block.theme.ocean";

    private Themes() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static ActivityController<DialtactsActivity> startMain(Intent extras) {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.POST_NOTIFICATIONS);
        app().getSharedPreferences("oxsdk_preferences", 0).edit().putInt("pref_custom_consent_string", 1).commit();
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName(app(), DialtactsActivity.class.getName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        ActivityController<DialtactsActivity> controller = Robolectric.buildActivity(DialtactsActivity.class, intent).setup();
        idle();
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background work, the HTTP client), at most 10 s. */
    static boolean waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** The first view of the given type under root whose id is id, or null. */
    static <T extends View> T find(View root, int id, Class<T> type) {
        if (root.getId() == id && type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), id, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Installs a theme package whose resources hold the given colours and drawables by name (a
     * drawable is given by its colour), as a theme APK would.
     */
    static void installTheme(String pkg, String label, Map<String, Integer> colors, Map<String, Integer> drawables) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app().getPackageManager()).installPackage(info);
        ShadowPackageManager.resources.put(pkg, new ThemeApkResources(pkg, colors, drawables));
    }

    /** The resources of a theme package: ids are handed out by "pkg:type/name". */
    private static final class ThemeApkResources extends Resources {
        private final String pkg;
        private final Map<String, Integer> colors;
        private final Map<String, Integer> drawables;
        private final String[] names;

        @SuppressWarnings("deprecation")
        ThemeApkResources(String pkg, Map<String, Integer> colors, Map<String, Integer> drawables) {
            super(app().getResources().getAssets(), app().getResources().getDisplayMetrics(),
                    app().getResources().getConfiguration());
            this.pkg = pkg;
            this.colors = colors;
            this.drawables = drawables;
            java.util.List<String> all = new java.util.ArrayList<>();
            colors.keySet().forEach(n -> all.add("color/" + n));
            drawables.keySet().forEach(n -> all.add("drawable/" + n));
            names = all.toArray(new String[0]);
        }

        @Override
        public int getIdentifier(String name, String defType, String defPackage) {
            for (int i = 0; i < names.length; i++) {
                if (name.equals(pkg + ":" + names[i])) {
                    return 0x7f7f0000 + i;
                }
            }
            return 0;
        }

        private String nameOf(int id) {
            int i = id - 0x7f7f0000;
            if (i < 0 || i >= names.length) {
                throw new NotFoundException("#" + Integer.toHexString(id));
            }
            return names[i];
        }

        @Override
        public int getColor(int id, Theme theme) {
            return colors.get(nameOf(id).substring("color/".length()));
        }

        @Override
        @SuppressWarnings("deprecation")
        public int getColor(int id) {
            return getColor(id, null);
        }

        @Override
        public Drawable getDrawable(int id, Theme theme) {
            return new ColorDrawable(drawables.get(nameOf(id).substring("drawable/".length())));
        }

        @Override
        @SuppressWarnings("deprecation")
        public Drawable getDrawable(int id) {
            return getDrawable(id, null);
        }

    }

    static int blue() {
        return Color.rgb(0x1e, 0x88, 0xe5);
    }
}
