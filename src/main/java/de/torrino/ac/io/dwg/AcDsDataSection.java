package de.torrino.ac.io.dwg;

import de.torrino.ac.database.ModelerGeometry;
import de.torrino.ac.database.ObjectHandle;
import de.torrino.ac.database.ProxyOption;
import de.torrino.util.debug.Debug;

/**
 * Receiver of the records of the data storage section (AcDb:AcDsPrototype_1b) of drawings from
 * R2013 on. These drawings keep the modeler data (SAB) of their solids, regions, bodies and
 * surfaces there instead of in the objects; each record names the object it belongs to by handle.
 */
public class AcDsDataSection {

    /**
     * Gives the data of a record to its object.
     *
     * @param handle the handle of the object the record belongs to
     * @param data   the data of the record
     */
    public void putData(ObjectHandle handle, byte[] data) {
        final ModelerGeometry<?> geometry = handle.getObject(ModelerGeometry.class, ProxyOption.ALLOW_FAILURE);
        if (geometry != null) {
            geometry.loadBinaryData(data);
        } else {
            Debug.trace("Data storage record for %0 is not modeler data, skipped", handle);
        }
    }
}
