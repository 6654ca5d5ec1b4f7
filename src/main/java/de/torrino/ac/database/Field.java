/*
 * Holds a FIELD object: it gathers its group codes from the read stream, rebuilds its text from
 * child fields on request, writes the groups back in a fixed order, and copies itself through a
 * clone session. While an AcDbField value is open, every group goes to that value; otherwise
 * readString and readInt interpret the field's own codes and pass the rest to the superclass.
 * Child fields and referenced objects arrive as handles whose callbacks fill the lists later, so
 * list order follows resolution order. buildText relies on that order, because the numbers
 * embedded in fieldCode index into childFields.
 */
package de.torrino.ac.database;

import de.torrino.util.debug.Debug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A field allows to define text content that is programmatically evaluated.
 */
public class Field extends DbObjectBase {
    /**
     * Selects the branch in evaluate: "_text" builds text from fieldCode and "AcVar" returns
     * variableName; any other id logs an error and yields null.
     */
    private String evaluatorId = "";
    /**
     * Groups 2 and 3 are appended here while reading, so this must start as an empty string before
     * the first chunk arrives.
     */
    private String fieldCode;
    private String fieldName;
    private de.torrino.util.FlagSet<FieldUpdateTrigger> updateOption;
    private de.torrino.util.FlagSet<FieldFileOption> fileResultOption;
    private de.torrino.util.FlagSet<FieldState> state;
    private de.torrino.util.FlagSet<FieldEvalStatus> evalStatus;
    private int flags;
    private String valueFormat;
    private FieldValue value;

    /**
     * Position matters: buildText treats the number n in a "%<\_FldIdx n>%" sequence as an index
     * into this list.
     */
    private List<Field> childFields;
    private List<ObjectHandle> referencedObjects;

    /**
     * Keyed by the group 6 property name; a repeated name replaces the earlier value, and write
     * emits entries in HashMap iteration order.
     */
    private Map<String, FieldValue> properties;

    /**
     * Create a new Field object, that is part of the given document.
     *
     * @param document the associated document
     */
    public Field(de.torrino.drawing.Document document) {
        super(document);
        // Every string starts empty rather than null because readString appends to fieldCode and
        // variableName with +=, and a null start would put the text "null" in front of the first
        // chunk.
        evaluatorId = "";
        fieldCode = "";
        fieldName = "";
        updateOption = FieldUpdateTrigger.registry;
        fileResultOption = FieldFileOption.registry;
        state = FieldState.registry;
        // Only evalStatus starts with a flag set (NotEvaluated); the other flag fields start from
        // the empty registry sets.
        evalStatus = FieldEvalStatus.defaultStatus;
        valueFormat = "";
        value = new FieldValue();
        variableName = "";
        childFields = new ArrayList<>();
        referencedObjects = new ArrayList<>();
        properties = new HashMap<>();
    }

