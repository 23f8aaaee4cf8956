/*
 * Stand-in: hands out the agent's loggers.
 */
package org.zeroturnaround.javarebel;

public class LoggerFactory {
	public static Logger getLogger(String name) {
		return new Logger(name);
	}
}
