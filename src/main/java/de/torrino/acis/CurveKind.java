package de.torrino.acis;

/**
 * The kinds of curve a model property record describes.
 */
public enum CurveKind implements IndexLabelProvider {
  ZeroCurve("null_curve");

  private final String label;

  CurveKind(String label) {
    this.label = label;
  }

  @Override
  public String label(int version) {
    return label;
  }

  /**
   * Returns the kind with a label.
   *
   * @param label    the label read
   * @param fallback the kind for an unknown label
   * @return the kind
   */
  public static CurveKind readKind(String label, CurveKind fallback) {
    for (CurveKind kind : values()) {
      if (kind.label.equals(label)) {
        return kind;
      }
    }
    return fallback;
  }
}
