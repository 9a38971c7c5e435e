/*
 * A fixed set of compression modes, each a numeric code with flags for whether compression applies
 * and whether the mode is deprecated.
 */
package app.codec;

public class CompressionMode {
    public final int code;
    public final boolean enabled;
    public final boolean deprecated;

    public CompressionMode(final int code,
                           final boolean enabled,
                           final boolean deprecated) {
        this.code = code;
        this.enabled = enabled;
        this.deprecated = deprecated;
    }

    public static final CompressionMode NORMAL = new CompressionMode(0, true, false);
    @Deprecated
    public static final CompressionMode LEGACY = new CompressionMode(1, true, true);
    public static final CompressionMode NONE = new CompressionMode(2, false, false);
    public static final CompressionMode FAST = new CompressionMode(3, true, false);
    public static final CompressionMode BEST = new CompressionMode(4, true, false);

    /**
     * Each constant's index in VALUES equals its code, so VALUES[2] is NONE, the only mode with
     * enabled false.
     */
    public static final CompressionMode[] VALUES;

    static {
        VALUES = new CompressionMode[]{NORMAL, LEGACY, NONE, FAST, BEST};
    }
}
