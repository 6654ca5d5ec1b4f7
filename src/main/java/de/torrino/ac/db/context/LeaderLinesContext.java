package de.torrino.ac.db.context;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import unnamed.Copier;
import unnamed.EmptyIterators;
import unnamed.ObjectRecord;

/**
 * Leader lines.
 */
public class LeaderLinesContext
{
    /**
     * The copier.
     */
    public static final Copier<LeaderLinesContext, LeaderLinesContext> copier
            = f -> f == null ? null : new LeaderLinesContext(f);

    int version;
    final List<PointPairContext> lines;

    /**
     * Creates this object.
     * @param version the version
     */
    LeaderLinesContext(int version)
    {
        this.version = version;
        // Starts as a linked list. Reading from a record uses an array list instead.
        lines = new LinkedList<>();
    }

    /**
     * Copy constructor.
     * @param prototype source prototype
     */
    LeaderLinesContext(LeaderLinesContext prototype)
    {
        version = prototype.version;
        // Each pair is copied through PointPairContext.copier, so a null entry stays null.
        lines = EmptyIterators.copyListWith(prototype.lines, PointPairContext.copier);
    }

    /**
     * Creates this object and reads it from the record.
     * @param objectRecord source record
     */
    LeaderLinesContext(ObjectRecord objectRecord)
    {
        // The version comes first in the record, then the pair count, then that many point pairs.
        version = objectRecord.readCount();
        final int count = objectRecord.readCount();
        lines = new ArrayList<>();
        // A count of zero or less leaves the list empty.
        for (int i = 0; i < count; i++)
        {
            lines.add(new PointPairContext(objectRecord));
        }
    }

}
