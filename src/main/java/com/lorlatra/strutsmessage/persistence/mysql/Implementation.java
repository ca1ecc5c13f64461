/*
 * Reads translated messages and the list of selectable locales from a JDBC DataSource found
 * through JNDI. Each query takes its own connection, copies every row into a String array in
 * column order, and closes the connection in a finally block, so no connection is held between
 * calls. getAppMessagesByLocale turns those rows into Hashtables with "key" and "value" entries,
 * while getAvailableLocales hands back the raw rows. Query errors are printed and rethrown as
 * IllegalStateException.
 */
package com.lorlatra.strutsmessage.persistence.mysql;

import com.lorlatra.strutsmessage.persistence.InterFacePersistence;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

public class Implementation implements InterFacePersistence {

	/**
	 * Returns null when the lookup or getConnection fails; the caller's createStatement then
	 * throws, and that exception is rethrown as IllegalStateException.
	 */
	private static Connection getConnection() {
		Connection myConn = null;

		try {
			// Create a JNDI Initial Context object
			Context ctx = new InitialContext();
			// Look up the DataSource
			DataSource ds = (DataSource) ctx
					.lookup("java:comp/env/jdbc/struts");
			myConn = ds.getConnection();
			// Close JNDI context
			ctx.close();

		} catch (Exception e) {
			System.out.println("Exception: " + e);
		}

		return myConn;
	}

	/**
	 * A failed close is only printed, so it cannot replace the query's result or its exception.
	 */
	private static void closeConnection(Connection con) {
		try {
			if (con != null)
				con.close();
		} catch (SQLException e) {
			System.out.println(e);
		}
	}

	/**
	 * Rows come back as String[] in column order; an error throws, so no partial result is taken
	 * for the whole.
	 */
	public static Vector executeQuery(String sqlQuery) {

		Vector resultSet = new Vector();

		Connection myConn = getConnection();

		try {
			Statement sqlStatement = myConn.createStatement();
			ResultSet res = sqlStatement.executeQuery(sqlQuery);
			ResultSetMetaData rmd = res.getMetaData();

			// only in case of a select statement, process the results
			if (sqlQuery.toLowerCase().startsWith("select")) {
				// The column count sets the width of every row array.
				int columnCount = rmd.getColumnCount();

				while (res.next()) {
					String[] tableRow = new String[columnCount];
					// extract data
					for (int i = 1; i <= columnCount; i++) {
						// JDBC columns start at 1 and arrays at 0, so column 1 goes to
						// tableRow[0]; an SQL NULL stays null.
						tableRow[i - 1] = res.getString(i);
					}
					resultSet.add(tableRow);
				}
			}
			sqlStatement.close();
			res.close();
		} catch (Exception e) {
			System.out.println("Exception: " + e);
			throw new IllegalStateException("Exception: " + e);
		} finally {
			// Runs on success and on failure alike, so the connection is always returned.
			closeConnection(myConn);
		}

		return resultSet;
	}

	// runs a select query with one bound parameter
	private static Vector executeQuery(String sqlQuery, String parameter) {

		Vector resultSet = new Vector();

		Connection myConn = getConnection();

		try {
			PreparedStatement sqlStatement = myConn.prepareStatement(sqlQuery);
			// Binds the locale string, for example "de_AT", to the single placeholder.
			sqlStatement.setString(1, parameter);
			ResultSet res = sqlStatement.executeQuery();
			int columnCount = res.getMetaData().getColumnCount();

			while (res.next()) {
				String[] tableRow = new String[columnCount];
				for (int i = 1; i <= columnCount; i++) {
					tableRow[i - 1] = res.getString(i);
				}
				resultSet.add(tableRow);
			}
			sqlStatement.close();
			res.close();
		} catch (Exception e) {
			System.out.println("Exception: " + e);
			throw new IllegalStateException("Exception: " + e);
		} finally {
			closeConnection(myConn);
		}

		return resultSet;
	}


	public Vector getAppMessagesByLocale(String locale) {
		
		Vector localeMessages = new Vector();
		Vector translationResult = Implementation
		.executeQuery("SELECT messageKey, message FROM messages WHERE locale = ?",
				locale);
		
		// An empty result yields an empty Vector; a query error throws from executeQuery.
		if (translationResult.size() > 0) {
		  for(int i = 0; i < translationResult.size();i++) {
			  String[] dbMessage = (String[]) translationResult.elementAt(i);
			  Hashtable message = new Hashtable();
			  // The SELECT fixes the order: messageKey is index 0 and message is index 1.
			  message.put("key", dbMessage[0]);
			  message.put("value", dbMessage[1]);
			  localeMessages.addElement(message);
		  }
		}
		else {
			return localeMessages;
		}	
		return localeMessages;
	    }

	public Vector getAvailableLocales(){
		// Each row is {localeCode, localeName}, which SwitchLocale reads as indexes 0 and 1.
		return Implementation
			.executeQuery("SELECT localeCode, localeName FROM availableLocales ORDER BY localeName");
	}
}
