package de.torrino.ac.database;

import de.torrino.drawing.DocumentVersion;

/**
 * A descriptor of a symbol table type.
 *
 */
public abstract class SymbolTableType<T extends Table<T>> {
  /** The table name. This is used for lookup and table table type determination. */
  protected final String name;

  /** The default handle value. */
  protected final long defaultHandle;

  /** The minimum supported document version. */
  protected final DocumentVersion supportedVersion;

  /* Protected Constructor */ SymbolTableType(String name, long defaultHandle, DocumentVersion version) {
    this.name = name;
    this.defaultHandle = defaultHandle;
    this.supportedVersion = version;
  }

  /* Protected Constructor */ SymbolTableType(String name, long defaultHandle) {
    // Types built this way are written for any version from DocumentVersion.DEFAULT on.
    this(name, defaultHandle, DocumentVersion.DEFAULT);
  }

  /**
   * Create a table of this type with its default handle value.
   *
   * @param tables the symbol table collection the new table is registered with.
   * @return a newly created table of this type.
   */
  SymbolTable<T> createDefault(SymbolTables tables) {
    // Same as createAndRegister with the default handle.
    return createAndRegister(tables, defaultHandle);
  }

  /**
   * Create a table of this type, using the specified handle value, or the default
   * if <code>0</code> is passed.
   *
   * @param tables the symbol table collection the new table is registered with.
   * @param handle the handle value to attach to the table. If <code>0</code>, use the default.
   * @return a newly created table of this type.
   */
  protected final SymbolTable<T> createAndRegister(SymbolTables tables, long handle) {
    // A handle of 0 selects the type's default handle. The new table replaces one of its name in
    // tables.tables, e.g. the default table of a drawing that reads its tables from DXF.
    final SymbolTable<T> table = create(tables, (handle == 0) ? defaultHandle : handle);
    tables.tables.removeIf(old -> old.getTableName().equals(name));
    tables.tables.add(table);
    return table;
  }

  /**
   * Implementations only build the table. Registration is done by createAndRegister.
   */
  protected abstract SymbolTable<T> create(SymbolTables tables, long handle);

  /**
   * Get the table name. This is used for lookup and table table type determination.
   *
   * @return the name
   */
  public String getName() {
    return name;
  }

  /**
   * Get the minimum supported document version. This version is used in the
   * DXF export; this type will only be written for documents of at least
   * this version.
   *
   * @return the supported version
   */
  public DocumentVersion getVersion() {
    return supportedVersion;
  }

  /**
   * Check if this table type is compatible to a given version.
   * A type is generally compatible if the document version is
   * at least the supported version.
   *
   * @param version the version to check
   *
   * @return true if the type is compatible to the document.
   */
  public boolean isCompatible(DocumentVersion version) {
    // This is the same test SymbolTable uses to decide whether a table is written.
    return version.isAtLeast(supportedVersion);
  }
}
