/*
 * Elliptical radius variation. After the shared RadiusVariation header it stores two radii, two
 * parameters, two angles and a flag, written in the same order they are read.
 */
package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;
import de.torrino.acis.BooleanFormat;
import de.torrino.geom.Angle;

public class EllipticalRadiusVariation extends RadiusVariation
{
	private double majorRadius;
	private double minorRadius;
	private double param1;
	private double param2;

	/**
	 * The angles default to zero and travel in the stream as radian doubles.
	 */
	private Angle centre = Angle.ZERO_RADIANS;
	private Angle direction = Angle.ZERO_RADIANS;

	private boolean flag;

	@Override
	public String label(int i)
	{
		return "elliptical";
	}

	@Override
	public void read(AcisReader input) throws AcisException
	{
		super.read(input);

		majorRadius = input.readDouble();
		minorRadius = input.readDouble();
		param1 = input.readDouble();
		param2 = input.readDouble();
		// Angles arrive as plain doubles and are wrapped as radians; write converts them back with
		// toRadians.
		centre = Angle.ofRadians(input.readDouble());
		direction = Angle.ofRadians(input.readDouble());
		// The flag uses the FLAG boolean format on both the read side and the write side.
		flag = input.readBoolean(BooleanFormat.FLAG);
	}

	@Override
	public void write(AcisWriter output) throws AcisException
	{
		super.write(output);

		output.writeDouble(majorRadius);
		output.writeDouble(minorRadius);
		output.writeDouble(param1);
		output.writeDouble(param2);
		output.writeDouble(centre.toRadians());
		output.writeDouble(direction.toRadians());
		output.writeBoolean(BooleanFormat.FLAG, flag);
	}
}
