// The scan keeps Java 7+ class files, whose constant pool it cannot read.
package org.zeroturnaround.jrebel.mojarra.cbp;

import javassist.ClassPool;
import javassist.CtClass;

import org.zeroturnaround.javarebel.JavassistClassBytecodeProcessor;

public class ClassFileCBP extends JavassistClassBytecodeProcessor {

	public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
		ctClass.getDeclaredMethod("containsAnnotation").insertAfter("if (majorVersion > 50) $_ = true;");
	}
}
