package unnamed;

import de.torrino.ac.database.ContextualEntity;
import de.torrino.ac.database.DbEntity;
import de.torrino.ac.database.Scale;
import de.torrino.ac.db.context.AnnotScaleObjectContextData;
import de.torrino.ac.db.context.ContextData;
import de.torrino.ac.io.dwg.DwgReader;

/**
 * Reads context objects which reference a SCALE.
 */
abstract class ScaledObjectContextReader<T extends ContextualEntity<T, C>, C extends ContextData<C>>
    extends ContextObjectReader<T, AnnotScaleObjectContextData<C>>
{
    @Override
    protected void readContextFields(
        DwgReader reader,
        ObjectRecordView obj,
        DbEntity<?> owner,
        AnnotScaleObjectContextData<C> context)
    {
        super.readContextFields(reader, obj, owner, context);

        reader.readHandleAndAddResolver(
            owner.getHandle().getValue(),
            (scaleRef) ->
            {
                Scale sw = scaleRef.getObject(Scale.class);
                if (sw == null)
                {
                    reader.showHandleReferenceWarning(scaleRef, "SCALE");
                    return;
                }
                context.setAnnotScale(sw);
            }
        );

        readContextFields(reader, obj, owner, context.getContext());
    }

    /**
     * Read the specific fields of this context object.
     *
     * @param reader    the DWG reader
     * @param obj       the object record view (for the stop position)
     * @param owner     the owner object
     * @param context   the context to fill / decorate
     */
    protected abstract void readContextFields(
        DwgReader reader,
        ObjectRecordView obj,
        DbEntity<?> owner,
        C context);
}
