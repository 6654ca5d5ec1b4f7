/*
 * Wraps a ContextData payload together with an annotation scale reference. Parsed DXF values go to
 * the scale handle when they are code 340 inside this subclass. Other values go to the payload
 * whenever it recognizes the current subclass, and to the superclass otherwise. Writing emits the
 * superclass data, this subclass marker, the scale handle and then the payload. Copying goes
 * through a CloneSession: the scale is cloned in shared-create mode and the payload copies itself
 * with the same session.
 */
package de.torrino.ac.db.context;

import de.torrino.drawing.Document;
import de.torrino.ac.database.CloneMode;
import de.torrino.ac.database.CloneSession;
import de.torrino.ac.database.DrawingObject;
import de.torrino.ac.database.ObjectHandle;
import de.torrino.ac.database.Scale;

import unnamed.DxfWriter;
import unnamed.ReadContext;

/**
 * AcDbAnnotScaleObjectContextData
 *
 */
public class AnnotScaleObjectContextData<T extends ContextData<T>> extends ObjectContextData<AnnotScaleObjectContextData<T>> {

    /**
     * Final, so an instance keeps one payload for its lifetime; a copy gets the payload's own copy
     * rather than sharing it.
     */
    private final T contextData;
    /**
     * Stays null after the Document constructor until code 340 resolves it or setAnnotScale is
     * called; write passes it to the writer as is.
     */
    private Scale scale;

    public AnnotScaleObjectContextData(Document document, T contextData) {
        super(document);
        this.contextData = contextData;
    }

    public AnnotScaleObjectContextData(Scale scale, T contextData) {
        super(scale.getDocument());
        this.scale = scale;
        this.contextData = contextData;
    }

    /**
     * The cloned scale is assigned by the callback that cloneWithMode invokes; a null scale on the
     * original leaves it null here.
     */
    protected AnnotScaleObjectContextData(AnnotScaleObjectContextData<T> original, CloneSession cloneSession) {
        super(original);
        if (original.scale != null) {
            cloneSession.cloneWithMode(original.scale.getHandle(), CloneMode.SharedCreate, (clonedHandle, clonedElement) -> {
                scale = clonedElement.getObject(Scale.class);
            });
        }

        contextData = original.contextData.copy(cloneSession);
    }

    @Override
    public boolean readString(final short groupCode, final String value, final ReadContext context) {
        switch (groupCode) {
            case 100:
                // The marker is accepted when it names this class, when the context is already in
                // this subclass, or when the payload recognizes the context. In each case it
                // becomes the current subclass name, and later values are routed by that name.
                if (value.equals("AcDbAnnotScaleObjectContextData") || context.isSubclass("AcDbAnnotScaleObjectContextData")
                        || contextData.isRecognized(context)) {
                    context.setSubclassName(value);
                    return true;
                }
                break;

            case 340: {
                if (context.isSubclass("AcDbAnnotScaleObjectContextData")) {
                    // A zero result resolves nothing, but the value still counts as consumed
                    // because true is returned below.
                    long handle = ObjectHandle.parseHandleOrZero(value);
                    if (handle != 0L) {
                        // If the handle's object is already known, its scale is taken at once.
                        // Otherwise a callback is registered that sets the scale once the handle
                        // is resolved.
                        ObjectHandle oh = context.resolveHandle(Long.valueOf(handle));
                        if (oh != null) {
                            scale = oh.getObject(Scale.class);
                        }
                        else {
                            context.resolveHandle(Long.valueOf(handle), resolved -> scale = resolved.getObject(Scale.class));
                        }
                    }
                    return true;
                }
                break;
            }
        }

        // Because the default ContextData.isRecognized matches this class's own subclass name,
        // payload strings inside this section reach the payload.
        if (contextData.isRecognized(context)) {
            return contextData.readString(groupCode, value, context);
        }

        return super.readString(groupCode, value, context);
    }

    @Override
    public boolean readDouble(short groupCode, double value, ReadContext context) {
        if (contextData.isRecognized(context)) {
            return contextData.readDouble(groupCode, value, context);
        }
        return super.readDouble(groupCode, value, context);
    }

    @Override
    public boolean readShort(short groupCode, short value, ReadContext context) {
        if (contextData.isRecognized(context)) {
            return contextData.readShort(groupCode, value, context);
        }
        return super.readShort(groupCode, value, context);
    }

    @Override
    public boolean readInt(short groupCode, int value, ReadContext context) {
        if (contextData.isRecognized(context)) {
            return contextData.readInt(groupCode, value, context);
        }
        return super.readInt(groupCode, value, context);
    }

    @Override
    public boolean readLong(short groupCode, long value, ReadContext context) {
        if (contextData.isRecognized(context)) {
            return contextData.readLong(groupCode, value, context);
        }
        return super.readLong(groupCode, value, context);
    }

    @Override
    public boolean readBytes(short groupCode, byte[] value, ReadContext context) {
        // Byte values are routed by this subclass name alone, not by the payload's isRecognized as
        // in the other read methods.
        if (context.isSubclass("AcDbAnnotScaleObjectContextData")) {
            return contextData.readBytes(groupCode, value, context);
        }

        return super.readBytes(groupCode, value, context);
    }

    @Override
    public boolean readContents(ReadContext context) {
        // The non-short-circuit OR runs both the payload's and the superclass's readContents; the
        // result is true if either returns true.
        return contextData.readContents(context) | super.readContents(context);
    }

    /**
     * Writes this object to the specified DxfWriter,
     * i.e. the subclass marker and the scale handle, followed by the
     * context data (see {@link #writeContent(DxfWriter)}).
     *
     * @param writer the DxfWriter to write to
     */
    @Override
    public void write(final DxfWriter writer) {
        super.write(writer);
        // The marker must come before code 340 and the payload, because readString only takes 340
        // after this subclass name has been set.
        DrawingObject.writeSubclassMarker(writer, "AcDbAnnotScaleObjectContextData");
        writer.write(340, scale);
        writeContent(writer);
    }

    public void writeContent(final DxfWriter writer) {
        contextData.write(writer);
    }

    public Scale getAnnotScale() {
        return scale;
    }

    public void setAnnotScale(Scale scale) {
        this.scale = scale;
    }

    public T getContext() {
        return contextData;
    }

    /**
     * @param session A {@link CloneSession} containing already cloned objects for object handle mapping
     * @return a new object being a copy of this one
     */
    @Override
    public AnnotScaleObjectContextData<T> copy(final CloneSession session) {
        return new AnnotScaleObjectContextData<>(this, session);
    }

    /**
     * Checks if the given context can be read by us
     *
     * @param context A ReadContext, presumably containing the subclass name
     * @return <code>true</code> if the concrete class can read from the ReadContext
     */
    public boolean isRecognized(ReadContext context) {
        return contextData.isRecognized(context);
    }
}
