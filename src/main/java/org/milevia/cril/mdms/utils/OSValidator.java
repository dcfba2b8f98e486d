/*
 * Each check lowercases os.name and looks for substrings in it. An unset property becomes an empty
 * string, so every check then returns false.
 */
package org.milevia.cril.mdms.utils;

/**
 * Tells the operating system from the os.name property.
 */
public abstract class OSValidator {

	private static String osName() {
		return System.getProperty("os.name", "").toLowerCase();
	}

	public static boolean isWindows() {
		return osName().contains("win");
	}

	public static boolean isMac() {
		return osName().contains("mac");
	}

	public static boolean isUnix() {
		String os = osName();
		// For example, "Linux" lowercases to "linux", which matches "nux".
		return os.contains("nix") || os.contains("nux") || os.contains("aix") || os.contains("sunos");
	}
}
