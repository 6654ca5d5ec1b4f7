/*
 * Decodes the fields that all block-reference entities share from a DWG bit stream: insertion
 * point, per-axis scale, rotation, extrusion, then the block-header handle and, when attributes
 * are present, the attribute sequence handles and SEQEND. R13/R14 files store the scale as three
 * plain bit doubles, while later versions use a 2-bit compression code. The block and SEQEND links
 * are passed as callbacks, so they are set on the reference when their handles are resolved rather
 * than during this read.
 */
package unnamed;

import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.ac.database.BlockReference;
import de.torrino.ac.database.SequenceEnd;
import de.torrino.geom.Angle;

abstract class AbstractBlockReferenceReader<T extends BlockReference<T>> extends AbstractObjectReader<T> {

    @Override
    public void readFields(DwgReader reader, ObjectRecordView mainView, T ref) {
        ref.setInsertPoint(reader.readBitPoint3D());
        double scaleX;
        double scaleY;
        double scaleZ;
        if (reader.isR13R14()) {
            scaleX = reader.readBitDouble();
            scaleY = reader.readBitDouble();
            scaleZ = reader.readBitDouble();
        } else {
            // 0: scaleX is read, scaleY & scaleZ default to scaleX
            // 1: scaleX is 1, scaleY & scaleZ default to 1
            // 2: scaleX & scaleY & scaleZ are equal and read once
            // 3: scaleX & scaleY & scaleZ are 1
            switch (reader.readBits(2)) {
                case 0:
                    scaleX = reader.readRawDouble();
                    scaleY = reader.readBitDoubleWithDefault(scaleX);
                    scaleZ = reader.readBitDoubleWithDefault(scaleX);
                    break;
                case 1:
                    scaleX = 1.0d;
                    scaleY = reader.readBitDoubleWithDefault(scaleX);
                    scaleZ = reader.readBitDoubleWithDefault(scaleX);
                    break;
                case 2:
                    // Case 2 reads one raw double and assigns it to all three axes, so 2.5 gives a
                    // uniform scale of 2.5.
                    scaleY = scaleZ = scaleX = reader.readRawDouble();
                    break;
                case 3:
                // readBits(2) can only yield 0 to 3, but the default branch lets the compiler see
                // all three locals as definitely assigned.
                default: {
                    scaleX = scaleY = scaleZ = 1.0d;
                }
            }
        }
        ref.setScaleX(scaleX);
        ref.setScaleY(scaleY);
        ref.setScaleZ(scaleZ);

        ref.setRotation(Angle.ofRadians(reader.readBitDouble()));
        ref.setExtrusion(reader.readBitVector3D());

        // Must be read before the handles, because it decides whether sequence handles follow the
        // block handle.
        boolean hasAttributes = reader.readBool();

        final long handle = ref.getHandle().getValue();
        DwgObjectReaders.readHandleToEntity(handle, reader, ref::setBlock); // the block header
        if (hasAttributes) {
            if (reader.isR2004AndNewer()) {
                // From R2004 the attribute count is read here as a bit long and passed on, while
                // older files carry a start/end handle pair instead.
                DwgObjectReaders.readSequence(handle, reader, reader.readBitLong());
            } else {
                DwgObjectReaders.readSequenceStartEnd(handle, reader);
            }
            // The SEQEND handle is resolved later; if the target is not a SequenceEnd, the field
            // stays unset and a warning is shown instead of an exception.
            reader.readHandleAndAddResolver(handle, target -> {
                final SequenceEnd seqEnd = target.getObject(SequenceEnd.class);
                if (seqEnd != null) {
                    ref.setSeqEnd(seqEnd);
                } else {
                    reader.showHandleReferenceWarning(target, "SEQEND");
                }
            });
        }
    }
}
