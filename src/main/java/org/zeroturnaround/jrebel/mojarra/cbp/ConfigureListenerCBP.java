// FacesConfigReloader runs the reload on faces-config edits; sessions stay.
package org.zeroturnaround.jrebel.mojarra.cbp;

import javassist.ClassPool;
import javassist.CtClass;
import javassist.expr.ExprEditor;
import javassist.expr.MethodCall;

import org.zeroturnaround.javarebel.JavassistClassBytecodeProcessor;

public class ConfigureListenerCBP extends JavassistClassBytecodeProcessor {

	public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
		// Monitoring is always set up, whatever the application's settings.
		ctClass.getDeclaredMethod("shouldInitConfigMonitoring").setBody("return true;");
		// In place of a monitor, the listener and the collection stored under
		// "com.sun.faces.webresources" go to FacesConfigReloader.watch; a null collection is
		// treated as empty there.
		ctClass.getDeclaredMethod("initConfigMonitoring").setBody(
			"{ com.sun.faces.config.FacesConfigReloader.watch($1, this, (java.util.Collection) $1.getAttribute(\"com.sun.faces.webresources\"));"
			+ " $1.removeAttribute(\"com.sun.faces.webresources\"); }");
		ctClass.getDeclaredMethod("reload").instrument(new ExprEditor() {
			public void edit(MethodCall m) throws javassist.CannotCompileException {
				// reload gets null in place of the active sessions, so it has none to act on and
				// they survive.
				if (m.getMethodName().equals("getActiveSessions"))
					m.replace("$_ = null;");
			}
		});
	}
}
