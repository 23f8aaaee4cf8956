/*
 * Finds class files that may carry faces annotations and groups the loaded classes by annotation
 * type. It looks in three places: the roots of META-INF/faces-config.xml locations, the
 * directories that JRebel maps onto /WEB-INF/classes, and /WEB-INF/classes itself. The class-name
 * strings used to pick files, and the annotation types used to group classes, are read by
 * reflection from the faces scanner classes. accept checks each candidate file's raw bytes for
 * those strings, and the names it keeps come back through getClassNames. Every reloadable
 * directory that is scanned is registered with FacesConfigReloader so that configuration reloads
 * cover it. Each static entry point builds a fresh scanner, so scannedPath only removes duplicates
 * within one scan.
 */
package com.sun.faces.config;

import com.sun.faces.util.Util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletContext;

import org.zeroturnaround.javarebel.Logger;
import org.zeroturnaround.javarebel.LoggerFactory;
import org.zeroturnaround.javarebel.RebelSource;
import org.zeroturnaround.javarebel.RebelXmlIntegrationFactory;
import org.zeroturnaround.javarebel.StopWatch;
import org.zeroturnaround.javarebel.scanner.ClasspathScanner;
import org.zeroturnaround.javarebel.support.FileResource;
import org.zeroturnaround.javarebel.support.ResourceUtils;

/**
 * Finds annotated classes in JRebel-mapped reloadable dirs
 * and in dirs that contain META-INF/faces-config.xml.
 */
public class JrDirScanner extends ClasspathScanner
{

    /**
     * The same logger is handed to the superclass, so scanner messages and this class's messages
     * share the "Mojarra" name.
     */
    private static final Logger jrLogger = LoggerFactory.getLogger("Mojarra");

    /**
     * Turned into a file system path through getRealPath, which may return null, for example when
     * the application is not served from an expanded directory.
     */
    private static final String WEB_INF_CLASSES_PATH = "/WEB-INF/classes/";
    
    /**
     * Computed once when the class loads. If the reflective read fails this is an empty array, and
     * accept then rejects every file.
     */
    private static final String[] FACES_ANNOTATIONS = initFacesAnnotations();

    private final ServletContext servletContext;

    /**
     * Holds the directories already scanned from mappings without patterns, so a later mapping of
     * the same directory is skipped.
     */
    private final Set<File> scannedPath = new HashSet<File>();

    public JrDirScanner(ServletContext context)
    {
       super(jrLogger);
       this.servletContext = context;
    }

    /**
     * Reads the private static FACES_ANNOTATIONS field of AnnotationScanner (expected to be a
     * Set<String>) and copies it into an array. Any failure, such as a missing field or a wrong
     * type, is logged and gives an empty array instead of an exception.
     */
    private static String[] initFacesAnnotations()
    {
       try
       {
          Field f = AnnotationScanner.class.getDeclaredField("FACES_ANNOTATIONS");
          f.setAccessible(true);
          @SuppressWarnings("unchecked")
          Set<String> s = (Set<String>) f.get(null);
          jrLogger.info("FACES_ANNOTATIONS: {}", s);
          return s.toArray(new String[s.size()]);
       } catch (Exception e)
       {
          jrLogger.error(e);
          return new String[0];
       }
    }
    
    /**
     * Reads the static FACES_ANNOTATION_TYPE field of the given scanner class and returns the set
     * object held there. On any failure it logs the error and returns an empty set, so
     * processClassList then keeps no classes from either source.
     */
    private static Set<Class<? extends Annotation>> fetchFacesAnnotationClasses(Class<?> annotationScanner)
    {
        try {
            Field f = annotationScanner.getDeclaredField("FACES_ANNOTATION_TYPE");
            f.setAccessible(true);
            @SuppressWarnings("unchecked")
            Set<Class<? extends Annotation>> s = (Set<Class<? extends Annotation>>) f.get(null);
            return s;
        } catch (Exception e) {
            jrLogger.error(e);
            return new HashSet<Class<? extends Annotation>>();
        }
    }

    /**
     * Scans the faces-config roots first, then the reloadable directories with all set to true, so
     * /WEB-INF/classes is scanned as well. It then loads the collected names and merges in the
     * Jandex map. The stopwatch is stopped in finally, even when scanning throws.
     */
    public Map<Class<? extends Annotation>, Set<Class<?>>> doRebelScan(Collection<?> urls, Map<Class<?>, Set<Class<?>>> fromJandex, Class<?> annotationScanner)
    {
       StopWatch sw = jrLogger.createStopWatch("JSFRebelScan");
       try
       {
          findClasses(urls);
          findClassesInReloadableDirs(true);
          return processClassList(getClassNames(), fromJandex, annotationScanner);
       } finally
       {
          if (sw != null) sw.stop();
       }
    }

