/*
 * Visual style kinds. fromIndex looks an integer up in the cached values array with a fallback, so
 * declaration order is the mapping and must not change.
 */
package unnamed;

public enum VisualStyleType {
  Flat,
  FlatWithEdges,
  Gouraud,
  GouraudWithEdges,
  Wireframe2D,
  Wireframe3D,
  Hidden,
  Basic,
  Realistic,
  Conceptual,
  Custom,
  Dim,
  Brighten,
  Thicken,
  LinePattern,
  FacePattern,
  ColorChange,
  FaceOnly,
  EdgeOnly,
  DisplayOnly,
  JitterOff,
  OverhangOff,
  EdgeColorOff,
  ShadesOfGray,
  Sketchy,
  XRay,
  ShadedWithEdges,
  Shaded,
  ByViewport,
  ByLayer,
  ByBlock,
  Empty;

  /**
   * Cached once because values() returns a new array copy on every call.
   */
  private static final VisualStyleType[] allValues = values();

  public static VisualStyleType fromIndex(int idx, VisualStyleType defaultValue) {
    return Accessors.getOrDefault(allValues, idx, defaultValue);
  }
}
