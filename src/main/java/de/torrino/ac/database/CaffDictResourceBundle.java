/*
 * Supplies English description texts for drawing object types and file sections, keyed by the name
 * plus "@DICT", and turns them into small HTML pages. lookupDescription fetches a text through
 * Messages and falls back to a "no description" message. DESCRIPTION_FORMATTER wraps that text in
 * a page titled with the class name. expandBraces turns the brace references inside the text into
 * in-page anchor links. The CONTENTS table is what getContents hands to ListResourceBundle.
 */
package de.torrino.ac.database;

import de.torrino.i18n.Messages;
import de.torrino.util.debug.Debug;

import java.util.ListResourceBundle;
import java.util.MissingResourceException;

import unnamed.Copier;

public class CaffDictResourceBundle extends ListResourceBundle {

    /**
     * Replaces {@code {target}} and {@code {target|label}} references with HTML links.
     */
    public static String expandBraces(String descr) {
        // text collects the output, and pos marks the start of input not yet copied. Literal runs
        // are copied between references. Example: "A {BLOCK} and {LTYPE|line types}." becomes "A
        // <a href="#BLOCK">BLOCK</a> and <a href="#LTYPE">line types</a>."
        StringBuilder text = new StringBuilder();
        int pos = 0;
        int open = descr.indexOf('{');
        while (open >= 0) {
            // The first closing brace after the opening one ends the reference.
            int close = descr.indexOf('}', open);
            // On an opening brace with no closing brace, the loop warns and stops. The final
            // append then copies the rest from pos, stray brace included, as plain text.
            if (close < 0) {
                Debug.warn("Incorrect placing of braces in '%0'", descr);
                break;
            }
            text.append(descr.substring(pos, open));
            // pos moves past the closing brace, so the next literal run starts right after the
            // reference.
            pos = close+1;

            String href = descr.substring(open+1, close);
            String label;
            // Only the first '|' splits the reference. "{a|b|c}" gives href "a" and label "b|c".
            // Without a '|', the key serves as both target and label.
            int sep = href.indexOf('|');
            if (sep < 0) {
                label = href;
            } else {
                label = href.substring(sep+1);
                href = href.substring(0, sep);
            }
            text.append("<a href=\"#").append(href)
                    .append("\">").append(label).append("</a>");
            // Searching resumes at pos, so braces inside the reference just consumed are not seen
            // again.
            open = descr.indexOf('{', pos);
        }
        // Copies the tail after the last reference. A string with no '{' comes back unchanged, and
        // an empty string gives "".
        text.append(descr.substring(pos));
        return text.toString();
    }

    public static String lookupDescription(String className) {
        if (className == null) {
            return Messages.getLocalizedString("<unknown>@DICT");
        }

        try {
            return Messages.getLocalizedString(className + "@DICT");
        } catch (MissingResourceException e) {
            // A missing key is logged and replaced by the NO_DESCRIPTION text, with the class name
            // filling its %0 placeholder. The description page therefore always has some text.
            Debug.warn(e);
            return Messages.format("AcFileObject.NO_DESCRIPTION", className);
        }
    }

    /**
     * Builds a full HTML document for one class name. The name goes into both the title and an h1
     * heading, and the looked-up description goes through expandBraces into one paragraph. For
     * "ARC" the body is <h1>ARC</h1><p>An ARC is an entity which is rendered as a circular
     * arc.</p>. A null name passes to lookupDescription as null but is appended as the text "null"
     * by StringBuilder.
     */
    public static final Copier<String, String> DESCRIPTION_FORMATTER = className -> {
        final String descr = lookupDescription(className);
        final StringBuilder text = new StringBuilder();
        text.append("<html>");
        text.append("<head>");
        text.append("<title>").append(className).append("</title>");
        text.append("</head>");
        text.append("<body>");
        text.append("<h1>").append(className).append("</h1>");
        text.append("<p>").append(expandBraces(descr)).append("</p>");
        text.append("</body>");
        text.append("</html>");
        return text.toString();
    };


