/*
 * Identifies a data storage segment by its six-byte signature. Seven shared instances, one per
 * listed SegmentKind, are put into an EnumMap when the class loads. readType reads six bytes and
 * returns the shared instance whose kind signature matches. An unmatched signature yields a fresh
 * instance with a null kind whose name is a printable form of the bytes, so getKind can return
 * null.
 */
package unnamed;

import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.util.debug.Debug;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

class DataStorageSegmentType {
  public static final DataStorageSegmentType segmentIndex = new DataStorageSegmentType(SegmentKind.SegmentIndex);
  public static final DataStorageSegmentType dataIndex = new DataStorageSegmentType(SegmentKind.DataIndex);
  public static final DataStorageSegmentType data = new DataStorageSegmentType(SegmentKind.Data);
  public static final DataStorageSegmentType schemaIndex = new DataStorageSegmentType(SegmentKind.SchemaIndex);
  public static final DataStorageSegmentType schemaData = new DataStorageSegmentType(SegmentKind.SchemaData);
  public static final DataStorageSegmentType search = new DataStorageSegmentType(SegmentKind.Search);
  public static final DataStorageSegmentType blob01 = new DataStorageSegmentType(SegmentKind.Blob01);
  /**
   * The static block below fills this map. The constants above are initialized first because of
   * their textual order, so they are non-null when put in.
   */
  static final Map<SegmentKind,DataStorageSegmentType> typesByKind = new EnumMap<>(SegmentKind.class);
  static {
    for (DataStorageSegmentType p: EmptyIterators.asIterable(new DataStorageSegmentType[] {
        segmentIndex,
        dataIndex,
        data,
        schemaIndex,
        schemaData,
        search,
        blob01})) {
      typesByKind.put(p.kind, p);
    }
  }

  private final SegmentKind kind;
  private final String name;

  private DataStorageSegmentType(SegmentKind kind) {
    this.kind = kind;
    this.name = kind.label;
  }

  /**
   * Used for unrecognized signatures. The kind stays null, and the name is kept only for display
   * through toString.
   */
  DataStorageSegmentType(String name) {
    this.kind = null;
    this.name = name;
  }

  public SegmentKind getKind() {
    return kind;
  }

  @Override
  public String toString() {
    return name;
  }

  static DataStorageSegmentType readType(DwgReader rdr) {
    byte[] term = new byte[6];
    // Six bytes are consumed whether or not a signature matches, so the reader always ends up just
    // past the type field.
    rdr.readBytes(term);
    for (SegmentKind k: SegmentKind.allValues) {
      if (Arrays.equals(term, k.signature)) {
        return typesByKind.get(k);
      }
    }

    // unknown name: make control characters readable
    StringBuilder sb = new StringBuilder(6);
    for (byte b: term) {
      char c = (char) b;
      // Bytes below 0x20 are written caret-style, so 0x01 becomes ^A and 0x00 becomes ^@.
      if (c < 0x20) {
        sb.append('^').append((char)(c+0x40));
      } else {
        sb.append((char) b);
      }
    }
    Debug.warn("Invalid segment name: \"%0\"", sb);
    return new DataStorageSegmentType(sb.toString());
  }

}
