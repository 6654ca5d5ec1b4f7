package de.torrino.acis;

import de.torrino.ac.database.EntityColor;
import de.torrino.util.debug.Debug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import unnamed.AcisRecord;
import unnamed.AcisTransform;
import unnamed.BodyRecord;
import unnamed.CapInfoAttribute;
import unnamed.ColorAttribute;
import unnamed.ColourAttribute;
import unnamed.ConeSurface;
import unnamed.Coedge;
import unnamed.CoedgeAttrib;
import unnamed.CoparAttrib;
import unnamed.CopyParamAttrib;
import unnamed.DisplayAttrib;
import unnamed.EdgeAttrib;
import unnamed.EllipseCurve;
import unnamed.EndParamAttrib;
import unnamed.EntityAttrib;
import unnamed.EntityIdAttrib;
import unnamed.EparAttrib;
import unnamed.FBodyAttrib;
import unnamed.FFaceAttrib;
import unnamed.FMeshAttrib;
import unnamed.Face;
import unnamed.FaceAttrib;
import unnamed.FaceBodyAttrib;
import unnamed.HeaderRecord;
import unnamed.IdAttribute;
import unnamed.Int64Attrib;
import unnamed.IntCurve;
import unnamed.IntcoedAttribute;
import unnamed.IntegerAttrib;
import unnamed.Loop;
import unnamed.Lump;
import unnamed.MaterialAttribute;
import unnamed.MaterialMapperAttribute;
import unnamed.NameAttribute;
import unnamed.NamedAttribute;
import unnamed.NamedIntAttribute;
import unnamed.NamedLogicalAttribute;
import unnamed.NamedPosAttribute;
import unnamed.NamedRealAttribute;
import unnamed.NamedStringAttribute;
import unnamed.NamedVecAttribute;
import unnamed.NoMergeAttribute;
import unnamed.OleAttribute;
import unnamed.PCurve;
import unnamed.PersubentAttrib;
import unnamed.PidNameAttrib;
import unnamed.Plane;
import unnamed.PointRecord;
import unnamed.PointerAttrib;
import unnamed.PositionAttrib;
import unnamed.PtlistAttrib;
import unnamed.RealAttrib;
import unnamed.RefVtAttribute;
import unnamed.Refinement;
import unnamed.RenderAttrib;
import unnamed.RgbColorAttribute;
import unnamed.RhEntityAttrib;
import unnamed.RhMaterial;
import unnamed.ShapeSink;
import unnamed.ShellAttrib;
import unnamed.SphereSurface;
import unnamed.SplineSurface;
import unnamed.StiRelAttrib;
import unnamed.StraightCurve;
import unnamed.StringAttrib;
import unnamed.SubshellAttrib;
import unnamed.TorusSurface;
import unnamed.TrueColorAttribute;
import unnamed.VectorAttrib;
import unnamed.VertedgeAttribute;
import unnamed.VertexAttrib;
import unnamed.VertexRecord;
import unnamed.VertexTemplateRecord;
import unnamed.WireRecord;

/**
 * An ACIS model read from SAT text or SAB binary data: the header and the records. References
 * between records are resolved after all records are read.
 */
public class AcisModel implements EntryHandler {

  /** Marks the end of the records. */
  private static final String END_MARKER = "End-of-ACIS-data";

  /** The record classes by the type name that starts their records. */
  private static final Map<String, Function<AcisModel, AcisObject>> RECORD_FACTORIES = new HashMap<>();

  private int version;
  private int recordCount;
  private int bodyCount;
  private int flags;
  private String product = "";
  private String acisVersion = "";
  private String date = "";
  private double units = 1.0;
  private double resabs = 1e-6;
  private double resnor = 1e-10;

  private final List<AcisObject> records = new ArrayList<>();
  private final List<PendingEntry> pending = new ArrayList<>();
  private final List<BodyRecord> bodies = new ArrayList<>();
  private final List<WireRecord> wires = new ArrayList<>();
  private HeaderRecord header;

  /**
   * A reference waiting for its record.
   */
  private static final class PendingEntry {
    final int offset;
    final Entry entry;

    PendingEntry(int offset, Entry entry) {
      this.offset = offset;
      this.entry = entry;
    }
  }

