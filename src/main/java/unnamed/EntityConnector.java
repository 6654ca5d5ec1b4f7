package unnamed;

import de.torrino.drawing.Document;
import de.torrino.ac.database.EntityBase;
import de.torrino.ac.database.ObjectHandle;
import de.torrino.ac.io.dwg.DwgReader;

/**
 * Interface for elements that need to hook up entities
 */
interface EntityConnector {
    /**
     * Called from ConnectedEntityAdapter.reset to hook the finished entity up.
     */
    void connect(DwgReader reader, EntityBase<?> entity);

    ObjectHandle findEntity(Document document);
}
