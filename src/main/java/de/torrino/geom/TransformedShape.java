package de.torrino.geom;

import java.awt.Shape;

import unnamed.Transform;

public class TransformedShape<T extends Shape>
{
  private final T shape;
  private final Transform transform;
  private final boolean flatten;
  /**
   * Computed on the first getBounds call and kept; reads and writes happen under the instance
   * lock.
   */
  private Segment bounds;

  public TransformedShape(T shape, Transform transform, boolean flatten)
  {
    this.shape = shape;
    // A null transform is treated as identity.
    this.transform = transform != null ? transform : Transform.IDENTITY;
    this.flatten = flatten;
  }

  /**
   * Liefert die Bounds des Shapes.
   *
   * @return Bounds
   */
  public synchronized Segment getBounds()
  {
    if (this.bounds == null)
    {
      this.bounds = Shapes.regionOf(this.transform, this.shape);
    }
    return this.bounds;
  }

  /**
   * Liefert eine um das gegebene Transform ergänzte Version dieses TransformedShape.
   *
   * @param transform Transform
   *
   * @return Objekt
   */
  public TransformedShape<T> transformed(Transform transform)
  {
    // The shape is shared and bounds are not carried over, so the new instance recomputes them.
    return new TransformedShape<T>(this.shape, transform.compose(this.transform), this.flatten);
  }
}
