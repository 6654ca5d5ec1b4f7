package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DxfException;

import unnamed.ContentHandler;
import unnamed.DxfReader;
import unnamed.DxfWriter;
import unnamed.ReadContext;

/**
 * The OBJECTS section of a DXF file: the non-graphical objects (dictionaries, XRECORDs, layouts
 * ...), each created by its DXF name with the attribute factory of the drawing's settings. The
 * first object, the root dictionary, is read into the one the drawing already has. The objects
 * find each other by their handles; every object read goes into the object registry of the
 * drawing.
 */
final class ObjectsSection extends DxfSection {

    ObjectsSection(Document document) {
        super(document, "OBJECTS");
    }

    @Override
    void readSection(DxfReader reader) throws DxfException {
        reader.readInto(this);
    }

    /**
     * Creates the object of a record. Names the factory does not know are noted in the drawing,
     * and their records are skipped.
     */
    @Override
    public ContentHandler createRecord(String type) {
        final Document document = getDocument();
        final Dictionary root = document.getRootDictionary();
        if ("DICTIONARY".equals(type) && root != null && root.getHandle().getValue() == 0) {
            return root;
        }
        final DbObjectBase<?> object = document.getSettings().getAttributeFactory().createText(document, type);
        if (object == null) {
            document.registerObjectType(type);
        }
        return object;
    }

    @Override
    public void endRecord(ContentHandler record, ReadContext context) {
        getDocument().getObjectRegistry().add((DbEntity<?>) record);
        if (record == getDocument().getRootDictionary()) {
            // Taken by the drawing: attached, with the objects it owns, once all sections are read.
            context.defer(((Dictionary) record)::attach);
        }
    }

    /**
     * Writes the root dictionary, then the other objects of the drawing in the order they were
     * added. Releases before R13 have no OBJECTS section.
     */
    @Override
    public void write(DxfWriter writer) {
        if (!writer.getVersion().supportsObjects()) {
            return;
        }
        writeHeader(writer);
        final Dictionary root = getDocument().getRootDictionary();
        root.write(writer);
        for (DbEntity<?> object : getDocument().getObjectRegistry()) {
            if (object != root) {
                object.write(writer);
            }
        }
        writeFooter(writer);
    }
}
