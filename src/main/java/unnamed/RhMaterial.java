package unnamed;

import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

/**
 * Material attribute.
 */
public class RhMaterial extends RhEntityAttrib
{
	public static final String TYPE_NAME = composeTypeName("rh_material", "rh_entity");
	/** shader for ambient lighting */
	private Shader ambient;
	/** shader for diffuse lighting */
	private Shader diffuse;
	/** shader for specular lighting */
	private Shader specular;
	/** shader for transparency status */
	private Shader transparency;

	/**
	 * Creates an empty RhMaterial object
	 *
	 * @param context the context in which the object is valid
	 */
	public RhMaterial(AcisModel context)
	{
		super(context);
	}

	@Override
	public String getTypeName(int version)
	{
		return TYPE_NAME;
	}

	@Override
	protected void readFields(AcisReader reader) throws AcisException
	{
		super.readFields(reader);
		// The four shaders are read in a fixed order (ambient, diffuse, specular, transparency),
		// and writeFields writes them in that same order.
		ambient = Shader.read(reader);
		diffuse = Shader.read(reader);
		specular = Shader.read(reader);
		transparency = Shader.read(reader);
	}

	@Override
	protected void writeFields(AcisWriter writer) throws AcisException
	{
		super.writeFields(writer);
		Shader.write(writer, ambient);
		Shader.write(writer, diffuse);
		Shader.write(writer, specular);
		Shader.write(writer, transparency);
	}
}
