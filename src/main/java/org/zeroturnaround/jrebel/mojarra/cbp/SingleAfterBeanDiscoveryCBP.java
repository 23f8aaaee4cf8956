// The CDI extension adds its context and beans once.
package org.zeroturnaround.jrebel.mojarra.cbp;

import javassist.ClassPool;
import javassist.CtClass;

import org.zeroturnaround.javarebel.JavassistClassBytecodeProcessor;

public class SingleAfterBeanDiscoveryCBP extends JavassistClassBytecodeProcessor {

	public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
		// The flag is static, so it is shared by every instance of the patched class within its
		// class loader.
		ctClass.addField(javassist.CtField.make("private static boolean jrDiscovered;", ctClass));
		// Inserted at the start: the first call sets the flag and runs the body, and each later
		// call returns at once.
		ctClass.getDeclaredMethod("afterBeanDiscovery").insertBefore("if (jrDiscovered) return; jrDiscovered = true;");
	}
}
