/*
 * Mapper modes whose declaration order gives the integers MaterialMapperAttribute reads and
 * writes.
 */
package unnamed;

public enum MapperMode {
  Inherit,
  None,
  Object,
  Model;

  private static final MapperMode[] VALUES = MapperMode.values();

  public static MapperMode fromIndex(int idx, MapperMode dflt) {
    return Accessors.getOrDefault(VALUES, idx, dflt);
  }
}
