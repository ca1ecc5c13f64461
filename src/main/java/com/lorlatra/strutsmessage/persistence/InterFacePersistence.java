/*
 * Storage contract: one locale's messages, and the selectable locales, each returned as a Vector.
 */
package com.lorlatra.strutsmessage.persistence;

import java.util.Vector;

public interface InterFacePersistence {
	public Vector getAppMessagesByLocale(String locale);
	
	public Vector getAvailableLocales();
}
