package de.torrino.ac.database;

import de.torrino.util.FlagSet;
import de.torrino.util.debug.Debug;

import unnamed.ContentHandler;
import unnamed.DxfWriter;
import unnamed.ReadContext;
import unnamed.Transform;
import unnamed.Writable;

class   BackgroundImage
		implements BackgroundImageSettings, ContentHandler, Writable {

	/**
	 * Group codes by index: 0 scale, 1 source, 2 path, 3 mode, 4 fit, 5 transform flags, 6 fill
	 * matrix entries. At least seven entries are needed.
	 */
	private final short []  codes;

	private double scale = 1.0;
	private ImageSourceType source;
	private String path;
	private ShapeType mode;
	private TileMode fit;
	private FlagSet<BlockTransformType> transform;

	private Transform fill;
	
	private
	BackgroundImage(BackgroundImage other) {
		// The copy shares the codes array and the fill object with other.
		this(other.codes);
		this.scale = other.scale;
		this.source = other.source;
		this.path = other.path;
		this.mode = other.mode;
		this.fit = other.fit;
		this.transform = other.transform;
		this.fill = other.fill;
	}
	
	private
	BackgroundImage(short []	codes) {
		// These defaults are the same values write() passes as its defaults.
		this.codes = codes;
		this.mode = ShapeType.Planar;
		this.fit = TileMode.Tile;
		this.transform = BlockTransformType.defaultFlags;
		this.fill = Transform.IDENTITY;
		this.source = ImageSourceType.ImageFile;
	}

	@Override
	public void setScale(double scale) {
		this.scale = scale;
	}

	@Override
	public ImageSourceType getSource() {
		return source;
	}

	@Override
	public void setSource(ImageSourceType source) {
		this.source = source;
	}

	@Override
	public void setPath(String path) {
		this.path = path;
	}

	@Override
	public void setMode(ShapeType mode) {
		this.mode = mode;
	}

	@Override
	public void setFit(TileMode fit) {
		this.fit = fit;
	}

	@Override
	public void setTransform(FlagSet<BlockTransformType> transform) {
		this.transform = transform;
	}

	@Override
	public void setFill(Transform fill) {
		this.fill = fill;
	}

	/**
	 * Receives a double value.
	 *
	 * @param code  the group code
	 * @param value the value
	 * @param ctx   a reader context
	 * @return accept value recognition flag
	 */
	@Override
	public boolean readDouble(short code, double value, ReadContext ctx) {
		if (code == codes[0]) {
			this.scale = value;
			return true;
		}

		if (code == codes[6]) {
			// The first fill value replaces the identity with an empty matrix; later values are
			// appended in reading order.
			if (!(fill instanceof Matrix4x4)) {
				fill = new Matrix4x4();
			}
			// Acceptance of the value is whatever the matrix's add returns.
			return ((Matrix4x4)fill).add(value);
		}

		return false;
	}

	/**
	 * Receives a 2-byte value.
	 *
	 * @param code  the group code
	 * @param value the value
	 * @param ctx   a reader context
	 * @return accept value recognition flag
	 */
	@Override
	public boolean readShort(short code, short value, ReadContext ctx) {
		if (code == codes[1]) {
			// An unknown source code keeps the current source.
			this.source = ImageSourceType.fromCodeOrDefault(value, source);
			return true;
		}

		if (code == codes[3]) {
			this.mode = ShapeType.fromCode(value);
			return true;
		}

		if (code == codes[4]) {
			this.fit = TileMode.fromCode(value);
			return true;
		}

		if (code == codes[5]) {
			this.transform = BlockTransformType.fromCode(value);
			return true;
		}

		return false;
	}

	/**
	 * Receives a 4-byte int value.
	 *
	 * @param code  the group code
	 * @param value the value
	 * @param ctx   a reader context
	 * @return accept value recognition flag
	 */
	@Override
	public boolean readInt(short code, int value, ReadContext ctx) {
		return false;
	}

	/**
	 * Receives an 8-byte long value.
	 *
	 * @param code  the group code
	 * @param value the value
	 * @param ctx   a reader context
	 * @return accept value recognition flag
	 */
	@Override
	public boolean readLong(short code, long value, ReadContext ctx) {
		return false;
	}

	/**
	 * Adds a string value.
	 *
	 * @param code  the group code
	 * @param value the value
	 * @param ctx   a reader context
	 * @return true if the value was accepted.
	 */
	@Override
	public boolean readString(short code, String value, ReadContext ctx) {
		if (code == codes[2]) {
			this.path = value;
			return true;
		}

		return false;
	}

	/**
	 * Adds a binary value.
	 *
	 * @param code  the group code
	 * @param value the value
	 * @param ctx   a reader context
	 * @return true if the value was accepted.
	 */
	@Override
	public boolean readBytes(short code, byte[] value, ReadContext ctx) {
		return false;
	}

	/**
	 * Finishes reading. An incomplete fill matrix is reset to identity.
	 *
	 * @param ctx a read context
	 * @return false if the fill matrix was incomplete
	 */
	@Override
	public boolean readContents(ReadContext ctx) {
		if (fill instanceof Matrix4x4) {
			if (!((Matrix4x4) fill).isFull()) {
				// An incomplete matrix is logged, replaced by the identity, and reported as a
				// failed read.
				Debug.error("Not enough group codes with number %0", codes[6]);
				fill = Transform.IDENTITY;
				return false;
			}
		}

		return true;
	}

	boolean hasValidFill() {
		if (fill instanceof Matrix4x4) {
			try {
				return ((Matrix4x4) fill).isFull();
			} catch (ClassCastException ex) {
				Debug.error(ex);
			}
		}
		return true;
	}
	
	/**
	 * Writes this object.
	 *
	 * @param wri a DXF writer
	 */
	@Override
	public void write(DxfWriter wri) {
		// The third arguments are the constructor defaults. Source, mode and fit are written as
		// ordinals, so enum order matters.
		wri.writeDouble(codes[0], scale, 1.0);
		wri.writeInt(codes[1], source.ordinal(), ImageSourceType.ImageFile.ordinal());
		wri.writeString(codes[2], path, null);
		wri.writeInt(codes[3], mode.ordinal(), ShapeType.Planar.ordinal());
		wri.writeInt(codes[4], fit.ordinal(), TileMode.Tile.ordinal());
		wri.writeFlags(codes[5], transform, BlockTransformType.defaultFlags);
		// An identity fill writes no values, and reading then keeps the identity default. Other
		// values go out in toArray order under codes[6], matching the order add() collects them.
		if (!fill.isIdentity()) {
			for (double value : fill.toArray())
				wri.writeDouble(codes[6], value);
		}
	}
}
