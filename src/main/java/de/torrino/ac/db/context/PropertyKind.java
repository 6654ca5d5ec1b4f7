/*
 * Defines six property kinds, each backed by a BitFlag for its bit index 0 to 5, and forwards
 * every Flag operation to that delegate. forCode converts an integer mask into a FlagSet of these
 * kinds, and REGISTRY is created with FlagSet.noneOf.
 */
package de.torrino.ac.db.context;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;

/**
 * Property Kinds
 *
 */
public enum PropertyKind implements Flag {
    Type(0),
    Color(1),
    LineType(2),
    LineWeight(3),
    ArrowHeadSize(4),
    ArrowHeadBlock(5);

    public final static FlagSet<PropertyKind> REGISTRY = FlagSet.noneOf(PropertyKind.class);
    private final Flag delegate;

    PropertyKind(int code) {
        delegate = BitFlag.forBit(code);
    }

    @Override
    public boolean isSetIn(BitMask flag) {
        return delegate.isSetIn(flag);
    }

    @Override
    public BitMask setIn(BitMask other) {
        return delegate.setIn(other);
    }

    @Override
    public BitMask clearIn(BitMask other) {
        return delegate.clearIn(other);
    }

    public static FlagSet<PropertyKind> forCode(int code) {
        return FlagSet.fromMask(code, PropertyKind.class);
    }
}
