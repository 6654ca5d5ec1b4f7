/*
 * Collects style properties (color, line type, layer, scale, enabled flag, handle, material,
 * flags, raw bytes, connector) on top of the handle state of AccessorBase, then replays them onto
 * a StyleSetter through copyTo. The line type starts as the document's default. getOwner falls
 * back to the connector's entity lookup when no owner was set. reset only logs a warning and
 * getObjectHandle throws a DrawingException, so this accessor can gather and forward values but
 * cannot act as a finished object.
 */
package unnamed;

import de.torrino.drawing.DrawingException;
import de.torrino.drawing.Document;
import de.torrino.ac.database.EntityColor;
import de.torrino.ac.database.Material;
import de.torrino.ac.database.Layer;
import de.torrino.ac.database.LineType;
import de.torrino.ac.database.ObjectHandle;
import de.torrino.util.debug.Debug;

class CollectingAccessor extends AccessorBase implements StyleSetter {
  private EntityColor reference;
  private LineType owner;
  private EntityConnector mode;
  private Layer group;
  /**
   * Starts at 1.0, and copyTo forwards it only when it differs from that.
   */
  private double scale = 1.0;
  private boolean flag = false;
  private ObjectHandle ref;
  private Material style;
  /**
   * Starts at -1 and is forwarded by copyTo every time, even if never set.
   */
  private short flags = -1;
  private byte[] bytes;

  public CollectingAccessor(Document doc) {
    owner = doc.getDefaultLineType();
  }

  @Override
  public void setMode(EntityConnector mode) {
    this.mode = mode;
  }

  @Override
  public void reset() {
    Debug.warn("Shouldn't call this on a collecting accessor!");
  }

  @Override
  public ObjectHandle getOwner(Document doc) {
    ObjectHandle ow = super.getOwner(doc);
    // An explicit owner wins. Otherwise the connector, if present, looks the entity up in the
    // document. With neither, the result is null.
    return ow != null ? ow : (mode != null ? mode.findEntity(doc) : null);
  }

  @Override
  public void setLayer(Layer layer) {
    group = layer;
  }

  @Override
  public void setColor(EntityColor color) {
    this.reference = color;
  }

  @Override
  public void setScale(double scale) {
    this.scale = scale;
  }

  @Override
  public void setEnabled(boolean flag) {
    this.flag = flag;
  }

  @Override
  public void setHandle(ObjectHandle handle) {
    ref = handle;
  }

  @Override
  public void setStyle(Material style) {
    this.style = style;
  }

  @Override
  public void setFlags(short flags) {
    this.flags = flags;
  }

  @Override
  public void setBytes(byte[] bytes) {
    this.bytes = bytes;
  }

  @Override
  public void setOwnerBlock(LineType block) {
    owner = block;
  }

  @Override
  public ObjectHandle getObjectHandle() {
    throw new DrawingException("Not implemented!");
  }

  /**
   * Runs the base copy first, then forwards each value. Null fields, a scale of 1.0 and a false
   * enabled flag are skipped so the target keeps its own values there, while the line type and
   * flags are always written.
   */
  public void copyTo(StyleSetter target) {
    super.copyTo(target);
    if (mode != null) {
      target.setMode(mode);
    }
    if (reference != null) {
      target.setColor(reference);
    }
    if (group != null) {
      target.setLayer(group);
    }
    target.setOwnerBlock(owner);
    if (scale != 1.0) {
      target.setScale(scale);
    }
    target.setFlags(flags);
    if (flag) {
      target.setEnabled(flag);
    }
    if (ref != null) {
      target.setHandle(ref);
    }
    if (style != null) {
      target.setStyle(style);
    }
    if (bytes != null) {
      target.setBytes(bytes);
    }
  }

}
