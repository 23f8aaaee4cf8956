/*
 * Stand-in: reads the <dir> entries, with their <include>, of a class folder's rebel.xml.
 */
package org.zeroturnaround.javarebel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RebelXmlIntegrationFactory {
	private static final RebelXmlIntegrationFactory INSTANCE = new RebelXmlIntegrationFactory();

	public static RebelXmlIntegrationFactory getInstance() {
		return INSTANCE;
	}

	public RebelSource[] getRebelClassPathSources(File folder) {
		File xml = new File(folder, "rebel.xml");
		if (!xml.isFile())
			return null;
		try {
			NodeList dirs = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml).getElementsByTagName("dir");
			List<RebelSource> sources = new ArrayList<RebelSource>();
			for (int i = 0; i < dirs.getLength(); i++) {
				Element dir = (Element) dirs.item(i);
				NodeList include = dir.getElementsByTagName("include");
				// Only the first include of a dir is kept and any exclude is ignored, whereas
				// rebel.xml allows several includes and excludes per dir.
				String pattern = include.getLength() == 0 ? null : ((Element) include.item(0)).getAttribute("name");
				sources.add(new RebelSource(new File(dir.getAttribute("name")), pattern));
			}
			return sources.toArray(new RebelSource[sources.size()]);
		}
		catch (Exception e) {
			throw new IllegalStateException("Could not read " + xml, e);
		}
	}
}
