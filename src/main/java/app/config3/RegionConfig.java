/*
 * Holds immutable region settings built by a mutable Builder. equals compares all seven fields and
 * hashCode hashes the same seven, so equal configs hash alike. Builder also has a static map from
 * numeric ids to two-letter region strings, which build does not read.
 */
package app.config3;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import com.google.android.gms.common.internal.Objects;

public class RegionConfig {
    public final float density;
    public final int quality;
    public final boolean enabled;
    public final String region;
    public final boolean active;
    /**
     * A nullable Integer, compared by value, with two nulls counted as equal.
     */
    public final Integer code;
    public final int regionId;

    private RegionConfig(final float density,
                         final int quality,
                         final boolean enabled,
                         final String region,
                         final boolean active,
                         final Integer code,
                         final int regionId) {
        this.density = density;
        this.quality = quality;
        this.enabled = enabled;
        this.region = region;
        this.active = active;
        this.code = code;
        this.regionId = regionId;
    }

    @Override
    public boolean equals(final Object object) {
        if (object == this) {
            return true;
        }

        if (!(object instanceof RegionConfig)) {
            return false;
        }

        final RegionConfig config = (RegionConfig) object;
        // TextUtils.equals treats two null regions as equal, so configs without a region can still
        // match.
        return (quality == config.quality)
               && (density == config.density)
               && (enabled == config.enabled)
               && TextUtils.equals(region, config.region)
               && (active == config.active)
               && (code == null ? config.code == null : code.equals(config.code))
               && (regionId == config.regionId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(quality, density, enabled, region, active, code, regionId);
    }

    public static final class Builder {
        /**
         * Shared by all builders. Every constructor call puts the same six pairs, so the map keeps
         * six entries; 1003 and 1007 both map to "SG", and 1004 and 1006 both map to "DE".
         */
        public static final Map<Integer, String> COUNTRY_CODES = new HashMap<>();

        public float density;
        public int quality;
        public boolean enabled;
        public String region;
        public boolean active;
        public Integer code;
        public int regionId;

        public Builder() {
            // Only these three defaults are set; density, enabled, region and code keep 0.0f,
            // false, null and null.
            quality = 20;
            active = true;
            regionId = 1001;

            // The shared table is filled each time a builder is created
            COUNTRY_CODES.put(1002, "CN");
            COUNTRY_CODES.put(1003, "SG");
            COUNTRY_CODES.put(1007, "SG");
            COUNTRY_CODES.put(1004, "DE");
            COUNTRY_CODES.put(1006, "DE");
            COUNTRY_CODES.put(1005, "RU");
        }

        public RegionConfig build() {
            // Copies the builder's current values, so the builder can be changed and reused
            // without affecting configs already built.
            return new RegionConfig(density, quality, enabled, region, active, code, regionId);
        }
    }
}
