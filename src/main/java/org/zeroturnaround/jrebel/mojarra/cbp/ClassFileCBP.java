/*
 * A class file newer than Java 6 may hold constant pool entries the scanner cannot read; it is kept, and loading it tells.
 */
package org.zeroturnaround.jrebel.mojarra.cbp;

import javassist.ClassPool;
import javassist.CtClass;

import org.zeroturnaround.javarebel.JavassistClassBytecodeProcessor;

public class ClassFileCBP extends JavassistClassBytecodeProcessor {

	public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
		ctClass.getDeclaredMethod("containsAnnotation").insertAfter("if (majorVersion > 50) $_ = true;");
	}
}
