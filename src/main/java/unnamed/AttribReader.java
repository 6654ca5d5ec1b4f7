/*
 * Reads class 2, attributes, created through the reader's createAttrib. All fields come from
 * AttributeBaseReader, and the override only delegates.
 */
package unnamed;

import de.torrino.ac.database.AttributeEntity;
import de.torrino.ac.io.dwg.DwgReader;

/**
 * Class 2
 */
class AttribReader extends AttributeBaseReader<AttributeEntity>
{
    @Override
    public String getObjectName()
    {
        return "ATTRIB";
    }

    @Override
    public Integer getClassNumber()
    {
        return 2;
    }

    @Override
    public String getClassName()
    {
        return "AcDbAttribute";
    }

    @Override
    public AttributeEntity createObject(DwgReader reader)
    {
        return reader.createAttrib();
    }

    @Override
    public void readFields(
        DwgReader reader,
        ObjectRecordView obj,
        AttributeEntity self)
    {
        super.readFields(reader, obj, self);
    }
}
