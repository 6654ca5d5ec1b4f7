package de.torrino.drawing;

import java.util.function.Predicate;

import unnamed.UnaryPredicate;

/**
 * Interface zum Beheben von Fehlern in Zeichnungen
 *
 */
public interface Fixer {

    /** Prüfung, die alle Namen akzeptiert */
    UnaryPredicate<String> ALL_NAMES = UnaryPredicate.all();

    /** Prüfung, die keinen Namen akzeptiert */
    UnaryPredicate<String> NO_NAMES = UnaryPredicate.none();

    /**
     * Behebt bekannte Fehler in einem Dokument.
     *
     * @param model Das zu prüfende Dokument
     * @param reporter Der Berichtempfänger
     * @param filter Der Benutzer-Interaktions-Filter, welcher bestimmt, ob eine Änderung
     *               vorgenommen werden soll.
     * @return Den Zusammenfassungs-Zählwert der Änderungen
     */
    Tally fix(Document model, ProgressReporter reporter, Predicate<String> filter);
}
