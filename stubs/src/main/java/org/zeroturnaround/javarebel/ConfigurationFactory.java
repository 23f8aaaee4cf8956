/*
 * Stand-in: hands out the agent's configuration.
 */
package org.zeroturnaround.javarebel;

public class ConfigurationFactory {
	private static final Configuration INSTANCE = new Configuration();

	public static Configuration getInstance() {
		return INSTANCE;
	}
}
