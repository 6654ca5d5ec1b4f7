/*
 * Base type for surface records, each of which carries two intervals read behind a version check.
 * readSurface reads a type name, creates the matching object and lets it read its own fields.
 * writeSurface writes the name the object reports for the output version and then its fields, so
 * the two methods form a round trip.
 */
package unnamed;

import de.torrino.geom.ValueRange;
import java.awt.Shape;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Class {@code Surface} is the abstract base class for all ACIS surfaces.
 */
public abstract class Surface implements de.torrino.acis.AcisObject, de.torrino.acis.AcisStorable {
  protected static final de.torrino.acis.BooleanFormat FORWARD_REVERSE = new de.torrino.acis.BooleanFormat("forward_v", "reverse_v");
  /**
   * Filled on the first readSurface call and only read after that; every access happens under a
   * lock on the map itself.
   */
  private static final Map<String, CurveFactory<Surface>> SURFACE_FACTORIES = new HashMap<>();
  private static final Shape[] EMPTY_SHAPES = new Shape[0];

  private ValueRange position = ValueRange.UNBOUNDED;
  private ValueRange direction = ValueRange.UNBOUNDED;

  @Override
  public void read(de.torrino.acis.AcisReader in) throws de.torrino.acis.AcisException {
    // Older files store no intervals. In that case both fields are reset to UNBOUNDED, and write
    // omits them under the same test.
    if (in.getVersion() >= VERSION_SURFACE_POINTS) {
      position = new de.torrino.acis.SatInterval(in);
      direction = new de.torrino.acis.SatInterval(in);
    } else {
      position = ValueRange.UNBOUNDED;
      direction = ValueRange.UNBOUNDED;
    }
  }

  @Override
  public void write(de.torrino.acis.AcisWriter out) throws de.torrino.acis.AcisException {
    if (out.getVersion() >= VERSION_SURFACE_POINTS) {
      de.torrino.acis.SatInterval.write(out, position);
      de.torrino.acis.SatInterval.write(out, direction);
    }
  }

  /**
   * Returns the first of the 2 points.
   * @return the point stored in first position
   */
  public ValueRange getURange() {
    return position;
  }

  /**
   * Returns the 2nd of the 2 points.
   * @return the point stored in second position
   */
  public ValueRange getVRange() {
    return direction;
  }

  public abstract SurfaceDescriptor<?,?,?> createPcurve(ValueRange u, ValueRange v);

  public static Surface readSurface(de.torrino.acis.AcisReader in) throws de.torrino.acis.AcisException {
    String typeName = in.readString();
    CurveFactory<Surface> factory;
    synchronized (SURFACE_FACTORIES) {
      // The map is built once, lazily, inside the lock, so concurrent first calls cannot see it
      // half filled.
      if (SURFACE_FACTORIES.isEmpty()) {
        SURFACE_FACTORIES.put("null_surface", () -> NullSurface.INSTANCE);
        SURFACE_FACTORIES.put("cone", ConeSurfaceData::new);
        SURFACE_FACTORIES.put("plane", PlaneData::new);
        SURFACE_FACTORIES.put("torus", TorusSurfaceData::new);
        SURFACE_FACTORIES.put("sphere", Sphere::new);
        SURFACE_FACTORIES.put("spline", SplineSurfaceData::new);
      }
      factory = SURFACE_FACTORIES.get(typeName);
    }
    // A name other than the six registered keys fails with that name in the error, and nothing
    // further is read.
    if (factory == null) {
      throw new de.torrino.acis.AcisFormatException(de.torrino.acis.AcisMessage.UnsupportedSurfacePrimitive, typeName);
    }
    Surface obj = factory.create();
    obj.read(in);
    return obj;
  }

  public static void writeSurface(de.torrino.acis.AcisWriter out, Surface obj) throws de.torrino.acis.AcisException {
    out.writeString(obj.getTypeName(out.getVersion()));
    obj.write(out);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof Surface)) return false;
    Surface surface = (Surface) o;
    // Compares only the two intervals, so surfaces of different subclasses with equal intervals
    // are equal unless a subclass overrides this method. matches applies the same test.
    return Objects.equals(position, surface.position) && Objects.equals(direction, surface.direction);
  }

  public boolean matches(Surface surf) {
    return Objects.equals(position, surf.position) && Objects.equals(direction, surf.direction);
  }

  @Override
  public int hashCode() {
    return Objects.hash(position, direction);
  }
}
