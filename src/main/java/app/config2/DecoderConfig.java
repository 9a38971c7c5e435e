/*
 * Holds three decoding settings in final fields and compares instances by value, so equals and
 * hashCode agree on limit, step and enabled. A nested Builder with public mutable fields starts
 * from defaults and copies its current values into a new instance on each build.
 */
package app.config2;

import com.google.android.gms.common.internal.Objects;

public class DecoderConfig {

    /**
     * Built from untouched Builder defaults, so it equals new DecoderConfig(10, 1, false).
     */
    public static final DecoderConfig DEFAULT = new Builder().build();

   
    public final int limit;

    public final int step;

    public final boolean enabled;

    public DecoderConfig(int limit, int step, boolean enabled) {
        this.limit = limit;
        this.step = step;
        this.enabled = enabled;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof DecoderConfig)) {
            return false;
        } else {
            DecoderConfig that = (DecoderConfig) o;
            return this.limit == that.limit
                    && this.step == that.step
                    && this.enabled == that.enabled;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(limit, step, enabled);
    }

    /**
     * A builder for creating {@link DecoderConfig} objects.
     */
    public static class Builder {

        public int limit;

        public int step;

        public boolean enabled;

        public Builder() {
            limit = 10;
            step = 1;
            enabled = false;
        }

        /**
         * Builds the {@link DecoderConfig} instance.
         */
        public DecoderConfig build() {
            // Copies the current values, so later Builder changes leave configs already built
            // unaffected.
            return new DecoderConfig(limit, step, enabled);
        }
    }
}
