// The Java 7+ entries that ClassFileCBP lets through are not logged.
package org.zeroturnaround.jrebel.mojarra.cbp;

import javassist.ClassPool;
import javassist.CtClass;
import javassist.expr.ExprEditor;
import javassist.expr.MethodCall;

import org.zeroturnaround.javarebel.JavassistClassBytecodeProcessor;

public class ConstantPoolInfoCBP extends JavassistClassBytecodeProcessor {

	public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
		ctClass.getDeclaredMethod("containsAnnotation").instrument(new ExprEditor() {
			public void edit(MethodCall m) throws javassist.CannotCompileException {
				// Every isLoggable call inside containsAnnotation yields false, so the logging it
				// guards never runs for the entries of newer class files.
				if (m.getMethodName().equals("isLoggable"))
					m.replace("$_ = false;");
			}
		});
	}
}
