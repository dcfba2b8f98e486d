package org.milevia.cril.mdms.utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * Settings read from property files, which are found with Commons.locateFile. A file added later
 * overrides the keys of the files added before it.
 */
public abstract class Config {
	private static final Properties properties = new Properties();

	public static boolean isConfigFileAvailable(String fileName) {
		try {
			URL url = Commons.locateFile(fileName);
			InputStream in = url.openStream();
			in.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public static void addConfigPropertyFile(String fileName) throws FileNotFoundException {
		URL url = Commons.locateFile(fileName);
		try {
			InputStream in = url.openStream();
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new FileNotFoundException(fileName + ": " + e.getMessage());
		}
	}

	/**
	 * Returns the trimmed value of the key, or defaultValue when the key is absent.
	 */
	public static String getString(String key, String defaultValue) {
		String value = properties.getProperty(key);
		return (value != null) ? value.trim() : defaultValue;
	}
}
