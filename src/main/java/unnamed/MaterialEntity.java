/*
 * Reads a long handle value, looks it up in the reader's document and keeps the Material it refers
 * to; writeTo writes that material only when one was found.
 */
package unnamed;

import de.torrino.ac.database.Material;
import de.torrino.ac.database.ObjectHandle;
import de.torrino.util.debug.Debug;

public class MaterialEntity extends NamedEntity {
    private final Material material;

    MaterialEntity(final EntityReader reader) {
        final long handleValue = reader.readLong();
        ObjectHandle handle = reader.getDocument().findHandle(handleValue);
        // Both failures are logged, not thrown. An unknown handle value is reported in hex, and a
        // handle whose object is not a Material leaves material null.
        if (handle != null) {
            this.material = handle.getObject(Material.class);
            if (this.material == null) {
                Debug.error("Not a material: %0!", handle.getValue());
            }
        } else {
            Debug.error("No handle with value %0!", ObjectHandle.toHexString(handleValue));
            this.material = null;
        }
    }

    @Override
    public int getTypeCode() {
        return 34;
    }

    @Override
    public String getName() {
        return "Material";
    }

    @Override
    public void writeTo(final EntityWriter writer) {
        if (this.material != null) {
            writer.writeMaterial(this.material);
        }
    }
}
