/*
 * Walks a PolylineBoundary's vertices. A closed boundary yields its first vertex again at the end,
 * so A, B, C comes out as A, B, C, A, while an open one gives A, B, C.
 */
package de.torrino.ac.database;

import java.util.Iterator;
import java.util.NoSuchElementException;

class VertexIterator implements Iterator {
  private final Iterator<Vertex> pending;
  private Vertex nextVertex;
  final PolylineBoundary h;

  VertexIterator(PolylineBoundary h) {
    this.h = h;
    pending = h.vertices.iterator();
  }

  @Override
  public void remove() {
    throw new UnsupportedOperationException("no remove()");
  }

  @Override
  public boolean hasNext() {
    return pending.hasNext() || nextVertex != null;
  }

  public Vertex nextVertex() {
    if (pending.hasNext()) {
      Vertex v = pending.next();
      // for closed boundaries the first vertex is repeated at the end
      if (h.closed && nextVertex == null) nextVertex = v;
      return v;
    } else if (nextVertex == null) {
      throw new NoSuchElementException();
    } else {
      // Reached only after the list is used up; the repeated vertex is cleared, so the next call
      // throws.
      Vertex ov = nextVertex;
      nextVertex = null;
      return ov;
    }
  }

  @Override
  public Object next() {
    return nextVertex();
  }
}
