/*
 * Drives the running web app's locale page over HTTP and checks the greeting, submit button and
 * locale dropdown it renders. The page helper sends a GET, or a form POST, with a chosen
 * Accept-Language header and returns the whole body. The tests expect a new session to start in
 * the header's locale, and a posted newLocale to override it for later requests of that session.
 */
package com.lorlatra.strutsmessage.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;

/**
 * Speaks HTTP to the app that jetty-maven-plugin starts for the integration tests.
 */
public class SwitchLocaleIT {

	@Before
	public void newSession() {
		// A new JVM-wide cookie store drops earlier tests' session cookies, so each test starts a
		// fresh server session and a locale switched in one test cannot leak into another.
		CookieHandler.setDefault(new CookieManager());
	}

	// GET when form is null, else POST of form
	private String page(String acceptLanguage, String form) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(
				"http://localhost:8080/switchLocale.do").openConnection();
		con.setRequestProperty("Accept-Language", acceptLanguage);
		if (form != null) {
			// With output enabled, HttpURLConnection sends a POST carrying the written form body.
			con.setDoOutput(true);
			con.getOutputStream().write(form.getBytes("UTF-8"));
		}
		// Reading the response code sends the request; any status but 200 fails before the body is
		// read.
		assertEquals(200, con.getResponseCode());
		// The delimiter matches only at the start of input, so next() returns the entire body as
		// one token.
		return new Scanner(con.getInputStream(), "UTF-8").useDelimiter("\\A").next();
	}

	@Test
	public void firstVisitShowsSessionLocale() throws IOException {
		String page = page("de-AT", null);
		assertTrue(page.contains("<h1>Servus</h1>"));
		// (?s) lets .* span newlines, and \s* allows whitespace between the three options, which
		// must appear in this order with only de_AT selected.
		assertTrue(page.matches("(?s).*<option value=\"de\">Deutsch</option>\\s*"
				+ "<option value=\"de_AT\" selected=\"selected\">Deutsch \\(Österreich\\)</option>\\s*"
				+ "<option value=\"en_US\">English \\(United States\\)</option>.*"));
	}

	@Test
	public void switchHoldsForLaterRequests() throws IOException {
		assertTrue(page("en-US", "action=ACTION_SUBMIT&newLocale=de_AT").contains("<h1>Servus</h1>"));
		// The header still asks for en-US, so the Austrian greeting proves the switched locale is
		// kept in the session.
		String next = page("en-US", null);
		assertTrue(next.contains("<h1>Servus</h1>"));
		assertTrue(next.contains("<option value=\"de_AT\" selected=\"selected\">"));
	}

	@Test
	public void languageOnlyCodeSwitchesToLanguage() throws IOException {
		String page = page("en-US", "action=ACTION_SUBMIT&newLocale=de");
		assertTrue(page.contains("<h1>Hallo</h1>"));
		assertTrue(page.contains("<option value=\"de\" selected=\"selected\">"));
	}

	@Test
	public void emptyLocaleShowsDefaultTexts() throws IOException {
		// An empty newLocale is expected to give the default English texts despite the de-AT
		// header.
		String page = page("de-AT", "action=ACTION_SUBMIT&newLocale=");
		assertTrue(page.contains("<h1>Hello</h1>"));
		assertTrue(page.contains("<input type=\"submit\" value=\"OK\">"));
	}
}
