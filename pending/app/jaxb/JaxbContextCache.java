/*
 * Base class for JAXB caches that share a single context map.
 */
package app.jaxb;

import java.util.Map;
import java.util.WeakHashMap;

import javax.xml.bind.JAXBContext;

import app.container.ContainerBase;

/**
 * Holds JAXBContext instances keyed by class.
 */
public abstract class JaxbContextCache<T> extends ContainerBase<T> {
    /**
     * Static, so all subclasses share it; weak keys let entries go once a class is unreachable.
     */
    private static final Map<Class, JAXBContext> contextCache = new WeakHashMap<>();

}
