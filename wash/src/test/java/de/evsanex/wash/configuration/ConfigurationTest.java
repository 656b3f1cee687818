/*
 * Checks Configuration against config files written with FileWash. With a handler entry, the built
 * handler is expected to dispatch by wash.service to the configured Probe service; without one,
 * the constructor is expected to throw ServletException.
 */
package de.evsanex.wash.configuration;

import de.evsanex.wash.DefaultWash;
import de.evsanex.wash.FileWash;
import de.evsanex.wash.Wash;
import de.evsanex.wash.handler.Handler;
import de.evsanex.wash.service.Service;

import java.io.File;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigurationTest {

	/**
	 * Marks each request it gets with probed=true so a test can see it was reached; a
	 * WashException, such as a duplicate field, is wrapped in HandlerException.
	 */
	public static class Probe implements Service {
		@Override
		public Wash service(Wash request, HttpServletRequest httpRequest) throws Handler.HandlerException {
			try {
				request.addField("probed", Wash.Type.BOOLEAN, true);
			} catch (Wash.WashException e) {
				throw new Handler.HandlerException(e);
			}
			return request;
		}
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Each call writes a new temporary file holding service 0, named probe, with Probe's class
	 * name, plus the handler entry only when withHandler is set; it returns the file's path.
	 */
	private String config(boolean withHandler) throws Exception {
		File file = folder.newFile();
		FileWash config = new FileWash(file);
		if (withHandler) {
			config.addField("handler", Wash.Type.STRING, "de.evsanex.wash.handler.DefaultHandler");
		}
		config.addField("service.0.name", Wash.Type.STRING, "probe");
		config.addField("service.0.class", Wash.Type.STRING, Probe.class.getName());
		config.write();
		return file.getPath();
	}

	private static Wash request(String service) throws Exception {
		Wash request = new DefaultWash();
		if (service != null) {
			request.addField("wash.service", Wash.Type.STRING, service);
		}
		return request;
	}

	@Test
	public void defaultHandlerReachesTheConfiguredService() throws Exception {
		Handler handler = new Configuration(config(true)).getHandler();
		Assert.assertEquals(Boolean.TRUE, handler.handle(request("probe"), null).getBoolean("probed"));
		// A service name with no configured service and a request without wash.service must both
		// give ServiceNotFoundException.
		for (String service : new String[] {"other", null}) {
			try {
				handler.handle(request(service), null);
				Assert.fail(service);
			} catch (Handler.ServiceNotFoundException e) {
			}
		}
	}

	@Test(expected = ServletException.class)
	public void configWithoutHandlerFails() throws Exception {
		new Configuration(config(false));
	}
}
