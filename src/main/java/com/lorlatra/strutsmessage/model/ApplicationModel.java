package com.lorlatra.strutsmessage.model;

import com.lorlatra.strutsmessage.persistence.InterFacePersistence;

import java.util.Vector;

public class ApplicationModel {
	private static ApplicationModel selfApplication = null;

	private InterFacePersistence appPersistence;

	/**
	 * Lazily creates the one shared instance on the first call.
	 */
	public static synchronized ApplicationModel getApplicationModel() {
		if (selfApplication == null) {
			selfApplication = new ApplicationModel();
		}
		return selfApplication;
	}

	/**
	 * The persistence class is loaded by name. If loading fails, a message is printed and the
	 * constructor throws, so no instance is kept and the next call tries again.
	 */
	private ApplicationModel() {
		String persistenceModel = "com.lorlatra.strutsmessage.persistence.mysql.Implementation";

		try {
			this.appPersistence = (InterFacePersistence) Class.forName(
					persistenceModel).newInstance();
		} catch (Exception e) {
			System.out.println("Exception occured: " + e);
			throw new IllegalStateException("Exception occured: " + e);
		}
	}

	public Vector getMessagesByLanguage(String stringLocale) {
		return this.appPersistence.getAppMessagesByLocale(stringLocale);
	}
	
	public Vector getAvailableLocales(){
		return this.appPersistence.getAvailableLocales();
	}
}
