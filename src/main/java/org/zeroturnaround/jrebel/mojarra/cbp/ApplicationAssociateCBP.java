// A reload can create an associate while the old one is stored.
package org.zeroturnaround.jrebel.mojarra.cbp;

import javassist.ClassPool;
import javassist.CtClass;
import javassist.expr.ExprEditor;
import javassist.expr.MethodCall;

import org.zeroturnaround.javarebel.JavassistClassBytecodeProcessor;

public class ApplicationAssociateCBP extends JavassistClassBytecodeProcessor {

	public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
		// Only the first constructor is instrumented.
		ctClass.getConstructors()[0].instrument(new ExprEditor() {
			public void edit(MethodCall m) throws javassist.CannotCompileException {
				// Each call named get in that constructor is wrapped: while a reload runs, a
				// stored ApplicationAssociate is reported as null, so the constructor proceeds as
				// if none were stored.
				if (m.getMethodName().equals("get"))
					m.replace("{ Object v = $proceed($$); $_ = v instanceof com.sun.faces.application.ApplicationAssociate"
						+ " && com.sun.faces.config.FacesConfigReloader.isReloading() ? null : v; }");
			}
		});
	}
}
