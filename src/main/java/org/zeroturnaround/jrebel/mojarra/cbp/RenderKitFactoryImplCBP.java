// A request during a reload renders with the basic kit.
package org.zeroturnaround.jrebel.mojarra.cbp;

import javassist.ClassPool;
import javassist.CtClass;

import org.zeroturnaround.javarebel.JavassistClassBytecodeProcessor;

/**
 * Each process call works on the javassist copy of the class being loaded and changes getRenderKit
 * only.
 */
public class RenderKitFactoryImplCBP extends JavassistClassBytecodeProcessor {

	public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
		// After each normal return of getRenderKit, with $_ as its result: a null result during a
		// FacesConfigReloader reload becomes the renderKits entry under HTML_BASIC.
		ctClass.getDeclaredMethod("getRenderKit").insertAfter("if ($_ == null && com.sun.faces.config.FacesConfigReloader.isReloading())"
			+ " $_ = (javax.faces.render.RenderKit) renderKits.get(\"HTML_BASIC\");");
	}
}
