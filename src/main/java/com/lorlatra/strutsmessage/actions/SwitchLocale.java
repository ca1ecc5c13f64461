package com.lorlatra.strutsmessage.actions;

import com.lorlatra.strutsmessage.model.ApplicationModel;
import com.lorlatra.strutsmessage.support.LocaleListElement;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.Globals;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionForm;

/** 
 * Lets the user switch the locale of the Struts application.
 */
public class SwitchLocale extends Action {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {
		ActionErrors errors = new ActionErrors();
		ActionForward forward = new ActionForward();
		DynaActionForm switchLocale = (DynaActionForm) form;

		try {
			String action = (String) switchLocale.get("action");

			// A null or empty action means a first visit (a DynaActionForm gives "" for a property
			// the request leaves out): the form is filled from the session and the page shown
			// without storing anything.
			if (action == null || action.length() == 0) {

				// Put the actual values to the form and initialise
				loadConfiguration(switchLocale, request);
				forward = mapping.findForward("StartPage");
			} else if (action.equalsIgnoreCase("ACTION_SUBMIT")) {

				// submitted a new locale
				storeConfiguration(switchLocale, request);

				// reload for display reasons
				loadConfiguration(switchLocale, request);

				forward = mapping.findForward("StartPage");

			}

		} catch (Exception e) {

			errors.add("name", new ActionError("errors.switchLocale"));
			saveErrors(request, errors);
			forward = mapping.findForward("StartPage");
		}

		// An unknown action returns the empty forward created at the start.
		return forward;
	}

	/**
	 * @param switchLocale
	 * @param request
	 */
	private void storeConfiguration(DynaActionForm switchLocale,
			HttpServletRequest request) {
		// convert the submitted locale string to a real Locale object
		String newLocale = (String) switchLocale.get("newLocale");
		Locale tmpLocale = null;

		// Only the first underscore splits. "en_US" gives language "en" and country "US", but
		// "en_US_x" gives country "US_x". A null newLocale throws here, and execute catches it.
		if (newLocale.indexOf("_") != -1) {
			// it is a combination of language and country or variant
			String language = newLocale.substring(0, newLocale.indexOf("_"));
			String country = newLocale.substring(newLocale.indexOf("_") + 1,
					newLocale.length());

			tmpLocale = new Locale(language, country);
		} else
			// it is only a language
			tmpLocale = new Locale(newLocale, "");

		// store the locale in the session for Struts
		request.getSession().setAttribute(Globals.LOCALE_KEY, tmpLocale);

	}

	/**
	 * @param switchLocale
	 * @param request
	 */
	private void loadConfiguration(DynaActionForm switchLocale,
			HttpServletRequest request) {
		// Get the current locale out of the session
		Locale tmpLocale = (Locale) request.getSession().getAttribute(
				Globals.LOCALE_KEY);
		// only when there is a locale, set it
		if (tmpLocale != null)
			switchLocale.set("newLocale", tmpLocale.toString());

		// Each element is a String[] row of localeCode then localeName; a row with fewer than two
		// columns would throw.
		Vector availLocales = ApplicationModel.getApplicationModel().getAvailableLocales();
		ArrayList availableLocales = new ArrayList();
		
		for(int i = 0; i < availLocales.size();i++){
			String[] tmpAvailableLocale = (String[]) availLocales.elementAt(i);
			LocaleListElement tmpListElement = new LocaleListElement(tmpAvailableLocale[0], tmpAvailableLocale[1]);
			availableLocales.add(tmpListElement);
		}
		// Request scope, so the list is rebuilt for every rendering.
		request.setAttribute("availableLocales", availableLocales);
	}

}
