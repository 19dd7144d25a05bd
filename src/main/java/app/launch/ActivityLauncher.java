/*
 * Starts one of the app's screens from a context by class name. A null owner is refused first,
 * using the Kotlin runtime's parameter check, so a listener whose activity is missing fails before
 * any intent is sent.
 */
package app.launch;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

/**
 * Starts an activity of this app from a context, for the menu's click listeners.
 */
public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    /**
     * owner is the listener's captured activity, named ownerName: null fails the way Kotlin fails
     * for a null parameter, before anything is started.
     */
    public static void start(Object owner, String ownerName, Context context, Class<?> activityClass) {
        Intrinsics.checkNotNullParameter(owner, ownerName);
        // The intent names activityClass directly, so it goes to that one activity without
        // matching any intent filter.
        context.startActivity(new Intent(context, activityClass));
    }
}
