package de.torrino.i18n;

import de.torrino.util.MessageFormatting;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Access to localized messages.<br>
 * <br>
 * Resources are looked up in the base names registered via {@link #addBaseName(String)}
 * or {@link #registerBaseName(String, boolean)}. If a key is not found for the requested
 * locale, the root resources are used instead.
 * @see java.util.ResourceBundle
 */
public abstract class Messages
{
	/**
	 * Created lazily by the first registerBaseName call; the static lookup methods require that
	 * call to have happened first.
	 */
	private static volatile Messages INSTANCE = null;
	private static final Object LOCK = new Object();

  /**
   * Register a locale specific base name behind the already registered base names.
   * @param name String
   *
   * @see #registerBaseName(String, boolean)
   */
  public static void addBaseName(String name) {
    registerBaseName(name, false);
  }

  /**
   * Register a locale specific base name, creating the messages instance if necessary.
   * @param name String
   * @param atStart whether to insert the name in front of the already registered names
   */
    public static void registerBaseName(String name, boolean atStart)
    {
    	// Double-checked so that only one ApplicationMessages is created when several threads
    	// register at once.
    	if (INSTANCE == null) {
    		synchronized (LOCK) {
    			if (INSTANCE == null) {
    				INSTANCE = new ApplicationMessages();
    			}
    		}
    	}
		INSTANCE.insertBaseName(name, atStart);
    }

    /**
     * Derive a class specific implementation.
     */
    protected abstract void insertBaseName(String name, boolean atStart);

    /**
     * Get the current locale
     */
    protected abstract Locale getCurrentLocale();

    protected abstract ResourceBundle getRootBundle();

    /**
     * Retrieves the resources for the given locale.
     * @return ResourceBundle
     */
    private static ResourceBundle bundleFor(Locale forLocale) {
    	return INSTANCE.loadBundle(forLocale);
    }

    /**
     * Load the resources for the given locale
     */
    protected abstract ResourceBundle loadBundle(Locale forLocale);

  /**
   * Obtain a localized message using the given message ID.
   * @param msgID message-ID which identifies the message
   * @return String
   */
  public static String getLocalizedString(String msgID) {
    // A null locale means the current locale of the instance.
    return getLocalizedString(msgID, (Locale) null);
  }

  /**
   * Obtain a localized message using the given message ID.
   * @param msgID message-ID which identifies the message
   * @param forLocale the locale
   * @return String
   */
  public static String getLocalizedString(String msgID, Locale forLocale) {
  	// Fails with a NullPointerException if no base name was ever registered, since INSTANCE is
  	// only created in registerBaseName.
  	final Locale locale = forLocale != null ? forLocale : INSTANCE.getCurrentLocale();
    try {
      // A key missing in the whole fallback chain is retried on the root bundle; if it is missing
      // there too, its MissingResourceException reaches the caller.
      return bundleFor(locale).getString(msgID);
    } catch (MissingResourceException ex) {
      // If not found, try the root resource
      return INSTANCE.getRootBundle().getString(msgID);
    }
  }

  /**
   * Formats the pattern for the current locale using the parameters provided.
   * @param pattern the pattern
   * @param arguments the arguments to format the pattern with
   * @return the formatted message
   */
  public static String format(String pattern, Object... arguments) {
    return format(INSTANCE.getCurrentLocale(), pattern, arguments);
  }

  /**
   * Formats the pattern for a given locale using the parameters provided.
   * @param forLocale the locale
   * @param pattern the pattern
   * @param arguments the arguments to format the pattern with
   * @return the formatted message
   */
  public static String format(Locale forLocale, String pattern, Object... arguments) {
	  // A null locale is passed through and loadBundle replaces it with the default locale.
	  return MessageFormatting.format(pattern, arguments, bundleFor(forLocale));
  }

}
