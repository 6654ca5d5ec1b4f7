/*
 * Holds one set of snap targets for an OsnapReference: object handles, a feature kind, a point
 * index and an optional list of names. The cloning constructor maps each handle through a
 * CloneSession and, once the associated entity is cloned, drops the handles that stayed unmapped.
 * getNames creates the list on first use and marks the owning DimensionAssociation associative.
 */
package de.torrino.ac.database;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class OsnapPointSet {
    final List<ObjectHandle> points;
    OsnapFeature kind;
    int pointIndex;
    List<String> names;
    final OsnapReference owner;

    OsnapPointSet(OsnapReference owner) {
        this.owner = owner;
        this.points = new LinkedList<>();
        kind = OsnapFeature.Vertex;
    }

    OsnapPointSet(OsnapReference owner, DimensionAssociation newOwner, OsnapPointSet o, CloneSession session) {
        this.owner = owner;
        this.points = new ArrayList<>(o.points.size());
        for( ObjectHandle point : o.points ) {
            // A null slot is reserved at the handle's original position so that a mapping
            // delivered later lands in order; slots never filled are removed below.
            final int pos = this.points.size();
            this.points.add(null);
            session.cloneWithMode(point, CloneMode.SharedCreate, (source, mappedHandle) -> this.points.set(pos, mappedHandle));
        }
        // drop points which could not be mapped
        session.cloneWithOwner(newOwner.getAssociatedEntity(), (src, clone, mappedHandle) -> {
            for( ListIterator<ObjectHandle> iter = this.points.listIterator(); iter.hasNext(); ) {
                if( iter.next() == null ) {
                    iter.remove();
                }
            }
        });

        kind = o.kind;
        pointIndex = o.pointIndex;
        if( o.names != null ) {
            this.names = new ArrayList<>(o.names);
        }
    }

    public List<ObjectHandle> getPoints() {
        return points;
    }

    public OsnapFeature getKind() {
        return kind;
    }

    public void setKind(OsnapFeature kind) {
        this.kind = kind;
    }

    public void setPointIndex(int pointIndex) {
        this.pointIndex = pointIndex;
    }

    public List<String> getNames() {
        if (names == null) {
            names = new LinkedList<>();
            owner.owner.associative = true;
        }
        return names;
    }
}
