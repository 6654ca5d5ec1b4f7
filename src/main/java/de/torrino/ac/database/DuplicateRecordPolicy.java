package de.torrino.ac.database;

import unnamed.Accessors;

/**
 * The method to apply for duplicate records.
 */
public enum DuplicateRecordPolicy
{
    /**
     * duplicate record cloning is ignored
     */
    NotApplicable("valDUP_NOT_APPLICABLE"),

    /**
     * retain the original
     */
    KeepExisting("valDUP_KEEP_EXISTING"),

    /**
     * use the cloned object
     */
    UseClone("valDUP_USE_CLONE"),

    /**
     * clone and rename xref-dependent records
     */
    MangleXRefName("valXREF_DO_NAME"),

    /**
     * clone and rename duplicate records
     */
    MangleName("valDUP_DO_NAME"),

    /**
     * unmangle mangled name if that is possible
     */
    Unmangle("valDUP_UNMANGLE_NAME"),;

    /**
     * resource key of this policy
     */
    private final String label;

    /**
     * The resource ID is kept as the label, a key rather than display text.
     */
    DuplicateRecordPolicy(String resourceID)
    {
        label = resourceID;
    }

    /**
     * Cached so that lookups do not copy the values() array on every call.
     */
    private static final DuplicateRecordPolicy[] constants = values();

    /**
     * The index is the ordinal, so the constant order must stay stable.
     */
    public static DuplicateRecordPolicy fromIndex(int i, DuplicateRecordPolicy defaultValue)
    {
        return Accessors.getOrDefault(constants, i, defaultValue);
    }
}
