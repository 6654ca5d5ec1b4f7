package de.torrino.ac.database;

/**
 * Stores the binary data read for an OLE entity.
 */
class OleDataLoader extends BinaryDataReader<OleEntity<?>> {

    final OleEntity owner;

    OleDataLoader(OleEntity owner, OleEntity entity, int size) {
        super(entity, size);
        this.owner = owner;
    }

    @Override
    protected void onComplete(OleEntity<?> entity, byte[] data) {
        // Called with the finished buffer, which then replaces the entity's OLE data.
        entity.oleData = data;
    }
}
