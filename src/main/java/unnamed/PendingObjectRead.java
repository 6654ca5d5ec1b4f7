/*
 * Record view for AbstractObjectReader.readObject. It reports the new entity as the owner, returns
 * the given start position and size as the string stream position and size, and always reports the
 * record as hidden.
 */
package unnamed;

import de.torrino.ac.database.DrawingObject;
import de.torrino.ac.database.EntityBase;

class PendingObjectRead implements ObjectRecordView {
    final EntityBase entity;
    final BitPosition context;
    final AbstractObjectReader owner;
    final long handle;

    PendingObjectRead(AbstractObjectReader reader, EntityBase entity, BitPosition position, long size) {
        this.owner = reader;
        this.entity = entity;
        this.context = position;
        this.handle = size;
    }

    @Override
    public DrawingObject getOwner() {
        return entity;
    }

    @Override
    public BitPosition getStringStreamPosition() {
        return context;
    }

    @Override
    public long getStringStreamSize() {
        return handle;
    }

    @Override
    public boolean isHidden() {
        return true;
    }
}
