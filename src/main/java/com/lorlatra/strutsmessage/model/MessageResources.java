package com.lorlatra.strutsmessage.model;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class MessageResources extends org.apache.struts.util.MessageResources
		implements Serializable {

	// Synchronized, as getMessage reads them while cacheLocale fills them from another thread.
	private Set messageLocales = Collections.synchronizedSet(new HashSet());
	private Map messageCache = Collections.synchronizedMap(new HashMap());

	public MessageResources(MessageResourcesFactory messageResourcesFactory,
			String messageConfig) {
		super(messageResourcesFactory, messageConfig);
	}

	/**
	 * Loads every message of one locale into messageCache. The locale is marked even when the
	 * query returns nothing, so it is not queried again; a failed query throws and leaves it
	 * unmarked.
	 */
	private synchronized void cacheLocale(Locale locale) {
		if(messageLocales.contains(locale)) {
			return; // assume another thread already loaded this locale			
		}

		String askedLocale = super.localeKey( locale );
		Vector messages = ApplicationModel.getApplicationModel()
		                .getMessagesByLanguage(askedLocale);

		for(int i= 0;i < messages.size();i++){
		  Hashtable tmpHashtable =  (Hashtable) messages.elementAt(i);
		  
		  // key and value as read from the database
		  String value = (String) tmpHashtable.get("value");
		  String key = (String) tmpHashtable.get("key"); 
		  // An empty string rather than null, so getMessage finds the key instead of moving on to
		  // the parent locale.
		  if (value == null) value = "";
		  
		  messageCache.put(super.messageKey(locale,key), value);
		}

		// register the locale
		messageLocales.add(locale);

	}

	/**
	 * Steps one level up: de_AT_x gives de_AT, de_AT gives de, and de gives null.
	 */
	private Locale getParentLocale(Locale currentLocale) {
		// return parent of current Locale
		
		if (currentLocale == null) {
			return null;
		}
		if (!currentLocale.getVariant().equals("")) {
			// there is a variant. Make new Locale without variant 
			return new Locale(currentLocale.getLanguage(), currentLocale
					.getCountry());
		}
		if (!currentLocale.getCountry().equals("")) {
			// there is a country. Make Locale with parent language only
			return new Locale(currentLocale.getLanguage(), "");
		}
		return null;
	}

	public String getMessage(Locale currentLocale, String askedKey) {
		try {
			String resultingMessage = null;
			
			Locale localeParent = currentLocale;

			// Walks from the asked locale up to its language and stops at the first hit. After the
			// language-only locale, the loop runs once more with null before ending.
			do {
				// test if locale is loaded, else get locales from persistent
				// storage
				if (!messageLocales.contains(localeParent)) {
					cacheLocale(localeParent);
				}
				
				// set message that hopefully came from persistent layer
				resultingMessage = (String) messageCache.get(super.messageKey(localeParent,askedKey));

				if (localeParent == null)
					break;
				
			    localeParent = getParentLocale(localeParent);
			} while ((resultingMessage == null));

			// if there is no matching parent found, backup from default
			if (resultingMessage == null) {
				// Falls back to Locale.US once; the check stops endless recursion when US itself
				// lacks the key. A key found nowhere is returned as is.
				if (!Locale.US.equals(currentLocale)) {
					resultingMessage = getMessage(Locale.US, askedKey);
				}
				if (resultingMessage == null) {
					resultingMessage = askedKey;
				}
			}
			return resultingMessage;
		} catch (Exception e) {
			// Any failure gives null, which Struts shows as ???locale.key??? without keeping it in
			// its formats, so the next page asks the database again.
			return null;
		}
	}
}
