/*
 * Reads a visibility parameter. After the Block1PtParameterReader fields come two flags and two
 * strings, then a list of entity handles, then a list of visibility states, each with its own
 * entity and expression handles. All handles are read relative to this object's handle and applied
 * through resolver callbacks. Each callback checks the target's type and reports a handle
 * reference warning instead of adding an object of the wrong type.
 */
package unnamed;

import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.ac.database.BlockVisibilityParameter;
import de.torrino.ac.database.EntityBase;
import de.torrino.ac.database.EvalExpression;
import de.torrino.ac.database.VisibilityState;

import java.io.IOException;

/**
 * Reads a BlockVisibilityParameter from the bit stream.
 */
class BlockVisibilityParameterReader extends Block1PtParameterReader<BlockVisibilityParameter> {

    @Override
    protected void readObjectData(DwgReader dwgReader, ObjectRecordView record, BlockVisibilityParameter obj) throws IOException {
        super.readObjectData(dwgReader, record, obj);

        obj.setOwnEnabled(dwgReader.readBool());
        obj.setName(dwgReader.readVariableText());
        obj.setDescription(dwgReader.readVariableText());
        obj.setExtraFlag(dwgReader.readBool());

        long handle = obj.getHandle().getValue();
        int numEntities = dwgReader.readBitLong();
        for (int i = 0; i < numEntities; i++) {
            // Entities listed at this level go to the parameter itself, not to any state.
            dwgReader.readHandleAndAddResolver(handle, target -> {
                EntityBase entity = target.getObject(EntityBase.class);
                if (entity == null) {
                    dwgReader.showHandleReferenceWarning(target, "ENTITY");
                } else {
                    obj.addEntity(entity);
                }
            });
        }

        int numStates = dwgReader.readBitLong();
        for (int i = 0; i < numStates; i++) {
            // The state is added before its handles are read, and each callback captures this
            // state, so entities and expressions land in the state they were listed under.
            VisibilityState state = new VisibilityState(dwgReader.readVariableText());
            obj.addState(state);
            int numEntities2 = dwgReader.readBitLong();
            for (int j = 0; j < numEntities2; j++) {
                dwgReader.readHandleAndAddResolver(handle, target -> {
                    EntityBase entity = target.getObject(EntityBase.class);
                    if (entity == null) {
                        dwgReader.showHandleReferenceWarning(target, "ENTITY");
                    } else {
                        state.addEntity(entity);
                    }
                });
            }
            // Expressions follow the state's entities in the stream; a target that is not an
            // EvalExpression is reported under the ACAD_EVAL_EXPR tag.
            int numExpressions = dwgReader.readBitLong();
            for (int j = 0; j < numExpressions; j++) {
                dwgReader.readHandleAndAddResolver(handle, target -> {
                    EvalExpression expression = target.getObject(EvalExpression.class);
                    if (expression == null) {
                        dwgReader.showHandleReferenceWarning(target, "ACAD_EVAL_EXPR");
                    } else {
                        state.addExpression(expression);
                    }
                });
            }
        }
    }

    @Override
    protected BlockVisibilityParameter createObject(DwgReader dwgReader) {
        return new BlockVisibilityParameter(dwgReader.getDrawing());
    }

    @Override
    public String getClassName() {
        return "AcDbBlockVisibilityParameter";
    }

    @Override
    public String getObjectName() {
        return "BLOCKVISIBILITYPARAMETER";
    }
}
