/* Stand-in for the PLM domain layer: the framework's system properties, read from the classpath bundle emxSystem. */
package com.calnera.apps.domain.util;

import java.util.ResourceBundle;

public class FrameworkProperties {
	/** Throws MissingResourceException when the key is missing. */
	public static String getProperty(String key) {
		return ResourceBundle.getBundle("emxSystem").getString(key);
	}
}