    // Scans the roots of the given META-INF/faces-config.xml locations
    public void findClasses(Collection<?> urls)
    {
       // Entries may be URL or URI. Any other type, or a URI whose toURL fails, is logged and
       // skipped.
       for (Object o : urls)
       {
          jrLogger.trace("Processing URL: {}", o);
          URL u = null;
          if (o instanceof URL)
          {
             u = (URL) o;
          } else if (o instanceof URI)
          {
             try
             {
                u = ((URI) o).toURL();
             } catch (MalformedURLException e)
             {
                jrLogger.error("MalformedURLException when converting URI to URL: " + e.getMessage());
             }
          }
          if (u == null)
          {
             jrLogger.warn("Unknown class location: {}", o);
             continue;
          }
          // For example, file:/app/lib/x/META-INF/faces-config.xml maps to the directory
          // /app/lib/x.
          scan(getScanDir(u));
       }
    }

    /**
     * The all flag only decides whether /WEB-INF/classes itself is scanned. The mapped sources are
     * scanned either way, and the folder is registered with the reloader either way.
     */
    private void findClassesInReloadableDirs(boolean all)
    {
       String path = servletContext.getRealPath(WEB_INF_CLASSES_PATH);
       // Without a real path nothing is scanned or registered, and the class names stay as they
       // were.
       if (path == null)
       {
          jrLogger.info("Could not find real path for virtual path '" + WEB_INF_CLASSES_PATH + "'");
          return;
       }
       File file = new File(path);
       if (!file.exists())
       {
          jrLogger.info("Folder " + path + " matching virtual path '" + WEB_INF_CLASSES_PATH + "' does not exist");
          return;
       }

       RebelSource[] rebelSources = RebelXmlIntegrationFactory.getInstance().getRebelClassPathSources(file);
       if (rebelSources != null)
       {
          for (RebelSource rebelSource : rebelSources)
          {
             jrLogger.trace("Found mapping to: {}", rebelSource);
             // A source without patterns is scanned only the first time its directory is seen, and
             // that directory is recorded. A source with patterns is scanned unless a source
             // without patterns already recorded its directory, and it is never recorded itself.
             // Example: with A(dir d, no patterns) before B(dir d, patterns), A is scanned and B
             // is skipped; in the reverse order both are scanned.
             if ((!rebelSource.hasPatterns() && scannedPath.add(rebelSource.getDir()))
                   || (rebelSource.hasPatterns() && !scannedPath.contains(rebelSource.getDir())))
             {
                scan(rebelSource);
             }
          }
       }

       if (file.isDirectory())
       {
          // Registration happens before the optional scan, so the reloader watches the folder even
          // when all is false.
          FacesConfigReloader.add(servletContext, file);
          if (all)
          {
             scan(file);
          }
       }
    }

    @Override
    protected void scanRebelSource(RebelSource rebelSource, File dir)
    {
       if (dir != null)
       {
          jrLogger.info("Scanning for annotated classes in '{}'", dir);
          //all reloadable dirs are affected by configuration reload
          FacesConfigReloader.add(servletContext, dir);
       }
       super.scanRebelSource(rebelSource, dir);
    }

    /**
     * When a reload is in progress, the whole of /WEB-INF/classes is rescanned; otherwise only the
     * mapped directories are. The names found are added to result, which is not cleared first. The
     * flag that is returned was read before scanning.
     */
    public static boolean findClassesInJrebelDirs(ServletContext servletContext, Set<String> result)
    {
       boolean reloading = FacesConfigReloader.isReloading();
       JrDirScanner scanner = new JrDirScanner(servletContext);
       scanner.findClassesInReloadableDirs(reloading);
       result.addAll(scanner.getClassNames());
       return reloading;
    }

    /**
     * Unlike findClassesInJrebelDirs, this reads the reloading flag after scanning.
     */
    public static boolean findClasses(ServletContext servletContext, Collection<?> urls, Collection<String> result)
    {
       JrDirScanner scanner = new JrDirScanner(servletContext);
       scanner.findClasses(urls);
       result.addAll(scanner.getClassNames());
       return FacesConfigReloader.isReloading();
    }

