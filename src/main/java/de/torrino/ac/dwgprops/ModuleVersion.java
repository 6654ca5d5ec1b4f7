package de.torrino.ac.dwgprops;

import de.torrino.version.ModuleVersionService;
import de.torrino.version.Version;

import java.util.Objects;

import unnamed.EmptyIterators;

/**
 * Supplies this module's name and version to the version service.
 */
public class ModuleVersion implements ModuleVersionService {

  /** The unique name of this module. */
  public static final String MODULE_NAME = "de·caff:dwg-props";

  /** The version of this module. Never null. */
  public static final Version VERSION;
  static {
    // requireNonNull makes class initialization fail if parsing returns null, which keeps VERSION
    // non-null.
    VERSION = Objects.requireNonNull(Version.parse("3.16.3+20250507-161721"));
  }

  @Override public String getModuleName() { return MODULE_NAME; }

  @Override public Version getModuleVersion() { return VERSION; }

  /** Returns the formatted version date */
  public static String getReleaseDate() { return EmptyIterators.formatReleaseDate(VERSION.getTimestamp()); }

  @Override public String toString() { return String.format("%s: %s", MODULE_NAME, VERSION); }
}
