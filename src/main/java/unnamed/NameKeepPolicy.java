/*
 * Labelled keep policies for NameAttribute; fromLabel maps the six stream labels back to constants
 * through a map filled in the static block.
 */
package unnamed;

import de.torrino.acis.IndexLabelProvider;

import java.util.HashMap;
import java.util.Map;

public enum NameKeepPolicy implements IndexLabelProvider {
  Loose("lose"),
  KeepKept("keep_kept"),
  KeepLost("keep_lost"),
  KeepOne("keep_one"),
  KeepAll("keep_all"),
  Custom("custom");

  private final String label;

  NameKeepPolicy(String label) {
    this.label = label;
  }

  private static final NameKeepPolicy[] VALUES = NameKeepPolicy.values();
  private static final Map<String, NameKeepPolicy> BY_LABEL =
        new HashMap<>();

  static {
    for (NameKeepPolicy value : VALUES) {
      BY_LABEL.put(value.label, value);
    }
  }

  /**
   * Any label other than the six gives null.
   */
  public static NameKeepPolicy fromLabel(String label) {
    return BY_LABEL.get(label);
  }

  /**
   * Ignores i and returns the constant's own label.
   */
  @Override
  public String label(int i) {
    return label;
  }
}
