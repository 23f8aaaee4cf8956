// Uncached, a page and its template compile once per request.
package org.zeroturnaround.jrebel.mojarra.cbp;

import javassist.ClassPool;
import javassist.CtMethod;
import javassist.CtClass;

import org.zeroturnaround.javarebel.JavassistClassBytecodeProcessor;

public class NoCacheCBP extends JavassistClassBytecodeProcessor {

	public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
		// Facelets are kept in the current FacesContext's attributes, so they last for one request
		// only.
		String map = "((java.util.Map) javax.faces.context.FacesContext.getCurrentInstance().getAttributes())";
		// The key is a list of this object and the first argument. List equality compares
		// elements, so the same pair always finds the same entry.
		String key = "java.util.Arrays.asList(new Object[] { this, $1 })";
		CtMethod get = ctClass.getDeclaredMethod("get");
		// On a hit the stored facelet is returned without running get; after a miss, the result is
		// stored for later lookups in the same request.
		get.insertBefore("{ Object facelet = " + map + ".get(" + key + "); if (facelet != null) return ($r) facelet; }");
		get.insertAfter(map + ".put(" + key + ", $_);");
	}
}
