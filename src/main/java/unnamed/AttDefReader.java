/*
 * Reads class 3, attribute definitions: the shared attribute fields, a prompt text and, from R2010
 * on, one extra raw byte. The object comes from the reader's createAttDef.
 */
package unnamed;

import de.torrino.ac.database.AttributeDefinitionEntity;
import de.torrino.ac.io.dwg.DwgReader;

/**
 * Class 3
 */
class AttDefReader extends AttributeBaseReader<AttributeDefinitionEntity>
{
    @Override
    public String getObjectName()
    {
        return "ATTDEF";
    }

    @Override
    public Integer getClassNumber()
    {
        return 3;
    }

    @Override
    public String getClassName()
    {
        return "AcDbAttributeDefinition";
    }

    @Override
    public AttributeDefinitionEntity createObject(DwgReader reader)
    {
        return reader.createAttDef();
    }

    @Override
    public void readFields(
        DwgReader reader,
        ObjectRecordView obj,
        AttributeDefinitionEntity self)
    {
        super.readFields(reader, obj, self);
        self.setQuestionText(reader.readVariableText());
        if (reader.isR2010AndNewer())
        {
            // The value is discarded, and reading it only advances the stream.
            reader.readRawChar();
        }
    }
}
