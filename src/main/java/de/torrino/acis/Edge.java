package de.torrino.acis;

import de.torrino.ac.database.EntityColor;

import java.util.Objects;

/**
 * An edge between two indexed points, with its color. Edges are equal if they join the same
 * points in the same direction with the same color.
 */
final class Edge {

  private final int from;
  private final int to;
  private final EntityColor color;

  Edge(int from, int to, EntityColor color) {
    this.from = from;
    this.to = to;
    this.color = color;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof Edge)) return false;
    final Edge edge = (Edge) o;
    return from == edge.from && to == edge.to && Objects.equals(color, edge.color);
  }

  @Override
  public int hashCode() {
    return Objects.hash(from, to, color);
  }
}
