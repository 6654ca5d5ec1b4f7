/*
 * Renames symbol table entries whose name is empty, asking the filter once for each such entry.
 * All tables' entries are first gathered into one list so progress can be reported as a fraction
 * of the total. Each accepted entry gets a name built from the fixer's creation timestamp and a
 * running counter, and the result counts the entries found and renamed.
 */
package de.torrino.drawing;

import de.torrino.ac.database.DbEntity;
import de.torrino.ac.database.Table;
import de.torrino.ac.database.SymbolTable;
import de.torrino.ac.database.SymbolTables;
import de.torrino.i18n.Messages;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedList;
import java.util.List;
import java.util.function.Predicate;

import unnamed.Counter;
import unnamed.MutableCounter;

/**
 * Fixer which renames table entries with empty names.
 */
class EmptyNameFixer implements Fixer {

    /**
     * The timestamp is fixed when the fixer is built, so every rename done by one instance shares
     * it; only the counter, which keeps counting across fix calls on the same instance, tells the
     * names apart.
     */
    private final String timestamp;
    private final Counter counter = new MutableCounter(-1);

    EmptyNameFixer() {
        final DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
        timestamp = LocalDateTime.now().format(format);
    }

    /**
     * Benennt Tabelleneinträge mit leerem Namen um.
     *
     * @param model Das zu prüfende Dokument
     * @param reporter Der Berichtempfänger
     * @param filter Der Benutzer-Interaktions-Filter, welcher bestimmt, ob eine Umbenennung
     *               vorgenommen werden soll.
     * @return Den Zusammenfassungs-Zählwert der Änderungen
     */
    @Override
    public Tally fix(Document model, ProgressReporter reporter, Predicate<String> filter) {
        final SymbolTables container = model.getSymbolTables();
        final List<Table<?>> allEntities = new LinkedList<>();
        for (final SymbolTable<?> t : container.getAllTables()) {
            allEntities.addAll(t.getEntries());
        }

        long done = 0;
        long size = allEntities.size();
        int numNames = 0;
        int numRenamed = 0;
        for (final Table<?> e : allEntities) {
            if (e.getName().isEmpty()) {
                ++numNames;
                final String desc = DbEntity.describe(e);
                final String question = Messages.format("askTableHasEmptyName1", desc);
                if (filter.test(question)) {
                    final String newName = String.format("AUDIT_I_%s-%d", timestamp, counter.increment());
                    e.rename(newName);
                    ++numRenamed;
                    reporter.notifyInfo("msgFixedEmptyName", desc, e.getName());
                }
            }
            reporter.setProgressFraction(++done, size);
        }
        // Example: three empty names with the filter accepting two give Tally(3, 2), while no
        // empty names give the shared ZERO instance.
        return numNames == 0 ? Tally.ZERO : new Tally(numNames, numRenamed);
    }
}
