/*
 * Stand-in for the agent's plug-in interface: the methods MojarraPlugin implements.
 */
package org.zeroturnaround.javarebel;

public interface Plugin {
	boolean checkDependencies(ClassLoader cl, ClassResourceSource crs);
	void preinit();
	String getId();
	String getName();
	String getDescription();
	String getAuthor();
	String getWebsite();
	String getSupportedVersions();
	String getTestedVersions();
}
