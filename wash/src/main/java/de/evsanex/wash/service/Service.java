/*
 * DefaultHandler creates implementations by class name and passes each routed request Wash here.
 */
package de.evsanex.wash.service;

import de.evsanex.wash.Wash;
import de.evsanex.wash.handler.Handler;

import javax.servlet.http.HttpServletRequest;

public interface Service {
	public Wash service(Wash request, HttpServletRequest httpRequest) throws Handler.HandlerException;
}
