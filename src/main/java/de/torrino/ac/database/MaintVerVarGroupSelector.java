/*
 * Chooses the $ACADMAINTVER header variable, written as group 70, from the document version. Six
 * static groups differ only in that group 70 value, and isOut is ignored.
 */
package de.torrino.ac.database;

import de.torrino.drawing.DocumentVersion;
import unnamed.Int16Group;

class MaintVerVarGroupSelector implements VarGroupProvider {
  private static final VarGroup defaultGroup
          = new VarGroup("$ACADMAINTVER", new Int16Group((short) 70, (short) 0));
  private static final VarGroup maint20Group
          = new VarGroup("$ACADMAINTVER", new Int16Group((short) 70, (short) 20));
  private static final VarGroup maint104Group
          = new VarGroup("$ACADMAINTVER", new Int16Group((short) 70, (short) 104));
  private static final VarGroup maint50Group
          = new VarGroup("$ACADMAINTVER", new Int16Group((short) 70, (short) 50));
  private static final VarGroup maint206Group
          = new VarGroup("$ACADMAINTVER", new Int16Group((short) 70, (short) 206));
  private static final VarGroup maint106Group
          = new VarGroup("$ACADMAINTVER", new Int16Group((short) 70, (short) 106));

  @Override
  public VarGroup getVarGroup(DocumentVersion version, boolean isOut) {
    // The thresholds are tested in order, and the first one the version has not reached decides.
    // An unset version or one below MAINT_20 gives 0, and one below MAINT_104 gives 20. A version
    // at MAINT_50 but below MAINT_206 gives 50, and MAINT_106 or later gives 106.
    if (version.isUnset() || !version.isAtLeast(DocumentVersion.MAINT_20))
      return defaultGroup;
    if (!version.isAtLeast(DocumentVersion.MAINT_104))
      return maint20Group;
    if (!version.isAtLeast(DocumentVersion.MAINT_50))
      return maint104Group;
    if (!version.isAtLeast(DocumentVersion.MAINT_206))
      return maint50Group;
    if (!version.isAtLeast(DocumentVersion.MAINT_106))
      return maint206Group;
    return maint106Group;
  }
}
