package de.torrino.ac.database;

import java.util.ArrayList;
import java.util.List;

import de.torrino.acis.AcisModel;

import unnamed.Point3;

/**
 * Collects the additional ACIS data stored with a modeler geometry entity in a DWG file: an
 * optional point, a record number, silhouette branches, silhouettes and ACIS models.
 */
public class AcisDataHolder {
    private final List<Point3> points = new ArrayList<>();
    private final List<Long> records = new ArrayList<>();
    private final List<SilhouetteBranch> branches = new ArrayList<>();
    private final List<Silhouette> silhouettes = new ArrayList<>();
    private final List<AcisModel> values = new ArrayList<>();

    public void addPoint(Point3 point) {
        points.add(point);
    }

    public void addRecord(long record) {
        records.add(record);
    }

    public void addBranch(SilhouetteBranch branch) {
        branches.add(branch);
    }

    public void addSilhouette(Silhouette silhouette) {
        silhouettes.add(silhouette);
    }

    public void addValue(AcisModel model) {
        values.add(model);
    }
}
