package de.evsanex.wash.handler;

import de.evsanex.wash.Wash;
import de.evsanex.wash.configuration.Configuration;

import javax.servlet.http.HttpServletRequest;

/**
 * Built by Configuration from the class its "handler" entry names; answers each request wash.
 */
public interface Handler {

	public class HandlerException extends Exception {
		public HandlerException() {
		}
		public HandlerException(Throwable t) {
			super(t);
		}
	}

	/**
	 * WashServlet answers this with 404. DefaultHandler throws it when wash.service is unknown or
	 * absent.
	 */
	public class ServiceNotFoundException extends HandlerException {
	}

	public void init(Configuration config) throws HandlerException;

	public Wash handle(Wash request, HttpServletRequest httpRequest) throws HandlerException;
}
