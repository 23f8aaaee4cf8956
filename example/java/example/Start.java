/*
 * Does the agent's part and serves example/webapp with Jetty on localhost, in a class loader that
 * applies the processors and, as the agent does, loads from the directories rebel.xml maps.
 */
package example;

import java.io.File;
import java.net.InetSocketAddress;

import javax.faces.webapp.FacesServlet;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppClassLoader;
import org.eclipse.jetty.webapp.WebAppContext;
import org.zeroturnaround.javarebel.IntegrationFactory;
import org.zeroturnaround.javarebel.Plugin;
import org.zeroturnaround.javarebel.RebelSource;
import org.zeroturnaround.javarebel.RebelXmlIntegrationFactory;

public class Start {

	public static void main(String[] args) throws Exception {
		// The port comes from the system property "port" and defaults to 8080; join blocks until
		// the server stops.
		start(new File("example/webapp"), Integer.getInteger("port", 8080)).join();
	}

	public static Server start(File webapp, int port) throws Exception {
		ClassLoader cl = Start.class.getClassLoader();
		// The plugin is loaded by name and checked against the same loader; the lookup maps a
		// class name to its resource, e.g. "javax.faces.webapp.FacesServlet" to
		// "javax/faces/webapp/FacesServlet.class".
		Plugin plugin = (Plugin) cl.loadClass("org.zeroturnaround.jrebel.mojarra.MojarraPlugin").getDeclaredConstructor().newInstance();
		if (!plugin.checkDependencies(cl, name -> cl.getResource(name.replace('.', '/') + ".class")))
			throw new IllegalStateException("Mojarra is not on the class path");
		// preinit runs before the web app's class loader below is created.
		plugin.preinit();

		WebAppContext app = new WebAppContext(webapp.getPath(), "/");
		// The jar or directory holding FacesServlet and the one holding the plugin are put on the
		// web app's own class path, so that its loader defines Mojarra and plugin classes itself.
		String classPath = location(FacesServlet.class) + ";" + location(plugin.getClass());
		RebelSource[] mapped = RebelXmlIntegrationFactory.getInstance().getRebelClassPathSources(new File(webapp, "WEB-INF/classes"));
		// The loop condition covers both a null result and an empty array.
		for (int i = 0; mapped != null && i < mapped.length; i++)
			classPath += ";" + mapped[i].getDir();
		app.setExtraClasspath(classPath);
		// The leading "-" excludes javax.faces from Jetty's system classes, so those classes are
		// loaded by the web app loader, which applies the transformer.
		app.getSystemClasspathPattern().add("-javax.faces.");
		app.getSystemClasspathPattern().add("org.zeroturnaround.javarebel.");
		WebAppClassLoader loader = new WebAppClassLoader(app);
		// Only classes that this loader defines pass through the transformer.
		loader.addTransformer(IntegrationFactory.getInstance());
		app.setClassLoader(loader);
		Server server = new Server(new InetSocketAddress("localhost", port));
		server.setHandler(app);
		server.start();
		return server;
	}

	private static String location(Class<?> c) {
		// This is the path of the jar file or class directory the class was loaded from.
		return c.getProtectionDomain().getCodeSource().getLocation().getPath();
	}
}
