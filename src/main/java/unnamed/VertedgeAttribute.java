/*
 * Keeps a list of edges, each with an Ordering. The stream holds a count, then for each entry a
 * reference id and its ordering; the edge is added to the list in a callback registered with
 * recordEntry for that id. Writing emits the list size followed by each record.
 */
package unnamed;

import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

import java.util.ArrayList;
import java.util.List;

public class VertedgeAttribute extends SysAttribBase {
  public static final String TYPE_NAME = composeTypeName("vertedge", SysAttribBase.TYPE_NAME);

  /**
   * Appended to only by the callbacks registered in readFields.
   */
  private final List<VertEdgeRecord> edges = new ArrayList<>();

  public VertedgeAttribute(AcisModel context) {
    super(context);
  }

  @Override
  public String getTypeName(int polymorphicSave) {
    return TYPE_NAME;
  }

  @Override
  protected void readFields(AcisReader ds) throws AcisException {
    super.readFields(ds);

    int nEdges = ds.readInt();
    // A count of zero or less reads no entries.
    for (int i = 0; i < nEdges; i++) {
      int id = ds.readReference();
      Ordering orderRec = Ordering.read(ds);
      // the edge is only known after the referenced entity was resolved
      ds.recordEntry(id, h -> {
        edges.add(new VertEdgeRecord(asType(h, Edge.class), orderRec));
      });
    }
  }

  @Override
  protected void writeFields(AcisWriter os) throws AcisException {
    super.writeFields(os);
    os.writeInt(edges.size());

    for (VertEdgeRecord v : edges) {
      v.write(os);
    }
  }

  @Override
  public void acceptVisitor(ShapeVisitor shapeVisitor) {
    shapeVisitor.visit(this);
  }
}
