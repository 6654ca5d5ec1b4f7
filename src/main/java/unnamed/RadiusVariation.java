/*
 * Base for radius variations, read and written as a type string, then a shared header, then the
 * subclass fields. The header holds the kind, present only for versions at or above
 * AcisVersion.of(223, 0), then the calibration flag and the start and end values. readRadius picks
 * a subclass by that string from a lazily filled registry and lets it read itself. writeRadius
 * writes the subclass label, so each label must equal its registry key.
 */
package unnamed;

import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisVersion;
import de.torrino.acis.AcisWriter;
import de.torrino.acis.BooleanFormat;
import de.torrino.acis.AcisStorable;
import de.torrino.acis.IndexLabelProvider;

import java.util.HashMap;
import java.util.Map;

public abstract class RadiusVariation implements AcisStorable, IndexLabelProvider
{
	private static final Map<String, CurveFactory<RadiusVariation>> factories = new HashMap<String, CurveFactory<RadiusVariation>>();

	/**
	 * Stays null when read from a stream older than the version threshold.
	 */
	private RadiusKind kind;

	private boolean calibrated;

	private double start;

	private double end;

	@Override
    public void read(AcisReader input) throws AcisException
	{
		if (input.getVersion() >= versionThreshold)
		{
			kind = input.readEnum(RadiusKind.class, RadiusKind::fromRepresentation);
		}

		// Uses the calibrated/uncalibrated text form in CALIBRATION_KEY on both the read side and
		// the write side.
		calibrated = input.readBoolean(CALIBRATION_KEY);
		start = input.readDouble();
		end = input.readDouble();
	}

	@Override
    public void write(AcisWriter output) throws AcisException
	{
		if (output.getVersion() >= versionThreshold)
		{
			output.writeEnum(kind);
		}

		output.writeBoolean(CALIBRATION_KEY, calibrated);
		output.writeDouble(start);
		output.writeDouble(end);
	}

    public static RadiusVariation readRadius(AcisReader input) throws AcisException
	{
		String type = input.readString();

		CurveFactory<RadiusVariation> factory;
		synchronized (factories)
		{
			if (factories.isEmpty())
			{
				factories.put("elliptical", EllipticalRadiusVariation::new);
				factories.put("fixed_width", FixedWidthRadiusVariation::new);
				factories.put("functional", FunctionalRadiusVariation::new);
				factories.put("two_ends", TwoEndsRadiusVariation::new);
			}

			factory = factories.get(type);
		}

		// An unregistered type string throws AcisException before anything past the string is
		// read.
		if (factory == null) throw new AcisException("Unsupported type of radius variation: " + type);

		RadiusVariation result = factory.create();
		result.read(input);

		return result;
	}

    public static void writeRadius(AcisWriter output, RadiusVariation variation) throws AcisException
	{
		output.writeString(variation.label(output.getVersion()));
		variation.write(output);
	}

	private static final BooleanFormat CALIBRATION_KEY = new BooleanFormat("uncalibrated", "calibrated");
	private static final int versionThreshold = AcisVersion.of(223, 0);
}
