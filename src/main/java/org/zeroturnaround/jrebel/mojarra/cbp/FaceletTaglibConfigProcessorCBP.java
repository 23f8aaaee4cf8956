// A reload's tag libraries go to its servlet context's associate.
package org.zeroturnaround.jrebel.mojarra.cbp;

import javassist.ClassPool;
import javassist.CtClass;
import javassist.expr.ExprEditor;
import javassist.expr.MethodCall;

import org.zeroturnaround.javarebel.JavassistClassBytecodeProcessor;

public class FaceletTaglibConfigProcessorCBP extends JavassistClassBytecodeProcessor {

	public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
		ctClass.getDeclaredMethod("process").instrument(new ExprEditor() {
			public void edit(MethodCall m) throws javassist.CannotCompileException {
				// Every call named getInstance in process, whatever its class, is replaced by a
				// lookup of the associate stored for the servlet context taken from the first
				// argument's getContext, so tag libraries land on the associate of that context.
				if (m.getMethodName().equals("getInstance"))
					m.replace("$_ = com.sun.faces.application.ApplicationAssociate.getInstance((javax.servlet.ServletContext) $1.getContext());");
			}
		});
	}
}
