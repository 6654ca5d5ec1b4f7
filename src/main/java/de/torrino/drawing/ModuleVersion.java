package de.torrino.drawing;

import de.torrino.version.ModuleVersionService;
import de.torrino.version.Version;

import java.util.Objects;

import unnamed.EmptyIterators;

/** Marker class for the <code>module-version</code>.
 */
public class ModuleVersion implements ModuleVersionService {
    /** Our name: <code>de·caff:ac-basic</code> */
    public static final String MODULE_NAME = "de·caff:ac-basic";

    /** The module version. */
    public static final Version VERSION = Objects.requireNonNull(Version.parse("3.16.32+20250525-134013"));

    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }

    @Override
    public Version getModuleVersion() {
        return VERSION;
    }

    /** Returns the formatted release date.
     * @return the release date
     */
    public static String getReleaseDate() {
        // The release date comes from the timestamp stored in VERSION, not from the current time.
        return EmptyIterators.formatReleaseDate(VERSION.getTimestamp());
    }

    @Override
    public String toString() {
        // Yields the module name, a colon and a space, then the version's string form.
        return String.format("%s: %s", MODULE_NAME, VERSION);
    }

}