    @Override
    protected void copyFrom(DbEntity src, CloneSession session) {
        super.copyFrom(src, session);
        Field srcField = (Field) src;
        evaluatorId = srcField.evaluatorId;
        fieldCode = srcField.fieldCode;
        fieldName = srcField.fieldName;
        updateOption = srcField.updateOption;
        fileResultOption = srcField.fileResultOption;
        state = srcField.state;
        evalStatus = srcField.evalStatus;
        flags = srcField.flags;
        valueFormat = srcField.valueFormat;
        value = srcField.value.copyFor(session);
        variableName = srcField.variableName;
        // The value returned by cloneWithMode fills the slot now, and the callback later
        // overwrites that same slot; posToUpdate is taken before the add so it names the new slot.
        childFields = new ArrayList<>(srcField.childFields.size());
        for (Field child : srcField.childFields) {
            final int posToUpdate = childFields.size();
            childFields.add(cloneWithMode(child, session, CloneMode.SharedCreate, cloned -> {
                childFields.set(posToUpdate, cloned);
            }));
        }
        referencedObjects = new ArrayList<>(srcField.referencedObjects.size());
        for (ObjectHandle handle : srcField.referencedObjects) {
            final int posToUpdate = referencedObjects.size();
            // The null placeholder reserves this index so the clone callback can set the slot by
            // position and the references keep their source order.
            referencedObjects.add(null);
            session.cloneWithMode(handle, CloneMode.SharedCreate, (original, cloned) ->
                    referencedObjects.set(posToUpdate, cloned));
        }
        properties = new HashMap<>(srcField.properties.size());
        for (Map.Entry<String, FieldValue> entry : srcField.properties.entrySet()) {
            properties.put(entry.getKey(), entry.getValue().copyFor(session));
        }
        // When this callback runs it drops slots that are still null, such as a reference whose
        // clone callback never filled it; walking backwards keeps remove(i) from shifting entries
        // not yet checked.
        session.cloneWithOwner(srcField.getObjectHandle(), (orig, cloned, newValue) -> {
            // remove null values again...
            for (int i = childFields.size() - 1; i >= 0; i--) {
                if (childFields.get(i) == null) {
                    childFields.remove(i);
                }
            }
            for (int i = referencedObjects.size() - 1; i >= 0; i--) {
                if (referencedObjects.get(i) == null) {
                    referencedObjects.remove(i);
                }
            }
        });
    }

    /**
     * Copying a field into another document is not supported.
     *
     * @param doc the target document
     * @return always {@code null}
     */
    public Field createCopy(de.torrino.drawing.Document doc) {
        // Returns null in every case; cloneInto forwards to this method, so it returns null as
        // well.
        return null;
    }

    /**
     * Creates a new, empty field object.
     *
     * @param doc the document the new field object should belong to
     * @return the newly created field object
     */
    protected Field newField(de.torrino.drawing.Document doc) {
        return new Field(doc);
    }

    @Override
    protected boolean supports(de.torrino.drawing.DocumentVersion version) {
        return version.supportsSubclassMarkers();
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbField";
    }

    @Override
    public void accept(DbVisitor visitor) {
        visitor.visit(this);
    }

    public void setEvaluatorId(String evaluatorId) {
        this.evaluatorId = evaluatorId;
    }

    public void setFieldCode(String fieldCode) {
        this.fieldCode = fieldCode;
    }

    /**
     * Try to evaluate this field and return its value.
     * This method only supports basic functionalities and can return {@code null} if
     * the evaluation fails.
     *
     * @return the evaluation result as string, or {@code null} if the evaluation failed
     */
    @SuppressWarnings("StringEquality")
    public String evaluate() {
        // evaluatorId must not be null here, because a switch on a null String throws
        // NullPointerException; the constructor sets it to "", but setEvaluatorId accepts any
        // value.
        switch (evaluatorId) {
            case "_text":
                return buildText();
            case "AcVar":
                return getVariableName();
            default:
                Debug.error("Cannot support evaluator id '%0'.", evaluatorId);
                return null;
        }
    }

