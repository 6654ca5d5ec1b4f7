package de.torrino.ac.db.context;

import java.util.ListResourceBundle;

/**
 * English labels of the context data objects.
 */
public class AcContextResourceBundle extends ListResourceBundle {

    /**
     * Labels shown for a multileader content without a block or text of its own.
     */
    private static final Object[][] contents = {
        { "ContextData:MLeaderAnnot:blockContent", "<Block content>" },
        { "ContextData:MLeaderAnnot:textContent", "<Text content>" },
    };

    @Override
    protected Object[][] getContents() {
        return contents;
    }
}
