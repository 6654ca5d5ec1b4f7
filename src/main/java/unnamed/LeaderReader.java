/*
 * Reads a leader entity in stream order and collects its vertices in a local list instead of
 * setting them at once. Arrow size and text gap are divided by the DimStyleWriter's scale before
 * being written to the leader's arrow configuration. After the fields are read, updateSegmentFlag
 * uses the last segment to decide the hookline flag. A late runner queued on the reader then
 * inserts the extra hookline vertex and stores the final vertex list.
 */
package unnamed;

import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.ac.database.DimStyle;
import de.torrino.ac.database.DimStyleWriter;
import de.torrino.ac.database.Leader;
import de.torrino.ac.database.LeaderCreationType;
import de.torrino.drawing.DocumentVersion;
import de.torrino.drawing.DrawingException;

import java.util.ArrayList;
import java.util.List;

class LeaderReader extends AbstractObjectReader<Leader> {

    @Override
    public Leader createObject(DwgReader reader) {
        return new Leader(reader.getDrawing());
    }

    @Override
    public void readFields(DwgReader reader, ObjectRecordView mainView, Leader leader) {
        final long handle = leader.getHandle().getValue();
        reader.readBool(); // not used
        final LeaderCreationType leaderType = LeaderCreationType.fromIndex(reader.readBitShort());
        leader.setCreationType(leaderType);
        // Annotation-scale versions carry one extra vector, the offset from the annotation point,
        // which is read further down.
        final boolean hasExtraFields = reader.getAcadVersion().isAtLeast(DocumentVersion.ANNOTATION_SCALE_VERSION);

        reader.readHandleAndAddResolver(handle, leader::setAnnotationHandle);
        // Unlike the warning-only resolvers elsewhere, a target that is not a DimStyle throws a
        // DrawingException.
        reader.readHandleAndAddResolver(handle, target -> {
            final DimStyle dimStyle = target.getObject(DimStyle.class);
            if (dimStyle == null) throw new DrawingException("Not a DIMSTYLE: " + target.getOwner().getDxfName());
            leader.setDimStyle(dimStyle);
        });
        leader.setSplinePath(reader.readBitShort() != 0);
        final int numPoints = reader.readBitLong();
        // The points stay in this list because the late runner may insert a hookline vertex before
        // they are stored; a count of zero or less leaves the list empty.
        final List<Point3> points = new ArrayList<>();
        for (int i = 0; i < numPoints; ++i) {
            points.add(reader.readBitPoint3D());
        }
        reader.readBitPoint3D(); // not used
        leader.setExtrusion(reader.readBitVector3D());
        leader.setHorizontalDirection(reader.readBitVector3D());
        leader.setOffsetFromBlockReference(reader.readBitVector3D());
        if (hasExtraFields) {
            leader.setOffsetFromAnnotationPoint(reader.readBitVector3D());
        }
        // Values read below are divided by this scale before being written; for example, a text
        // gap of 0.5 with a scale of 2 is set as 0.25.
        final DimStyleWriter arrowWriter = new DimStyleWriter(leader.createArrowConfig(), reader.getDrawing(), false);
        final double arrowScale = arrowWriter.getScale();
        if (reader.isR13R14()) {
            arrowWriter.setTextGap(reader.readBitDouble() / arrowScale);
        }
        // Annotation width and height are present only before R2010.
        if (!reader.isR2010AndNewer()) {
            leader.setAnnotationWidth(reader.readBitDouble());
            leader.setAnnotationHeight(reader.readBitDouble());
        }
        leader.setHooklineHorizontal(reader.readBool());
        leader.setArrowHead(reader.readBool());
        if (reader.isR13R14()) {
            // only the arrow size is used
            reader.readBitShort();
            arrowWriter.setArrowSize(reader.readBitDouble() / arrowScale);
            reader.readBool();
            reader.readBool();
            reader.readBitShort();
            reader.readBitShort();
            reader.readBool();
            reader.readBool();
        } else {
            // not used
            reader.readBitShort();
            reader.readBool();
            reader.readBool();
        }
        // Runs before the late runner, which relies on the hookline flag set here.
        updateSegmentFlag(leader, points);

        reader.addLateRunner(() -> {
            if (leader.isHookline() && !points.isEmpty()) {
                final double arrowLength = leader.createArrowGeometry().getEffectiveArrowSize();
                // The hookline vertex is offset by the effective arrow size along the horizontal
                // direction, backwards when the hookline is not horizontal. For example, a last
                // point of (10,0,0), a direction of (1,0,0) and an arrow size of 0.18 put
                // (10.18,0,0) just before the last point.
                final double multiplier = leader.isHooklineHorizontal() ? arrowLength : -arrowLength;
                final int idx = points.size() - 1;
                // create and set 2nd last hookline egde point
                points.add(idx, points.get(idx).add(leader.getHorizontalDirection().multiply(multiplier)));
            }
            leader.setVertices(points);
        });
    }

    /**
     * Only leaders with text or tolerance annotation, a straight path and at least two points can
     * get a hookline; every other leader has the flag cleared.
     */
    private void updateSegmentFlag(Leader leader, List<Point3> points) {
        final LeaderCreationType creationType = leader.getCreationType();
        if ((creationType == LeaderCreationType.WithTextAnnotation || creationType == LeaderCreationType.WithToleranceAnnotation)
                && !leader.isSplinePath() && points.size() > 1) {
            // Uses the last segment, from the second-to-last point to the last one; an angle of
            // 1.571 radians to the direction lies inside the range and sets the flag, while 0.1
            // lies below it and clears it.
            int i = points.size() - 2;
            final double cutOffAngle = TransformFactory.angleBetween(points.get(i).vectorTo(points.get(i + 1)), leader.getHorizontalDirection()).toRadians();
            // angle between 15° and 165°
            leader.setHookline(cutOffAngle > 0.2617993877991494 && cutOffAngle < 2.8797932657906435);
        } else {
            leader.setHookline(false);
        }
    }

    @Override
    public String getObjectName() {
        return "LEADER";
    }

    @Override
    public Integer getClassNumber() {
        return 0x2D;
    }

    @Override
    public String getClassName() {
        return "AcDbLeader";
    }

}
