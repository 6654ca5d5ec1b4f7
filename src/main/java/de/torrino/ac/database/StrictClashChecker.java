/*
 * Clash checker that maps each candidate's clash kind onto the matching result and rejects
 * forbidden clashes with a DocumentException.
 */
package de.torrino.ac.database;

import de.torrino.drawing.DocumentException;

/**
 * A strict clash checker throws an exception on forbidden clashes.
 */
final class StrictClashChecker extends ObjectVisitorAdapter {

    @Override
    protected ClashResult visitObject(final ClashCandidate candidate) {
        final ClashKind kind = candidate.getClashKind();
        switch(kind) {
        case NoClash:
            return ClashResult.NoClash;
        case AllowedClash:
            return ClashResult.AllowedClash;
        case ForbiddenClash:
            // The handle comes from casting the candidate to DbEntity; the exception carries that
            // handle and the candidate's name.
            throw new DocumentException("err!NameClash", ((DbEntity) candidate).getHandle(), candidate.getName());
        }
        return ClashResult.NoClash;
    }

}
