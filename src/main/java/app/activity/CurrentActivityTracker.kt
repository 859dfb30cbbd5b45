/*
 * Finds the component name of the app's foreground activity. Once register is called, lifecycle
 * callbacks keep a weak reference to the last resumed activity, and getTopComponentName uses it
 * first. Failing that, it asks ActivityManager for the top running task.
 */
package app.activity

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.ComponentName
import android.content.Context
import compat.ActivityManagerHelper
import java.lang.ref.WeakReference

open class CurrentActivityTracker(private val context: Context) {
    private var activityRef = WeakReference<Activity>(null)

    open fun getTopComponentName(): ComponentName? {
        activityRef.get()?.let { return it.componentName }

        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        if (!ActivityManagerHelper.isAvailable(am)) {
            return null
        }

        val runningTasks = try {
            am.getRunningTasks(1)
        } catch (e: SecurityException) {
            ActivityManagerHelper.handleSecurityException(e)
            null
        }
        // A SecurityException leaves null here, so it returns null just like an empty task list.
        if (runningTasks.isNullOrEmpty()) {
            return null
        }

        // A top activity whose package name doesn't start with this app's package name gives null.
        return runningTasks.firstOrNull()?.topActivity?.let { cn ->
            cn.takeIf { it.packageName?.startsWith(context.packageName) == true }
        }
    }

    open fun register(application: Application) {
        application.registerActivityLifecycleCallbacks(object : ActivityLifecycleListener {
            override fun onActivityPaused(activity: Activity) {
                // Only a pause of the tracked activity clears it, so a late pause of another
                // activity keeps the newer reference.
                if (activity == activityRef.get()) {
                    activityRef = WeakReference(null)
                }
            }

            override fun onActivityResumed(activity: Activity) {
                activityRef = WeakReference(activity)
            }
        })
    }
}
