/*
 * Holds the data shared by linear block constraint parameters and maps it to and from DXF group
 * codes: name, description, distance, expression, precision, a unit vector and a list of values.
 * Each read method claims a code only while the reader is inside the subclass section named by
 * getParameterClassName; outside that section it hands the code to the superclass. writeBody emits
 * the same codes after the superclass body, so a written parameter reads back into the same
 * fields. copyFrom moves every field from another instance during cloning.
 */
package de.torrino.ac.database;

import java.util.PrimitiveIterator;

import de.torrino.drawing.Document;

import unnamed.Axis;
import unnamed.DoubleSeq;
import unnamed.DxfWriter;
import unnamed.ReadContext;
import unnamed.Vector3;

/**
 * Base of linear block constraint parameters.
 */
public abstract class BlockLinearConstraintParameter<T extends BlockLinearConstraintParameter<T>> extends BlockConstraintParam<T>
{
    private String name = "";
    private String description = "";
    private double distance;
    private String expression = "";
    private int precision;
    private Vector3 unit = Vector3.DEFAULT;
    /**
     * Cleared by group code 175 and extended by each 144 while reading; writeBody emits its size
     * as 175.
     */
    private DoubleSeq values = DoubleSeq.empty();

    protected BlockLinearConstraintParameter(Document document)
    {super(document);}

    @Override
    protected void copyFrom(DbEntity<?> obj, CloneSession session)
    {
        super.copyFrom(obj, session);
        // The cast assumes the source is a linear constraint parameter; any other type throws
        // ClassCastException.
        BlockLinearConstraintParameter src = (BlockLinearConstraintParameter) obj;
        name = src.name;
        description = src.description;
        distance = src.distance;
        expression = src.expression;
        precision = src.precision;
        // unit and values are assigned as references, so the copy and the source share these
        // objects.
        unit = src.unit;
        values = src.values;
    }

    @Override
    public boolean readString(short code, String value, ReadContext ctx)
    {
        // Inside this class's section, a code not listed returns false at once and does not reach
        // the superclass.
        if (ctx.isSubclass(getParameterClassName()))
        {
            switch (code)
            {
            case 100:
                // Class name, handled by the super class
                break;
            case 305:
                name = value;
                return true;
            case 306:
                description = value;
                return true;
            case 307:
                expression = value;
                return true;
            default:
                return false;
            }
        }

        return super.readString(code, value, ctx);
    }

    @Override
    public boolean readShort(short code, short value, ReadContext ctx)
    {

        if (ctx.isSubclass(getParameterClassName()))
        {
            switch (code)
            {
            // Code 175 carries the count of values, but the count itself is dropped: the list is
            // only cleared, and the 144 codes that follow rebuild it.
            case 175:
                values = DoubleSeq.empty();
                return true;
            default:
                return false;
            }
        }

        return super.readShort(code, value, ctx);
    }

    @Override
    public boolean readInt(short code, int value, ReadContext ctx)
    {
        if (ctx.isSubclass(getParameterClassName()))
        {
            switch (code)
            {
            case 96:
                precision = value;
                return true;
            default:
                return false;
            }
        }

        return super.readInt(code, value, ctx);
    }

    @Override
    public boolean readDouble(short code, double value, ReadContext ctx)
    {

        if (ctx.isSubclass(getParameterClassName()))
        {
            switch (code)
            {
            case 140:
                distance = value;
                return true;
            case 141:
            case 142:
            case 143:
                // Codes 141, 142 and 143 give axis indices 0, 1 and 2; for example 142 - 141 = 1.
                // Each code replaces one component of the unit vector.
                unit = unit.withComponent(Axis.fromIndex(code - 141), value);
                return true;
            case 144:
                // Each 144 appends one value in file order, which is the order writeBody emits
                // them.
                values = values.append(value);
                return true;
            default:
                return false;
            }
        }

        return super.readDouble(code, value, ctx);
    }

    /**
     * The read methods and writeBody both use this name, so the section is recognised under the
     * same marker it is written with.
     */
    @SuppressWarnings("SameReturnValue")
    protected String getParameterClassName()
    {
        return "AcDbBlockLinearConstraintParameter";
    }

    @Override
    protected void writeBody(DxfWriter w)
    {
        super.writeBody(w);
        // The marker must come before the fields so that a reader's subclass check matches while
        // it reads these codes.
        writeSubclassMarker(w, getParameterClassName());
        w.writeString(305, name);
        w.writeString(306, description);
        w.writeDouble(140, distance);
        w.writeString(307, expression);
        w.writeInt(96, precision);
        w.writeDouble(141, unit.getX());
        w.writeDouble(142, unit.getY());
        w.writeDouble(143, unit.getZ());
        // The count is written before the values, matching the reader, which clears the list on
        // 175 and appends on each 144.
        w.writeShort(175, values.size());
        for (PrimitiveIterator.OfDouble iter = values.doubleIterator(); iter.hasNext(); )
        {
            double v = iter.nextDouble();
            w.writeDouble(144, v);
        }
    }

    public void setName(String name)
    {this.name = name;}

    public void setDescription(String description)
    {this.description = description;}

    public void setDistance(double distance)
    {this.distance = distance;}

    public void setPrecision(int precision)
    {this.precision = precision;}

    public void setUnit(Vector3 unit)
    {this.unit = unit;}

    public void setValues(DoubleSeq values)
    {this.values = values;}

}
