/*
 * The Facelet cache checks pages for changes every refresh period of the plug-in.
 */
package org.zeroturnaround.jrebel.mojarra.cbp;

import javassist.ClassPool;
import javassist.CtClass;

import org.zeroturnaround.javarebel.JavassistClassBytecodeProcessor;

public class DefaultFaceletCacheCBP extends JavassistClassBytecodeProcessor {

	public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
		ctClass.getDeclaredConstructors()[0].insertBefore("$1 = org.zeroturnaround.jrebel.mojarra.MojarraPlugin.REFRESH_PERIOD_SEC.intValue() * 1000L;");
	}
}
