/*
 * Supplies the English message texts as a ListResourceBundle, so the standard ResourceBundle
 * lookup finds each text by its string key. Most keys start with a prefix naming the kind of
 * message, while a few carry a fully qualified class name followed by '.' or '#' to tie the key to
 * that one class. Arguments are placed by position, and not every text uses each position:
 * askDirectBlockNesting reads %1 and %2 but no %0, and msgRemovedNestedInsertion reads %0 and %2,
 * so callers must keep the argument order even where a slot goes unused.
 */
package de.torrino.ac;

import java.util.ListResourceBundle;

/**
 * English messages of the drawing model and its readers: errors (err!...), questions of the audit
 * fixers (ask...), notes (msg...) and warnings (warn...) of a loaded drawing.
 */
public class AcResourceBundle extends ListResourceBundle {

  /**
   * Placeholders %0, %1, ... refer to the arguments by position.
   */
  private static final Object[][] contents = {
    { "err!Drawing", "Error in drawing!" },
    { "err!Read", "Read error in line %1: %0" },
    { "err!Syntax", "Syntax error!" },
    { "err!BlocksNoBlock", "Entity %0 is not allowed in the BLOCKS section, only BLOCK!" },
    { "err!InThumbNailImage", "Unexpected %0 in the THUMBNAILIMAGE section in line %1!" },
    { "err!UnexpectedGroup", "Unexpected group code %0!" },
    { "err!GroupCode", "Group code %0 is not of type %1!" },
    { "err!UnsupportedInVersion", "%0 is not supported in version %1!" },
    { "err!UnsupportedOperationForVersion", "This operation is not supported in version %0!" },
    { "err!ObjectTwoDrawings", "The objects belong to two different drawings!" },
    { "err!EntityNotAllowedHere", "Entity %0 is not allowed here!" },
    { "err!Nested", "A BLOCK cannot be added to another BLOCK!" },
    { "err!NameClash", "The name %1 of object %0 is already used!" },
    { "err!TooManyMatrixCoordinates", "More than 16 matrix coordinates!" },
    { "err!NotEnoughMatrixCoordinates", "Only %0 of 16 matrix coordinates!" },
    { "err!VertexAfterPolyline", "Entity %0 (%1) is no vertex but follows a polyline!" },
    { "err!UnexpectedEntity4Blocks", "Unexpected entity %0 in a BLOCK!" },
    { "err!UnexpectedEntity4Insert", "Unexpected entity %0 in an INSERT, expected ATTRIB or SEQEND!" },
    { "err!UnexpectedEntity4Polyline", "Unexpected entity %0 in a POLYLINE, expected VERTEX or SEQEND!" },
    { "err!DsMissingType", "The data definition has no value type!" },
    { "err!DsUnknownType", "The value type of the data definition is unknown!" },
    { "err!eedTypeMismatch", "Extended entity data value has the wrong type!" },
    { "err!eedGroupMismatch", "Extended entity data group code %0 expected, but found %1!" },
    { "err!eedNotSimple", "Extended entity data group holds no single value!" },
    { "de.torrino.dwg.BitReader.err!InvalidValue", "Invalid bit code %0 in DWG data!" },
    { "de.torrino.ac.BasicAcDrawingLoader#UNSUPPORTED_ZIP_FORMAT_ERROR", "The zip archive uses an unsupported format!" },
    { "de.torrino.ac.ModelBackReferenceLostError#message", "The drawing of this object is no longer available!" },
    { "askDirectBlockNesting", "Block %1 inserts itself with %2. Remove this insertion?" },
    { "askIndirectBlockNesting", "Block %1 inserts itself indirectly with %2. Remove this insertion?" },
    { "msgRemovedNestedInsertion", "Removed %0 from block %2." },
    { "askTableHasEmptyName1", "%0 has an empty name. Give it a generated name?" },
    { "msgFixedEmptyName", "Renamed %0 to %1." },
    { "msgImgLoad", "Loaded image %0 from %1." },
    { "warnImgNotFound", "Image %0 not found!" },
    { "warnImgWrongFormat", "Image %0 has an unsupported format!" },
    { "warnImgSizeMismatch", "Image %0 does not have the expected size!" },
    { "warnEntitiesForSpecialBlock", "No entities section for the entities of block %0!" },
    { "warnUnknownSection", "Unknown section %0!" },
  };

  /**
   * ListResourceBundle calls this on the first lookup and builds its own key-to-text table from
   * the pairs, where each inner array holds the key first and the text second.
   */
  @Override
  protected Object[][] getContents() {
    // The static array is handed out as is, without a copy; because the bundle caches its table
    // after the first call, a later change to the array is not seen by lookups on that bundle.
    return contents;
  }
}
