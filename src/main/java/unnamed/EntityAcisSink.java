/*
 * Forwards a delivered payload to the entity itself, as SAT text or binary data, so the entity
 * does its own loading. Exceptions pass on to the caller.
 */
package unnamed;

import de.torrino.ac.database.ModelerGeometry;
import de.torrino.acis.AcisException;

class EntityAcisSink implements AcisDataSink
{
    final ModelerGeometry<?> entity;
    final AcisDataReader<?> owner;

    EntityAcisSink(AcisDataReader<?> owner, ModelerGeometry<?> entity)
    {
        this.owner = owner;
        this.entity = entity;
    }

    @Override
    public void acceptText(String text) throws AcisException
    {
        entity.loadSatText(text);
    }

    @Override
    public void acceptBinary(byte[] bytes) throws AcisException
    {
        entity.loadBinaryData(bytes);
    }
}
