/*
 * Checks the database-backed Struts message resources and the ApplicationModel queries against a
 * local MariaDB schema. bind registers a MariaDB DataSource in Jetty's JNDI context under
 * env/jdbc/struts, and it runs once before all tests. The tests expect lookups to fall back from
 * de_AT to de, then to the default texts, then to en_US. They also expect a failed query not to be
 * remembered.
 */
package com.lorlatra.strutsmessage.model;

import static org.junit.Assert.assertEquals;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.eclipse.jetty.jndi.NamingUtil;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mariadb.jdbc.MariaDbDataSource;

/**
 * Reads the rows of src/main/sql/struts.sql, with jdbc/struts bound as jetty-env.xml binds it.
 */
public class MessageResourcesIT {

	@BeforeClass
	public static void bindDataSource() throws Exception {
		bind("jdbc:mariadb://localhost:3306/struts");
	}

	/**
	 * Calling this again points the same JNDI name at another database, which
	 * failedQueryLeavesLocaleToBeReadAgain relies on.
	 */
	private static void bind(String url) throws Exception {
		MariaDbDataSource dataSource = new MariaDbDataSource(url);
		dataSource.setUser("struts");
		dataSource.setPassword("struts");
		NamingUtil.bind((Context) new InitialContext().lookup("java:comp"), "env/jdbc/struts",
				dataSource);
	}

	@Test
	public void messageFallsBackToParentsThenDefaultThenUS() {
		org.apache.struts.util.MessageResources resources = new MessageResourcesFactory()
				.createResources("messages");
		Locale austria = new Locale("de", "AT");
		assertEquals("Servus", resources.getMessage(austria, "page.greeting"));
		assertEquals("Sprache wechseln", resources.getMessage(austria, "page.title"));
		assertEquals("OK", resources.getMessage(austria, "button.submit"));
		assertEquals("Texts are read from the database.", resources.getMessage(austria, "page.footer"));
		// A key found in no locale comes back unchanged as the message.
		assertEquals("no.such.key", resources.getMessage(austria, "no.such.key"));
	}

	@Test
	public void failedQueryLeavesLocaleToBeReadAgain() throws Exception {
		org.apache.struts.util.MessageResources resources = new MessageResourcesFactory()
				.createResources("messages");
		Locale austria = new Locale("de", "AT");
		// information_schema has no table messages: the connection works, the query fails. The
		// tags read through getMessage(Locale, String, Object[]), which keeps what it formats.
		bind("jdbc:mariadb://localhost:3306/information_schema");
		try {
			// The three-argument getMessage yields ???locale.key??? when the message cannot be
			// read.
			assertEquals("???de_AT.page.greeting???", resources.getMessage(austria, "page.greeting", null));
		} finally {
			// Restoring the binding in finally keeps later tests on the struts schema even when
			// the assertion fails.
			bind("jdbc:mariadb://localhost:3306/struts");
		}
		// The same resources object now returns the greeting, so the failed read was not stored
		// for de_AT.
		assertEquals("Servus", resources.getMessage(austria, "page.greeting", null));
	}

	@Test
	public void persistenceReadsOneLocaleAndLocalesByName() {
		// Only one row is stored under de_AT; each row is a Hashtable holding "key" and "value".
		Vector messages = ApplicationModel.getApplicationModel().getMessagesByLanguage("de_AT");
		assertEquals(1, messages.size());
		Hashtable message = (Hashtable) messages.elementAt(0);
		assertEquals("page.greeting", message.get("key"));
		assertEquals("Servus", message.get("value"));

		Vector locales = ApplicationModel.getApplicationModel().getAvailableLocales();
		String codes = "";
		for (int i = 0; i < locales.size(); i++) {
			// Each locale element is a String array whose first entry is the locale code.
			codes += ((String[]) locales.elementAt(i))[0] + " ";
		}
		assertEquals("de de_AT en_US ", codes);
	}
}
