package de.torrino.ac.database;

import java.util.HashMap;
import java.util.Map;

import de.torrino.drawing.DocumentVersion;

/**
 * What the file format version of a drawing supports: which dimension variables (DIMxxx) its
 * dimension styles and dimension overrides can hold.
 */
public final class VersionFeatures
{
    /**
     * The first version of each dimension variable that came after R12.
     */
    private static final Map<String, DocumentVersion> DIMVARS_SINCE = new HashMap<>();

    static
    {
        since(DocumentVersion.R13, "DIMDEC", "DIMTDEC", "DIMALTU", "DIMALTTD", "DIMAUNIT", "DIMJUST",
              "DIMSD1", "DIMSD2", "DIMTOLJ", "DIMTZIN", "DIMALTZ", "DIMALTTZ", "DIMUPT", "DIMTXSTY");
        since(DocumentVersion.R2000, "DIMADEC", "DIMALTRND", "DIMAZIN", "DIMDSEP", "DIMATFIT", "DIMFRAC",
              "DIMLDRBLK", "DIMLUNIT", "DIMLWD", "DIMLWE", "DIMTMOVE");
        since(DocumentVersion.R2007, "DIMFXL", "DIMFXLON", "DIMJOGANG", "DIMTFILL", "DIMTFILLCLR",
              "DIMARCSYM", "DIMLTYPE", "DIMLTEX1", "DIMLTEX2");
        since(DocumentVersion.R2010, "DIMTXTDIRECTION");
    }

    private final DocumentVersion version;

    /**
     * @param version the file format version
     */
    public VersionFeatures(DocumentVersion version)
    {
        this.version = version;
    }

    /**
     * Does the version have the given dimension variable? The variables of R12, and names not
     * known here, count as supported by every version.
     *
     * @param name the variable name, for example "DIMFRAC"
     * @return {@code true} if the version has the variable
     */
    public boolean supports(String name)
    {
        return version.isAtLeast(DIMVARS_SINCE.getOrDefault(name, DocumentVersion.R12));
    }

    private static void since(DocumentVersion version, String... names)
    {
        for (String name : names)
        {
            DIMVARS_SINCE.put(name, version);
        }
    }
}
