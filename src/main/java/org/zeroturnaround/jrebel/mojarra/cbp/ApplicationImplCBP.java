// A reload can set resolvers and handlers on a used application.
package org.zeroturnaround.jrebel.mojarra.cbp;

import javassist.ClassPool;
import javassist.CtClass;
import javassist.expr.ExprEditor;
import javassist.expr.MethodCall;

import org.zeroturnaround.javarebel.JavassistClassBytecodeProcessor;

public class ApplicationImplCBP extends JavassistClassBytecodeProcessor {

	public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
		ctClass.instrument(new ExprEditor() {
			public void edit(MethodCall m) throws javassist.CannotCompileException {
				// Every hasRequestBeenServiced call in the class yields false while a reload runs,
				// so the setters it guards accept new resolvers and handlers; outside a reload the
				// original result stands.
				if (m.getMethodName().equals("hasRequestBeenServiced"))
					m.replace("$_ = $proceed($$) && !com.sun.faces.config.FacesConfigReloader.isReloading();");
			}
		});
	}
}
