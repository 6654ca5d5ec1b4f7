package de.torrino.util;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * An immutable set of the flags of one flag enum.
 * <p>
 * The set knows its enum class, so an empty set keeps its type. Its mask is the combination of
 * the bits of its flags; bits of a mask without a flag are dropped when a set is built from it.
 *
 * @param <E> the flag enum
 */
public final class FlagSet<E extends Enum<E> & Flag> {

    private final Class<E> type;
    private final Set<E> flags;

    private FlagSet(Class<E> type, EnumSet<E> flags) {
        this.type = type;
        this.flags = Collections.unmodifiableSet(flags);
    }

    /**
     * Get the set without any flag of an enum.
     *
     * @param type the flag enum
     * @param <E> the flag enum
     * @return the empty set of {@code type}
     */
    public static <E extends Enum<E> & Flag> FlagSet<E> noneOf(Class<E> type) {
        return new FlagSet<>(type, EnumSet.noneOf(type));
    }

    /**
     * Get the set of all flags of an enum.
     *
     * @param type the flag enum
     * @param <E> the flag enum
     * @return the set with every constant of {@code type}
     */
    public static <E extends Enum<E> & Flag> FlagSet<E> allOf(Class<E> type) {
        return new FlagSet<>(type, EnumSet.allOf(type));
    }

    /**
     * Get the set of the given flags.
     *
     * @param flags the flags, an array of the enum type (also when empty)
     * @param <E> the flag enum
     * @return the set of {@code flags}
     */
    @SafeVarargs
    public static <E extends Enum<E> & Flag> FlagSet<E> of(E... flags) {
        @SuppressWarnings("unchecked")
        final Class<E> type = flags.length > 0
                ? flags[0].getDeclaringClass()
                : (Class<E>) flags.getClass().getComponentType();
        final EnumSet<E> set = EnumSet.noneOf(type);
        Collections.addAll(set, flags);
        return new FlagSet<>(type, set);
    }

    /**
     * Get the set of the flags whose bits are set in a mask.
     *
     * @param mask the raw bits
     * @param type the flag enum
     * @param <E> the flag enum
     * @return the flags of {@code type} set in {@code mask}
     */
    public static <E extends Enum<E> & Flag> FlagSet<E> fromMask(int mask, Class<E> type) {
        final BitMask bits = BitMask.of(mask);
        final EnumSet<E> set = EnumSet.noneOf(type);
        for (E flag : type.getEnumConstants()) {
            if (flag.isSetIn(bits)) {
                set.add(flag);
            }
        }
        return new FlagSet<>(type, set);
    }

    /**
     * Get the flags of a set, in declaration order.
     *
     * @param set the set
     * @param type the flag enum of {@code set}
     * @param <E> the flag enum
     * @return the unmodifiable flags of {@code set}
     */
    public static <E extends Enum<E> & Flag> Set<E> elements(FlagSet<E> set, Class<E> type) {
        if (set.type != type) {
            throw new IllegalArgumentException("Flag set of " + set.type.getName() + " is no set of " + type.getName());
        }
        return set.flags;
    }

    /**
     * Get the mask of this set.
     *
     * @return the combined bits of all flags of this set
     */
    public BitMask toMask() {
        BitMask mask = BitMask.NONE;
        for (E flag : flags) {
            mask = flag.setIn(mask);
        }
        return mask;
    }

    /**
     * Get the set of all flags whose bits this set holds, so that flags sharing a bit come
     * together.
     *
     * @return the flags of this set's type set in the mask of this set
     */
    public FlagSet<E> normalized() {
        return fromMask(toMask().toInt(), type);
    }

    /**
     * Does this set hold a flag?
     *
     * @param flag the flag
     * @return {@code true} if {@code flag} is in this set
     */
    public boolean contains(E flag) {
        return flags.contains(flag);
    }

    /**
     * Is this set empty?
     *
     * @return {@code true} if this set holds no flag
     */
    public boolean isEmpty() {
        return flags.isEmpty();
    }

    /**
     * Does this set hold any of the given flags?
     *
     * @param candidates the flags to look for
     * @return {@code true} if at least one of {@code candidates} is in this set
     */
    @SafeVarargs
    public final boolean containsAny(E... candidates) {
        for (E flag : candidates) {
            if (flags.contains(flag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Get this set with flags added.
     *
     * @param added the flags to add
     * @return a set with the flags of this set and {@code added}
     */
    @SafeVarargs
    public final FlagSet<E> with(E... added) {
        final EnumSet<E> set = copy();
        Collections.addAll(set, added);
        return set.size() == flags.size() ? this : new FlagSet<>(type, set);
    }

    /**
     * Get this set with a flag added or removed.
     *
     * @param flag the flag
     * @param present {@code true} to add {@code flag}, {@code false} to remove it
     * @return a set that holds {@code flag} exactly when {@code present} is {@code true}
     */
    public FlagSet<E> with(E flag, boolean present) {
        return present ? with(flag) : without(flag);
    }

    /**
     * Get this set with a flag removed.
     *
     * @param flag the flag to remove
     * @return a set with the flags of this set except {@code flag}
     */
    public FlagSet<E> without(E flag) {
        if (!flags.contains(flag)) {
            return this;
        }
        final EnumSet<E> set = copy();
        set.remove(flag);
        return new FlagSet<>(type, set);
    }

    private EnumSet<E> copy() {
        final EnumSet<E> set = EnumSet.noneOf(type);
        set.addAll(flags);
        return set;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FlagSet)) {
            return false;
        }
        final FlagSet<?> other = (FlagSet<?>) obj;
        return type == other.type && flags.equals(other.flags);
    }

    @Override
    public int hashCode() {
        return 31 * type.hashCode() + flags.hashCode();
    }

    @Override
    public String toString() {
        return flags.toString();
    }
}
