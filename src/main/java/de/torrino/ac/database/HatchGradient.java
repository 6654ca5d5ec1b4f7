/*
 * Holds the gradient settings of a hatch and moves them between group codes and fields. Reading
 * builds the color stop list in order: code 453 starts a fresh list, and each 463 appends a stop.
 * Codes 63 or 421 then set the color of the newest stop, so a color code before any stop is
 * rejected. Writing emits the settings only when the owning hatch's drawing is at least the first
 * gradient-capable version. Each setter compares against the current value and fires a property
 * change on the owning hatch only when the value differs.
 */
package de.torrino.ac.database;

import java.util.ArrayList;
import java.util.List;

import de.torrino.drawing.DocumentVersion;
import de.torrino.geom.Angle;
import unnamed.ContextBase;
import unnamed.DxfWriter;
import unnamed.NumericUtil;
import unnamed.ReadContext;

/**
 * Holds gradient information for a hatch.
 */
public class HatchGradient implements ContextBase
{
	/**
	 * Owning hatch, used for the version check in write and as the target of property change
	 * events.
	 */
	final Hatch document;

	private boolean solid;
	/**
	 * Read from 451 and written back unchanged; no setter changes it.
	 */
	private int reserved;
	private boolean singleColor;
	private Angle rotationAngle;
	private double gradientDefinition;
	private double colorTint;
	private String description;
	/**
	 * Order matters: codes 63 and 421 always address the last element.
	 */
	private List<GradientStop> colorStops;

	/*===========================================================
		Constructor
	=========================================================== */

	/**
	 * Creates a new Gradient object from data.
	 * @param solid flag that this is a solid gradient
	 */
	public HatchGradient(Hatch document, boolean solid)
	{
		this.document = document;
		reserved = 0;
		description = "LINEAR";
		this.solid = solid;
		colorStops = new ArrayList<GradientStop>();
		rotationAngle = Angle.ZERO_DEGREES;
	}

	/**
	 * Creates a new Gradient object by cloning data.
	 */
	public HatchGradient(Hatch document, HatchGradient gradientToClone)
	{
		this.document = document;
		reserved = 0;
		description = "LINEAR";
		solid = gradientToClone.solid;
		reserved = gradientToClone.reserved;
		singleColor = gradientToClone.singleColor;
		rotationAngle = gradientToClone.rotationAngle;

		gradientDefinition = gradientToClone.gradientDefinition;
		colorTint = gradientToClone.colorTint;
		description = gradientToClone.description;
		// Stops are rebuilt as new GradientStop objects, so changing a stop color on the clone
		// leaves the source untouched; the angle and description references are shared.
		colorStops = new ArrayList<GradientStop>(gradientToClone.colorStops.size());
		for (GradientStop gs: gradientToClone.colorStops)
			colorStops.add(new GradientStop(gs.position, gs.color));
	}

	/*===========================================================
		Methods from ContextBase
	=========================================================== */
	@Override
	public boolean readDouble(short key, double value, ReadContext rc)
	{
		switch (key)
		{
			case 460:	// Rotation angle
				rotationAngle = Angle.ofDegrees(value);
				return true;
			case 461:	// Gradient definition
				gradientDefinition = value;
				return true;
			case 462:	// Color tint
				colorTint = value;
				return true;
			case 463:	// Color stop position
				// The stop starts with BY_BLOCK until a following 63 or 421 sets its color.
				colorStops.add(new GradientStop(value));
				return true;
			default:
				return false;
		}
	}

	@Override
	public boolean readShort(short key, short value, ReadContext rc)
	{
		switch (key)
		{
			case 63:	// Color stop color index
			{
				int n = colorStops.size();
				// Rejects a color index that arrives before any stop position.
				if (n == 0)
					return false;
				colorStops.get(n-1).setColor(EntityColor.ofIndexCopy(value));
				return true;
			}
			default:
				return false;
		}
	}

	@Override
	public boolean readInt(short key, int value, ReadContext rc)
	{
		switch (key)
		{
			case 451:	// Reserved
				reserved = value;
				return true;
			case 452:	// Single color
				singleColor = value != 0;
				return true;
			case 453:	// Number of colors
				// A zero or negative count is rejected and leaves the list as it is; a positive
				// count discards any stops read so far.
				if (value <= 0)
					return false;
				colorStops = new ArrayList<GradientStop>(value);
				return true;
			case 421:	// Color stop entry color in true color format (0x00RRGGBB)
			{
				int n = colorStops.size();
				if (n == 0)
					return false;
				GradientStop stop = colorStops.get(n-1);
				EntityColor existing = stop.getColor();
				// The top byte is set before the color is built. The stop changes only when its
				// standard-palette RGB differs, so a 421 matching the index from the preceding 63
				// keeps the indexed color.
				EntityColor newColor = EntityColor.ofTrueColorRaw(value | 0xFF000000);
				if (newColor.toRgbDefault(IndexedPalette.STANDARD) != existing.toRgbDefault(IndexedPalette.STANDARD))
					stop.setColor(newColor);
				return true;
			}
			default:
				return false;
		}
	}

	@Override
	public boolean readLong(short key, long value, ReadContext rc)
	{
		return false;
	}

	@Override
	public boolean readString(short key, String value, ReadContext rc)
	{
		switch (key)
		{
			case 470:	// Defaults to: LINEAR
				description = value;
				return true;
			default:
				return false;
		}
	}

	@Override
	public boolean readBytes(short key, byte[] value, ReadContext rc)
	{
		return false;
	}

	@Override
	public boolean readContents(ReadContext rc)
	{
		return true;
	}