  /**
   * A record of a type not known here. Its text is kept, so it is written back as it was read.
   */
  private static final class UnknownRecord implements AcisObject {
    private final String typeName;
    private final String text;

    UnknownRecord(String typeName, String text) {
      this.typeName = typeName;
      this.text = text;
    }

    @Override
    public String getTypeName(int version) {
      return typeName;
    }

    @Override
    public void read(AcisReader reader) {
      // read by skipping the record
    }

    @Override
    public void write(AcisWriter writer) {
      if (!text.isEmpty()) {
        writer.writeWord(text);
      }
    }
  }

  private AcisModel() {
  }

  /**
   * Reads a model from SAT text.
   *
   * @param text the text
   * @return the model
   * @throws AcisException if the text is no valid SAT data
   */
  public static AcisModel readSat(String text) throws AcisException {
    final AcisModel model = new AcisModel();
    final String first = new AcisSource(text, 0, null, null).next();
    final int version;
    try {
      version = Integer.parseInt(first);
    } catch (NumberFormatException | NullPointerException ex) {
      throw new SabException("Not a SAT file: the version number is missing!", ex);
    }
    final AcisReader reader = new IndexedSubEntity(new AcisSource(text, version, model, new SubEntityList()), 0, model);
    model.version = reader.readInt();
    model.recordCount = reader.readInt();
    model.bodyCount = reader.readInt();
    model.flags = reader.readInt();
    model.readHeaderValues(reader);
    return model;
  }

  /**
   * Reads a model from SAB binary data.
   *
   * @param data the data
   * @return the model
   * @throws AcisException if the data is no valid SAB data
   */
  public static AcisModel readSab(byte[] data) throws AcisException {
    final AcisModel model = new AcisModel();
    final BinaryReader reader = new BinaryReader(data, model);
    model.version = reader.getVersion();
    model.recordCount = reader.readRawInt();
    model.bodyCount = reader.readRawInt();
    model.flags = reader.readRawInt();
    // the dump starts at the tagged values, after the untagged numbers of the header
    if (BinaryReader.dumpEnabled) {
      reader.dump();
    }
    model.readHeaderValues(reader);
    return model;
  }

  /**
   * Reads the header strings and numbers, then the records, and resolves the references.
   */
  private void readHeaderValues(AcisReader reader) throws AcisException {
    product = reader.readString();
    acisVersion = reader.readString();
    date = reader.readString();
    units = reader.readDouble();
    resabs = reader.readDouble();
    resnor = reader.readDouble();

    String keyword;
    while ((recordCount == 0 || records.size() < recordCount) && (keyword = reader.readKeyword()) != null) {
      final AcisObject record = createRecord(keyword);
      if (record != null) {
        if (record instanceof AcisRecord) ((AcisRecord) record).setIndex(records.size());
        record.read(reader);
        records.add(record);
      } else {
        Debug.warn(new AcisFormatException(AcisMessage.UnsupportedAcisEntity, keyword));
        records.add(new UnknownRecord(keyword, reader.skipRecord()));
      }
      reader.endRecord();
    }
    resolveReferences();
  }

  private void resolveReferences() throws AcisException {
    for (PendingEntry p : pending) {
      if (p.offset >= records.size()) {
        throw new SabException(String.format("Reference to missing record $%d!", p.offset));
      }
      final AcisObject target = records.get(p.offset);
      p.entry.resolve(target instanceof UnknownRecord ? null : target);
    }
    pending.clear();
    for (AcisObject record : records) {
      if (record instanceof AcisRecord) {
        ((AcisRecord) record).accept(this);
      }
    }
  }

  @Override
  public void record(int offset, Entry entry) {
    pending.add(new PendingEntry(offset, entry));
  }

  /**
   * Creates an empty record for a type name.
   *
   * @param typeName the type name read
   * @return the record, {@code null} for an unknown type
   */
  private AcisObject createRecord(String typeName) {
    final Function<AcisModel, AcisObject> factory;
    synchronized (RECORD_FACTORIES) {
      if (RECORD_FACTORIES.isEmpty()) {
        fillFactories(RECORD_FACTORIES);
      }
      factory = RECORD_FACTORIES.get(typeName);
    }
    return factory != null ? factory.apply(this) : null;
  }

