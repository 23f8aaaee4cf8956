/*
 * Stand-in: rewrites a class's bytes as it loads.
 */
package org.zeroturnaround.javarebel;

public interface ClassBytecodeProcessor {
	byte[] process(ClassLoader cl, String className, byte[] bytecode);
}
