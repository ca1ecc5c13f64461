-- Database, user, tables and rows that persistence.mysql.Implementation reads.
-- Loading it again adds back missing rows and keeps the others.
SET NAMES utf8mb4;
CREATE DATABASE IF NOT EXISTS struts CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'struts'@'localhost' IDENTIFIED BY 'struts';
GRANT SELECT ON struts.* TO 'struts'@'localhost';
USE struts;

CREATE TABLE IF NOT EXISTS messages (
	locale VARCHAR(20) NOT NULL,
	messageKey VARCHAR(100) NOT NULL,
	message TEXT,
	PRIMARY KEY (locale, messageKey)
);

CREATE TABLE IF NOT EXISTS availableLocales (
	localeCode VARCHAR(20) NOT NULL PRIMARY KEY,
	localeName VARCHAR(100) NOT NULL
);

-- de_AT overrides the greeting only; de lacks button.submit, which comes from the
-- default locale (''), and only en_US has page.footer.
INSERT IGNORE INTO messages (locale, messageKey, message) VALUES
	('', 'page.title', 'Switch locale'),
	('', 'page.greeting', 'Hello'),
	('', 'label.locale', 'Locale'),
	('', 'button.submit', 'OK'),
	('', 'errors.switchLocale', 'The locale could not be read or stored.'),
	('en_US', 'page.title', 'Switch locale'),
	('en_US', 'page.greeting', 'Hello'),
	('en_US', 'label.locale', 'Locale'),
	('en_US', 'button.submit', 'Switch'),
	('en_US', 'page.footer', 'Texts are read from the database.'),
	('de', 'page.title', 'Sprache wechseln'),
	('de', 'page.greeting', 'Hallo'),
	('de', 'label.locale', 'Sprache'),
	('de', 'errors.switchLocale', 'Die Sprache konnte nicht gelesen oder gespeichert werden.'),
	('de_AT', 'page.greeting', 'Servus');

INSERT IGNORE INTO availableLocales (localeCode, localeName) VALUES
	('en_US', 'English (United States)'),
	('de', 'Deutsch'),
	('de_AT', 'Deutsch (Österreich)');
