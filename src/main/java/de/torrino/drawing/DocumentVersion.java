package de.torrino.drawing;

/**
 * The file format release of a drawing, in release order.
 * <p>
 * Each constant is one DWG/DXF release; the comment gives the version string a file of that
 * release names in its header ({@code $ACADVER}). The named thresholds below stand for the first
 * release with a feature: a version has the feature if it {@link #isAtLeast(DocumentVersion) is at
 * least} the threshold.
 * </p>
 */
public enum DocumentVersion
{
    /** Release 12, {@code AC1009}. */
    R12,
    /** Release 13, {@code AC1012}. */
    R13,
    /** Release 14, {@code AC1014}. */
    R14,
    /** Release 2000, {@code AC1015}. */
    R2000,
    /** Release 2004, {@code AC1018}. */
    R2004,
    /** Release 2007, {@code AC1021}. */
    R2007,
    /** Release 2010, {@code AC1024}. */
    R2010,
    /** Release 2013, {@code AC1027}. */
    R2013,
    /** Release 2018, {@code AC1032}. */
    R2018;

    /** The newest release known. */
    public static final DocumentVersion LATEST = R2018;
    /** The version of a drawing whose file names none: the oldest release. */
    public static final DocumentVersion DEFAULT = R12;

    /** Version of the throwaway document that only reads the header of a DXF file for its summary. */
    public static final DocumentVersion DXF_SUMMARY = LATEST;
    /** Version of the document that shows the curves of an ACIS file for debugging. */
    public static final DocumentVersion ACIS_DEBUG = LATEST;

    // Thresholds of the $ACADMAINTVER header value, in release order.
    /** First release with maintenance version 20. */
    public static final DocumentVersion MAINT_20 = R2000;
    /** First release with maintenance version 104. */
    public static final DocumentVersion MAINT_104 = R2004;
    /** First release with maintenance version 50. */
    public static final DocumentVersion MAINT_50 = R2007;
    /** First release with maintenance version 206. */
    public static final DocumentVersion MAINT_206 = R2010;
    /** First release with maintenance version 106. */
    public static final DocumentVersion MAINT_106 = R2013;

    // R12 only
    /** The release without OBJECTS section, so without XRECORD objects. */
    public static final DocumentVersion XRECORD_EXCLUDED = R12;

    // R13
    /** First release with a BLOCK_RECORD table. */
    public static final DocumentVersion BLOCK_RECORDS_SINCE = R13;
    /** First release with owner handles (group 330). */
    public static final DocumentVersion OWNER_HANDLE_SUPPORTED = R13;
    /** First release with the VIEWPORT entity; older ones keep viewports in MVIEW extended data. */
    public static final DocumentVersion WITH_VIEWPORT_ENTITY = R13;
    /** First release with the ELLIPSE entity. */
    public static final DocumentVersion ELLIPSE_VERSION = R13;
    /** First release with MTEXT, whose entities need no attaching after reading. */
    public static final DocumentVersion WITH_ATTACHMENT = R13;
    /** First release whose polylines need no attaching after reading. */
    public static final DocumentVersion MODERN = R13;
    /** First release that writes the corners of a TRACE as 3D points. */
    public static final DocumentVersion THREE_D_TRACES = R13;

    // R14
    /** First release with OLE2FRAME: OLEFRAME is shown only before it. */
    public static final DocumentVersion OLEFRAME_LIMIT = R14;
    /** First release with lightweight polylines, where an old style polyline is legacy. */
    public static final DocumentVersion LEGACY = R14;

    // R2000
    /** First release with plot settings of layers (groups 290, 370, 390). */
    public static final DocumentVersion PLOT_SETTINGS_VERSION = R2000;
    /** First release with the AcDbDimStyleTable handles of the DIMSTYLE table. */
    public static final DocumentVersion DIMSTYLE_VERSION = R2000;
    /** First release with the DEFAULT table flag. */
    public static final DocumentVersion TABLE_FLAGS_VERSION = R2000;
    /** First release with the proxy flags in their own groups instead of the ACAD extended data. */
    public static final DocumentVersion NATIVE_PROXY_FLAGS = R2000;
    /** First release that keeps keywords in mixed case. */
    public static final DocumentVersion MIXED_CASE_KEYWORDS = R2000;
    /** First release with the shade plot mode of viewports (group 170). */
    public static final DocumentVersion WITH_VISUAL_STYLE = R2000;
    /** First release storing the style sheet name of plot settings. */
    public static final DocumentVersion VERSION_START = R2000;
    /** Last release storing the text of plot settings that R2004 replaced by a view handle. */
    public static final DocumentVersion VERSION_END = R2000;

    // R2004
    /** First release with true colors. */
    public static final DocumentVersion TRUE_COLOR = R2004;
    /** First release with gradient hatches. */
    public static final DocumentVersion FIRST_WITH_GRADIENT = R2004;
    /** First release with the color data of DBCOLOR objects. */
    public static final DocumentVersion FIRST_WITH_DB_COLOR_DATA = R2004;
    /** First release with FIELD objects. */
    public static final DocumentVersion FIELDS_SINCE = R2004;
    /** First release with the MTEXT background fill. */
    public static final DocumentVersion BACKGROUND_FILL_MINIMUM = R2004;

