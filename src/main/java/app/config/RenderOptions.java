/*
 * Immutable value object holding three rendering settings, with equality and hashing over all
 * three fields and a labelled string form. The nested Builder starts from fixed defaults, and
 * build() copies its current fields into a new instance.
 */
package app.config;

import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

public class RenderOptions {

  public final int performanceType;
  public final boolean face3dEnabled;
  public final boolean isTracingAllowed;

  public RenderOptions(int performanceType, boolean face3dEnabled, boolean isTracingAllowed) {
    this.performanceType = performanceType;
    this.face3dEnabled = face3dEnabled;
    this.isTracingAllowed = isTracingAllowed;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }

    if (!(obj instanceof RenderOptions)) {
      return false;
    }

    RenderOptions that = (RenderOptions) obj;
    // Compares all three fields, so two instances are equal only if type and both flags all match.
    return this.face3dEnabled == that.face3dEnabled
        && this.isTracingAllowed == that.isTracingAllowed
        && this.performanceType == that.performanceType;
  }

  @Override
  public int hashCode() {
    // Boxes the same three fields into an array, so instances that are equal under equals also
    // hash the same.
    return Arrays.hashCode(new Object[] {face3dEnabled, isTracingAllowed, performanceType});
  }

  @Override
  public String toString() {
    return Objects.toStringHelper(this)
        .add("performanceType", performanceType)
        .add("face3dEnabled", face3dEnabled)
        .add("isTracingAllowed", isTracingAllowed)
        .toString();
  }

  public static class Builder {
    /**
     * Defaults used when the caller changes nothing: type 1, face 3D on, tracing off.
     */
    public int performanceType = 1;
    public boolean face3dEnabled = true;
    public boolean isTracingAllowed = false;

    public RenderOptions build() {
      return new RenderOptions(performanceType, face3dEnabled, isTracingAllowed);
    }
  }
}
