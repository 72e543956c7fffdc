/*
 * Keeps named attributes in a private HashMap, which is not synchronized, and can fill it from a
 * Properties object or from a properties file named by path. registerAttributes dispatches on the
 * argument type. A path is first read into Properties by load(String), and then both routes go
 * through load(Properties), which converts each entry according to a type suffix on its key. A
 * later load overwrites keys that already exist.
 */
package com.zalrino.message.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public abstract class AttributeAccessor {

    private final Map<String, Object> attributeMap = new HashMap<String, Object>();

    public boolean containsAttribute(String name) {
        return this.attributeMap.containsKey(name);
    }

    public Object getAttribute(String name) {
        return this.attributeMap.get(name);
    }

    public void addAttribute(String name, Object value) {
        this.attributeMap.put(name, value);
    }

    public Object removeAttribute(String name) {
        return this.attributeMap.remove(name);
    }

    public void clear() {
        this.attributeMap.clear();
    }

    /**
     * Only Properties or String arguments do anything; anything else, including null, is ignored.
     * Every exception is caught and dropped, so entries stored before a failure stay and later
     * ones are skipped. A path that finds no file makes load(String) return null, and the
     * NullPointerException that follows is caught as well.
     */
    public void registerAttributes(Object o) {
        try {
            if (o instanceof Properties) {
                load((Properties) o);
            } else if (o instanceof String) {
                load(load((String) o));
            }
        } catch (Exception e) {

        }
    }

    private void load(Properties props) {
        // stringPropertyNames includes keys that exist only in defaults, but props.get does not
        // consult defaults, so such entries get null and are skipped.
        for (String name : props.stringPropertyNames()) {
            if (name == null || name.startsWith("#")) {
                continue;
            }
            String value = (String) props.get(name);
            // Blank or whitespace-only values are skipped, which leaves any earlier value under
            // that name in place.
            if (value == null || value.trim().length() <= 0) {
                continue;
            }
            // Typed keys store boxed arrays, so callers must cast to Integer[], Long[] and so on,
            // not primitive arrays. For example, "hosts.(String[])=a,b" stores {"a","b"} under
            // "hosts". The cut is made at the first occurrence of the suffix text.
            if (name.endsWith(".(String[])")) {
                name = name.substring(0, name.indexOf(".(String[])"));
                attributeMap.put(name, value.split(","));
                continue;
            }
            if (name.endsWith(".(double[])")) {
                name = name.substring(0, name.indexOf(".(double[])"));
                String[] values = value.split(",");
                Double[] doubleValues = new Double[values.length];
                for (int i = 0; i < values.length; i++) {
                    doubleValues[i] = Double.valueOf(values[i]);
                }
                attributeMap.put(name, doubleValues);
                continue;
            }
            // Elements are not trimmed: Integer.valueOf fails on " 2", and the exception ends the
            // whole load.
            if (name.endsWith(".(int[])")) {
                name = name.substring(0, name.indexOf(".(int[])"));
                String[] values = value.split(",");
                Integer[] intValues = new Integer[values.length];
                for (int i = 0; i < values.length; i++) {
                    intValues[i] = Integer.valueOf(values[i]);
                }
                attributeMap.put(name, intValues);
                continue;
            }
            if (name.endsWith(".(long[])")) {
                name = name.substring(0, name.indexOf(".(long[])"));
                String[] values = value.split(",");
                Long[] longValues = new Long[values.length];
                for (int i = 0; i < values.length; i++) {
                    longValues[i] = Long.valueOf(values[i]);
                }
                attributeMap.put(name, longValues);
                continue;
            }
            if (name.endsWith(".(boolean[])")) {
                name = name.substring(0, name.indexOf(".(boolean[])"));
                String[] values = value.split(",");
                Boolean[] booleanValues = new Boolean[values.length];
                for (int i = 0; i < values.length; i++) {
                    // Boolean.valueOf yields true only for "true" in any letter case; every other
                    // text becomes false without an error.
                    booleanValues[i] = Boolean.valueOf(values[i]);
                }
                attributeMap.put(name, booleanValues);
                continue;
            }
            if (name.endsWith(".(String)")) {
                name = name.substring(0, name.indexOf(".(String)"));
                attributeMap.put(name, value);
                continue;
            }
            if (name.endsWith(".(double)")) {
                name = name.substring(0, name.indexOf(".(double)"));
                attributeMap.put(name, Double.valueOf(value));
                continue;
            }
            if (name.endsWith(".(int)")) {
                name = name.substring(0, name.indexOf(".(int)"));
                attributeMap.put(name, Integer.valueOf(value));
                continue;
            }
            if (name.endsWith(".(long)")) {
                name = name.substring(0, name.indexOf(".(long)"));
                attributeMap.put(name, Long.valueOf(value));
                continue;
            }
            if (name.endsWith(".(boolean)")) {
                name = name.substring(0, name.indexOf(".(boolean)"));
                attributeMap.put(name, Boolean.valueOf(value));
                continue;
            }
            // Untyped keys become String[] when the value contains a comma. For example, "a=x,y"
            // gives {"x","y"} and "a=x" gives "x".
            if (value.contains(",")) {
                attributeMap.put(name, value.split(","));
            } else {
                attributeMap.put(name, value);
            }
        }
    }

    /**
     * A "classpath:" prefix searches this class's loader first and then the system loader. Other
     * paths are tried as given, then resolved against the PWD environment variable. Returns null
     * when nothing is found.
     */
    private Properties load(String pathname) throws IOException {
        InputStream is;
        if (pathname.startsWith("classpath:")) {
            ClassLoader loader = AttributeAccessor.class.getClassLoader();
            pathname = pathname.substring("classpath:".length());
            is = loader != null ? loader.getResourceAsStream(pathname) : null;
            if (is == null) {
                is = ClassLoader.getSystemClassLoader().getResourceAsStream(pathname);
            }
        } else {
            File file = new File(pathname);
            if (file.exists() && file.isFile()) {
                is = new FileInputStream(file);
            } else {
                file = new File(System.getenv("PWD") + File.separator + pathname);
                is = file.exists() && file.isFile() ? new FileInputStream(file) : null;
            }
        }
        if (is != null) {
            // The finally block closes the stream even when parsing throws, and that exception
            // then reaches registerAttributes.
            try {
                Properties props = new Properties();
                props.load(is);
                return props;
            } finally {
                is.close();
            }
        }
        return null;
    }
}
