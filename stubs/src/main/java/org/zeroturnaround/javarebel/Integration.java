/*
 * Stand-in for the agent's integration API: binds processors to class names.
 */
package org.zeroturnaround.javarebel;

public interface Integration {
	void addIntegrationProcessor(ClassLoader cl, String className, ClassBytecodeProcessor processor);

	void addIntegrationProcessor(ClassLoader cl, String[] classNames, ClassBytecodeProcessor processor);

	void addIntegrationProcessor(String[] classNames, ClassBytecodeProcessor processor);
}
