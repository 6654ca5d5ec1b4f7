/*
 * Parses each delivered payload into an ACIS model, from SAT text or SAB bytes, and adds it to the
 * container. Parse failures reach readAcisPayload's caller as AcisException.
 */
package unnamed;

import de.torrino.ac.database.AcisDataHolder;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisModel;

class ContainerAcisSink implements AcisDataSink
{
    final AcisDataHolder container;
    final AcisDataReader<?> owner;

    ContainerAcisSink(AcisDataReader<?> owner, AcisDataHolder container)
    {
        this.owner = owner;
        this.container = container;
    }

    @Override
    public void acceptText(String text) throws AcisException
    {
        container.addValue(AcisModel.readSat(text));
    }

    @Override
    public void acceptBinary(byte[] bytes) throws AcisException
    {
        container.addValue(AcisModel.readSab(bytes));
    }
}
