/*
 * Stand-in for ksoap2-android's HttpTransportSE, which no registry serves:
 * a SOAP 1.1 call over HTTP. It posts the envelope's request and parses the
 * answer into the envelope; an HTTP error or a SOAP Fault throws.
 */
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class HttpTransportSE {
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	private final String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	/**
	 * Declares only IOException, whereas ksoap2's call also declares XmlPullParserException; here
	 * an answer that cannot be parsed ends as an IOException instead.
	 */
	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		SoapObject request = (SoapObject) envelope.bodyOut;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\" xmlns:xsi=\"").append(XSI).append("\"><soap:Body>");
		xml.append('<').append(request.getName()).append(" xmlns=\"").append(escape(request.getNamespace())).append("\">");
		for (int i = 0; i < request.getPropertyCount(); i++) {
			String name = request.getPropertyName(i);
			String value = request.getPropertyAsString(i);
			if (value == null) {
				xml.append('<').append(name).append(" xsi:nil=\"true\"/>");
			} else {
				xml.append('<').append(name).append('>').append(escape(value)).append("</").append(name).append('>');
			}
		}
		xml.append("</").append(request.getName()).append("></soap:Body></soap:Envelope>");

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		OutputStream out = connection.getOutputStream();
		out.write(xml.toString().getBytes("UTF-8"));
		out.close();
		int status = connection.getResponseCode();
		InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
		byte[] answer = in == null ? new byte[0] : readAll(in);
		connection.disconnect();

		Element body = null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(answer));
			body = firstChild((Element) document.getElementsByTagNameNS(ENV, "Body").item(0));
		} catch (Exception e) {
			// not a SOAP answer
		}
		if (body != null && "Fault".equals(body.getLocalName())) {
			Element fault = (Element) body.getElementsByTagName("faultstring").item(0);
			throw new IOException("SOAP Fault: " + (fault == null ? "" : fault.getTextContent()));
		}
		if (status >= 400 || body == null) {
			throw new IOException("HTTP " + status + " from " + url);
		}
		envelope.bodyIn = toSoapObject(body);
	}

	private static SoapObject toSoapObject(Element element) {
		SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				Element child = (Element) node;
				if (firstChild(child) != null) {
					object.addProperty(child.getLocalName(), toSoapObject(child));
				} else if ("true".equals(child.getAttributeNS(XSI, "nil"))) {
					object.addProperty(child.getLocalName(), null);
				} else {
					// A leaf value is stored as a plain String in this stub, whereas ksoap2 yields
					// a SoapPrimitive for such a value.
					object.addProperty(child.getLocalName(), child.getTextContent());
				}
			}
		}
		return object;
	}

	private static Element firstChild(Element element) {
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element) {
				return (Element) node;
			}
		}
		return null;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		for (int n; (n = in.read(chunk)) > 0;) {
			buffer.write(chunk, 0, n);
		}
		in.close();
		return buffer.toByteArray();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
