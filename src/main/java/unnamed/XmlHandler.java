/*
 * Hooks for an XML parser: the start of a CDATA section, parsing a Reader into a ContentSink, and
 * named entity values.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;

import org.xml.sax.SAXException;

public interface XmlHandler {
	void startCDATA();
	void parse(Reader reader, ContentSink sink) throws IOException, SAXException;
	void handleEntity(String name, String value);
}
