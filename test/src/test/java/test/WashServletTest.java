/*
 * Starts an embedded Jetty server with the web app and calls its wash servlet through WashClient,
 * checking round trips and the error for an unknown service. Each test gets a fresh server from
 * start, which stop shuts down.
 */
package test;

import de.evsanex.wash.DefaultWash;
import de.evsanex.wash.Wash;
import de.evsanex.wash.client.WashClient;

import java.io.FileNotFoundException;
import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class WashServletTest {

	private Server server;
	private WashClient client;

	@Before
	public void start() throws Exception {
		server = new Server();
		// No port is set, so the port the connector binds is only known after server.start; the
		// client URL is built from getLocalPort afterwards.
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		server.addConnector(connector);
		server.setHandler(new WebAppContext("src/main/webapp", "/"));
		server.start();
		client = new WashClient(new URL("http://127.0.0.1:" + connector.getLocalPort() + "/wash"));
	}

	@After
	public void stop() throws Exception {
		server.stop();
	}

	@Test
	public void echoServiceAnswersWithTheRequest() throws Exception {
		Wash request = new DefaultWash();
		// The value holds a space, a newline, an ampersand and an equals sign, characters that
		// must survive both form encoding and the wash text form.
		request.addField("text", Wash.Type.STRING, "a b\nc&d=e");
		request.addField("count", Wash.Type.INTEGER, 42L);
		Wash answer = client.call("echo", "ping", request);
		Assert.assertEquals("a b\nc&d=e", answer.getString("text"));
		Assert.assertEquals(Long.valueOf(42), answer.getLong("count"));
		// The servlet adds wash.service and wash.op to the request, and the echo service returns
		// that request, so both come back too.
		Assert.assertEquals("echo", answer.getString("wash.service"));
		Assert.assertEquals("ping", answer.getString("wash.op"));
	}

	@Test
	public void multiByteAnswerLongerThanOneChunkStaysWhole() throws Exception {
		// 3000 bytes, with a character across the client's 1518-byte chunk boundary
		String text = new String(new char[600]).replace("\0", "\u20ac\u00e4");
		Wash request = new DefaultWash();
		request.addField("text", Wash.Type.STRING, text);
		Assert.assertEquals(text, client.call("echo", "ping", request).getString("text"));
	}

	@Test
	public void unknownServiceFails() throws Exception {
		try {
			client.call("nothing", "ping", new DefaultWash());
			Assert.fail();
		} catch (WashClient.ClientException e) {
			// how HttpURLConnection reports a 404
			Assert.assertTrue(e.getCause() instanceof FileNotFoundException);
		}
	}
}
