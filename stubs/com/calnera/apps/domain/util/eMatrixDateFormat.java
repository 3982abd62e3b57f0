/* Stand-in for the PLM domain layer: the database's date format, MM/dd/yyyy hh:mm:ss a. */
package com.calnera.apps.domain.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

import matrix.db.Database;

public class eMatrixDateFormat {
	public static Date getJavaDate(String date) throws ParseException {
		return new Date(Database.parseDate(date));
	}

	/** A date in the database's format or in the locale's short date, in the database's format. */
	public static String getFormattedInputDate(String date, Double timeZone, Locale locale) throws ParseException {
		try {
			return Database.formatDate(Database.parseDate(date));
		} catch (ParseException e) {
			return Database.formatDate(DateFormat.getDateInstance(DateFormat.SHORT, locale == null ? Locale.getDefault() : locale)
					.parse(date).getTime());
		}
	}
}