	@Override
	public void write(DxfWriter dw)
	{
		// Older drawings get no gradient codes at all.
		if (document.getDrawingContext().isAtLeast(DocumentVersion.FIRST_WITH_GRADIENT))
		{
			dw.writeInt(450, solid ? 1 : 0);
			dw.writeInt(451, reserved);
			dw.writeAngle(460, rotationAngle);
			dw.writeDouble(461, gradientDefinition);
			dw.writeInt(452, singleColor ? 1 : 0);
			dw.writeDouble(462, colorTint);
			dw.writeInt(453, colorStops.size());
			for (GradientStop cs: colorStops)
			{
				dw.writeDouble(463, cs.getPosition());
				EntityColor colStop = cs.getColor();
				// Each stop is written as an index under 63 and as RGB in the low 24 bits under
				// 421, the pair that readShort and readInt take back.
				int c = colStop.toRgbDefault(IndexedPalette.STANDARD);
				dw.writeShort(63, colStop.getColorIndex());
				dw.writeInt(421, c & 0xFFFFFF);
			}
			dw.writeString(470, description);
		}
	}

	/*===========================================================
		Public methods
	=========================================================== */
	public void setSolid(boolean solid)
	{
		if (solid != this.solid)
		{
			this.solid = solid;
			// The old value is the negation of the new one, since this branch runs only when the
			// value flipped.
			document.firePropertyChange("HATCH.GRADIENT.solid", !solid, solid);
		}
	}

	public void setSingleColor(boolean singleColor)
	{
		if (singleColor != this.singleColor)
		{
			this.singleColor = singleColor;
			document.firePropertyChange("HATCH.GRADIENT.singleColor", !singleColor, singleColor);
		}
	}

	public List<GradientStop> getColorStops()
	{
		return colorStops;
	}

	/**
	 * Set the rotation angle of the gradient.
	 * @param rotationAngle   new rotation angle
	 */
	public void setRotationAngle(Angle rotationAngle)
	{
		if (!rotationAngle.equals(this.rotationAngle))
		{
			Angle oldRotationAngle = this.rotationAngle;
			this.rotationAngle = rotationAngle;
			document.firePropertyChange("HATCH.GRADIENT.rotAngle", oldRotationAngle, rotationAngle);
		}
	}

	/**
	 * Set the definition of the gradient on the 2D-coordinate system.
	 * @param gradientDefinition number in the range [0 ... 1].
	 * @exception IllegalArgumentException gradientDefinition is outside the range [0...1]
	 */
	public void setGradientDefinition(double gradientDefinition)
	{
		// Both ends are allowed: 0.0 and 1.0 pass, while 1.0000001 throws before anything changes.
		if (gradientDefinition < 0.0 || gradientDefinition > 1.0)
		{
			throw new IllegalArgumentException(
				"Only values between 0.0 and 1.0 are allowed for gradientDefinition!");
		}
		else
		{
			if (gradientDefinition != this.gradientDefinition)
			{
				double oldGradientDefinition = this.gradientDefinition;
				this.gradientDefinition = gradientDefinition;
				document.firePropertyChange("HATCH.GRADIENT.gradientDefinition",
					oldGradientDefinition,
					gradientDefinition);
			}
		}
	}

	/**
	 * Set the tint color of the gradient.
	 * @param colorTint number in the range [0 ... 1].
	 * @exception IllegalArgumentException colorTint is outside the range [0...1]
	 */
	public void setColorTint(double colorTint)
	{
		// Same inclusive 0.0 to 1.0 range as the gradient definition, checked before the field is
		// touched.
		if (colorTint < 0.0 || colorTint > 1.0)
		{
			throw new IllegalArgumentException(
				"Only values between 0.0 and 1.0 are allowed for colorTint!");
		}
		else
		{
			if (colorTint != this.colorTint)
			{
				double oldColorTint = this.colorTint;
				this.colorTint = colorTint;
				document.firePropertyChange("HATCH.GRADIENT.colorTint",
					oldColorTint,
					colorTint);
			}
		}
	}

	/**
	 * Set the description of the gradient.
	 * @param description new description
	 */
	public void setDescription(String description)
	{
		// The new description must not be null, as equals is called on it.
		if (!description.equals(this.description))
		{
			String oldDescription = this.description;
			this.description = description;
			document.firePropertyChange("HATCH.GRADIENT.description",
				oldDescription,
				description);
		}
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		final HatchGradient hatchGradient = (HatchGradient) o;

		// Compares every stored field, the stop list included through List.equals; the owning
		// hatch takes no part.
		if (solid != hatchGradient.solid) return false;
		if (reserved != hatchGradient.reserved) return false;
		if (singleColor != hatchGradient.singleColor) return false;
		if (!NumericUtil.equalWithNaN(hatchGradient.gradientDefinition, gradientDefinition)) return false;
		if (!NumericUtil.equalWithNaN(hatchGradient.colorTint, colorTint)) return false;
		if (!rotationAngle.equals(hatchGradient.rotationAngle)) return false;
		if (!description.equals(hatchGradient.description)) return false;
		if (!colorStops.equals(hatchGradient.colorStops)) return false;

		return true;
	}

	@Override
	public int hashCode()
	{
		int result;
		long temp;
		// Combines the same fields as equals with multiplier 31, folding each double's 64-bit
		// pattern into an int by XOR of its two halves.
		result = (solid ? 1 : 0);
		result = 31 * result + reserved;
		result = 31 * result + (singleColor ? 1 : 0);
		result = 31 * result + rotationAngle.hashCode();
		temp = Double.doubleToLongBits(gradientDefinition);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(colorTint);
		result = 31 * result + (int) (temp ^ (temp >>> 32));
		result = 31 * result + description.hashCode();
		result = 31 * result + colorStops.hashCode();
		return result;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
}
