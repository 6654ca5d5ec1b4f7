package de.torrino.ac.database;

/**
 * Collects the proxy graphics of a proxy entity from the groups 310 that follow their size and
 * hands them to the entity's proxy data when complete.
 */
class ProxyGraphicsReader extends BinaryDataReader<ProxyEntity> {

    /**
     * @param owner  the proxy entity
     * @param length the size of the graphics in bytes
     */
    ProxyGraphicsReader(final ProxyEntity owner, final int length) {
        super(owner, length);
    }

    @Override
    protected void onComplete(final ProxyEntity owner, final byte[] data) {
        owner.getProxyData().setGraphicsData(data);
    }
}
