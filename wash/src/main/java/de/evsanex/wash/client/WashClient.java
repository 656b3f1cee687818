/*
 * Sends a Wash message to a remote endpoint through a URLConnection and returns the reply as a new
 * DefaultWash. The four-argument call serializes the request, form-encodes it under wash.q with
 * optional service and operation parameters, and then either appends that form to the URL for GET
 * or writes it as the body for POST. It reads the whole reply with slurp and deserializes it. The
 * two shorter overloads default to POST, and every call reads the url field set by the constructor
 * or setUrl.
 */
package de.evsanex.wash.client;

import de.evsanex.wash.DefaultWash;
import de.evsanex.wash.Wash;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class WashClient {

	private URL url;
	
	public static enum Method {
		GET,
		POST
	}

	/**
	 * Non-static inner class, so each instance is tied to an enclosing WashClient.
	 */
	public class ClientException extends Exception {
		
		public ClientException (String message) {
			super(message);
		}
		public ClientException (String message, Throwable t) {
			super(message,t);
		}
		public ClientException(Throwable t) {
			super(t);
		}
	}

	public WashClient(URL url) {
		setUrl(url);
	}
	
	public URL getUrl() {
		return url;
	}

	public void setUrl(URL url) {
		this.url = url;
	}

	public Wash call(Wash request) throws ClientException, Wash.WashException {
		return call(null,null,request,Method.POST);
	}

	public Wash call(String service, String operation, Wash request) throws ClientException, Wash.WashException {
		return call(service,operation,request,Method.POST);
	}

	public Wash call(String service, String operation, Wash request, Method method) throws ClientException, Wash.WashException {
		// request must be non-null because it is serialized before anything else happens.
		String payload = request.serialize();
		String data = null;
		try {
			// URLEncoder turns a payload such as a="x y into a%3D%22x+y, so the whole form stays
			// ASCII.
			data = "wash.q=" + URLEncoder.encode(payload, "utf-8");
			if (service != null) {
				data += "&wash.service=\"" + URLEncoder.encode(service, "utf-8");
			}
			if (operation != null) {
				data += "&wash.op=\"" + URLEncoder.encode(operation, "utf-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		URLConnection connection; 
		String buffer = null;
		try {
			// GET sends the form data as the query instead of the body.
			connection = method == Method.GET ? new URL(url + "?" + data).openConnection() : url.openConnection();
			if (method != Method.GET) {
				// An HTTP connection refuses getOutputStream unless doOutput is set first, and
				// setting it turns the request into a POST.
				connection.setDoOutput(true);
				
				// The writer uses the platform default charset, which leaves the ASCII produced by
				// URLEncoder unchanged.
				OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream());
				out.write(data);
				// Closing flushes the buffered form data into the request body before the reply is
				// read.
				out.close();
			}
		} catch (IOException e) {
			throw new ClientException("Connection error sending",e);
		}
		
		try {
			// For HTTP this completes the exchange, and an error status surfaces here as an
			// IOException.
			try (InputStream in = connection.getInputStream()) {
				buffer = slurp(in);
			}
		} catch (IOException e) {
			throw new ClientException("Connection error receiving",e);
		}

		Wash result = new DefaultWash();
		// A malformed reply body comes out as the declared Wash.WashException.
		result.deserialize(buffer);
		return result;
	}
	
	public static String slurp(final InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads in chunks of up to 1518 bytes and decodes the whole body at once as UTF-8, the
		// charset WashServlet answers in.
		byte[] b = new byte[1518];
		// read returns -1 only at end of stream, and each pass copies just the n bytes actually
		// filled.
		for (int n; (n = in.read(b)) != -1;) {
			out.write(b, 0, n);
		}
		return out.toString("UTF-8");
	}
}
