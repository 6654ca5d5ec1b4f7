package de.torrino.ac.database;

import de.torrino.util.BitFlag;
import de.torrino.util.BitMask;
import de.torrino.util.Flag;
import de.torrino.util.FlagSet;

/**
 * Type flags of polylines.
 */
public
enum PolylineFlag2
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
	
	PolylineFlag2(int which, String label) {
		this.bits = BitFlag.forBit(which);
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
	
	public static final FlagSet<PolylineFlag2> allFlags = FlagSet.noneOf(PolylineFlag2.class);
	public static final FlagSet<PolylineFlag2> threeDimensionalFlags = FlagSet.of(ThreeDimensional);
	public static final FlagSet<PolylineFlag2> meshFlags = FlagSet.of(Mesh);
	public static final FlagSet<PolylineFlag2> polyFaceFlags = FlagSet.of(PolyFace);
	/**
	 * The predefined combinations may overlap; Closed and Spline appear in several of them.
	 */
	public static final FlagSet<PolylineFlag2> fitFlags = FlagSet.of(WithFit, Spline, Closed, ContinuousLineType);
	public static final FlagSet<PolylineFlag2> splineFlags = FlagSet.of(ThreeDimensional, Spline, Closed, ContinuousLineType);
	public static final FlagSet<PolylineFlag2> meshClosedFlags = FlagSet.of(Mesh, MeshClosed, Closed, Spline);
	/**
	 * The default is the very same set as polyFaceFlags.
	 */
	public static final FlagSet<PolylineFlag2> defaultFlags = polyFaceFlags;
	private static final FlagSet<PolylineFlag2> allValues = FlagSet.of(PolylineFlag2.values());
	
	/**
	 * Each bit of the code becomes the flag with that bit number.
	 */
	public static FlagSet<PolylineFlag2> fromCode(int code) {
		return FlagSet.fromMask(code, PolylineFlag2.class);
	}
	
}
