/*
 * Names the cross section kinds and maps stream names back to them, allowing several aliases for
 * one kind.
 */
package unnamed;

import de.torrino.acis.IndexLabelProvider;

import java.util.HashMap;
import java.util.Map;

public enum CrossSectionType implements IndexLabelProvider
{
	Circular("circular"),
	Thumbweights("thumbweights"),
	RotEllipse("rot_ellipse"),
	RoundedChamfer("rounded_chamfer", "rnd_chamfer"),
	G2Continuous("g2_continuous"),
	Chamfer("chamfer");

	private static final CrossSectionType[] P___VALUES = CrossSectionType.values();

	@Override
	public String label(int labelIndex)
	{
		// Always writes the first alias and ignores the index, so RoundedChamfer reads either
		// "rounded_chamfer" or "rnd_chamfer" but writes only "rounded_chamfer".
		return aliases[0];
	}

	private final String[] aliases;

	private static final Map<String, CrossSectionType> C___BY_NAME = new HashMap<String, CrossSectionType>();
	static
	{
		for (CrossSectionType type : P___VALUES)
		{
			for (String alias : type.aliases)
			{
				C___BY_NAME.put(alias, type);
			}
		}
	}

	private CrossSectionType(String... aliases)
	{
		this.aliases = aliases;
	}

	public static CrossSectionType fromName(String name)
	{
		// Returns null for a name that matches no alias.
		return C___BY_NAME.get(name);
	}
}
