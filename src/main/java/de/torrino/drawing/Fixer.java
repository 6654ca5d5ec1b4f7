package de.torrino.drawing;

import java.util.function.Predicate;

import unnamed.Check;

/**
 * Interface zum Beheben von Fehlern in Zeichnungen
 *
 */
public interface Fixer {

    /** Prüfung, die alle Namen akzeptiert */
    Check<String> ALL_NAMES = Check.all();

    /** Prüfung, die keinen Namen akzeptiert */
    Check<String> NO_NAMES = Check.none();

    /**
     * Behebt bekannte Fehler in einem Dokument.
     *
     * @param model Das zu prüfende Dokument
     * @param reporter Der Berichtempfänger
     * @param filter Der Benutzer-Interaktions-Filter, welcher bestimmt, ob eine Änderung
     *               vorgenommen werden soll.
     * @return Den Zusammenfassungs-Zählwert der Änderungen
     */
    Tally fix(Document model, Reporter reporter, Predicate<String> filter);
}
