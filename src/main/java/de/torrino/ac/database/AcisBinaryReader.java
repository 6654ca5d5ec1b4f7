/*
 * Holds the bytes collected for one LoftedSurfaceAcisData and, once reading finishes, stores them
 * as that object's binaryData.
 */
package de.torrino.ac.database;

class AcisBinaryReader extends BinaryDataReader<LoftedSurfaceAcisData> {

    final LoftedSurfaceAcisData owner;

    AcisBinaryReader(LoftedSurfaceAcisData t, LoftedSurfaceAcisData owner, int expectedLength, boolean forceLength) {
        super(t, expectedLength, forceLength);
        this.owner = owner;
    }

    @Override
    protected void onComplete(LoftedSurfaceAcisData result, byte[] data) {
        result.binaryData = data;
    }
}
