package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DxfException;

import java.util.Collection;

import unnamed.DxfReader;

/**
 * The bridge between the drawing and its database objects.
 * <p>
 * The concrete methods give the drawing package access to the package private parts of the
 * database (sections and their reading); the abstract methods, implemented in the drawing package
 * by the one instance {@link de.torrino.drawing.ModelAccessor#DEFAULT}, give the database objects
 * access to the inner parts of their drawing (its handle index and its sections).
 * </p>
 */
public abstract class AccessorFactory {

    /**
     * Create the TABLES section of a drawing with its essential entries.
     * @param document the drawing
     * @return the new tables section
     */
    public SymbolTables createTables(Document document) {
        return SymbolTables.create(document);
    }

    /**
     * Create a block record and add it to the block record table of a drawing.
     * @param document the drawing
     * @param name     block name
     * @return the new block record, without handle
     */
    public BlockTableRecord createBlockRecord(Document document, String name) {
        return document.getSymbolTables().newBlockRecord(name, 0);
    }

    /**
     * Create a DXF section that the drawing does not have yet.
     * @param document the drawing
     * @param name     the name of the section, e.g. {@code "THUMBNAILIMAGE"}
     * @return the new section; sections without a reader of their own skip or keep their records
     */
    public DxfSection createSection(Document document, String name) {
        switch (name) {
            case "THUMBNAILIMAGE":
                return new ThumbnailImage(document);
            case "BLOCKS":
                return document.getBlocks();
            case "ENTITIES":
                return document.getEntitiesSection();
            case "OBJECTS":
                return new ObjectsSection(document);
            case "CLASSES":
                // The classes matter to DWG files only: their records are kept for writing.
                return new DxfSection(document, name) {
                    @Override
                    void readSection(DxfReader reader) throws DxfException {
                        readRecords(reader);
                    }
                };
            default:
                return new DxfSection(document, name);
        }
    }

    /**
     * Read a section up to its {@code ENDSEC}, then reset it: the section completes what the file
     * left out (the essential table entries, for example).
     * @param section the section
     * @param reader  the reader, positioned after the name of the section
     * @throws DxfException if the data is broken
     */
    public void readSection(DxfSection section, DxfReader reader) throws DxfException {
        section.readSection(reader);
        section.reset();
    }

    /**
     * Collect the tasks of a section that have to run after all sections are read.
     * @param section the section
     * @param result  receives the tasks
     */
    public void collectDeferred(DxfSection section, Collection<Runnable> result) {
        section.collectDeferred(result);
    }

    /**
     * An object got its handle or became active: put it into the handle index of its drawing.
     * @param object the object
     */
    public abstract void attachElement(DbEntity<?> object);

    /**
     * An object was deactivated: remove it from the handle index of its drawing.
     * @param object the object
     */
    public abstract void detachElement(DbEntity<?> object);

    /**
     * A handle changed its value: the drawing moves the object to the new value.
     * @param document  the drawing of the object
     * @param oldValue  the value the handle had before
     * @param isPrivate {@code true} if the value comes from reading a file
     */
    public abstract void setPosition(Document document, long oldValue, boolean isPrivate);

    /**
     * Gets the ENTITIES section of a drawing.
     * @param document the drawing
     * @return the entities section, {@code null} if the drawing has none
     */
    public abstract EntitiesSection createEntry(Document document);

    /**
     * Register a section with its drawing under its name.
     * @param document the drawing
     * @param name     the name of the section, e.g. {@code "TABLES"}
     * @param section  the section
     */
    public abstract void createEntryWith(Document document, String name, DxfSection section);

    /**
     * Report that an object could not be converted to the requested type.
     * @param document the drawing of the object
     * @param type     the requested type
     */
    public abstract void reportMissing(Document document, Class<?> type);

    /**
     * Report that the object of a handle could not be converted to the requested type.
     * @param handle the handle of the object
     * @param type   the requested type
     */
    public abstract void reportMissing(ObjectHandle handle, Class<?> type);
}
