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
		MariaDbDataSource dataSource = new MariaDbDataSource("jdbc:mariadb://localhost:3306/struts");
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
		assertEquals("no.such.key", resources.getMessage(austria, "no.such.key"));
	}

	@Test
	public void persistenceReadsOneLocaleAndLocalesByName() {
		Vector messages = ApplicationModel.getApplicationModel().getMessagesByLanguage("de_AT");
		assertEquals(1, messages.size());
		Hashtable message = (Hashtable) messages.elementAt(0);
		assertEquals("page.greeting", message.get("key"));
		assertEquals("Servus", message.get("value"));

		Vector locales = ApplicationModel.getApplicationModel().getavailableLocales();
		String codes = "";
		for (int i = 0; i < locales.size(); i++) {
			codes += ((String[]) locales.elementAt(i))[0] + " ";
		}
		assertEquals("de de_AT en_US ", codes);
	}
}
