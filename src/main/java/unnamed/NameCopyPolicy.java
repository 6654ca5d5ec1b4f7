/*
 * Labelled copy policies, looked up from their stream label through a map built once in the static
 * block.
 */
package unnamed;

import de.torrino.acis.IndexLabelProvider;

import java.util.HashMap;
import java.util.Map;

public enum NameCopyPolicy implements IndexLabelProvider {
  Loose("lose"),
  Keep("keep"),
  Copy("copy"),
  Custom("custom");

  private final String label;

  NameCopyPolicy(String label) {
    this.label = label;
  }

  private static final NameCopyPolicy[] VALUES = NameCopyPolicy.values();
  private static final Map<String, NameCopyPolicy> BY_LABEL =
        new HashMap<>();

  static {
    for (NameCopyPolicy value : VALUES) {
      BY_LABEL.put(value.label, value);
    }
  }

  /**
   * Returns null for any label other than the four shown, since HashMap.get finds no entry for it.
   */
  public static NameCopyPolicy fromLabel(String label) {
    return BY_LABEL.get(label);
  }

  /**
   * The index argument is ignored; each constant has exactly one label.
   */
  @Override
  public String label(int i) {
    return label;
  }
}
