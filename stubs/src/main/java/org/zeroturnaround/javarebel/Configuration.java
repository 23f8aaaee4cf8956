/*
 * Stand-in for the agent's configuration: reads Java system properties.
 */
package org.zeroturnaround.javarebel;

public class Configuration {
	public String getProperty(String name) {
		return System.getProperty(name);
	}

	public boolean getBoolean(String name) {
		return Boolean.parseBoolean(getProperty(name));
	}
}
