package de.torrino.ac.database;

import unnamed.EmptyArrays;

/**
 * Base class for those codecs without assigned group codes.
 */
abstract class NoCodesCodec extends DxfCodec {

    /**
     * Returns a shared empty array; these codecs only match generic codes in read.
     */
    public short[] getCodes() {
        return EmptyArrays.EMPTY_SHORTS;
    }
}
