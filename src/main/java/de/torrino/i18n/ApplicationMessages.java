package de.torrino.i18n;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import unnamed.EmptyIterators;

public class ApplicationMessages extends Messages
{
	/**
	 * The empty locale; used as the last fallback level and the key of the root bundle.
	 */
	private static final Locale ROOT_LOCALE = new Locale("","","");

	/**
	 * Currently cached Locales.<br>
	 * Map&lt;Locale locale, ResourceBundle bundle&gt;
	 */
	protected final Map<Locale, ResourceBundleCollection> cache = new HashMap<>();

	/**
	 * the base names of the properties
	 */
	protected final List<String> baseNames = new LinkedList<>();

  /**
   * the default locale
   */
  protected Locale defaultLocale = Locale.getDefault();

	protected final List<WeakReference<Object>> references = new ArrayList<>();

  /**
   * Register a locale specific base name, to be found/loaded at getString().
   * Depending on {@code atStart} the name is inserted in front of or after
   * the already registered names. Registering clears the cache.
   * @param name String
   * @param atStart whether to insert the name in front of the registered names
   */
  @Override
  protected synchronized void insertBaseName(String name, boolean atStart) {
    // Duplicate names are ignored. The cache is cleared because the cached collections were built
    // from the previous list of names.
    if (!baseNames.contains(name)) {
      if (atStart) {
        baseNames.add(0, name);
      } else {
        baseNames.add(name);
      }
      cache.clear();
    }
  }

  /**
   * Get the current locale
   * @return Locale
   */
  @Override
  protected synchronized Locale getCurrentLocale() {
    return this.defaultLocale;
  }

  @Override
  protected synchronized ResourceBundle getRootBundle() {
    return loadBundle(ROOT_LOCALE);
  }

  /**
   * Load the resources for the given locale
   */
  @SuppressWarnings({"rawtypes", "unchecked"})
  @Override
  protected synchronized ResourceBundle loadBundle(Locale currentLocale) {
    // Null means the default locale captured when this object was created.
    if (currentLocale == null) {
      currentLocale = this.defaultLocale;
    }
    ResourceBundle cached = cache.get(currentLocale);
    if (cached == null) {
      List<Locale> locales;
      final String language = currentLocale.getLanguage();
      final String country = currentLocale.getCountry();
      final String variant = currentLocale.getVariant();
      // Builds the fallback chain from most to least specific, e.g. de_AT_X gives de_AT_X, de_AT,
      // de, root, and de_AT gives de_AT, de, root. The first entry is always currentLocale itself
      // so the final cache lookup finds it.
      if (!ROOT_LOCALE.equals(currentLocale)) {
        locales = new ArrayList<>(4);
        // Order is locale_language_country_variant, locale_language_country,
        // locale_language, locale
        // (see java.util.ResourceBundle javadoc)
        if (!variant.isEmpty()) {
          locales.add(currentLocale);
        }
        if (!country.isEmpty()) {
          locales.add(locales.isEmpty() ? currentLocale : new Locale(language, country, ""));
        }
        if (!language.isEmpty()) {
          locales.add(locales.isEmpty() ? currentLocale : new Locale(language, "", ""));
        }
        // last resort - language empty. This always seems to be used
        locales.add(ROOT_LOCALE);
      } else {
        locales = EmptyIterators.listOf(ROOT_LOCALE);
      }

      ResourceBundleCollection parent = null;
      for (final Locale cl : locales) {
        cached = cache.get(cl);

        // An already cached level was built together with its own less specific levels, so the
        // walk stops there.
        if (cached != null) {
          // Locale is already in cache, link it as parent and break
          if (parent != null) {
            parent.setParentBundle((ResourceBundleCollection) cached);
          }
          break;
        }

        // Without any base name nothing can be loaded, so this fails fast instead of caching empty
        // collections.
        if (baseNames.isEmpty()) {
          throw new MissingResourceException(
              "No application specific resource base defined", "<unknown>", "");
        }

        final ResourceBundleCollection bundle = new ResourceBundleCollection(cl);
        // Each collection falls back to the next less specific one through the ResourceBundle
        // parent chain.
        if (parent != null) {
          parent.setParentBundle(bundle);
        }
        for (String name : baseNames) {
          try {
            final ResourceBundle resources = XmlResourceBundle.loadBundle(name, cl, getClass().getClassLoader());
            // getBundle may return a bundle for a more general or the default locale; only an
            // exact match is kept, so every level holds just its own entries and fallback goes
            // through the parent chain.
            if (cl.equals(resources.getLocale())) {
              bundle.addBundle(resources);
            }
          } catch (MissingResourceException ex) {
            // no resources for this base name, skip it
          }
        }
        // Cached even when no base name had resources for this locale, so the lookup is not
        // repeated.
        cache.put(cl, bundle);
        parent = bundle;
      }

      cached = cache.get(currentLocale);
    }
    return cached;
  }

}
