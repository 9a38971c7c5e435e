/*
 * Immutable set of nine face-detector settings with value semantics. Builder holds mutable public
 * fields preset to defaults, and build() copies them into a FaceDetectorOptions. equals and
 * hashCode cover the same nine fields, so option sets built from equal builder values compare
 * equal and hash alike. toString lists every field by name.
 */
package app.face;

import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

public class FaceDetectorOptions {

    /**
     * No setters are shown; callers assign the public fields directly before calling build().
     */
    public static class Builder {
        public int keyPointType = 1;
        public int shapeMode = 2;
        public int featureType = 1;
        public int performanceType = 1;
        public boolean isPoseDisabled = false;
        public boolean isTracingAllowed = false;
        public int tracingMode = 2;
        public float minFaceProportion = 0.1f;
        public boolean isMaxSizeFaceOnly = false;

        public FaceDetectorOptions build() {
            // Arguments follow the constructor order, where isMaxSizeFaceOnly comes before
            // minFaceProportion, unlike the field order in Builder.
            return new FaceDetectorOptions(this.keyPointType, this.shapeMode, this.featureType, this.performanceType, this.isPoseDisabled, this.isTracingAllowed, this.tracingMode, this.isMaxSizeFaceOnly, this.minFaceProportion);
        }
    }

    public final int keyPointType;
    public final int shapeMode;
    public final int featureType;

    public final int performanceType;
    public final boolean isPoseDisabled;
    public final boolean isTracingAllowed;
    public final int tracingMode;
    public final boolean isMaxSizeFaceOnly;
    public final float minFaceProportion;

    /**
     * Stores each value as given, with no range checks.
     */
    public FaceDetectorOptions(int keyPointType, int shapeMode, int featureType, int performanceType, boolean isPoseDisabled, boolean isTracingAllowed, int tracingMode, boolean isMaxSizeFaceOnly, float minFaceProportion) {
        this.keyPointType = keyPointType;
        this.shapeMode = shapeMode;
        this.featureType = featureType;
        this.performanceType = performanceType;
        this.isPoseDisabled = isPoseDisabled;
        this.isTracingAllowed = isTracingAllowed;
        this.tracingMode = tracingMode;
        this.isMaxSizeFaceOnly = isMaxSizeFaceOnly;
        this.minFaceProportion = minFaceProportion;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FaceDetectorOptions)) {
            return false;
        }
        FaceDetectorOptions faceDetectorOptions = (FaceDetectorOptions) obj;
        // minFaceProportion is compared through floatToIntBits, so NaN equals NaN and 0.0f differs
        // from -0.0f, matching the bits that hashCode uses.
        return Float.floatToIntBits(this.minFaceProportion) == Float.floatToIntBits(faceDetectorOptions.minFaceProportion) && this.keyPointType == faceDetectorOptions.keyPointType && this.shapeMode == faceDetectorOptions.shapeMode && this.featureType == faceDetectorOptions.featureType && this.isPoseDisabled == faceDetectorOptions.isPoseDisabled && this.isTracingAllowed == faceDetectorOptions.isTracingAllowed && this.tracingMode == faceDetectorOptions.tracingMode && this.performanceType == faceDetectorOptions.performanceType && this.isMaxSizeFaceOnly == faceDetectorOptions.isMaxSizeFaceOnly;
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, using the float's bit pattern, so
        // equal objects always share a hash.
        return Arrays.hashCode(new Object[]{Float.floatToIntBits(this.minFaceProportion), this.keyPointType, this.shapeMode, this.featureType, this.isPoseDisabled, this.isTracingAllowed, this.tracingMode, this.isMaxSizeFaceOnly, this.performanceType});
    }

    @Override
    public String toString() {
        // Writes every field as a name and value pair, in the constructor's field order apart from
        // the last two.
        return Objects.toStringHelper(this).add("keyPointType", this.keyPointType).add("shapeMode", this.shapeMode).add("featureType", this.featureType).add("performanceType", this.performanceType).add("isPoseDisabled", this.isPoseDisabled).add("isTracingAllowed", this.isTracingAllowed).add("tracingMode", this.tracingMode).add("minFaceProportion", this.minFaceProportion).add("isMaxSizeFaceOnly", this.isMaxSizeFaceOnly).toString();
    }
}
