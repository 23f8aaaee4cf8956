/*
 * Stand-in for the agent's logger, on java.util.logging; {} in a message takes the next argument.
 */
package org.zeroturnaround.javarebel;

import java.util.logging.Level;

public class Logger {
	private final java.util.logging.Logger log;

	Logger(String name) {
		log = java.util.logging.Logger.getLogger(name);
	}

	private void log(Level level, String message, Object... args) {
		if (!log.isLoggable(level))
			return;
		for (Object arg : args)
			message = message.replaceFirst("\\{\\}", java.util.regex.Matcher.quoteReplacement(String.valueOf(arg)));
		log.log(level, message);
	}

	public void info(String message, Object... args) {
		log(Level.INFO, message, args);
	}

	public void trace(String message, Object... args) {
		log(Level.FINE, message, args);
	}

	public void warn(String message, Object... args) {
		log(Level.WARNING, message, args);
	}

	public void error(String message) {
		log(Level.SEVERE, message);
	}

	public void error(Throwable t) {
		log.log(Level.SEVERE, t.toString(), t);
	}

	public StopWatch createStopWatch(String name) {
		return new StopWatch(this, name);
	}
}
