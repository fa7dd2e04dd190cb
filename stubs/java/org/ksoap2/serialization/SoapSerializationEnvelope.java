// stubs/: part of the replacement of the ksoap2 SOAP client (see org.ksoap2.SoapEnvelope).
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/** Writes a SoapObject as the body, and reads the response body back into one. */
public class SoapSerializationEnvelope extends SoapEnvelope {
	/** As .NET services expect: the properties are in the method's namespace. */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	@Override
	protected void writeBody(XmlSerializer xs) throws IOException {
		SoapObject request = (SoapObject) bodyOut;
		xs.setPrefix(dotNet ? "" : "n0", request.namespace);
		xs.startTag(request.namespace, request.name);
		String propertyNamespace = dotNet ? request.namespace : "";
		for (int i = 0; i < request.names.size(); i++) {
			xs.startTag(propertyNamespace, request.names.get(i));
			if (request.values.get(i) != null) {
				xs.text(request.values.get(i).toString());
			}
			xs.endTag(propertyNamespace, request.names.get(i));
		}
		xs.endTag(request.namespace, request.name);
	}

	// Each child element of the response becomes a property holding its text.
	@Override
	protected void parseBody(XmlPullParser xp) throws IOException, XmlPullParserException {
		SoapObject response = new SoapObject(xp.getNamespace(), xp.getName());
		while (xp.nextTag() == XmlPullParser.START_TAG) {
			String name = xp.getName();
			response.addProperty(name, xp.nextText());
		}
		bodyIn = response;
	}
}
