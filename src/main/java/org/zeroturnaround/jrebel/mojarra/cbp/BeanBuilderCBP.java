// A reload sets new properties on a kept bean; @PostConstruct if postconstruct.
package org.zeroturnaround.jrebel.mojarra.cbp;

import javassist.ClassPool;
import javassist.CtClass;

import org.zeroturnaround.javarebel.JavassistClassBytecodeProcessor;

public class BeanBuilderCBP extends JavassistClassBytecodeProcessor {

	public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
		// previousInstance hands out a kept bean only once and only if its class name still
		// matches, and that bean is returned instead of a new one. Unless its class is vetoed, its
		// properties are set again and, when POSTCONSTRUCT_ENABLED, @PostConstruct runs again.
		ctClass.getDeclaredMethod("build").insertBefore("{ Object old = com.sun.faces.config.FacesConfigReloader.previousInstance(beanInfo.getName(), beanInfo.getClassName());"
			+ " if (old != null && !org.zeroturnaround.jrebel.mojarra.MojarraPlugin.isVetoed(beanInfo.getClassName())) {"
			+ " buildBean(old, $2); if (org.zeroturnaround.jrebel.mojarra.MojarraPlugin.POSTCONSTRUCT_ENABLED) invokePostConstruct(old, $1); }"
			+ " if (old != null) return old; }");
	}
}
