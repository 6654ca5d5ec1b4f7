package de.torrino.ac.database;

import de.torrino.util.BitFlags;
import de.torrino.util.BitMask;
import de.torrino.util.EnumFlagSet;
import de.torrino.util.Flag;

/**
 * Type flags of polylines.
 */
public
enum PolylineFlag2
		implements Flag {
	/**
	 * The numbers are bit numbers for BitFlags.forBit, giving the DXF group 70 values 1, 2, 4, 8,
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
	
	PolylineFlag2(int which, String label) {
		this.bits = BitFlags.forBit(which);
		this.label = label;
	}
	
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
	
	public static final EnumFlagSet<PolylineFlag2> allFlags = EnumFlagSet.BASE.forType(PolylineFlag2.class);
	public static final EnumFlagSet<PolylineFlag2> threeDimensionalFlags = EnumFlagSet.of(ThreeDimensional);
	public static final EnumFlagSet<PolylineFlag2> meshFlags = EnumFlagSet.of(Mesh);
	public static final EnumFlagSet<PolylineFlag2> polyFaceFlags = EnumFlagSet.of(PolyFace);
	/**
	 * The predefined combinations may overlap; Closed and Spline appear in several of them.
	 */
	public static final EnumFlagSet<PolylineFlag2> fitFlags = EnumFlagSet.of(WithFit, Spline, Closed, ContinuousLineType);
	public static final EnumFlagSet<PolylineFlag2> splineFlags = EnumFlagSet.of(ThreeDimensional, Spline, Closed, ContinuousLineType);
	public static final EnumFlagSet<PolylineFlag2> meshClosedFlags = EnumFlagSet.of(Mesh, MeshClosed, Closed, Spline);
	/**
	 * The default is the very same set as polyFaceFlags.
	 */
	public static final EnumFlagSet<PolylineFlag2> defaultFlags = polyFaceFlags;
	private static final EnumFlagSet<PolylineFlag2> allValues = EnumFlagSet.of(PolylineFlag2.values());
	
	/**
	 * Each bit of the code becomes the flag with that bit number.
	 */
	public static EnumFlagSet<PolylineFlag2> fromCode(int code) {
		return EnumFlagSet.fromMask(code, PolylineFlag2.class);
	}
	
}
