package de.torrino.geom;

import de.torrino.version.ModuleVersionService;
import de.torrino.version.Version;

import java.util.Objects;

import unnamed.EmptyIterators;

/**
 * Module-Version dieses Moduls.
 */
public class ModuleVersion implements ModuleVersionService {
  /** The module name. */
  public static final String MODULE_NAME = "de·caff:caff-geom";
  /** The module version. */
  public static final Version VERSION = Objects.requireNonNull(Version.parse("3.16.37+20250522-100528"));

  /** @return the module name */
  @Override
  public String getModuleName() {
    return MODULE_NAME;
  }

  /** @return the module version */
  @Override
  public Version getModuleVersion() {
    // Never null: requireNonNull in the initializer throws during class setup if parsing yields
    // null.
    return VERSION;
  }

  /** @return the release date */
  public static String getReleaseDate() {
    // Taken from the build metadata of VERSION.
    return EmptyIterators.formatReleaseDate(VERSION.getTimestamp());
  }

  /** @return a string description */
  @Override
  public String toString() {
    // Formatted as "name: version".
    return String.format("%s: %s", MODULE_NAME, VERSION);
  }
}
