/*
 * Holds a recognition result (id, title, distance and an optional extra object) and formats it as
 * text.
 */
package com.pelvovik.utils.face;

public interface SimilarityClassifier {

  /**
   * A recognized sample with an optional attached object (extra).
   */
  class Recognition {
    /**
     * Identifier for what has been recognized.
     */
    private final String id;

    /**
     * Display name for the recognition.
     */
    private final String title;

    /**
     * May be null, and toString then leaves it out.
     */
    private final Float distance;

    private Object extra;

    public Recognition(
            final String id, final String title, final Float distance) {
      this.id = id;
      this.title = title;
      this.distance = distance;
      this.extra = null;
    }

    public Object getExtra() {
      return this.extra;
    }

    public void setExtra(Object extra){
      this.extra = extra ;
    }

    @Override
    public String toString() {
      String resultString = "";
      if (id != null) {
        resultString += "[" + id + "] ";
      }

      if (title != null) {
        resultString += title + " ";
      }

      if (distance != null) {
        // Id "3", title "face" and 0.25 give "[3] face (25.0%)"; the trim drops the trailing
        // space.
        resultString += String.format("(%.1f%%) ", distance * 100.0f);
      }

      return resultString.trim();
    }
  }
}