    /**
     * Example: fieldCode "Area: %<\_FldIdx 0>% m" with child 0 evaluating to "12". The marker
     * starts at 6, so "Area: " is copied, the index starts at 6 + 11 = 17, ">%" is found at 18,
     * and "12" is appended. Then lastPos becomes 20, no further marker is found, and " m" is
     * appended, giving "Area: 12 m". Any failure, including in a child, makes the whole result
     * null.
     */
    private String buildText() {
        StringBuilder buffer = new StringBuilder();
        // method for text:
        // - Special sequence '%<\_FldIdx '
        // - field index, followed by '>%'

        int lastPos = 0;
        int pos = 0;
        int len = fieldCode.length();
        while (pos < len) {
            int crtStartPos = fieldCode.indexOf("%<\\_FldIdx ", pos);
            if (crtStartPos < 0) {
                // With no marker left, pos jumps to the end so the trailing append copies
                // everything from lastPos to the end of the code.
                pos = len;
                break;
            }
            buffer.append(fieldCode.substring(lastPos, crtStartPos));
            // Skips the 11-character marker, whose Java literal holds one backslash, so the index
            // digits start here.
            crtStartPos += "%<\\_FldIdx ".length();
            int crtEndPos = fieldCode.indexOf(">%", crtStartPos);
            if (crtEndPos < 0) {
                Debug.error("Failed to evaluate '%0' in %1", fieldCode, this);
                return null;
            }
            String number = fieldCode.substring(crtStartPos, crtEndPos);
            try {
                // parseInt rejects surrounding spaces, so "%<\_FldIdx 1 >%" reaches the
                // NumberFormatException branch and the result is null.
                int index = Integer.parseInt(number);
                if (index < 0 || index >= childFields.size()) {
                    Debug.error("Invalid field index %0 in %1", index, childFields.size());
                    return null;
                }
                Field f = childFields.get(index);
                String s = f.evaluate();
                if (s == null) {
                    Debug.error("Could not evaluate sub field %0 for field %1, giving up!", f, this);
                    return null;
                }
                buffer.append(s);
            } catch (NumberFormatException ex) {
                Debug.error("Incorrect number %0 in %1", number, this);
                return null;
            }
            // Resumes the search just after the two-character closing ">%".
            lastPos = crtEndPos + ">%".length();
            pos = lastPos;
        }
        // last piece of text
        buffer.append(fieldCode.substring(lastPos, pos));
        return buffer.toString();
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setUpdateOption(de.torrino.util.FlagSet<FieldUpdateTrigger> updateOption) {
        this.updateOption = updateOption;
    }

    public void setFileResultOption(de.torrino.util.FlagSet<FieldFileOption> fileResultOption) {
        this.fileResultOption = fileResultOption;
    }

    public void setState(de.torrino.util.FlagSet<FieldState> state) {
        this.state = state;
    }

    public void setEvalStatus(de.torrino.util.FlagSet<FieldEvalStatus> evalStatus) {
        this.evalStatus = evalStatus;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setValueFormat(String valueFormat) {
        this.valueFormat = valueFormat;
    }

    public void setValue(FieldValue value) {
        this.value = value;
    }

    @SuppressWarnings("CanBeFinal")
    private String variableName;

    public String getVariableName() {
        return variableName;
    }

    public void setVariableName(String variableName) {
        this.variableName = variableName;
    }

    public unnamed.PersistentList<Field> getChildFields() {
        return unnamed.PersistentList.fromList(childFields);
    }

    public void setChildFields(unnamed.Countable<Field> childFields) {
        // The list is cleared and refilled in place, so this field keeps its own list instance
        // instead of taking the caller's.
        this.childFields.clear();
        childFields.addTo(this.childFields);
    }

    public void addChildField(Field child) {
        childFields.add(child);
    }

    public unnamed.PersistentList<ObjectHandle> getReferencedObjects() {
        return unnamed.PersistentList.fromList(referencedObjects);
    }

    public void setReferencedObjects(unnamed.Countable<ObjectHandle> referencedObjects) {
        this.referencedObjects.clear();
        referencedObjects.addTo(this.referencedObjects);
    }

    public void addReferencedObject(ObjectHandle referencedObject) {
        referencedObjects.add(referencedObject);
    }

    public void putProperty(String evaluator, FieldValue value) {
        properties.put(evaluator, value);
    }

    /**
     * The value that receives the groups of this field: one is open from its key (group 6 or 7)
     * up to its closing {@code 304 ACVALUE_END}, and only within the subclass of this field, so
     * the groups of the next record (a child field) are its own.
     */
    private static unnamed.ContextAware openValue(unnamed.ReadContext ctx) {
        return ctx.isSubclass("AcDbField") ? unnamed.LeaderSupport.handlerFor(ctx) : null;
    }

    @Override
    public boolean readString(short dxfcode, String s, unnamed.ReadContext ctx) {
        // While a value is open, every group goes to it, including codes such as 1 or 300 that the
        // switch below would otherwise consume.
        unnamed.ContextAware leader = openValue(ctx);
        if (leader != null) {
            final boolean read = leader.readString(dxfcode, s, ctx);
            // The closing marker is passed to the value first and only then is the group ended, so
            // the value also sees its own end tag.
            if (dxfcode == 304 && "ACVALUE_END".equals(s)) {
                // the value is complete
                unnamed.LeaderSupport.endGroup(ctx);
            }
            return read;
        }
        // Field codes are interpreted only inside the AcDbField subclass; outside it the same
        // codes fall through to the superclass.
        if (ctx.isSubclass("AcDbField")) {
            switch (dxfcode) {
                case 1:
                    // EvaluatorId
                    evaluatorId = s;
                    return true;
                case 2:
                // write emits leading 250-character chunks with group 3 and the final piece with
                // group 2, so appending in file order rebuilds the full code.
                case 3:
                    // FieldCode
                    fieldCode += s;
                    return true;
                case 4:
                    // FieldName
                    fieldName = s;
                    return true;
                case 6: {
                    // Property name
                    FieldValue val = new FieldValue();
                    unnamed.LeaderSupport.readInto(ctx, val);
                    properties.put(s, val);
                    return true;
                }
                case 7:
                    // FIELD_VALUE
                    if (!"ACFD_FIELD_VALUE".equals(s)) {
                        Debug.warn("Unexpected FIELD own key '%0'", s);
                    }
                    value = new FieldValue();
                    unnamed.LeaderSupport.readInto(ctx, value);
                    return true;
                case 9:
                case 301:
                    // Variable Name
                    variableName += s;
                    return true;
                case 300:
                    // Format String
                    valueFormat = s;
                    return true;
                case 360:
                    // Child field object ID
                    ctx.resolveHandle(ObjectHandle.parseHandleOrZero(s), oh -> {
                        Field f = oh.getObject(Field.class);
                        if (f == null) {
                            Debug.error("Not a FIELD: %0", oh.getOwner());
                        } else {
                            childFields.add(f);
                        }
                    });
                    return true;
                case 331:
                    // Referenced Object ID
                    ctx.resolveHandle(ObjectHandle.parseHandleOrZero(s), oh -> referencedObjects.add(oh));
                    return true;
                default:
                    // fall through to superclass
            }
        } else if (dxfcode == 100 && "AcDbField".equals(s)) {
            // start of subclass
            unnamed.LeaderSupport.beginSubclass(ctx);
        }
        // Every code not consumed above reaches the superclass, including the 100 marker just
        // handled.
        return super.readString(dxfcode, s, ctx);
    }

    @Override
    public boolean readDouble(short dxfcode, double num, unnamed.ReadContext ctx) {
        unnamed.ContextAware leader = openValue(ctx);
        if (leader != null) {
            return leader.readDouble(dxfcode, num, ctx);
        }
        return super.readDouble(dxfcode, num, ctx);
    }

    @Override
    public boolean readShort(short dxfcode, short num, unnamed.ReadContext ctx) {
        unnamed.ContextAware leader = openValue(ctx);
        if (leader != null) {
            return leader.readShort(dxfcode, num, ctx);
        }
        return super.readShort(dxfcode, num, ctx);
    }

    @Override
    public boolean readInt(short dxfcode, int num, unnamed.ReadContext ctx) {
        unnamed.ContextAware leader = openValue(ctx);
        if (leader != null) {
            return leader.readInt(dxfcode, num, ctx);
        }
        if (ctx.isSubclass("AcDbField")) {
            switch (dxfcode) {
                case 90:
                    // number of child fields, not needed
                    return true;
                case 91:
                    // Update options
                    updateOption = FieldUpdateTrigger.fromCode(num);
                    return true;
                case 92:
                    // File result option
                    fileResultOption = FieldFileOption.fromCode(num);
                    return true;
                case 93:
                    // number of properties, not needed
                    return true;
                case 94:
                    // Field states
                    state = FieldState.fromCode(num);
                    return true;
                case 95:
                    // Evaluation status code
                    evalStatus = FieldEvalStatus.fromCode(num);
                    return true;
                case 96:
                    // Flags
                    flags = num;
                    return true;
                case 97:
                    // number of referenced objects, not needed
                    return true;
                default:
                    // fall through to superclass
            }
        }
        return super.readInt(dxfcode, num, ctx);
    }

    @Override
    public boolean readLong(short dxfcode, long num, unnamed.ReadContext ctx) {
        unnamed.ContextAware leader = openValue(ctx);
        if (leader != null) {
            return leader.readLong(dxfcode, num, ctx);
        }
        return super.readLong(dxfcode, num, ctx);
    }

    @Override
    public boolean readBytes(short dxfcode, byte[] bytes, unnamed.ReadContext ctx) {
        unnamed.ContextAware leader = openValue(ctx);
        if (leader != null) {
            return leader.readBytes(dxfcode, bytes, ctx);
        }
        return super.readBytes(dxfcode, bytes, ctx);
    }

    /**
     * Write this field to the specified writer.
     *
     * @param o the output writer
     */
    @Override
    public void write(unnamed.DxfWriter o) {
        // Documents older than FIELDS_SINCE get nothing from this object, not even the header.
        if (!getDrawingContext().isAtLeast(de.torrino.drawing.DocumentVersion.FIELDS_SINCE)) {
            // fields are not supported by older versions
            return;
        }
        writeWithHeader(o, true);
        o.writeString(1, evaluatorId);
        // Example: a 600-character code is written as two group 3 chunks of 250 characters
        // followed by one group 2 of 100.
        writeLongString(o, 2, 3, fieldCode);
        // Group 4 (the field name) is written only for versions below CODE_TEXT_SINCE.
        if (!o.getVersion().isAtLeast(de.torrino.drawing.DocumentVersion.CODE_TEXT_SINCE)) {
            o.writeString(4, fieldName);
        }
        // Each count precedes its items: 90 before the 360 child references, and 97 before the 331
        // handles.
        o.writeInt(90, childFields.size());
        for (Field f : childFields) {
            o.writeReference(360, f);
        }
        o.writeInt(97, referencedObjects.size());
        for (ObjectHandle h : referencedObjects) {
            o.writeHandle(331, h);
        }
        o.writeFlags(91, updateOption);
        o.writeFlags(92, fileResultOption);
        o.writeFlags(94, state);
        o.writeFlags(95, evalStatus);
        o.writeInt(96, flags);
        o.writeString(300, valueFormat);
        // The key is written under group 7 just before the value, matching the read side, where
        // group 7 creates and opens a new value.
        o.writeString(7, "ACFD_FIELD_VALUE");
        value.write(o);
        writeLongString(o, 301, 9, variableName);
        // The property count comes first, then each name under group 6 followed by its value, the
        // same pairing that readString's case 6 expects.
        o.writeInt(93, properties.size());
        for (Map.Entry<String, FieldValue> e : properties.entrySet()) {
            o.writeString(6, e.getKey());
            e.getValue().write(o);
        }
    }

    @Override
    public String getTypeName() {
        return "FIELD";
    }

    @Override
    public Severity getImportance() {
        return Severity.Venial;
    }

    /**
     * Describes what type of private data is
     * contained in the object.
     *
     * @return a flags object that describes what type of contained private data makes
     * the object relevant
     */
    @Override
    public de.torrino.util.FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
        // Adds Text to the default flags, which are EED_ONLY when extended data exists and
        // CLASS_FLAGS otherwise.
        return getDefaultPrivacyLeakFlags().with(PrivacyLeakFlags.Text);
    }

    @Override
    protected DbEntity createEmpty(de.torrino.drawing.Document doc) {
        // Goes through newField, so a subclass that overrides newField supplies its own type here.
        return newField(doc);
    }

    @Override
    public DbEntity cloneInto(de.torrino.drawing.Document doc) {
        return createCopy(doc);
    }

}
