/*
 * Holds the leader section of multileader context data: landing and dogleg flags, a base point and
 * normal, a list of point pairs, a content type, a landing gap, nested Leader objects and a text
 * direction. An instance is filled in one of three ways: in one pass from an ObjectRecord, by
 * copying, or tag by tag through the read methods. During tag reading, code 304 with LEADER_LINE{
 * pushes a new Leader as the active context and 303 with } pops it, so the tags between them go to
 * that Leader. write emits the section between MLeaderContext.LEADER_START and LEADER_END, using
 * the same codes the readers accept.
 */
package de.torrino.ac.db.context;

import de.torrino.drawing.DocumentVersion;
import de.torrino.ac.database.AxisOffsets;
import de.torrino.ac.database.CloneSession;
import de.torrino.ac.database.Orientation;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.ContextAware;
import unnamed.DxfWriter;
import unnamed.EmptyIterators;
import unnamed.LeaderSupport;
import unnamed.ObjectRecord;
import unnamed.Point3;
import unnamed.ReadContext;
import unnamed.Vector3;

/**
 * Leader section of MLeader context data.
 *
 *
 */
public class LeaderStyleData implements ContextAware {
    private boolean landing;
    private boolean dogleg;
    /**
     * basePoint and normal start at ORIGIN and X_AXIS so that axis-by-axis updates from codes
     * 10/20/30 and 11/21/31 always have a value to apply to.
     */
    private Point3 basePoint = Point3.ORIGIN;
    private Vector3 normal = Vector3.X_AXIS;
    private List<PointPairContext> leaderLines;
    private int contentType;
    private double landingGap;
    private List<Leader> leaders;
    private Orientation textDirection;

    public LeaderStyleData() {
        leaderLines = new LinkedList<>();
        leaders = new LinkedList<>();
        textDirection = Orientation.Horizontal;
    }

    /**
     * The calls must follow the record layout in this exact order: two flags, a point, a vector, a
     * pair count and the pairs, the content type, the landing gap, a leader count and the leaders.
     * Last comes a text-direction short, read only when isDeleted() reports true; otherwise
     * Horizontal is used.
     */
    public LeaderStyleData(ObjectRecord plain) {
        landing = plain.hasExtendedData();
        dogleg = plain.hasExtendedData();
        basePoint = plain.readPoint();
        normal = plain.readVector();
        int lineCount = plain.readInt();
        leaderLines = new ArrayList<>();
        for (int i = 0; i < lineCount; i++) {
            leaderLines.add(new PointPairContext(plain));
        }
        contentType = plain.readInt();
        landingGap = plain.readDouble();
        int leaderCount = plain.readInt();
        leaders = new ArrayList<>();
        for (int i = 0; i < leaderCount; i++) {
            leaders.add(new Leader(plain));
        }
        if (plain.isDeleted()) {
            textDirection = Orientation.fromCode(plain.readShort(), Orientation.Horizontal);
        } else {
            textDirection = Orientation.Horizontal;
        }
    }

    public LeaderStyleData(LeaderStyleData original, CloneSession session) {
        landing = original.landing;
        dogleg = original.dogleg;
        basePoint = original.basePoint.copy();
        normal = original.normal.toVector();
        contentType = original.contentType;
        landingGap = original.landingGap;
        // Point pairs are copied through PointPairContext.copier; each Leader is copied with the
        // session, and null entries stay null.
        leaderLines = EmptyIterators.mapList(original.leaderLines, PointPairContext.copier);
        leaders = EmptyIterators.mapList(
                original.leaders, leader -> leader == null ? null : new Leader(leader, session)
        );
        textDirection = original.textDirection;
    }

    @Override
    public void attachTo(ReadContext from, ContextAware targetObject) {
        // nothing to do
    }