  private static void put(Map<String, Function<AcisModel, AcisObject>> map, String typeName, Function<AcisModel, AcisObject> factory) {
    map.put(typeName, factory);
  }

  private static void fillFactories(Map<String, Function<AcisModel, AcisObject>> map) {
    put(map, "transform", AcisTransform::new);
    put(map, "body", BodyRecord::new);
    put(map, CapInfoAttribute.TYPE_NAME, CapInfoAttribute::new);
    put(map, "coedge", Coedge::new);
    put(map, CoedgeAttrib.COEDGE_NAME, CoedgeAttrib::new);
    put(map, ColorAttribute.TYPE_NAME, ColorAttribute::new);
    put(map, ColourAttribute.TYPE_NAME, ColourAttribute::new);
    put(map, ConeSurface.CONE_NAME, ConeSurface::new);
    put(map, "copar", CoparAttrib::new);
    put(map, CopyParamAttrib.TYPE_NAME, CopyParamAttrib::new);
    put(map, DisplayAttrib.DISPLAY_NAME, DisplayAttrib::new);
    put(map, "edge", unnamed.Edge::new);
    put(map, EdgeAttrib.EDGE_NAME, EdgeAttrib::new);
    put(map, EllipseCurve.TYPE_NAME, EllipseCurve::new);
    put(map, EndParamAttrib.TYPE_NAME, EndParamAttrib::new);
    put(map, EntityAttrib.TYPE_NAME, EntityAttrib::new);
    put(map, EntityIdAttrib.ENTITY_ID_NAME, EntityIdAttrib::new);
    put(map, "epar", EparAttrib::new);
    put(map, "f_body", FBodyAttrib::new);
    put(map, "fface", FFaceAttrib::new);
    put(map, "fmesh", FMeshAttrib::new);
    put(map, "face", Face::new);
    put(map, FaceAttrib.TYPE_NAME, FaceAttrib::new);
    put(map, FaceBodyAttrib.TYPE_NAME, FaceBodyAttrib::new);
    put(map, "asmheader", HeaderRecord::new);
    put(map, IdAttribute.TYPE_NAME, IdAttribute::new);
    put(map, Int64Attrib.TYPE_NAME, Int64Attrib::new);
    put(map, IntCurve.TYPE_NAME, IntCurve::new);
    put(map, IntcoedAttribute.TYPE_NAME, IntcoedAttribute::new);
    put(map, IntegerAttrib.TYPE_NAME, IntegerAttrib::new);
    put(map, "loop", Loop::new);
    put(map, "lump", Lump::new);
    put(map, MaterialAttribute.TYPE_NAME, MaterialAttribute::new);
    put(map, MaterialMapperAttribute.TYPE_NAME, MaterialMapperAttribute::new);
    put(map, NameAttribute.TYPE_NAME, NameAttribute::new);
    put(map, NamedAttribute.TYPE_NAME, NamedAttribute::new);
    put(map, NamedIntAttribute.TYPE_NAME, NamedIntAttribute::new);
    put(map, NamedLogicalAttribute.TYPE_NAME, NamedLogicalAttribute::new);
    put(map, NamedPosAttribute.TYPE_NAME, NamedPosAttribute::new);
    put(map, NamedRealAttribute.TYPE_NAME, NamedRealAttribute::new);
    put(map, NamedStringAttribute.TYPE_NAME, NamedStringAttribute::new);
    put(map, NamedVecAttribute.TYPE_NAME, NamedVecAttribute::new);
    put(map, NoMergeAttribute.TYPE_NAME, NoMergeAttribute::new);
    put(map, OleAttribute.TYPE_NAME, OleAttribute::new);
    put(map, "pcurve", PCurve::new);
    put(map, PersubentAttrib.PERSUBENT_NAME, PersubentAttrib::new);
    put(map, PidNameAttrib.PID_NAME, PidNameAttrib::new);
    put(map, Plane.TYPE_NAME, Plane::new);
    put(map, "point", PointRecord::new);
    put(map, PointerAttrib.TYPE_NAME, PointerAttrib::new);
    put(map, PositionAttrib.TYPE_NAME, PositionAttrib::new);
    put(map, "ptlist", PtlistAttrib::new);
    put(map, RealAttrib.TYPE_NAME, RealAttrib::new);
    put(map, "ref_vt", RefVtAttribute::new);
    put(map, "eye_refinement", Refinement::new);
    put(map, "refinement", Refinement::new);
    put(map, RenderAttrib.TYPE_NAME, RenderAttrib::new);
    put(map, RgbColorAttribute.TYPE_NAME, RgbColorAttribute::new);
    put(map, "rh_entity", RhEntityAttrib::new);
    put(map, RhMaterial.TYPE_NAME, RhMaterial::new);
    put(map, "shell", ShellAttrib::new);
    put(map, SphereSurface.SPHERE_NAME, SphereSurface::new);
    put(map, SplineSurface.SPLINE_NAME, SplineSurface::new);
    put(map, StiRelAttrib.STI_REL_NAME, StiRelAttrib::new);
    put(map, StraightCurve.STRAIGHT_NAME, StraightCurve::new);
    put(map, StringAttrib.TYPE_NAME, StringAttrib::new);
    put(map, "subshell", SubshellAttrib::new);
    put(map, TorusSurface.TORUS_NAME, TorusSurface::new);
    put(map, TrueColorAttribute.TYPE_NAME, TrueColorAttribute::new);
    put(map, VectorAttrib.TYPE_NAME, VectorAttrib::new);
    put(map, VertedgeAttribute.TYPE_NAME, VertedgeAttribute::new);
    put(map, VertexAttrib.VERTEX_NAME, VertexAttrib::new);
    put(map, "vertex", VertexRecord::new);
    put(map, "vertex_template", VertexTemplateRecord::new);
    put(map, "wire", WireRecord::new);
  }

