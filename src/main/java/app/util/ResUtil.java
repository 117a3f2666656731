/*
 * Turns a resource name into its int id by asking Resources.getIdentifier for the given type in
 * the app's own package. The public methods differ only in the type string, such as "layout" for
 * getLayoutId.
 */
package app.util;

import android.content.Context;

/** Resource ids by name, for code that does not see R. A missing name gives 0. */
public class ResUtil {

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
