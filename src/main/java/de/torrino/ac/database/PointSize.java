/*
 * Enumerates the circle and square point sizes, each carrying a Shape and acting as a bit flag.
 * The flag comes from BitFlag.forBit with the constant's code, and isSetIn, setIn and clearIn
 * delegate to it. PointStyle combines these bits with a mark ordinal into one code.
 */
package de.torrino.ac.database;

import java.awt.Shape;

public enum PointSize implements de.torrino.util.Flag {
    Circle(0x05, PointEntity.CIRCLE_SHAPE),
    Square(0x06, PointEntity.SQUARE_SHAPE);

    private final de.torrino.util.Flag flags;
    private final Shape shape;

    PointSize(int code, Shape shape) {
        flags = de.torrino.util.BitFlag.forBit(code);
        this.shape = shape;
    }

    @Override
    public boolean isSetIn(de.torrino.util.BitMask mask) {
        return flags.isSetIn(mask);
    }

    @Override
    public de.torrino.util.BitMask setIn(de.torrino.util.BitMask mask) {
        return flags.setIn(mask);
    }

    @Override
    public de.torrino.util.BitMask clearIn(de.torrino.util.BitMask mask) {
        return flags.clearIn(mask);
    }
}
