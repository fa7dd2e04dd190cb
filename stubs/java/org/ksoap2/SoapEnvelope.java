// stubs/: a small working replacement of the ksoap2 SOAP client, which no registry serves.
// It writes a SOAP 1.1 envelope and reads the one that comes back.
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public int version;
	/** What the request carries; set by the caller. */
	public Object bodyOut;
	/** The first element of the response's Body, once a call has returned. */
	public Object bodyIn;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	public void write(XmlSerializer xs) throws IOException {
		xs.setPrefix("v", ENV);
		xs.startTag(ENV, "Envelope");
		xs.startTag(ENV, "Body");
		writeBody(xs);
		xs.endTag(ENV, "Body");
		xs.endTag(ENV, "Envelope");
	}

	public void parse(XmlPullParser xp) throws IOException, XmlPullParserException {
		while (!(xp.next() == XmlPullParser.START_TAG && ENV.equals(xp.getNamespace()) && "Body".equals(xp.getName()))) {
			if (xp.getEventType() == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("no SOAP Body in the response");
			}
		}
		xp.nextTag();
		parseBody(xp);
	}

	protected void writeBody(XmlSerializer xs) throws IOException {
	}

	protected void parseBody(XmlPullParser xp) throws IOException, XmlPullParserException {
	}
}
