/*
 * Section style variant that also keeps the detail view style it was created for.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;

public class RefContext extends ViewSectionStyle
{
    final DetailViewStyle context;

    public RefContext(DetailViewStyle host, Document document)
    {
        super(host, document);
        this.context = host;
    }
}
