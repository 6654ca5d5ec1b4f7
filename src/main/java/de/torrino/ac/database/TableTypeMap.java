/*
 * Read-only lookup from table name to table type over a Map supplied at construction; SymbolTable
 * fills it from its known types to decide by name whether a table is written.
 */
package de.torrino.ac.database;

import unnamed.AbstractImmutableEntry;
import unnamed.AbstractImmutableMap;
import unnamed.Countable;
import java.util.Map;

/**
 * A map to get table types by name.
 */
final class TableTypeMap extends AbstractImmutableMap<String, SymbolTableType<?>> {
  final Map map;

  /* Protected Constructor */ TableTypeMap(Map map) {
    super();
    this.map = map;
  }

  @Override
  public SymbolTableType<?> get(String key) {
    // The key is upper-cased first, so "layer" finds only an entry stored as "LAYER"; a null key
    // reaches the map unchanged.
    return (SymbolTableType<?>) map.get((null==key) ? null : key.toUpperCase());
  }

  @Override
  public Countable<AbstractImmutableEntry<String, SymbolTableType<?>>> entries() {
    // Each backing entry is adapted with AbstractImmutableEntry::of.
    return Countable.<Map.Entry<String, SymbolTableType<?>>,
            AbstractImmutableEntry<String,SymbolTableType<?>>>mapped(map.entrySet(), AbstractImmutableEntry::of);
  }
}
