// The bridge wraps a reloaded application's view handler too.
package org.zeroturnaround.jrebel.mojarra.portletfaces;

import javassist.ClassPool;
import javassist.CtClass;

import org.zeroturnaround.javarebel.JavassistClassBytecodeProcessor;

public class ApplicationImplCBP extends JavassistClassBytecodeProcessor {

	public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
		// Only the first entry of getDeclaredConstructors is patched. When it returns during a
		// reload, wrapHandlerAtRuntime becomes true; otherwise the field keeps the constructor's
		// value.
		ctClass.getDeclaredConstructors()[0].insertAfter("if (com.sun.faces.config.FacesConfigReloader.isReloading()) wrapHandlerAtRuntime = true;");
	}
}
