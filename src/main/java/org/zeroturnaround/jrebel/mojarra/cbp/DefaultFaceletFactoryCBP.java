/*
 * The Facelet factory checks pages for changes every refresh period of the plug-in.
 */
package org.zeroturnaround.jrebel.mojarra.cbp;

import javassist.ClassPool;
import javassist.CtClass;

import org.zeroturnaround.javarebel.JavassistClassBytecodeProcessor;

public class DefaultFaceletFactoryCBP extends JavassistClassBytecodeProcessor {

	public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
		ctClass.getDeclaredMethod("init").insertBefore("$3 = org.zeroturnaround.jrebel.mojarra.MojarraPlugin.REFRESH_PERIOD_SEC.intValue();");
	}
}
