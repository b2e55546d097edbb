package resourceloader;

/**
 * What ResourceLoaderFactory builds; nothing calls a member of it yet.
 */
public interface ResourceLoader {
}
