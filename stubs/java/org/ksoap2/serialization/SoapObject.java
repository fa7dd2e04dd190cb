// stubs/: part of the replacement of the ksoap2 SOAP client (see org.ksoap2.SoapEnvelope).
package org.ksoap2.serialization;

import java.util.ArrayList;

/** An element of a SOAP body: a name in a namespace with named properties, in order. */
public class SoapObject {
	String namespace;
	String name;
	ArrayList<String> names = new ArrayList<String>();
	ArrayList<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
		return this;
	}

	public Object getProperty(int index) {
		return values.get(index);
	}
}