    @Override
    public boolean readDouble(short dxfCode, double content, ReadContext context) {
        switch (dxfCode) {
            case 10:
            case 20:
            case 30:
                basePoint = AxisOffsets.applyOffset(basePoint, dxfCode, content);
                return true;
            case 11:
            case 21:
            case 31:
                normal = AxisOffsets.applyOffset(normal, dxfCode, content);
                return true;
            // Code 12 appends a new pair and then falls through, so its own value lands in the new
            // pair. Code parity picks the point: even codes 12, 22 and 32 set first, and odd codes
            // 13, 23 and 33 set second. Example: tags 12, 22, 32, 13, 23, 33 build one pair, and
            // the next 12 starts another. Any of the other five codes arriving before the first 12
            // calls get(-1) on an empty list, which throws.
            case 12: {
                leaderLines.add(new PointPairContext());
                // fallthrough
            }
            case 13:
            case 22:
            case 23:
            case 32:
            case 33: {
                PointPairContext last = leaderLines.get(leaderLines.size() - 1);
                if (dxfCode % 2 == 0) {
                    last.first = AxisOffsets.applyOffset(last.first, dxfCode, content);
                } else {
                    last.second = AxisOffsets.applyOffset(last.second, dxfCode, content);
                }
                return true;
            }
            case 40:
                landingGap = content;
                return true;
        }
        return false;
    }

    @Override
    public boolean readShort(short dxfCode, short content, ReadContext context) {
        switch (dxfCode) {
            case 271:
                // Unrecognised codes fall back to Horizontal rather than keeping the current
                // direction.
                textDirection = Orientation.fromCode(content, Orientation.Horizontal);
                return true;
            case 290:
                landing = content != 0;
                return true;
            case 291:
                dogleg = content != 0;
                return true;
        }
        return false;
    }

    @Override
    public boolean readInt(short dxfCode, int content, ReadContext context) {
        switch (dxfCode) {
            case 90:
                contentType = content;
                return true;
        }
        return false;
    }

    @Override
    public boolean readLong(short dxfCode, long content, ReadContext context) {
        return false;
    }

    @Override
    public boolean readString(short dxfCode, String content, ReadContext context) {
        switch (dxfCode) {
            case 303:
                // Only a 303 whose trimmed value is exactly } is consumed; any other 303 breaks
                // out and is reported as unhandled.
                if ("}".equals(content.trim())) {
                    // end embedded context; revert to previous
                    LeaderSupport.popContext(context);
                    return true;
                }
                break;
            case 304:
                // The marker is compared after trimming and ignoring case. The new Leader is
                // appended to leaders before it becomes the active context, so it stays in the
                // list even if no closing 303 follows.
                if ("LEADER_LINE{".equalsIgnoreCase(content.trim())) {
                    // start embedded context
                    Leader leader = new Leader();
                    leaders.add(leader);
                    LeaderSupport.pushContext(context, leader);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean readBytes(short dxfCode, byte[] content, ReadContext context) {
        return false;
    }

    @Override
    public boolean readContents(ReadContext from) {
        return false;
    }

    @Override
    public void write(DxfWriter structure) {
        // Each leader line writes 12 before 13, the order readDouble needs so that the pair is
        // created before its second point is set.
        structure.writeTag(MLeaderContext.LEADER_START);
        structure.write(290, landing);
        structure.write(291, dogleg);
        structure.write(10, basePoint);
        structure.write(11, normal);
        for (PointPairContext leaderLine : leaderLines) {
            structure.write(12, leaderLine.first);
            structure.write(13, leaderLine.second);
        }
        structure.writeInt(90, contentType);
        structure.write(40, landingGap);
        for (Leader leader : leaders) {
            leader.write(structure);
        }
        // Targets below TEXT_DIRECTION_VERSION get no 271 tag, so a tag reader of that output
        // keeps the Horizontal default.
        if (structure.getVersion().isAtLeast(DocumentVersion.TEXT_DIRECTION_VERSION)) {
            structure.write(271, textDirection.ordinal());
        }
        structure.writeTag(MLeaderContext.LEADER_END);
    }

    /**
     * Returns the live list, so entries added or removed by callers change what write emits.
     */
    public List<Leader> getLeaders() {
        return leaders;
    }

    public boolean isLanding() {
        return landing;
    }

    public boolean isDogleg() {
        return dogleg;
    }

    public Point3 getBasePoint() {
        return basePoint;
    }

    public Vector3 getNormal() {
        return normal;
    }

    public double getLandingGap() {
        return landingGap;
    }
}
