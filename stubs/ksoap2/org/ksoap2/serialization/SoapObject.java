/*
 * Stand-in for ksoap2-android's SoapObject, which no registry serves: an XML
 * element of a SOAP message, its properties being its child elements in order
 * (a SoapObject where the child has children, its text where it is a leaf).
 */
package org.ksoap2.serialization;

import java.util.ArrayList;

public class SoapObject {
	private final String namespace;
	private final String name;
	private final ArrayList<String> names = new ArrayList<String>();
	private final ArrayList<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getName() {
		return name;
	}

	public SoapObject addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}

	public int getPropertyCount() {
		return values.size();
	}

	public String getPropertyName(int index) {
		return names.get(index);
	}

	public Object getProperty(int index) {
		return values.get(index);
	}

	public String getPropertyAsString(int index) {
		Object value = values.get(index);
		return value == null ? null : value.toString();
	}

	public String getPropertyAsString(String name) {
		int index = names.indexOf(name);
		if (index < 0) {
			throw new RuntimeException("illegal property: " + name);
		}
		return getPropertyAsString(index);
	}
}