    // R2007
    /** First release with Unicode text. */
    public static final DocumentVersion WITH_UNICODE = R2007;
    /** First release with MTEXT columns. */
    public static final DocumentVersion WITH_MTEXT_COLUMNS = R2007;
    /** First release with materials and visual styles of layers. */
    public static final DocumentVersion MATERIALS_VERSION = R2007;
    /** First release with units, explodability and scalability of block records. */
    public static final DocumentVersion BLOCK_UNITS = R2007;
    /** First release with embedded objects. */
    public static final DocumentVersion MIN_EMBEDDED_OBJECT_VERSION = R2007;
    /** First release with annotation scales. */
    public static final DocumentVersion ANNOTATION_SCALE_VERSION = R2007;
    /** First release with the general entity properties of {@code EntityProperties}. */
    public static final DocumentVersion PROPERTIES_VERSION = R2007;
    /** First release that no longer writes the name of a field. */
    public static final DocumentVersion CODE_TEXT_SINCE = R2007;
    /** The only release storing the scale of a visual style. */
    public static final DocumentVersion OTHER_VERSION = R2007;

    // R2000 only
    /** The only release storing the extra viewport entity handle. */
    public static final DocumentVersion OLD_VERSION = R2000;

    // R2010
    /** First release with vertex ids (group 91). */
    public static final DocumentVersion VERTEX_IDS = R2010;
    /** First release writing null handles. */
    public static final DocumentVersion NULL_HANDLES_VERSION = R2010;
    /** First release with the defined height of MTEXT (group 46). */
    public static final DocumentVersion WITH_RECTANGLE_HEIGHT = R2010;
    /** First release with the text direction of multileader styles (group 271). */
    public static final DocumentVersion TEXT_DIRECTION_VERSION = R2010;
    /** First release with the underline attachments of multileader contexts. */
    public static final DocumentVersion CONTEXT_EXTENSIONS = R2010;
    /** First release with the style overrides of multileader leaders. */
    public static final DocumentVersion MIN_LEADER_STYLE = R2010;
    /** First release with default flags 4 of object context data. */
    public static final DocumentVersion CONTEXT_FLAGS_4_VERSION = R2010;
    /** First release where ACDBPLACEHOLDER objects are hidden. */
    public static final DocumentVersion PLACEHOLDER_LIMIT = R2010;

    // R2013
    /** First release with the extended ACIS data (UUID, enabled flag). */
    public static final DocumentVersion EXTENDED_ACIS_VERSION = R2013;

    // R2018
    /** First release with the text frame of MTEXT background fills. */
    public static final DocumentVersion TEXT_FRAME_MINIMUM = R2018;
    /** First release with description and display mode of named styles. */
    public static final DocumentVersion STYLE_DESCRIPTION_VERSION = R2018;

    /**
     * Is this version the given one or a later one?
     * @param version the version to compare with
     * @return {@code true} if this version is not older than {@code version}
     */
    public boolean isAtLeast(DocumentVersion version)
    {
        return compareTo(version) >= 0;
    }

    /**
     * Is this version in a range of versions?
     * @param first the first version of the range
     * @param last  the last version of the range, included
     * @return {@code true} if this version is neither older than {@code first} nor newer than {@code last}
     */
    public boolean isBetween(DocumentVersion first, DocumentVersion last)
    {
        return compareTo(first) >= 0 && compareTo(last) <= 0;
    }

    /**
     * Is this version older than the given one, so it lacks the feature that came with it?
     * @param version the version to compare with
     * @return {@code true} if this version is older than {@code version}
     */
    public boolean isMissing(DocumentVersion version)
    {
        return compareTo(version) < 0;
    }

    /**
     * Is this exactly the given version?
     * @param version the version to compare with
     * @return {@code true} if both are the same release
     */
    public boolean hasFlag(DocumentVersion version)
    {
        return this == version;
    }

    /**
     * Is this still the version of a drawing whose file named none?
     * @return {@code true} for {@link #DEFAULT}
     */
    public boolean isUnset()
    {
        return this == DEFAULT;
    }

    /**
     * Does this version have an OBJECTS section?
     * @return {@code true} from R13 on
     */
    public boolean supportsObjects()
    {
        return isAtLeast(R13);
    }

    /**
     * Does this version write subclass markers (group 100)?
     * @return {@code true} from R13 on
     */
    public boolean supportsSubclassMarkers()
    {
        return isAtLeast(R13);
    }

    /**
     * Does this version have a BLOCK_RECORD table?
     * @return {@code true} from {@link #BLOCK_RECORDS_SINCE} on
     */
    public boolean supportsBlockRecords()
    {
        return isAtLeast(BLOCK_RECORDS_SINCE);
    }

    /**
     * Is this version R2000 or later?
     * @return {@code true} from R2000 on
     */
    public boolean isR2000OrLater()
    {
        return isAtLeast(R2000);
    }

    /**
     * Does this version have the entity types that came with the R13 format (SPLINE, the
     * lightweight polyline as a custom class), so they can be written?
     * @return {@code true} from R13 on
     */
    public boolean isWritable()
    {
        return isAtLeast(R13);
    }

    /**
     * Is this the extended format of R13 and later, with custom classes and the complex line type
     * groups?
     * @return {@code true} from R13 on
     */
    public boolean isExtendedFormat()
    {
        return isAtLeast(R13);
    }

    /**
     * Does this version know raster images (IMAGE, IMAGEDEF, RASTERVARIABLES)?
     * @return {@code true} from R14 on
     */
    public boolean isRasterSupported()
    {
        return isAtLeast(R14);
    }
}
