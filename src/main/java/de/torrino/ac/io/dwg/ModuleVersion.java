/*
 * Reports the module's fixed name and version through ModuleVersionService. The version string is
 * parsed once at class load, and a null parse result fails at once through requireNonNull. The
 * release date is formatted from the version's timestamp.
 */
package de.torrino.ac.io.dwg;

import de.torrino.version.ModuleVersionService;
import de.torrino.version.Version;

import java.util.Objects;

import unnamed.EmptyIterators;

public class ModuleVersion implements ModuleVersionService {
    public static final String MODULE_NAME = "de·caff:dwg-basic";
    public static final Version VERSION = Objects.requireNonNull(Version.parse("3.16.12+20250507-161721"));

    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }

    @Override
    public Version getModuleVersion() {
        return VERSION;
    }

    public static String getReleaseDate() {
        return EmptyIterators.formatReleaseDate(VERSION.getTimestamp());
    }

    @Override
    public String toString() {
        return String.format("%s: %s", MODULE_NAME, VERSION);
    }
}
