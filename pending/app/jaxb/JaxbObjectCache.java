/*
 * JAXB context cache specialised to plain Object values.
 */
package app.jaxb;

public abstract class JaxbObjectCache extends JaxbContextCache<Object> {

}
