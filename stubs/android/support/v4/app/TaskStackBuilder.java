// Stand-in for the Android support library's v4 TaskStackBuilder: collects the intents of a back
// stack (each activity's parent activities, as the manifest names them, before it) and turns them
// into one PendingIntent. Callers read its fields mIntents and mSourceContext directly and make the
// PendingIntent with PendingIntents.getActivities.
package android.support.v4.app;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;

public final class TaskStackBuilder {

    public final ArrayList<Intent> mIntents = new ArrayList<Intent>();
    public final Context mSourceContext;

    private TaskStackBuilder(Context context) {
        mSourceContext = context;
    }

    public static TaskStackBuilder create(Context context) {
        return new TaskStackBuilder(context);
    }

    public TaskStackBuilder addNextIntent(Intent nextIntent) {
        mIntents.add(nextIntent);
        return this;
    }

    public TaskStackBuilder addParentStack(Class<?> sourceActivityClass) {
        int insertAt = mIntents.size();
        ComponentName component = new ComponentName(mSourceContext, sourceActivityClass);
        try {
            ActivityInfo info = mSourceContext.getPackageManager().getActivityInfo(component, 0);
            while (info.parentActivityName != null) {
                component = new ComponentName(mSourceContext.getPackageName(), info.parentActivityName);
                mIntents.add(insertAt, new Intent().setComponent(component));
                info = mSourceContext.getPackageManager().getActivityInfo(component, 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    /**
     * Makes the PendingIntent that starts the given intents as one back stack.
     */
    public static final class PendingIntents {
        private PendingIntents() {
        }

        public static PendingIntent getActivities(Context context, Intent[] intents) {
            return PendingIntent.getActivities(context, 0, intents,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
    }
}
