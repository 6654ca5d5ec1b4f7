package unnamed;

/**
 * An entity that has been read and waits to be handed over to its owner. The entity sinks of the
 * DWG reader collect them and process them in the order their block lists them.
 */
public abstract class EntityReaderBase {

    /**
     * @return the handle of the entity
     */
    public abstract long getHandle();

    /**
     * Hands the entity over to its owner.
     */
    public abstract void process();
}
