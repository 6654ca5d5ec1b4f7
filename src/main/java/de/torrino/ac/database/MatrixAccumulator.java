/*
 * Fills a ScaleMatrix one value at a time. Each call to addValue sets the next element, from
 * element 0 to element 15, and a seventeenth value throws. run then checks that the matrix was
 * either left untouched or filled completely.
 */
package de.torrino.ac.database;

import de.torrino.drawing.DocumentException;
import unnamed.ScaleMatrix;

/**
 * Collects the 16 elements of a matrix one after another.
 */
public class MatrixAccumulator implements Runnable {
    private final ScaleMatrix target;
    /**
     * Number of values received so far, which is also the index of the next element to set.
     */
    private int count;

    protected MatrixAccumulator(final ScaleMatrix target) {
        this.target = target;
    }

    public void addValue(final double value) {
        // The post-increment picks the element with the current count and then advances it; for
        // example, the first call sets element 0 and leaves count at 1.
        switch (count++) {
            case 0x00:
                target.setElement0(value);
                break;
            case 0x01:
                target.setElement1(value);
                break;
            case 0x02:
                target.setElement2(value);
                break;
            case 0x03:
                target.setElement3(value);
                break;
            case 0x04:
                target.setElement4(value);
                break;
            case 0x05:
                target.setElement5(value);
                break;
            case 0x06:
                target.setElement6(value);
                break;
            case 0x07:
                target.setElement7(value);
                break;
            case 0x08:
                target.setElement8(value);
                break;
            case 0x09:
                target.setElement9(value);
                break;
            case 0x0a:
                target.setElement10(value);
                break;
            case 0x0b:
                target.setElement11(value);
                break;
            case 0x0c:
                target.setElement12(value);
                break;
            case 0x0d:
                target.setElement13(value);
                break;
            case 0x0e:
                target.setElement14(value);
                break;
            case 0x0f:
                target.setElement15(value);
                break;
            default:
                throw new DocumentException("err!TooManyMatrixCoordinates");

        }
    }

    @Override
    public void run() {
        // Zero values means the matrix was absent, which is accepted; after 5 values, for example,
        // run throws and reports the count 5.
        if (count != 16 && count != 0) {
            throw new DocumentException("err!NotEnoughMatrixCoordinates", count);
        }
    }

}
