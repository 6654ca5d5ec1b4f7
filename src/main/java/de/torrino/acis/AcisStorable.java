package de.torrino.acis;

/**
 * Data that reads itself from an {@link AcisReader} and writes itself to an {@link AcisWriter}.
 * Also holds the ACIS versions from which the stored data changed.
 */
public interface AcisStorable {

  /** The first version in which records carry a pointer to their first attribute. */
  int ATTRIBUTE_VERSION = AcisVersion.of(1, 0);

  /** The first version in which faces store their sidedness and containment. */
  int EXTRA_FLAG_VERSION = AcisVersion.of(7, 0);

  /** The first version in which planes store their u direction and orientation. */
  int VERSION_ORIENTATION = AcisVersion.of(7, 0);

  /** The first version in which surfaces store their parameter ranges. */
  int VERSION_SURFACE_POINTS = AcisVersion.of(7, 0);

  /** The first version in which curves store their parameter range. */
  int VERSION_CURVE_RANGE = AcisVersion.of(7, 0);

  /** The first version in which parameter space curves are stored as subtype with a range. */
  int VERSION_PCURVE_RANGE = AcisVersion.of(7, 0);

  /** The first version in which referenced parameter space curves store a parameter range. */
  int PARAMETER_RANGE_VERSION = AcisVersion.of(7, 0);

  /** The first version in which model properties store their history data. */
  int HISTORY_VERSION = AcisVersion.of(7, 0);

  /** The first version in which coedge attributes store their curve. */
  int CURVE_VERSION = AcisVersion.of(7, 0);

  /** The first version in which tolerant edges, tolerant vertices and name attributes store their extended data. */
  int EXTENDED_VERSION = AcisVersion.of(8, 0);

  /** The first version in which refinements are stored in the eye refinement layout. */
  int EYE_REFINEMENT_VERSION = AcisVersion.of(8, 0);

  /** The first version in which the side of a spring curve is stored as word. */
  int SIDE_ENUM_VERSION = AcisVersion.of(8, 0);

  /** The first version in which intersection curves and edge data store their flags as logicals. */
  int VERSION_FLAGS = AcisVersion.of(10, 0);

  /** The first version in which intersection curves store their history level. */
  int VERSION_HISTORY_LEVEL = AcisVersion.of(10, 0);

  /** The first version in which intersection curves store auxiliary data. */
  int VERSION_AUX_DATA = AcisVersion.of(15, 0);

  /** The first version in which intersection curves store approximation data. */
  int VERSION_APPROX_DATA = AcisVersion.of(15, 0);

  /** The first version in which intersection curves store extra flags. */
  int VERSION_EXTRA_FLAGS = AcisVersion.of(16, 0);

  /** The first version in which parameter curves, projection curves and swept surfaces use the revised layout. */
  int VERSION_REVISED_LAYOUT = AcisVersion.of(10, 0);

  /** The first version in which parameter curve data stores its law. */
  int VERSION_CURVE_LAW = AcisVersion.of(15, 0);

  /** The first version in which parameter curve data stores its parameter space curves. */
  int VERSION_PCURVE_DATA = AcisVersion.of(15, 0);

  /** The first version in which surface intersection curves store their flag. */
  int VERSION_SURF_INT_FLAG = AcisVersion.of(16, 0);

  /** The first version in which parallel intersection curves store their flags. */
  int VERSION_PAR_INT_FLAGS = AcisVersion.of(217, 0);

  /** The first version in which swept surfaces store their laws. */
  int VERSION_SWEEP_LAWS = AcisVersion.of(15, 0);

  /** The first version in which swept surfaces no longer store their two parameters. */
  int VERSION_SWEEP_PARAMS_DROPPED = AcisVersion.of(16, 0);

  /** The first version in which subtypes are written with their long names and edge data is stored in full. */
  int VERSION_LONG_SUBTYPE_NAMES = AcisVersion.of(20, 0);

  /** The first version in which exact and helix intersection curves store their extension data. */
  int VERSION_EXTENSION_DATA = AcisVersion.of(21, 0);

  /** The first version in which exact intersection curves store their extent box. */
  int VERSION_EXTENT_BOX = AcisVersion.of(20, 0);

  /** The first version in which offset surface curves store two laws instead of two distances. */
  int VERSION_OFFSET_LAWS = AcisVersion.of(21, 0);

  /** The first version in which law intersection curves no longer store their range. */
  int VERSION_IMPLICIT_RANGE = AcisVersion.of(20, 0);

  /** The first version in which versioned spline surfaces store their extra vector. */
  int EXTRA_VECTOR_VERSION = AcisVersion.of(20, 0);

  /** The first version in which spline surfaces store their extension. */
  int EXTENSION_VERSION = AcisVersion.of(20, 0);

  /** The first version in which exact spline surfaces store their parameter ranges. */
  int RANGE_VERSION = AcisVersion.of(20, 0);

  /** The first version in which law spline surfaces store their boxes as intervals. */
  int BOX_VERSION = AcisVersion.of(20, 0);

  /** The first version in which net spline surfaces store their boundary laws. */
  int BOUNDARY_LAW_VERSION = AcisVersion.of(20, 0);

  /** The first version in which spline surface subtypes store their common subsurface data. */
  int VERSION_SUBSURFACE_DATA = AcisVersion.of(20, 0);

  /** The first version in which spline surface subtypes store their parameter ranges. */
  int VERSION_PARAMETER_RANGES = AcisVersion.of(15, 0);

  /** The first version in which offset spline surfaces store their closure flags. */
  int VERSION_CLOSURE_FLAGS = AcisVersion.of(15, 0);

  /** The first version in which skin spline surfaces store their flags. */
  int VERSION_SKIN_FLAGS = AcisVersion.of(15, 0);

  /** The first version in which skin spline surfaces store their curves. */
  int VERSION_SKIN_CURVES = AcisVersion.of(16, 0);

  /** The first version in which ruled taper spline surfaces store their angle range. */
  int VERSION_ANGLE_RANGE = AcisVersion.of(15, 0);

  /** The first version in which ruled taper spline surfaces store their span count. */
  int VERSION_SPAN_COUNT = AcisVersion.of(16, 0);

  /**
   * Reads the fields of this object.
   *
   * @param reader the reader
   * @throws AcisException if the data cannot be read
   */
  void read(AcisReader reader) throws AcisException;

  /**
   * Writes the fields of this object.
   *
   * @param writer the writer
   * @throws AcisException if the data cannot be written
   */
  void write(AcisWriter writer) throws AcisException;
}
