package de.torrino.ac.database;

import de.torrino.drawing.DocumentVersion;

class ConditionalVarGroup implements VarGroupProvider {
  private final DocumentVersion requiredFlag;
  private final DocumentVersion excludedFlag;
  private final VarGroup groupIfTrue;
  private final VarGroup groupIfFalse;

  public ConditionalVarGroup(DocumentVersion requiredFlag, DocumentVersion excludedFlag, VarGroup groupIfTrue, VarGroup groupIfFalse) {
    this.excludedFlag = excludedFlag;
    this.requiredFlag = requiredFlag;
    this.groupIfTrue = groupIfTrue;
    this.groupIfFalse = groupIfFalse;
  }

  public ConditionalVarGroup(DocumentVersion requiredFlag, DocumentVersion excludedFlag, VarGroup group) {
    this(requiredFlag, excludedFlag, group, group);
  }

  @Override
  public VarGroup getVarGroup(DocumentVersion documentVersion, boolean isOut) {
    // Returns null when the required feature is absent or the excluded one is present. Otherwise
    // isOut picks the group, and the three-argument form uses one group for both.
    if (!documentVersion.isAtLeast(requiredFlag) || documentVersion.isAtLeast(excludedFlag)) return null;
    return isOut ? groupIfTrue : groupIfFalse;
  }
}
