/*
 * Factory interface that builds a ResourceLoader from a Context, a string and a
 * ResourceIdResolver.
 */
package app.resourcelookup;

import resourceloader.ResourceLoader;

import android.content.Context;

public interface ResourceLoaderFactory {
    ResourceLoader createLoader(Context ctx, String s, ResourceIdResolver resolver);
}
