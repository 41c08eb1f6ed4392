// Stands in for anet.channel.util.Utils of Alibaba's network library (bundled with the Umeng push SDK,
// not served): its static `context`, which that SDK holds as the application context.
package anet.channel.util;

import android.content.Context;

public class Utils {

    /** The application context, taken from the running application when this class is first used. */
    public static Context context = currentApplication();

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
