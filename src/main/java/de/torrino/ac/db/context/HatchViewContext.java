/*
 * Holds a hatch's per-viewport data under the "AcDbHatchViewContextData" subclass marker: a
 * viewport reference, a second origin, an angle and an associative flag. Each read method handles
 * its group codes only while the read context is inside that subclass and passes every other code
 * to the superclass. write emits the superclass data first, then the marker and the four values.
 * The viewport reference is never looked up directly; it is assigned in a callback handed to the
 * read context or the clone session.
 */
package de.torrino.ac.db.context;

import de.torrino.ac.database.AxisOffsets;
import de.torrino.ac.database.CloneMode;
import de.torrino.ac.database.CloneSession;
import de.torrino.ac.database.DrawingObject;
import de.torrino.ac.database.ObjectHandle;
import de.torrino.ac.database.Viewport;
import de.torrino.geom.Angle;

import unnamed.DxfWriter;
import unnamed.ReadContext;
import unnamed.Vector3;

/**
 * Hatch view context data.
 */
public class HatchViewContext extends HatchBoundariesContextData<HatchViewContext>
{
    private Viewport hatchRef;
    private Vector3 origin2;
    private Angle angle;
    private boolean associative;

    /**
     * Creates this object.
     */
    public HatchViewContext()
    {
        // These defaults mean a context read without codes 10/20/30 or 51 still has an origin and
        // an angle to write.
        origin2 = Vector3.ZERO;
        angle = Angle.ZERO_DEGREES;
    }

    /**
     * Clone constructor.
     *
     * @param prototype source prototype
     * @param session clone session
     */
    public HatchViewContext(HatchViewContext prototype, CloneSession session)
    {
        super(prototype, session);
        // hatchRef is assigned only inside the session callback under CloneMode.DontCreate, so it
        // stays null if the prototype has no viewport or until the session calls back.
        if (prototype.hatchRef != null)
            session.cloneWithMode(prototype.hatchRef.getHandle(), CloneMode.DontCreate, (c, c1) -> hatchRef = c1.getObject(Viewport.class));
        // origin2 is shared with the prototype by reference here, whereas setOrigin2 stores a
        // copy.
        origin2 = prototype.origin2;
        angle = prototype.angle;
        associative = prototype.associative;
    }

    @Override
    public boolean readShort(short code, short aValue, ReadContext context)
    {
        // The same code numbers can mean other things in other subclasses, so they are matched
        // only inside this subclass and passed to the superclass otherwise.
        if (context.isSubclass("AcDbHatchViewContextData"))
        {
            switch (code)
            {
                case 290: // bool flag indicating whether the hatch is associative
                    associative = (aValue != 0);
                    return true;
            }
        }
        return super.readShort(code, aValue, context);
    }

    @Override
    public boolean readDouble(short code, double aValue, ReadContext context)
    {
        if (context.isSubclass("AcDbHatchViewContextData"))
        {
            switch (code)
            {
                case 10:
                case 20:
                case 30:
                    // Codes 10, 20 and 30 can arrive as separate tags, so each one is merged into
                    // the existing origin2 through AxisOffsets rather than replacing it.
                    origin2 = AxisOffsets.applyOffset(origin2, code, aValue);
                    return true;
                case 51: // angle
                    // The angle is kept in degrees here, while MLeaderBlockContent reads its
                    // rotation in radians.
                    angle = Angle.ofDegrees(aValue);
                    return true;
            }
        }
        return super.readDouble(code, aValue, context);
    }

    @Override
    public boolean readString(short code, String str, ReadContext context)
    {
        if (context.isSubclass("AcDbHatchViewContextData"))
        {
            switch (code)
            {
                case 330: // hard pointer to the viewport
                    // A string that parses to zero means no reference: the tag still counts as
                    // handled, but hatchRef is left unchanged.
                    long handle = ObjectHandle.parseHandleOrZero(str);
                    if (handle != 0L)
                    {
                        context.resolveHandle(handle, c -> this.hatchRef = c.getObject(Viewport.class));
                    }
                    return true;
            }
        }
        return super.readString(code, str, context);
    }

    @Override
    public void write(DxfWriter writer)
    {
        super.write(writer);
        // The marker must come after the superclass data and before code 330, because the reader
        // routes these codes by the current subclass.
        DrawingObject.writeSubclassMarker(writer, "AcDbHatchViewContextData");

        writer.write(330, hatchRef);
        writer.write(10, origin2);
        writer.write(51, angle);
        writer.write(290, associative);
    }

    @Override
    public HatchViewContext copy(CloneSession session)
    {
        return new HatchViewContext(this, session);
    }

    @Override
    public boolean isRecognized(ReadContext context)
    {
        // The object counts as recognized if either this subclass or any superclass accepts the
        // context.
        return context.isSubclass("AcDbHatchViewContextData") || super.isRecognized(context);
    }

    /**
     * Setter.
     * @param hatchRef new value
     */
    public void setHatchRef(Viewport hatchRef)
    {
        this.hatchRef = hatchRef;
    }

    /**
     * Setter.
     * @param origin2 new value
     */
    public void setOrigin2(Vector3 origin2)
    {
        // Only this setter copies its argument; the viewport and angle setters store the reference
        // passed in.
        this.origin2 = origin2.copy();
    }

    /**
     * Setter.
     * @param angle new value
     */
    public void setAngle(Angle angle)
    {
        this.angle = angle;
    }

    /**
     * Setter.
     * @param associative new value
     */
    public void setAssociative(boolean associative)
    {
        this.associative = associative;
    }
}
