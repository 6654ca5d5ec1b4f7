package de.torrino.ac.database;

import java.util.ArrayList;
import java.util.List;

import unnamed.DxfWriter;
import unnamed.FloatTag;
import unnamed.Int16Group;
import unnamed.Int32Group;
import unnamed.Point3;
import unnamed.Point3Value;
import unnamed.StringTag;
import unnamed.Tag;

/**
 * A variant value given by the group code of its type and the groups of its value (a point
 * arrives as separate groups for X, Y and Z).
 */
public final class TypedGroup implements ValueHolder {
    /**
     * The value types of evaluation expressions, by the group code of their value.
     */
    public enum Kind {
        Point3D(10),
        Float(40),
        Int16(70),
        Int32(90),
        UInt32(91),
        Text(1);

        private final short code;

        Kind(final int code) {
            this.code = (short) code;
        }

        /**
         * @param code the group code of a value
         * @return the type of the value, null for a code of no known type
         */
        public static Kind fromCode(final int code) {
            if (code == 11) {
                return Point3D;
            }
            for (final Kind kind : values()) {
                if (kind.code == code) {
                    return kind;
                }
            }
            return null;
        }
    }

    private final short typeCode;
    private final List<Tag> groups = new ArrayList<>();

    /**
     * A value of the given type whose groups follow.
     *
     * @param typeCode the group code of the value
     */
    public TypedGroup(final short typeCode) {
        this.typeCode = typeCode;
    }

    private TypedGroup(final Kind kind, final Tag group) {
        this(kind.code);
        groups.add(group);
    }

    public static TypedGroup ofPoint3D(final Point3 value) {
        return new TypedGroup(Kind.Point3D, new Point3Value(Kind.Point3D.code, value));
    }

    public static TypedGroup ofFloat(final double value) {
        return new TypedGroup(Kind.Float, new FloatTag(Kind.Float.code, value));
    }

    public static TypedGroup ofInt16(final short value) {
        return new TypedGroup(Kind.Int16, new Int16Group(Kind.Int16.code, value));
    }

    public static TypedGroup ofInt32(final int value) {
        return new TypedGroup(Kind.Int32, new Int32Group(Kind.Int32.code, value));
    }

    public static TypedGroup ofUInt32(final int value) {
        return new TypedGroup(Kind.UInt32, new Int32Group(Kind.UInt32.code, value));
    }

    public static TypedGroup ofText(final String value) {
        return new TypedGroup(Kind.Text, new StringTag(Kind.Text.code, value));
    }

    /**
     * Appends a group of the value.
     *
     * @param group the group
     */
    public void add(final Tag group) {
        groups.add(group);
    }

    @Override
    public ValueType getType() {
        return new GroupVariant(typeCode);
    }

    /**
     * @return the first group of the value, or null while there is none
     */
    @Override
    public Tag getGroup() {
        return groups.isEmpty() ? null : groups.get(0);
    }

    @Override
    public void setGroup(final Tag group) {
        groups.clear();
        groups.add(group);
    }

    /**
     * Writes the type code under the given group code, then the groups of the value.
     */
    @Override
    public void write(final DxfWriter out, final int code) {
        out.write(code, typeCode);
        for (final Tag group : groups) {
            out.writeTag(group);
        }
    }

    @Override
    public String getText() {
        return getType().format(getGroup());
    }

    @Override
    public boolean isNull() {
        return false;
    }

    @Override
    public ValueHolder getValue() {
        return this;
    }

    @Override
    public String toString() {
        return getText();
    }
}
