// stubs/: part of the replacement of the ksoap2 SOAP client (see org.ksoap2.SoapEnvelope).
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/** POSTs an envelope to the service over HTTP and parses the answer into envelope.bodyIn. */
public class HttpTransportSE {
	/** Callers may set it; this replacement keeps no copy of what it sends or receives. */
	public boolean debug;
	String url;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		ByteArrayOutputStream request = new ByteArrayOutputStream();
		XmlSerializer xs = factory.newSerializer();
		xs.setOutput(request, "UTF-8");
		xs.startDocument("UTF-8", null);
		envelope.write(xs);
		xs.endDocument();

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
			conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			OutputStream os = conn.getOutputStream();
			os.write(request.toByteArray());
			os.close();
			InputStream is = conn.getInputStream();
			XmlPullParser xp = factory.newPullParser();
			xp.setInput(is, null);
			envelope.parse(xp);
			is.close();
		} finally {
			conn.disconnect();
		}
	}
}
