package loader;

/**
 * Supplies the pictures of an AE template's layers to its renderer: editable layers through
 * fetch, fixed ones through fetchFixed; reset forgets what was found missing.
 */
public interface ResourceHandler {

    interface Result<T> {
        T getValue();
    }

    Result<?> fetch(ResourceRequest request);

    Result<?> fetchFixed(ResourceRequest request);

    void reset();
}
