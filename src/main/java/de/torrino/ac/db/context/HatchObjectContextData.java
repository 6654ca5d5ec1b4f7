package de.torrino.ac.db.context;

import de.torrino.ac.database.DrawingObject;

import unnamed.DxfWriter;
import unnamed.ReadContext;

/**
 * AcDbHatchObjectContextData
 *
 */
public abstract class HatchObjectContextData<T extends HatchObjectContextData<T>> implements ContextData<T> {

    /**
     * Checks if the concrete class recognizes the context, i.e. is able to read data from it.
     *
     * @param context A ReadContext, presumably containing the subclass name
     * @return <code>true</code> if the concrete class recognizes the ReadContext
     */
    @Override
    public boolean isRecognized(ReadContext context) {
        // Recognizes the hatch marker and the annot scale marker, so groups from both sections are
        // offered here.
        return context.isSubclass("AcDbHatchObjectContextData")
                || ContextData.super.isRecognized(context);
    }

    /**
     * Writes the subclass marker to the specified DxfWriter.
     *
     * @param writer the DxfWriter to write to
     */
    @Override
    public void write(final DxfWriter writer) {
        // Only the marker is written here. Subclasses call this before writing their own data.
        DrawingObject.writeSubclassMarker(writer, "AcDbHatchObjectContextData");
    }
}
