// The Facelet refresh check reads a file's time without a stream.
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
