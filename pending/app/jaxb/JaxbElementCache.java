/*
 * JAXB context cache specialised to JAXBElement values.
 */
package app.jaxb;

import javax.xml.bind.JAXBElement;

public abstract class JaxbElementCache extends JaxbContextCache<JAXBElement<?>> {
}
