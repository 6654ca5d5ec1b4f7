/*
 * Receives the byte array assembled by BinaryDataReader and stores it in the target BinaryData's
 * binaryData field.
 */
package de.torrino.ac.database;

class BinaryDataCollector extends BinaryDataReader<BinaryData> {

    final BinaryData owner;

    BinaryDataCollector(BinaryData owner, final BinaryData binaryData, final int expectedLength) {
        super(binaryData, expectedLength);
        this.owner = owner;
    }

    @Override
    protected void onComplete(BinaryData binaryData, byte[] data) {
        binaryData.binaryData = data;
    }

}
