/*
 * A view whose client state was saved before a reload and no longer restores is built anew
 * instead of failing the request.
 */
package org.zeroturnaround.jrebel.mojarra.cbp;

import javassist.ClassPool;
import javassist.CtClass;

import org.zeroturnaround.javarebel.JavassistClassBytecodeProcessor;

public class ClientSideStateHelperCBP extends JavassistClassBytecodeProcessor {

	public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
		ctClass.getDeclaredMethod("getState").addCatch("{ return null; }", cp.get("java.lang.RuntimeException"));
	}
}
