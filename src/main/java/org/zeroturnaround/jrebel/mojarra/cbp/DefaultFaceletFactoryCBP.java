// The Facelet factory refreshes every REFRESH_PERIOD_SEC.
package org.zeroturnaround.jrebel.mojarra.cbp;

import javassist.ClassPool;
import javassist.CtClass;

import org.zeroturnaround.javarebel.JavassistClassBytecodeProcessor;

public class DefaultFaceletFactoryCBP extends JavassistClassBytecodeProcessor {

	public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
		// Before init runs, its third argument is overwritten with REFRESH_PERIOD_SEC, whatever
		// value the caller passed.
		ctClass.getDeclaredMethod("init").insertBefore("$3 = org.zeroturnaround.jrebel.mojarra.MojarraPlugin.REFRESH_PERIOD_SEC.intValue();");
	}
}
