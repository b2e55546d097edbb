/*
 * Interface for turning a resource name into an integer id using an Android Context, with an extra
 * boolean variant.
 */
package app.resourcelookup;

import android.content.Context;

public interface ResourceIdResolver {
    int resolveResourceId(Context ctx, String name);

    int resolveResourceIdFlagged(Context ctx, String name, boolean flag);
}
