/*
 * Keeps the drawing's blocks indexed by upper-cased name, so lookups ignore case. Inserting a
 * block whose name is already present replaces the old one; a listener attached on registration
 * re-keys the map when a block is renamed.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentException;
import de.torrino.i18n.Messages;

import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class BlockTable extends EntityTable
{
	private static final EntityByNameFactory factory = new BlockEntityFactory();

	/**
	 * Map from the keys of the block entries to the entries themself.
	 * The keys are the uppercase of the exact(!) block names.
	 */
    final Map<String,Block> entriesByName;

	private final PropertyChangeListener nameListener = new NameChangeListener(this);

    public BlockTable(Document doc) {
        super(doc, null);
		entriesByName = new HashMap<String,Block>();
    }

	/**
	 * Returns null for a null key; otherwise the key is upper-cased, so "Door" and "DOOR" find the
	 * same block.
	 */
	public Block getByName(String key) {
		return (key ==null || entriesByName==null) ? null : entriesByName.get(key.toUpperCase());
	}

	public void add(Block anEntry) {
        readEntry(anEntry);
    }

	private void register(Block entry) {
		entriesByName.put(entry.getBlockName().toUpperCase(), entry);
		entry.getNotifier().addPropertyChangeListener("ac.namedObject.name", nameListener);
	}

	private void unregister(Block entry) {
		entriesByName.remove(entry.getBlockName().toUpperCase());
		entry.getNotifier().removePropertyChangeListener("ac.namedObject.name", nameListener);
	}

	@Override
	protected boolean readEntry(final EntityBase<?> anEntry) {
		// A ClassCastException while reading, such as the Block casts in insert and remove throw
		// for another entity type, is reported as a DocumentException with the entity name and id.
		try {
			return super.readEntry(anEntry);
		} catch (ClassCastException cce) {
			throw new DocumentException("err!Read", Messages.format("err!BlocksNoBlock", anEntry.getEntityName()), anEntry.getObjectId());
		}
	}

	protected void insertEntry(Block anEntry) {
		de.torrino.drawing.ModelAccessor.DEFAULT.attachElement(anEntry);

		final Block oldEntry = getByName(anEntry.getName());
		// On a name clash the map entry and listener move to the new block, the old one is
		// replaced in the table, and its shared record is cleared unless the document is loading.
		if (oldEntry != null && anEntry.getName().equalsIgnoreCase(oldEntry.getName())) {
			// The name already exists.
			if (entriesByName != null) {
				unregister(oldEntry);
				register(anEntry);
			}
			// Replace the old entry by the new one
			replace(oldEntry, anEntry);

			final BlockTableRecord sh = oldEntry.getSharedBlock();
			if (!getDocument().isLoading() && sh!=null) {
				sh.clear();
			}
		} else {
			if (entriesByName != null) register(anEntry);
			super.insert(anEntry);
		}
	}

	protected boolean removeEntry(Block anEntry) {
		// The map entry and listener are dropped only when the table actually held the block.
		if (super.remove(anEntry)) {
			unregister(anEntry);
			return true;
		}
		return false;
	}

	public Collection<Block> getEntries() {
	    return entriesByName.values();
    }
    
    @Override
    protected boolean remove(DbEntity<?> obj) { return removeEntry((Block)obj); }
    @Override
    protected void insert(DbEntity<?> obj) { insertEntry((Block)obj); }

}