    private static String[][] CONTENTS = new String[][] {
            {"<unknown>@DICT", "The type of this object is not known."},

            {"AcFileObject.NO_DESCRIPTION", "For the object %0 there is no description available."},

            {"3DFACE@DICT", "A 3DFACE is an entity consisting of 0 to 4 edges."},
            {"3DSOLID@DICT", "A 3DSOLID is a complex 3dimensional form currently not rendered by the viewer."},
            {"ACAD_PROXY_OBJECT@DICT", "An ACAD_PROXY_OBJECT is a placeholder for future objects not yet available in the current format version."},
            {"ACAD_TABLE@DICT", "An ACAD_TABLE is a table of texts."},
            {"ACDBDICTIONARYWDFLT@DICT", "An ACDBDICTIONARYWDFLT is a {DICTIONARY} which also defines a fallback for unknown keys."},
            {"ACDBPLACEHOLDER@DICT", "An ACDBPLACEHOLDER is a placeholder for future objects not yet available in the current format version."},
            {"ACDSRECORD@DICT", "An ACDSRECORD is a record in a special table inside the file containing various data."},
            {"ACDSSCHEMA@DICT", "An ACDSSCHEMA describes the schema of a row of a database inside the file which contain various data."},
            {"ACIDBLOCKREFERENCE@DICT", "An ACIDBLOCKREFERENCE is a special kind of {INSERT}ion of a {BLOCK} of entities."},
            {"APPID@DICT", "An APPID contains the ID of an application which might insert extended entity data into the file."},
            {"ARC@DICT", "An ARC is an entity which is rendered as a circular arc."},
            {"ATTDEF@DICT", "An ATTDEF defines a textual attribute of a {BLOCK}. When the {BLOCK} is {INSERT}ed, the ATTDEF can be replaced by an {ATTRIB} with another text."},
            {"ATTRIB@DICT", "An ATTRIB defines the text for an {ATTDEF} used in a special {INSERT}ion of a {BLOCK}."},
            {"BLOCK@DICT", "A BLOCK is a collection of entities which can be {INSERT}ed several times into the model using different transformations."},
            {"BLOCK_RECORD@DICT", "A BLOCK_RECORD contains additional data related to a {BLOCK}."},
            {"BODY@DICT", "A BODY is a complex 3dimensional form currently not rendered by the viewer."},
            {"CIRCLE@DICT", "A CIRCLE is an entity which is rendered as a circle."},
            {"CLASS@DICT", "A CLASS is used in the {CLASSES} section for internal purposes and describes the file storage of special object types."},
            {"DBCOLOR@DICT", "A DBCOLOR defines a entry in a color database."},
            {"DICTIONARY@DICT", "A DICTIONARY is a collections of text keys which refer to other objects in the file."},
            {"DICTIONARYVAR@DICT", "A DICTIONARYVAR contains simple values in text form."},
            {"DIMASSOC@DICT", "A DIMASSOC is a special {DICTIONARYVAR} which contains data associated with associative {DIMENSION}s."},
            {"DIMENSION@DICT", "A DIMENSION entity defines dimensions for adding measurements to the model."},
            {"DIMSTYLE@DICT", "A DIMSTYLE is an entry in the {TABLES} section which defines how {DIMENSION}s are generated."},
            {"ELLIPSE@DICT", "An ELLIPSE is an entity which is rendered as an elliptical arc."},
            {"ENDBLK@DICT", "An ENDBLK is used internally to define the end of entities belonging to a {BLOCK}."},
            {"EXTRUDEDSURFACE@DICT", "An EXTRUDEDSURFACE is a complex 3dimensional form currently not rendered by the viewer."},
            {"FIELD@DICT", "A FIELD contains data used for other objects."},
            {"FIELDLIST@DICT", "A FIELDLIST defines a collection of {FIELD}s."},
            {"GROUP@DICT", "A GROUP defines a named grouping of entities."},
            {"HATCH@DICT", "A HATCH is an entity which is rendered as a pattern or solid fill of an invisible boundary."},
            {"IDBUFFER@DICT", "A IDBUFFER defines a group of other objects in the file."},
            {"IMAGE@DICT", "An IMAGE is an entity which inserts an external bitmap picture into the model."},
            {"IMAGEDEF@DICT", "An IMAGEDEF describes the image inserted by an {IMAGE} entity."},
            {"IMAGEDEF_REACTOR@DICT", "An IMAGEDEFREACTOR is used for internal purposes and related to {IMAGE} and {IMAGEDEF}."},
            {"INSERT@DICT", "An INSERT entities inserts a {BLOCK} into the model with a defined transformation."},
            {"LAYER@DICT", "A LAYER is an entry in the {TABLES} section which defines a layer."},
            {"LAYER_INDEX@DICT", "A LAYER_INDEX defines sorting of {LAYER}s."},
            {"LAYOUT@DICT", "A LAYOUT defines how the model is rendered to a page."},
            {"LEADER@DICT", "A LEADER is an entity which is rendered as an arrow."},
            {"LINE@DICT", "A LINE is an entity which is rendered as a line between 2 points in space."},
            {"LTYPE@DICT", "A LTYPE is an entry in the {TABLES} section defining a line type."},
            {"LWPOLYLINE@DICT", "A LWPOLYLINE is an entity which is rendered as a 2D polyline allowing varying width."},
            {"MATERIAL@DICT", "A MATERIAL defines a material used in shaded rendering."},
            {"MLEADERSTYLE@DICT", "A MLEADERSTYLE defines the style of {MULTILEADER}s."},
            {"MLINE@DICT", "A MLINE is an entity consisting of multiple lines."},
            {"MLINESTYLE@DICT", "A MLINESTYLE defines the rendering of a {MLINE}."},
            {"MTEXT@DICT", "A MTEXT is a text entity which might be broken into multiple lines."},
            {"MULTILEADER@DICT", "A MULTILEADER is an entity which is rendered as multiple combined arrows. Not yet supported."},
            {"PLOTSETTINGS@DICT", "A PLOTSETTINGS object defines plot settings."},
            {"POINT@DICT", "A POINT is an entity which is usually rendered as dot or some other simple symbol at the given location."},
            {"POLYLINE@DICT", "A POLYLINE is a complex entity which might be rendered as a 2D line with varying width, a 3D line, or a 3D mesh."},
            {"RASTERVARIABLES@DICT", "RASTERVARIABLES define some settings use for {IMAGE} rendering."},
            {"RAY@DICT", "A RAY is an entity which is rendered as a line which goes into infinity on one end."},
            {"REGION@DICT", "A REGION is an entity defining a complex 2D shape."},
            {"REVOLVEDSURFACE@DICT", "A REVOLVEDSURFACE defines a complex 3D shape."},
            {"SCALE@DICT", "A SCALE defines a scaling setting."},
            {"SEQEND@DICT", "A SEQEND is used internally to mark ends of sequences of entities."},
            {"SHAPE@DICT", "A SHAPE is an entity which inserts a shape extracted from a SHX file."},
            {"SOLID@DICT", "A SOLID is an entity which is rendered as a flat triangle oder quad."},
            {"SORTENTSTABLE@DICT", "A SORTENTSTABLE defines reordering of entities during rendering."},
            {"SPATIAL_FILTER@DICT", "A SPATIAL_FILTER defines additional clipping in 3D."},
            {"SPLINE@DICT", "A SPLINE is an entity which inserts a NURBS curve into the model."},
            {"SURFACE@DICT", "A SURFACE is a complex 3dimensional form currently not rendered by the viewer."},
            {"SWEPTSURFACE@DICT", "A SWEPTSURFACE defines a complex 3D shape."},
            {"STYLE@DICT", "A STYLE is an entry in the {TABLES} section which defines a text style."},
            {"TABLECONTENT@DICT", "A TABLECONTENT describes the content of a {ACAD_TABLE|table} entity."},
            {"TEXT@DICT", "A TEXT is an entity which inserts a single line of text into the model."},
            {"TOLERANCE@DICT", "A TOLERANCE is an entity which is rendered as several cells containing texts."},
            {"TRACE@DICT", "A TRACE is an entiy which is rendered as a flat triangle or quad."},
            {"UCS@DICT", "A UCS is an entry in the {TABLES} section defining a user defined coordinate systen."},
            {"VERTEX@DICT", "A VERTEX is a special entity describing one vertex of a {POLYLINE}."},
            {"VIEW@DICT", "A VIEW is an entry in the {TABLES} section defining a view of the model."},
            {"VIEWPORT@DICT", "A VIEWPORT is an entity which is rendered as a window showing (part of) the model."},
            {"VISUALSTYLE@DICT", "A VISUALSTYLE defines a rendering style."},
            {"VPORT@DICT", "A VPORT defines a window showing (part of) the model."},
            {"WIPEOUT@DICT", "A WIPEOUT is a entry which defines a shape rendered with the background color."},
            {"WIPEOUTVARIABLES@DICT", "WIPEOUTVARIABLES contain settings used for {WIPEOUT}s."},
            {"XLINE@DICT", "An XLINE is an entity which is rendered as a line which goes into infinity on both ends."},
            {"XRECORD@DICT", "A XRECORD is used to store various data in the {OBJECTS} section."},

            {"HEADER@DICT", "The HEADER section contains various global settings, mostly related to future behavior of AutoCAD."},
            {"TABLES@DICT", "The TABLES section contains various collections of objects like {LAYER}s, {LTYPE|line types}, {STYLE|text styles} and similar."},
            {"CLASSES@DICT", "The CLASSES section contains internal data used to define file storage of certain objects."},
            {"BLOCKS@DICT", "The BLOCKS section contains all {BLOCK}s."},
            {"ENTITIES@DICT", "The ENTITIES section contains the model as a collection of entities."},
            {"OBJECTS@DICT", "The OBJECTS section contains various non-rendered data, mostly in form of {DICTIONARY}s."},
            {"ACDSDATA@DICT", "The ACDSDATA section contains a database used for various purposes."},
            {"THUMBNAILIMAGE@DICT", "The THUMBNAILIMAGE section is an optional section which contains a small rendered representation of the files content."},
    };

    /**
     * Returns the shared array itself rather than a copy. ListResourceBundle reads these pairs to
     * build its key lookup.
     */
    @Override
    protected Object[][] getContents() {
        return CONTENTS;
    }
}
