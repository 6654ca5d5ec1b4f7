/*
 * Reads and writes the expression part of a drawing object as DXF groups kept under the
 * "AcDbEvalExpr" subclass marker. Group 1 starts a NamedVariant, a short group 70 then picks its
 * value type, and most later groups of any type are handed to that variant through setGroup. Int
 * groups 90, 98 and 99 instead fill the three eval fields, and groups outside the marker go to the
 * superclass. Value groups that come before group 1 are refused, except doubles, which fall
 * through to the superclass.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import unnamed.ByteArrayTag;
import unnamed.DxfWriter;
import unnamed.FloatTag;
import unnamed.Int16Group;
import unnamed.Int32Group;
import unnamed.Int64Group;
import unnamed.ReadContext;
import unnamed.StringTag;
import unnamed.Unwrappable;

/**
 * An expression based object.
 */
public abstract class EvalExpression<T extends EvalExpression<T>> extends DbObjectBase<T> {
    private int flags;

    private int evalVersion;

    /**
     * Default written under group 98 unless a group 98 is read or setEvalCode is called; evalMode
     * below works the same with group 99.
     */
    private int evalCode = 0x001F;

    private int evalMode = 0x006A;

    /**
     * Null until group 1 is read or setExpression is called; while null, most value groups inside
     * the subclass are refused.
     */
    private NamedVariant expression;

    protected EvalExpression(Document document) {
        super(document);
    }

    @Override
    protected void copyFrom(DbEntity<?> source, CloneSession session) {
        super.copyFrom(source, session);
        EvalExpression<?> e = (EvalExpression<?>)source;
        this.evalVersion = e.evalVersion;
        this.evalCode = e.evalCode;
        this.evalMode = e.evalMode;
        this.expression = Unwrappable.unwrap(e.expression);
    }

    @Override
    public boolean readString(short group, String value, ReadContext ctx) {
        // Group 100 is excluded so that subclass markers reach the superclass even inside
        // AcDbEvalExpr.
        if (group != 100 && ctx.isSubclass("AcDbEvalExpr")) {
            switch (group) {
                case 1:
                    // Each group 1 replaces any earlier variant with a new one whose holder is
                    // NULL, so the type has to be read again.
                    this.expression = new NamedVariant(value);
                    return true;
                default:
                    // If the holder is still NULL because no group 70 came yet,
                    // NamedVariant.setGroup throws a DrawingException instead of returning false.
                    if (this.expression != null) {
                        this.expression.setGroup(new StringTag(group, value));
                        return true;
                    } else {
                        return false;
                    }
            }
        }
        return super.readString(group, value, ctx);
    }

    @Override
    public boolean readDouble(short group, double value, ReadContext ctx) {
        // Without a started variant a double goes to the superclass, while the other readers
        // return false.
        if (ctx.isSubclass("AcDbEvalExpr") && this.expression != null) {
            this.expression.setGroup(new FloatTag(group, value));
            return true;
        }
        return super.readDouble(group, value, ctx);
    }

    @Override
    public boolean readShort(short group, short value, ReadContext ctx) {
        if (ctx.isSubclass("AcDbEvalExpr")) {
            if( this.expression != null ) {
                switch( group ) {
                    case 70:
                        // Only the first group 70 after group 1 sets the type: for name "x" with a
                        // NULL holder, 70 = v gives new NamedVariant("x",
                        // ValueHolder.fromCode(v)); a later 70 falls through and is stored as an
                        // Int16 tag.
                        if( this.expression.type.isNull() ) {
                            ValueHolder t = ValueHolder.fromCode(value);
                            this.expression = new NamedVariant(this.expression.getName(), t);
                            return true;
                        }
                        break;
                }
                this.expression.setGroup(new Int16Group(group, value));
                return true;
            }
            // Short groups inside the subclass with no variant are refused, not passed to the
            // superclass.
            return false;
        }
        return super.readShort(group, value, ctx);
    }

    @Override
    public boolean readInt(short group, int value, ReadContext ctx) {
        if (ctx.isSubclass("AcDbEvalExpr")) {
            switch( group ) {
                // These three are taken even before group 1, so they never depend on the variant.
                case 90:
                    this.evalVersion = value;
                    return true;
                case 98:
                    this.evalCode = value;
                    return true;
                case 99:
                    this.evalMode = value;
                    return true;
                default:
                    if( this.expression != null ) {
                        this.expression.setGroup(new Int32Group(group, value));
                        return true;
                    }
                    return false;
            }
        }
        return super.readInt(group, value, ctx);
    }

    @Override
    public boolean readLong(short group, long value, ReadContext ctx) {
        if (ctx.isSubclass("AcDbEvalExpr")) {
            if( this.expression != null ) {
                this.expression.setGroup(new Int64Group(group, value));
                return true;
            }
            return false;
        }
        return super.readLong(group, value, ctx);
    }

    @Override
    public boolean readBytes(short group, byte[] value, ReadContext ctx) {
        if (ctx.isSubclass("AcDbEvalExpr")) {
            if( this.expression != null ) {
                this.expression.setGroup(new ByteArrayTag(group, value));
                return true;
            }
            return false;
        }
        return super.readBytes(group, value, ctx);
    }

    protected void writeBody(DxfWriter o) {
        // Order is marker, 90, 98, 99, then the variant, whose writeTo emits its name as group 1
        // before its value with 70 as the type code.
        writeSubclassMarker(o, "AcDbEvalExpr");

        o.writeInt(90, this.evalVersion);
        o.writeInt(98, this.evalCode);
        o.writeInt(99, this.evalMode);
        if( this.expression != null ) {
            this.expression.writeTo(o, 70);
        }
    }

    @Override
    public void write(DxfWriter o) {
        // The header comes first, then this body, then whatever writeAll adds.
        writeWithHeader(o, false);
        writeBody(o);
        writeAll(o);
    }

    public abstract void process(EvalExpressionVisitor visitor);

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setEvalVersion(int evalVersion) {
        this.evalVersion = evalVersion;
    }

    public void setEvalCode(int evalCode) {
        this.evalCode = evalCode;
    }

    public void setEvalMode(int evalMode) {
        this.evalMode = evalMode;
    }

    public void setExpression(NamedVariant expression) {
        this.expression = expression;
    }

    @Override
    public void accept(DbVisitor t) {
        // Only an EvalExpressionVisitor can be passed; any other visitor throws a ClassCastException.
        process((EvalExpressionVisitor)t);
    }
}
