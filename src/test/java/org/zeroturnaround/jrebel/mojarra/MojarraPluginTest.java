/*
 * Tests MojarraPlugin as example.Start joins it, on a copy of example/webapp in Jetty.
 */
package org.zeroturnaround.jrebel.mojarra;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Field;
import java.net.*;
import java.nio.file.*;
import java.util.*;

import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.*;

public class MojarraPluginTest {
	/**
	 * A temporary copy of example/webapp that Jetty serves and the tests edit. It is shared by all
	 * tests, so one test's edits stay for the tests that run after it.
	 */
	static Path app;
	/**
	 * The web application's class loader, through which the tests reach the patched classes and
	 * their static fields.
	 */
	static ClassLoader web;

	@BeforeClass
	public static void start() throws Exception {
		app = Files.createTempDirectory("webapp");
		Path from = Paths.get("example/webapp");
		// Files.walk gives each directory before its contents, so folders exist before their files
		// are copied. The root relativizes to an empty path, which resolves to app itself, and
		// REPLACE_EXISTING lets that empty directory be replaced.
		for (Path p : (Iterable<Path>) Files.walk(from)::iterator)
			Files.copy(p, app.resolve(from.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
		// The app listens on port 8091, which get and the POST test use. The handler is cast to
		// WebAppContext to reach its class loader.
		web = ((WebAppContext) example.Start.start(app.toFile(), 8091).getHandler()).getClassLoader();
	}

	static String get() throws Exception {
		// Each call is a new request, sharing a session only once a default CookieHandler is
		// installed. The bytes decode with the platform's default charset.
		return new String(new URL("http://localhost:8091/index.xhtml").openStream().readAllBytes());
	}

	static void edit(String file, String from, String to) throws Exception {
		// Replaces every occurrence and rewrites the file even when nothing matched, which still
		// updates its modification time.
		Files.writeString(app.resolve(file), Files.readString(app.resolve(file)).replace(from, to));
	}

	/**
	 * Reads a static field, first setting it when value is non-null, so null can't be written
	 * through this helper.
	 */
	static Object field(Class<?> c, String name, Object value) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		if (value != null)
			f.set(null, value);
		return f.get(null);
	}

	@Test
	public void activatesOnlyWithMojarraAndReadsSettings() throws Exception {
		ClassLoader test = getClass().getClassLoader();
		// A source that finds each named class on the test class path passes the check; one that
		// finds nothing fails it.
		assertTrue(new MojarraPlugin().checkDependencies(test, name -> test.getResource(name.replace('.', '/') + ".class")));
		assertFalse(new MojarraPlugin().checkDependencies(test, name -> null));
		// Both properties are set before preinit, whose registrations and veto list the asserts
		// below check.
		System.setProperty("rebel.mojarra.nocache", "false");
		System.setProperty(MojarraPlugin.PROPERTY_VETOED_CLASSES, "a.B, c.D");
		// This loader has no parent and reads target/classes plus javassist's jar, so preinit
		// registers into a separate copy of IntegrationFactory, not the one this test's own loader
		// sees.
		ClassLoader cl = new URLClassLoader(new URL[] { new File("target/classes").toURI().toURL(),
			javassist.ClassPool.class.getProtectionDomain().getCodeSource().getLocation() }, null);
		Class<?> plugin = cl.loadClass(MojarraPlugin.class.getName());
		plugin.getMethod("preinit").invoke(plugin.getDeclaredConstructor().newInstance());
		Class<?> integration = cl.loadClass("org.zeroturnaround.javarebel.IntegrationFactory");
		Field f = integration.getDeclaredField("processors");
		f.setAccessible(true);
		// The processors map is private, so it is read by reflection from that copy's singleton.
		Map<?, ?> processors = (Map<?, ?>) f.get(integration.getMethod("getInstance").invoke(null));
		assertTrue(processors.containsKey("com.sun.faces.lifecycle.LifecycleImpl"));
		assertFalse(processors.containsKey("com.sun.faces.facelets.impl.DefaultFaceletCache"));
		// The entry after the comma and space still matches c.D, while c alone is not vetoed.
		assertEquals(true, plugin.getMethod("isVetoed", String.class).invoke(null, "c.D"));
		assertEquals(false, plugin.getMethod("isVetoed", String.class).invoke(null, "c"));
	}

	@Test
	public void reloadsConfigurationAndPageOnRequestAfterPeriod() throws Exception {
		// Needs the original greeting from faces-config.xml; this test changes that text for the
		// tests after it.
		assertTrue(get().contains("Hello from"));
		edit("WEB-INF/faces-config.xml", "Hello from", "Changed in");
		edit("index.xhtml", "id=\"stage\"", "id=\"edited\"");
		// nocache: the edited page at once, the configuration after the period
		String page = get();
		assertTrue(page, page.contains("Hello from") && page.contains("edited\">Development"));
		// Waits 1.1 seconds so the next request comes after the refresh period the following
		// asserts rely on.
		Thread.sleep(1100);
		// counter: found through rebel.xml, no second @PostConstruct
		page = get();
		assertTrue(page, page.contains("Changed in") && page.contains("counter 1"));
		// vetoed: definition and instance stay
		((Set) field(web.loadClass(MojarraPlugin.class.getName()), "VETOED_BEAN_CLASSES", null)).add("example.Greeting");
		edit("WEB-INF/faces-config.xml", "Changed", "Vetoed");
		Thread.sleep(1100);
		// The page keeps Changed in, although the file now says Vetoed in.
		assertTrue(get().contains("Changed in"));
	}

	@Test
	public void postAfterReloadKeepsSessionAndFollowsEditedNavigation() throws Exception {
		// Installed JVM-wide, so this GET and the POST share a session cookie, as does every later
		// request in this JVM.
		CookieHandler.setDefault(new CookieManager());
		// Takes the value of the input whose id ends in ViewState:0. With (?s), .* crosses line
		// breaks, and a page without a match would be returned whole as the state.
		String state = get().replaceAll("(?s).*ViewState:0\" value=\"([^\"]*).*", "$1");
		// The POST below must follow this edited navigation rule after the reload.
		edit("WEB-INF/faces-config.xml", "/next.xhtml", "/index.xhtml");
		Thread.sleep(1100);
		URLConnection post = new URL("http://localhost:8091/index.xhtml").openConnection();
		post.setDoOutput(true);
		// Submits the form's Next button with the saved view state, URL-encoded so characters such
		// as + or = survive.
		post.getOutputStream().write(("form=form&form%3Anext=Next&javax.faces.ViewState=" + URLEncoder.encode(state, "UTF-8")).getBytes());
		String page = new String(post.getInputStream().readAllBytes());
		assertTrue(page, page.contains("greeting"));
	}

	@Test
	public void bridgeWrapsViewHandlerOfReloadedApplication() throws Exception {
		Class<?> bridge = web.loadClass("org.portletfaces.bridge.application.ApplicationImpl");
		Class<?> reloader = web.loadClass("com.sun.faces.config.FacesConfigReloader");
		// Cleared first, so the assert can pass only if the constructor sets the field to true.
		field(bridge, "wrapHandlerAtRuntime", false);
		// The reloader's reloading field is on only around the construction and is reset right
		// after, so later requests don't see it set.
		field(reloader, "reloading", true);
		// The cast makes null the single Application argument rather than the varargs array
		// itself.
		bridge.getConstructors()[0].newInstance((Object) null);
		field(reloader, "reloading", false);
		assertEquals(true, field(bridge, "wrapHandlerAtRuntime", null));
	}
}
