/*
 * Rectangular grid of control points stored by [row, column], with a Dimension mapping used to
 * copy, blend, transform and emit points. Every constructor ends in the List constructor, which
 * checks that the width divides the point count. The Collection, Countable and varargs forms first
 * copy each point through mapping::copy. Rows and columns are exposed as PointCurve views. A
 * static helper evaluates a tensor-product spline surface over any SurfaceGrid.
 */
package unnamed;

import de.torrino.geom.Point3DSink;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ControlPointGrid<P extends ControlPoint, MP extends Accumulator, D extends ControlPoint> implements SurfaceGrid<P, MP, D> {

  final ObjectArray2D<P> rows;
  private final Dimension<P, MP, D, Point3, Vector3> mapping;

  ControlPointGrid(Dimension<P, MP, D, Point3, Vector3> mapping, int width, List<P> controlPoints) {
    if (width < 0) {
      throw new IllegalArgumentException("Negative size is not allowed!");
    }
    // The point count must divide evenly by width: 12 points at width 4 give 3 rows, while 10
    // points at width 4 are rejected.
    if (controlPoints.size() % width != 0) {
      throw new IllegalArgumentException(String.format("Need full set of rows, but %d cannot be mapped to %d rows!", controlPoints.size(), width));
    }
    this.mapping = mapping;
    // This List constructor passes the given list on as is; only the other list-like constructors
    // copy each point through mapping::copy first.
    this.rows = new ObjectArray2D<>(controlPoints.size() / width, width, controlPoints);
  }

  protected ControlPointGrid(Dimension<P, MP, D, Point3, Vector3> mapping, int width, Collection<? extends P> controlPoints) {
    this(mapping, width, EmptyIterators.addAllMapped(new ArrayList<>(controlPoints.size()), controlPoints, mapping::copy));
  }

  public ControlPointGrid(Dimension<P, MP, D, Point3, Vector3> mapping, int width, Countable<? extends P> controlPoints) {
    this(mapping, width, EmptyIterators.addAllMapped(new ArrayList<>(controlPoints.size()), controlPoints, mapping::copy));
  }

  @SafeVarargs
  protected ControlPointGrid(Dimension<P, MP, D, Point3, Vector3> mapping, int width, P... controlPoints) {
    // The cast selects the Collection overload, so varargs points are copied as well.
    this(mapping, width, (Collection<? extends P>) EmptyIterators.listOf(controlPoints));
  }

  protected ControlPointGrid(Dimension<P, MP, D, Point3, Vector3> mapping, int height, int width) {
    this(mapping, width, mapping.newPointList(height * width));
  }


  /**
   * Copies each point of the other grid through its mapping and adopts that same mapping.
   */
  protected ControlPointGrid(SurfaceGrid<P, MP, D> other) {
    this.mapping = other.getDerivatives();
    int height = other.getRowCount();
    int width = other.getColumnCount();
    this.rows = new ObjectArray2D<>(height, width);
    for (int r = 0; r < height; r++) {
      for (int c = 0; c < width; c++) {
        rows.setAt(mapping.copy(other.getPoint(r, c)), new int[]{r, c});
      }
    }
  }


  @Override
  public Dimension<P, MP, D, Point3, Vector3> getDerivatives() {
    return mapping;
  }


  @Override
  public int getRowCount() {
    // Dimension 0 counts rows and dimension 1 counts columns, matching the (height, width) order
    // used at construction.
    return rows.dimensionSize(0);
  }

  @Override
  public int getColumnCount() {
    return rows.dimensionSize(1);
  }

  @Override
  public P getPoint(int row, int column) {
    return rows.getAt(new int[]{row, column});
  }

  @Override
  public SplineCurve<P, MP, D, Point3, Vector3> getRow(int row) {
    return new PointCurve<>(mapping, rows.row(row));
  }

  @Override
  public SplineCurve<P, MP, D, Point3, Vector3> getColumn(int column) {
    return new PointCurve<>(mapping, rows.column(column));
  }

  @Override
  public ControlPointGrid<P, MP, D> toPolygonsView() {
    return this;
  }


  // NOTE: all parameters for (u,v) have domains
  static <TP extends ControlPoint, TMP extends Accumulator, TD extends ControlPoint>
  TP evaluateSurface(SurfaceGrid<TP, TMP, TD> controller, double u, Boundary uDomain, double v, Boundary vDomain) {
    Dimension<TP, TMP, TD, ?, ?> mapping = controller.getDerivatives();

    double pu = uDomain.normalize(u);
    double pv = vDomain.normalize(v);
    PersistentList<Axis> storage = mapping.getTypeList();
    int pDegree = uDomain.getDegree();
    int qDegree = vDomain.getDegree();
    // findSpan gives the knot span, and basisFunctions gives the degree+1 non-zero basis values
    // there. s is the first control index they touch: with pDegree 2 and span 5, s is 3, so
    // indices 3, 4 and 5 are used.
    int uRuns = uDomain.findSpan(pu);
    int vRuns = vDomain.findSpan(pv);
    double[] baseP = uDomain.basisFunctions(uRuns, pu);
    double[] baseQ = vDomain.basisFunctions(vRuns, pv);
    int s = uRuns - pDegree;

    // control rows
    TMP results = mapping.newMutablePoint();
    TMP rows = mapping.newMutablePoint();
    for (int r = 0; r <= qDegree; r++) {
      // The row accumulator is reset for each v index. The p+1 points are blended with the u
      // weights, then that sum is added to the result with the v weight.
      mapping.setZero(rows);
      int cRow = vRuns - qDegree + r;
      for (int c = 0; c <= pDegree; c++) {
        // u selects the first getPoint index and v the second.
        Accumulator.addWeighted(storage, rows, baseP[c], controller.getPoint(s + c, cRow));
      }
      Accumulator.addWeighted(storage, results, baseQ[r], rows);
    }
    return mapping.toPoint(results);
  }


  @Override
  public void drawAll(Point3DSink sink) {
    Dimension<P, MP, D, Point3, Vector3> mapping = getDerivatives();
    // Emits every stored point; the overload below passes each point through mapping.transform
    // before emitting it.
    rows.forEach(p -> mapping.emit(sink, p));
  }

  @Override
  public void drawAll(Point3DSink sink, Transform transform) {
    Dimension<P, MP, D, Point3, Vector3> mapping = getDerivatives();
    rows.forEach(p -> mapping.emit(sink, mapping.transform(transform, p)));
  }

}
