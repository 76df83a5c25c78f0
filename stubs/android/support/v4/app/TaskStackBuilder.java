// Stand-in for the Android support library's v4 TaskStackBuilder: collects the intents of a back
// stack (each activity's parent activities, as the manifest names them, before it) and turns them
// into one PendingIntent. Names as the callers write them: static a(Context) = create,
// a(Class) = addParentStack, a(Intent) = addNextIntent, field b = the intents, field c = the source
// context, a.a(Context, Intent[]) = the PendingIntent for the intents.
package android.support.v4.app;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;

public final class TaskStackBuilder {

    public final ArrayList<Intent> b = new ArrayList<Intent>();
    public final Context c;

    private TaskStackBuilder(Context context) {
        c = context;
    }

    public static TaskStackBuilder a(Context context) {
        return new TaskStackBuilder(context);
    }

    public TaskStackBuilder a(Intent nextIntent) {
        b.add(nextIntent);
        return this;
    }

    public TaskStackBuilder a(Class<?> sourceActivityClass) {
        int insertAt = b.size();
        ComponentName component = new ComponentName(c, sourceActivityClass);
        try {
            ActivityInfo info = c.getPackageManager().getActivityInfo(component, 0);
            while (info.parentActivityName != null) {
                component = new ComponentName(c.getPackageName(), info.parentActivityName);
                b.add(insertAt, new Intent().setComponent(component));
                info = c.getPackageManager().getActivityInfo(component, 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    /**
     * Makes the PendingIntent that starts the given intents as one back stack.
     */
    public static final class a {
        private a() {
        }

        public static PendingIntent a(Context context, Intent[] intents) {
            return PendingIntent.getActivities(context, 0, intents,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
    }
}