    /**
     * Returns the class root for a file URL that points at an existing faces-config.xml inside a
     * directory named META-INF. Example: /a/b/META-INF/faces-config.xml gives /a/b. A non-file
     * URL, another file name, a missing file or a different parent directory name gives null.
     */
    private static File getScanDir(URL url)
    {
       if (!ResourceUtils.isFileURL(url))
       {
          return null;
       }
       File f = ResourceUtils.getFile(url);
       if ("faces-config.xml".equals(f.getName()) && f.exists())
       {
          f = f.getParentFile();
          if (!"META-INF".equals(f.getName()))
          {
             return null;
          }
          return f.getParentFile();
       }
       return null;
    }

    /**
     * Each name is loaded through Util.loadClass, and classes that fail to load are logged and
     * skipped. Only annotations whose type is in the faces set are kept, so a class with two such
     * annotations is listed under both types. Jandex results are merged last, and the hash sets
     * remove duplicates.
     */
    private Map<Class<? extends Annotation>, Set<Class<?>>> processClassList(
          Set<String> classList, Map<Class<?>, Set<Class<?>>> fromJandex, Class<?> annotationScanner)
    {
        Set<Class<? extends Annotation>> facesAnnotationTypes = fetchFacesAnnotationClasses(annotationScanner);

       Map<Class<? extends Annotation>, Set<Class<?>>> annotatedClasses = new HashMap<Class<? extends Annotation>, Set<Class<?>>>();
       if (classList.size() > 0)
       {
          for (String className : classList)
          {
             try
             {
                Class<?> clazz = Util.loadClass(className, this);
                for (Annotation annotation : clazz.getAnnotations())
                {
                   Class<? extends Annotation> annoType = annotation.annotationType();
                   if (facesAnnotationTypes.contains(annoType))
                   {
                      Set<Class<?>> classes = annotatedClasses.get(annoType);
                      if (classes == null)
                      {
                         classes = new HashSet<Class<?>>();
                         annotatedClasses.put(annoType, classes);
                      }
                      classes.add(clazz);
                   }
                }
             } catch (ClassNotFoundException cnfe)
             {
                jrLogger.info("Unable to load annotated class: " + className, cnfe);
             } catch (NoClassDefFoundError ncdfe)
             {
                jrLogger.info("Unable to load annotated class: {0}, reason: {1}", className, ncdfe.toString());
             }
          }
       }
       addJandexAnnotations(fromJandex, facesAnnotationTypes, annotatedClasses);

       return annotatedClasses;
    }

    /**
     * Matches the Jandex map to the faces annotation types by class name instead of by Class
     * object. Matching classes are stored under this scanner's annotation type key, and a set is
     * created for that key when it is missing.
     */
    private void addJandexAnnotations(Map<Class<?>, Set<Class<?>>> jandexAnnotations, Set<Class<? extends Annotation>> facesAnnotationTypes,
                                      Map<Class<? extends Annotation>, Set<Class<?>>> annotatedClasses)
    {
        Map<String, Set<Class<?>>> origByNames = convertKeysToStrings(jandexAnnotations);
        for (Class<? extends Annotation> annoType : facesAnnotationTypes)
        {
            if (origByNames.containsKey(annoType.getName()))
            {
                if (!annotatedClasses.containsKey(annoType))
                {
                    annotatedClasses.put(annoType, new HashSet<Class<?>>());
                }
                annotatedClasses.get(annoType).addAll(origByNames.get(annoType.getName()));
            }
        }
    }

    /**
     * If two keys have the same class name, the entry that comes later in iteration order
     * overwrites the earlier one.
     */
    private static <T> Map<String, T> convertKeysToStrings(Map<Class<?>, T> origMap)
    {
        Map<String, T> result = new HashMap<String, T>();
        for (Map.Entry<Class<?>, T> e : origMap.entrySet())
        {
            result.put(e.getKey().getName(), e.getValue());
        }
        return result;
    }

    /**
     * Decodes the whole file as ISO-8859-1, which maps each byte to exactly one char, so byte
     * sequences can be searched as strings. It returns true on the first annotation string found.
     * The JVM always supports ISO-8859-1, so the catch block does not run in practice.
     */
    public boolean accept(File file)
    {
       try
       {
          String s = new String(new FileResource(file).getBytes(), "ISO-8859-1");
          for (String anno : FACES_ANNOTATIONS)
          {
             if (s.contains(anno))
             {
                return true;
             }
          }
          return false;
       } catch (UnsupportedEncodingException e)
       {
          throw new IllegalStateException(e);
       }
    }
}