  /**
   * Returns the ACIS version of the model.
   *
   * @return the version, see {@link AcisVersion#of(int, int)}
   */
  public int getVersion() {
    return version;
  }

  /**
   * Takes the header record.
   *
   * @param record the record
   */
  public void visit(HeaderRecord record) {
    header = record;
  }

  /**
   * Takes a body record.
   *
   * @param record the record
   */
  public void visit(BodyRecord record) {
    bodies.add(record);
  }

  /**
   * Takes a wire record.
   *
   * @param record the record
   */
  public void visit(WireRecord record) {
    wires.add(record);
  }

  /**
   * Hands the shapes of all bodies to a sink.
   *
   * @param sink  the sink
   * @param color the color of the bodies
   */
  public void collect(ShapeSink sink, EntityColor color) {
    for (BodyRecord body : bodies) {
      body.visitResult(sink, color, color);
    }
  }

  /**
   * The wireframe of the bodies, for drawing an entity that holds this model.
   *
   * @param tolerance the largest distance of the drawn points from the edges
   * @param data      the ACIS data of the entity the model was read from
   * @return the wireframe
   */
  public AcisWireframe toBody(double tolerance, de.torrino.ac.database.ExtendedSettings data) {
    return new AcisWireframe(this, tolerance);
  }

  /**
   * Writes the model as SAT text.
   *
   * @param hasNegativeIndex whether each record starts with its number, as "-5"
   * @return the text
   * @throws AcisException if a record cannot be written
   */
  public String toSat(boolean hasNegativeIndex) throws AcisException {
    final AcisTextWriter writer = version >= AcisVersion.FIRST_WORD_ENUM_VERSION
     ? new AcisRefTextWriter(version, hasNegativeIndex)
     : new AcisTextWriter(version, hasNegativeIndex);
    writer.writeInt(version);
    writer.writeInt(records.size());
    writer.writeInt(bodyCount);
    writer.writeInt(flags);
    writer.newLine();
    writer.writeString(product);
    writer.writeString(acisVersion);
    writer.writeString(date);
    writer.newLine();
    writer.writeDouble(units);
    writer.writeDouble(resabs);
    writer.writeDouble(resnor);
    writer.newLine();
    for (int i = 0; i < records.size(); i++) {
      final AcisObject record = records.get(i);
      writer.writeEntityNumber(i);
      writer.writeWord(record.getTypeName(version));
      record.write(writer);
      writer.endEntity();
    }
    writer.writeWord(END_MARKER);
    writer.newLine();
    return writer.getKeyword();
  }
}
