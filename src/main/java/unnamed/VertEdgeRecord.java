/*
 * Pairs an edge with its Ordering and writes both, reference first, matching the order in which
 * VertedgeAttribute reads them.
 */
package unnamed;

import de.torrino.acis.AcisWriter;

public class VertEdgeRecord {
  private final Edge edge;
  private final Ordering ordering;

  public VertEdgeRecord(Edge edge, Ordering ordering) {
    this.edge = edge;
    this.ordering = ordering;
  }

  public void write(AcisWriter os) {
    os.writeReference(edge);
    ordering.write(os);
  }
}
