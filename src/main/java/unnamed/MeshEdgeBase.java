/*
 * Holds the attributes of one mesh edge: visibility, color, layer, line type and an index.
 * Package-private setters fill them, and KINDS lists the ObjectKind flags that apply to edges.
 * Visibility starts true, the references start null and the index starts at 0.
 */
package unnamed;

import de.torrino.ac.database.EntityColor;
import de.torrino.ac.database.Layer;
import de.torrino.ac.database.LineType;
import de.torrino.util.FlagSet;

public abstract class MeshEdgeBase {
  /**
   * Edges carry LineTypes where faces carry Normals; the other four kinds are shared.
   */
  public static final FlagSet<ObjectKind> KINDS = FlagSet.of(
      ObjectKind.Colors, ObjectKind.Layers, ObjectKind.LineTypes,
      ObjectKind.Markers, ObjectKind.Visibilities
  );

  private boolean visible = true;
  private EntityColor color;
  private Layer layer;
  private LineType lineType;
  private int index;

  /**
   * Package-private, so only package code can create edges.
   */
  MeshEdgeBase() {
  }

  void setVisible(boolean visible) {
    this.visible = visible;
  }

  void setColor(EntityColor color) {
    this.color = color;
  }

  void setLayer(Layer layer) {
    this.layer = layer;
  }

  void setLineType(LineType lineType) {
    this.lineType = lineType;
  }

  void setIndex(int index) {
    this.index = index;
  }
}
