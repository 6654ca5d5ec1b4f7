package de.torrino.drawing;

import de.torrino.ac.database.AccessorFactory;
import de.torrino.ac.database.DbEntity;
import de.torrino.ac.database.DxfSection;
import de.torrino.ac.database.EntitiesSection;
import de.torrino.ac.database.ObjectHandle;
import de.torrino.util.debug.Debug;

/**
 * The accessor of the drawing model that {@link ModelAccessor#DEFAULT} holds.
 * <p>
 * The work on the database side is done by {@link AccessorFactory} in the database package, which
 * can reach the package private parts of the model; this class does the work on the side of the
 * drawing, which only this package can reach.
 * </p>
 */
final class DefaultAccessorFactory extends AccessorFactory {

    @Override
    public void attachElement(DbEntity<?> object) {
        if (object != null) {
            object.getDocument().attach(object.getObjectHandle());
        }
    }

    @Override
    public void detachElement(DbEntity<?> object) {
        if (object != null) {
            object.getDocument().detach(object.getObjectHandle());
        }
    }

    @Override
    public void setPosition(Document document, long oldValue, boolean isPrivate) {
        // Reading and editing move the object in the handle index alike.
        document.move(oldValue);
    }

    @Override
    public EntitiesSection createEntry(Document document) {
        return document.getEntitiesSection();
    }

    @Override
    public void createEntryWith(Document document, String name, DxfSection section) {
        document.addSection(name, section);
    }

    @Override
    public void reportMissing(Document document, Class<?> type) {
        Debug.warn("%0: cannot convert an object to %1", document.getName(), type.getSimpleName());
    }

    @Override
    public void reportMissing(ObjectHandle handle, Class<?> type) {
        Debug.warn("%0: cannot convert object %1 to %2", handle.getDatabase().getName(), handle, type.getSimpleName());
    }
}
