/*
 * Holds the attributes of one mesh face: visibility, color, layer, index and normal, set through
 * package-private setters. Visibility starts true and the other fields start unset.
 */
package unnamed;

import de.torrino.ac.database.EntityColor;
import de.torrino.ac.database.Layer;
import de.torrino.util.FlagSet;

public abstract class MeshFaceBase  {
  /**
   * Faces carry Normals but not LineTypes, unlike the edge kinds.
   */
  public static final FlagSet<ObjectKind> KINDS = FlagSet.of(
      ObjectKind.Colors, ObjectKind.Layers, ObjectKind.Markers,
      ObjectKind.Visibilities, ObjectKind.Normals
  );

  private boolean visible = true;
  private EntityColor color;
  private Layer layer;
  private int index;
  private Vector3 normal;

  void setVisible(boolean visible) {
    this.visible = visible;
  }

  void setColor(EntityColor color) {
    this.color = color;
  }

  void setLayer(Layer layer) {
    this.layer = layer;
  }

  void setIndex(int index) {
    this.index = index;
  }

  void setNormal(Vector3 normal) {
    this.normal = normal;
  }
}
