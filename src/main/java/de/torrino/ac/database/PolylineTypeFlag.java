/*
 * Defines the polyline type flags of DXF group 70, each constant delegating its Flag operations to
 * one bit. AbstractPolyline.readShort turns a group 70 value into a set through fromCode and
 * stores it, and the static sets bundle flags for common polyline kinds.
 */
package de.torrino.ac.database;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;

/**
 * Type flags of polylines.
 */
public
enum PolylineTypeFlag
		implements Flag {
	/**
	 * The numbers are bit numbers for BitFlag.forBit, giving the DXF group 70 values 1, 2, 4, 8,
	 * 16, 32, 64 and 128. For example, code 9 means Closed and ThreeDimensional.
	 */
	Closed(0, "AcPolyline#TypeFlags#Closed"),
	
	WithFit(1, "AcPolyline#TypeFlags#WithFit"),
	
	Spline(2, "AcPolyline#TypeFlags#Spline"),
	
	ThreeDimensional(3, "AcPolyline#TypeFlags#3D"),
	
	Mesh(4, "AcPolyline#TypeFlags#Mesh"),
	
	MeshClosed(5, "AcPolyline#TypeFlags#MeshClosed"),
	
	PolyFace(6, "AcPolyline#TypeFlags#PolyFace"),
	
	ContinuousLineType(7, "AcPolyline#TypeFlags#Continuous");
	
	private final Flag bits;
	private final String label;
	
	PolylineTypeFlag(int which, String label) {
		this.bits = BitFlag.forBit(which);
		this.label = label;
	}
	
	/**
	 * Each of the three Flag methods forwards to the single-bit flag built in the constructor.
	 */
	@Override
	public boolean isSetIn(BitMask n) {
		return bits.isSetIn(n);
	}
	
	@Override
	public BitMask setIn(BitMask second) {
		return bits.setIn(second);
	}
	
	@Override
	public BitMask clearIn(BitMask set) {
		return bits.clearIn(set);
	}
	
	/**
	 * allFlags comes from noneOf and holds no flag.
	 */
	public static final FlagSet<PolylineTypeFlag> allFlags = FlagSet.noneOf(PolylineTypeFlag.class);
	public static final FlagSet<PolylineTypeFlag> threeDimensionalFlags = FlagSet.of(ThreeDimensional);
	public static final FlagSet<PolylineTypeFlag> meshFlags = FlagSet.of(Mesh);
	public static final FlagSet<PolylineTypeFlag> polyFaceFlags = FlagSet.of(PolyFace);
	/**
	 * As masks: fitFlags is 1+2+4+128 = 135, splineFlags 141, meshClosedFlags 53.
	 */
	public static final FlagSet<PolylineTypeFlag> fitFlags = FlagSet.of(WithFit, Spline, Closed, ContinuousLineType);
	public static final FlagSet<PolylineTypeFlag> splineFlags = FlagSet.of(ThreeDimensional, Spline, Closed, ContinuousLineType);
	public static final FlagSet<PolylineTypeFlag> meshClosedFlags = FlagSet.of(Mesh, MeshClosed, Closed, Spline);
	/**
	 * Same instance as polyFaceFlags, so the default is only PolyFace, mask 64.
	 */
	public static final FlagSet<PolylineTypeFlag> defaultFlags = polyFaceFlags;
	private static final FlagSet<PolylineTypeFlag> allValues = FlagSet.of(PolylineTypeFlag.values());
	
	/**
	 * For example, code 136 gives ThreeDimensional and ContinuousLineType, since 136 = 128 + 8.
	 */
	public static FlagSet<PolylineTypeFlag> fromCode(int code) {
		return FlagSet.fromMask(code, PolylineTypeFlag.class);
	}
	
}
