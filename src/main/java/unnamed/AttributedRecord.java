package unnamed;

import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisException;
import de.torrino.acis.AcisLinkSetter;
import de.torrino.acis.AcisReader;
import de.torrino.acis.AcisWriter;

/**
 * The base class for classes which have attribute pointers;
 * it also implements the {@link Visitor} interface
 */
public abstract class AttributedRecord extends AcisRecord implements Visitor
{
	/** its first attribute */
	private AcisRecord attribute;

	protected AttributedRecord(AcisModel context)
	{
		super(context);
	}

	@Override
	protected void readFields(AcisReader reader) throws AcisException
	{
		super.readFields(reader);
		// The attribute pointer exists only from ATTRIBUTE_VERSION on. Older files leave it null,
		// and writeFields omits it for those versions.
		if (reader.getVersion() >= ATTRIBUTE_VERSION) {
			reader.readRef((AcisLinkSetter<AcisRecord>) (a -> this.attribute = a));
		}
		else {
			this.attribute = null;
		}
	}

	@Override
	protected void writeFields(AcisWriter writer) throws AcisException
	{
		super.writeFields(writer);
		if (writer.getVersion() >= ATTRIBUTE_VERSION) {
			writer.writeReference(attribute);
		}
	}
}
