package com.lorlatra.strutsmessage.support;

/**
 * One entry of the locale list on the start page: a locale code and its display name.
 */
public class LocaleListElement {
	private String localeCode;
	private String localeName;

	public LocaleListElement(String localeCode, String localeName) {
		this.localeCode = localeCode;
		this.localeName = localeName;
	}

	public String getLocaleCode() {
		return localeCode;
	}

	public String getLocaleName() {
		return localeName;
	}
}
