package de.torrino.ac.db.context;

import de.torrino.util.BitFlag;
import de.torrino.util.Flag;
import de.torrino.util.FlagBits;
import de.torrino.util.FlagSet;

/**
 * Property Kinds
 *
 */
public enum PropertyKind implements Flag {
    /**
     * Constructor arguments are bit positions, not masks; each constant hands all flag behaviour
     * to a single-bit flag built for its position.
     */
    Type(0),
    Color(1),
    LineType(2),
    LineWeight(3),
    ArrowHeadSize(4),
    ArrowHeadBlock(5);

    public final static FlagSet<PropertyKind> REGISTRY = FlagSet.FACTORY.create(PropertyKind.class);
    private final Flag delegate;

    PropertyKind(int code) {
        delegate = BitFlag.forBit(code);
    }

    @Override
    public boolean hasFlag(FlagBits flag) {
        return delegate.hasFlag(flag);
    }

    @Override
    public FlagBits applyValue(FlagBits other) {
        return delegate.applyValue(other);
    }

    @Override
    public FlagBits reverseValue(FlagBits other) {
        return delegate.reverseValue(other);
    }

    /**
     * Turns a combined integer value into the set of kinds whose bits it carries.
     */
    public static FlagSet<PropertyKind> forCode(int code) {
        return FlagSet.fromValue(code, PropertyKind.class);
    }
}
