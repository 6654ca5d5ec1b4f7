package unnamed;

import de.torrino.ac.database.EntityBase;
import de.torrino.ac.database.MText;
import de.torrino.ac.io.dwg.DwgReader;

/**
 * Readers for the entity part of objects that are embedded in the record of another entity.
 */
final class ObjectBodyReaders {

    private ObjectBodyReaders() {
    }

    /**
     * The entity part of the text of a multi-line attribute (DWG R2018 and newer). The stream
     * holds no common entity data for it: the text takes layer, color, line type, line type
     * scale and visibility of the attribute it is embedded in, once that is read.
     *
     * @param reader      the DWG reader
     * @param mText       the embedded text
     * @param ownerHandle the handle of the attribute holding the text
     */
    static void readEntityBodyR2018(DwgReader reader, MText mText, long ownerHandle) {
        reader.addHandleResolver(ownerHandle, h -> {
            final EntityBase<?> owner = h.getObject(EntityBase.class);
            if (owner != null) {
                mText.setLayer(owner.getLayer());
                mText.setColor(owner.getColor());
                mText.setLinetype(owner.getLinetype());
                mText.setLinetypeScale(owner.getLinetypeScale());
                mText.setVisible(owner.isVisible());
            }
        });
    }
}
