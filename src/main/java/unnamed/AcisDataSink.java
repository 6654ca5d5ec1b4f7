/*
 * Receives one decoded ACIS payload, either as SAT text or as SAB/ASM bytes.
 */
package unnamed;

import de.torrino.acis.AcisException;

interface AcisDataSink
{
    void acceptText(String text) throws AcisException;
    void acceptBinary(byte[] bytes) throws AcisException;
}
