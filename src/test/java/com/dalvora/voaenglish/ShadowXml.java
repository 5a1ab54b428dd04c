package com.dalvora.voaenglish;

import android.util.Xml;
import java.io.IOException;
import java.io.InputStream;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * The host's part: a device parses with its native expat behind android.util.Xml, which
 * Robolectric lacks; here the JDK's namespace-aware SAX parser does that work.
 */
@Implements(Xml.class)
public class ShadowXml {
  @Implementation
  protected static void parse(InputStream in, Xml.Encoding encoding, ContentHandler contentHandler)
      throws IOException, SAXException {
    try {
      SAXParserFactory factory = SAXParserFactory.newInstance();
      factory.setNamespaceAware(true);
      XMLReader reader = factory.newSAXParser().getXMLReader();
      reader.setContentHandler(contentHandler);
      reader.parse(new InputSource(in));
    } catch (ParserConfigurationException e) {
      throw new SAXException(e);
    }
  }
}
