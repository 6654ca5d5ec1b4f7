/*
 * Collects polyline input: integer flags, vertex and face data in insertion order, an owning ACIS
 * object and a normal point.
 */
package de.torrino.ac.database;

import java.util.LinkedList;
import java.util.List;

import de.torrino.acis.AcisObject;
import unnamed.Point3;

public
class PolylineBuilder {

	private Point3 elevation = Point3.ORIGIN;
	private int flags;

	private List<VertexData> vertices = new LinkedList<>();
	private List<FaceData> faces = new LinkedList<>();

	private AcisObject owner;

	/**
	 * The normal goes into the elevation field, which starts at the origin.
	 */
	public void setNormal(Point3 normal) {
		elevation = normal.copy();
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public void addVertex(VertexData v) {
		vertices.add(v);
	}

	public void addFace(FaceData fd) {
		faces.add(fd);
	}

	public void setOwner(AcisObject god) {
		owner = god;
	}
}
