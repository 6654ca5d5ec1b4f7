/*
 * Kinds of radius variation stored as "unknownN" strings, with a lookup from the stream string
 * back to the constant.
 */
package unnamed;

import de.torrino.acis.IndexLabelProvider;
import de.torrino.util.debug.Debug;

import java.util.HashMap;
import java.util.Map;

public enum RadiusKind implements IndexLabelProvider
{
	Unknown0("unknown0"),
	Unknown1("unknown1"),
	Unknown2("unknown2"),
	Unknown3("unknown3"),
	Unknown4("unknown4"),
	Unknown5("unknown5"),
	Unknown6("unknown6"),
	Unknown7("unknown7");

	private static final RadiusKind[] P___VALUES = RadiusKind.values();

	@Override
    public String label(int idx)
	{
		Debug.warn("No valid representation for unknown enum %0!", this);
		// The index is ignored, and the representation is returned as it stands.
		return representation;
	}

	private final String representation;

	private static final Map<String, RadiusKind> C___BY_REPRESENTATION;

	/**
	 * Built after the constants exist, mapping each constant's representation to that constant.
	 */
	static
	{
		C___BY_REPRESENTATION = new HashMap<String, RadiusKind>();

		for (RadiusKind value : RadiusKind.values())
		{
			C___BY_REPRESENTATION.put(value.representation, value);
		}
	}

	private RadiusKind(String representation)
	{
		this.representation = representation;
	}

	/**
	 * Returns null for an unmatched label, after logging a warning through Debug.
	 */
	public static RadiusKind fromRepresentation(String label)
	{
		RadiusKind value = C___BY_REPRESENTATION.get(label);
		if (value == null)
		{
			Debug.warn("Trying to read unknown enum from correct representation: \"%0\"", label);
		}

		return value;
	}
}
