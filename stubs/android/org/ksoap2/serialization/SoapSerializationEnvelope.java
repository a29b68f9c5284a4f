/*
 * Stand-in for ksoap2-android's SoapSerializationEnvelope, which no registry here serves:
 * writes the SOAP 1.1 envelope around the request object and reads the result element of
 * the response back as a SoapPrimitive.
 */
package org.ksoap2.serialization;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope {
    public static final int VER11 = 110;
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public boolean dotNet;
    private final int version;
    private SoapObject request;
    private Object response;

    public SoapSerializationEnvelope(int version) {
        this.version = version;
    }

    public void setOutputSoapObject(SoapObject request) {
        this.request = request;
    }

    public Object getResponse() {
        return response;
    }

    /** The envelope as a SOAP 1.1 document; in .NET style the parameters take the method's namespace. */
    public String write() {
        // Only 1.1 here; ksoap2 also writes SOAP 1.0 and 1.2 envelopes.
        if (version != VER11) {
            throw new IllegalStateException("only SOAP 1.1 is written");
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<v:Envelope xmlns:v=\"").append(ENV).append("\"><v:Body>")
                .append("<n0:").append(request.name).append(" xmlns:n0=\"").append(request.namespace).append("\">");
        for (PropertyInfo property : request.properties) {
            String tag = dotNet ? "n0:" + property.name : property.name;
            xml.append('<').append(tag).append('>').append(escape(String.valueOf(property.value)))
                    .append("</").append(tag).append('>');
        }
        return xml.append("</n0:").append(request.name).append("></v:Body></v:Envelope>").toString();
    }

    /** Reads a response document: a Fault throws, otherwise the first element's first child's text is the result. */
    public void parse(byte[] body) throws IOException {
        Element soapBody;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element envelope = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
            soapBody = (Element) envelope.getElementsByTagNameNS(ENV, "Body").item(0);
        } catch (Exception e) {
            throw new IOException("unreadable SOAP response: " + e.getMessage(), e);
        }
        Element first = firstElement(soapBody);
        if (first == null) {
            throw new IOException("empty SOAP body");
        }
        if ("Fault".equals(first.getLocalName()) && ENV.equals(first.getNamespaceURI())) {
            Node faultString = first.getElementsByTagName("faultstring").item(0);
            // Throws while parsing here; ksoap2 keeps the fault and throws it as a SoapFault from
            // getResponse.
            throw new IOException("SOAP fault: " + (faultString == null ? "" : faultString.getTextContent()));
        }
        Element result = firstElement(first);
        // Always text here; ksoap2 reads a result with child elements as a SoapObject.
        response = result == null ? null : new SoapPrimitive(result.getTextContent());
    }

    private static Element firstElement(Node parent) {
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
