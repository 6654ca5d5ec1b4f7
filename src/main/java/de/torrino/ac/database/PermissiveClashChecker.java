package de.torrino.ac.database;

/**
 * A permissive clash checker never reports a clash.
 */
final class PermissiveClashChecker extends ObjectVisitorAdapter {
    /**
     * The candidate's clash kind is ignored, so even forbidden clashes pass as NoClash.
     */
    @Override
    protected ClashResult visitObject(final ClashCandidate candidate) {
        return ClashResult.NoClash;
    }
}
