/*
 * Reads a page file's modification time directly, so the Facelet refresh check opens no stream.
 */
package org.zeroturnaround.jrebel.mojarra.cbp;

import javassist.ClassPool;
import javassist.CtClass;

import org.zeroturnaround.javarebel.JavassistClassBytecodeProcessor;

public class UtilCBP extends JavassistClassBytecodeProcessor {

	public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
		ctClass.getDeclaredMethod("getLastModified").insertBefore(
			"if (\"file\".equals($1.getProtocol())) return new java.io.File($1.getPath()).lastModified();");
	}
}
