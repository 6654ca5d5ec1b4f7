/*
 * Extends TextContextData with an optional annotation-scaled ContextLayout, used when the
 * multileader content is a block. During reading, a nonzero code 290 creates that content, and
 * readContents lets it finish before the base class does. write appends a 290 flag after the base
 * output; when content exists, it then writes a CONTEXT_DATA_BEGIN tag followed by the content's
 * own output.
 */
package de.torrino.ac.db.context;

import de.torrino.ac.database.CloneSession;
import de.torrino.ac.database.Scale;

import unnamed.DxfWriter;
import unnamed.ReadContext;

/**
 * MLeader: CONTEXT_DATA for useBlock content
 *
 */
public class MLeaderBlockContext extends TextContextData<MLeaderBlockContext> {

    private AnnotScaleObjectContextData<ContextLayout> content;

    public MLeaderBlockContext() {
    }

    @SuppressWarnings({"CopyConstructorMissesField"})
    MLeaderBlockContext(MLeaderBlockContext original, CloneSession session) {
        super(original);
        // The content is copied with the session through its own copy method; an original without
        // content gives a copy without content.
        if (original.content != null) {
            this.content = original.content.copy(session);
        }
    }

    @Override
    public MLeaderBlockContext copy(CloneSession cloner) {
        return new MLeaderBlockContext(this, cloner);
    }

    @Override
    public boolean readShort(short dxfCode, short content, ReadContext context) {
        if (dxfCode == 290) {
            // A zero 290 leaves any existing content in place. A nonzero one replaces it with a
            // fresh layout tied to the context's document.
            if (content != 0) {
                // there is content in MLEADER
                this.content = new AnnotScaleObjectContextData<>(context.getDocument(), new ContextLayout());
            }
            return true;
        }
        return super.readShort(dxfCode, content, context);
    }

    @Override
    public boolean readContents(ReadContext context) {
        if (content != null) {
            content.readContents(context);
        }
        return super.readContents(context);
    }

    public void setContent(AnnotScaleObjectContextData<ContextLayout> content) {
        this.content = content;
    }

    @Override
    public void write(DxfWriter structure) {
        super.write(structure);
        // The 290 flag is written in both branches, so a reader can always tell whether the
        // content block follows.
        if (content == null) {
            structure.write(290, false);
        } else {
            structure.write(290, true);
            structure.writeTag(ObjectContextData.CONTEXT_DATA_BEGIN);
            content.write(structure);
        }
    }

    /**
     * When content is absent, creates it at the given scale; otherwise keeps the existing content
     * and only resets its annotation scale.
     */
    public AnnotScaleObjectContextData<ContextLayout> ensureContent(Scale defaultAnnotScale) {
        if (content == null) {
            content = new AnnotScaleObjectContextData<>(defaultAnnotScale, new ContextLayout());
        } else {
            content.setAnnotScale(defaultAnnotScale);
        }
        return content;
    }
}
