/*
 * Optional bridge to a plugin class that may be absent at runtime. The constructor looks the class
 * up once by name; if it is missing, pluginClass stays null and trackEvent does nothing. Otherwise
 * trackEvent reads the class's static INSTANCE field and invokes its trackEvent(Context, String,
 * Bundle) by reflection, passing AdManager's context.
 */
package ads;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.AdManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FbPluginBridge {

    public static volatile FbPluginBridge instance;

    @Nullable
    public Class<?> pluginClass;

    public FbPluginBridge() {
        try {
            pluginClass =  Class.forName("com.adsdk.oxfbplugin.OxFBPlugin");
        }catch (ClassNotFoundException notFoundException) {
            OxLogger.debug("OxFBPlugin not found");
        }
    }

    public static FbPluginBridge getInstance() {
        if (instance == null) {
            synchronized (FbPluginBridge.class) {
                if (instance == null) {
                    instance = new FbPluginBridge();
                }
            }
        }
        return instance;
    }

    public void trackEvent(@NonNull String eventType, @Nullable Bundle eventBundle) {
        if(pluginClass == null) {
            return;
        }

        try {
            Context context = AdManager.getInstance().getContext();
            Field instanceField = pluginClass.getField("INSTANCE");
            Object plugin = instanceField.get(null);
            // getDeclaredMethod finds only a method declared on that class itself, and both
            // lookups repeat on every call.
            Method trackEventMethod = pluginClass.getDeclaredMethod("trackEvent", Context.class,
                    String.class, Bundle.class);
            trackEventMethod.invoke(plugin, context, eventType, eventBundle);
        }catch (NoSuchFieldException | NoSuchMethodException | IllegalAccessException |
                InvocationTargetException e) {
            // Failures, including exceptions thrown inside the plugin and wrapped in
            // InvocationTargetException, are reduced to this one log line.
            OxLogger.error("Internal error in OxFBPlugin");
        }
    }
}
