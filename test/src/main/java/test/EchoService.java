package test;

import de.evsanex.wash.Wash;
import de.evsanex.wash.service.Service;

import javax.servlet.http.HttpServletRequest;

/**
 * The example web app's one service: answers with the request it got.
 */
public class EchoService implements Service {

	@Override
	public Wash service(Wash request, HttpServletRequest httpRequest) {
		// The answer carries the wash.service and wash.op fields WashServlet added to the request.
		return request;
	}
}
