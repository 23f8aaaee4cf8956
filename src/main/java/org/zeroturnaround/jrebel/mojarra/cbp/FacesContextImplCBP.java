/*
 * A request that ran a reload renders with the reloaded Application (its beans, resource
 * bundles and resolvers): the context asks the factory each time instead of keeping the first answer.
 */
package org.zeroturnaround.jrebel.mojarra.cbp;

import javassist.ClassPool;
import javassist.CtClass;

import org.zeroturnaround.javarebel.JavassistClassBytecodeProcessor;

public class FacesContextImplCBP extends JavassistClassBytecodeProcessor {

	public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
		ctClass.getDeclaredMethod("getApplication").insertBefore("application = null;");
	}
}
