// A tag library under a path with a space loads and reloads.
package org.zeroturnaround.jrebel.mojarra.cbp;

import javassist.ClassPool;
import javassist.CtClass;
import javassist.expr.ExprEditor;
import javassist.expr.MethodCall;

import org.zeroturnaround.javarebel.JavassistClassBytecodeProcessor;

public class ClasspathCBP extends JavassistClassBytecodeProcessor {

	public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
		ctClass.getDeclaredMethod("searchDir").instrument(new ExprEditor() {
			public void edit(MethodCall m) throws javassist.CannotCompileException {
				// File.toURL leaves characters such as spaces unescaped, while toURI escapes them,
				// so the URL built for a directory like "my libs/tags" stays valid.
				if (m.getMethodName().equals("toURL") && m.getClassName().equals("java.io.File"))
					m.replace("$_ = $0.toURI().toURL();");
			}
		});
	}
}
