/*
 * The "user" switch for user-defined summary entries: its description is overridden because "user"
 * is not a key of summaryItems, so the inherited label lookup would fail. The description always
 * names "user", whatever key is passed in.
 */
package de.torrino.ac.dwgprops;

final class UserInfoSwitch extends SummaryItemSwitch {

  UserInfoSwitch(String key) {
    super(key);
  }

  @Override
  public String getDescription() {
    return String.format("Enable or disable display of user-defined entries from the summary info.\n" +
                    "If summary info extraction is disabled, this switch is useless.\n" +
                    "--%s%s enables the display, which does only make sense if it was switched off by switch -0.\n" +
                    "--%s%s disables the display, which does not make sense if it was switched off generally.",
            "with-", "user", "without-", "user"
    );
  }
}
