/*
 * Collects deduplicated points and coloured edges. Each point passes through the current transform
 * and is then looked up in a map that uses the points' own hashing strategy; a new point gets the
 * next index in insertion order. writeEntities sends the stored points through a second transform
 * and returns edges.size() plus pending.size().
 */
package de.torrino.acis;

import de.torrino.ac.database.EntityColor;
import de.torrino.geom.Epsilon;
import de.torrino.geom.Point3DSink;
import de.torrino.util.debug.Debug;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.HashingStrategyMap;
import unnamed.Point3;
import unnamed.PointRecord;
import unnamed.Transform;

public class EntityIndexer {
  private static final Point3[] NO_ENTITIES = new Point3[0];
  private static final AcisMarker[] NO_MARKERS = new AcisMarker[0];

  private final List<Point3> entities = new LinkedList<>();
  private final Map<Point3,Integer> entityIndex = new HashingStrategyMap<>(Point3.MIDPOINT_OPS);
  private final Set<Edge> edges = new HashSet<>();
  private final List<Object> pending = new LinkedList<>();
  private final Epsilon geometry;

  private Transform transform = Transform.IDENTITY;

  public EntityIndexer(Epsilon geometry) {
    this.geometry = geometry;
  }

  /**
   * First distinct point gets 0, the next 1; a repeat of the first returns 0 without growing the
   * list.
   */
  private int register(final Point3 point3) {
    Integer index = entityIndex.get(point3);
    if (index == null) {
      index = entities.size();
      entityIndex.put(point3, index);
      entities.add(point3);
    }

    return index;
  }

  public int indexOf(final Point3 point) {
    // The transform is applied before lookup, so points are matched on their transformed
    // coordinates.
    return register(transform.apply(point));
  }

  public int indexOf(final PointRecord point) {
    return register(point.transformed(transform));
  }

  public void setTransform(final Transform transform) {
    // A second transform only logs a warning and still replaces the first, so call resetTransform
    // between uses. Null means identity.
    if ( this.transform != Transform.IDENTITY ) {
      Debug.warn("Only one transform allowed!");
    }
    this.transform = transform == null ? Transform.IDENTITY : transform;
  }

  public Epsilon getTolerance() {
    return geometry;
  }

  public void resetTransform() {
    transform = Transform.IDENTITY;
  }

  public void addEdge(final int index0, final int index1, EntityColor color) {
    edges.add(new Edge(index0, index1, color));
  }

  public void addEdge(final PointRecord from, final PointRecord to, final EntityColor color) {
    addEdge(indexOf(from), indexOf(to), color);
  }

  public void addEdge(final Point3 from, final Point3 to, final EntityColor color) {
    addEdge(indexOf(from), indexOf(to), color);
  }

  public int writeEntities(final Point3DSink sink, final Transform map) {
    for (Point3 entity : entities) {
      // The linked list keeps insertion order, so each point's position in the sink equals the
      // index indexOf returned for it.
      sink.addPoint(map.apply(entity));
    }
    return edges.size() + pending.size();
  }
}
