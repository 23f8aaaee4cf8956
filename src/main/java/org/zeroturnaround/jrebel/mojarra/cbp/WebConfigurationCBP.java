// Development stage and REFRESH_PERIOD_SEC Facelet refresh, whatever web.xml says.
package org.zeroturnaround.jrebel.mojarra.cbp;

import javassist.ClassPool;
import javassist.CtClass;

import org.zeroturnaround.javarebel.JavassistClassBytecodeProcessor;

public class WebConfigurationCBP extends JavassistClassBytecodeProcessor {

	public void process(ClassPool cp, ClassLoader cl, CtClass ctClass) throws Exception {
		// Inserted at the start of getOptionValue, so these answers come before any lookup: the
		// project stage parameter gives Development, and the Facelets refresh period gives
		// MojarraPlugin.REFRESH_PERIOD_SEC as a string. Any other parameter falls through to the
		// original body.
		ctClass.getDeclaredMethod("getOptionValue").insertBefore(
			"if ($1 == com.sun.faces.config.WebConfiguration$WebContextInitParameter.JavaxFacesProjectStage) return \"Development\";"
			+ "if ($1 == com.sun.faces.config.WebConfiguration$WebContextInitParameter.FaceletsDefaultRefreshPeriod)"
			+ " return String.valueOf(org.zeroturnaround.jrebel.mojarra.MojarraPlugin.REFRESH_PERIOD_SEC);");
	}
}
