package de.evsanex.wash.servlet;

import de.evsanex.wash.DefaultWash;
import de.evsanex.wash.Wash;
import de.evsanex.wash.WashTools;
import de.evsanex.wash.configuration.Configuration;
import de.evsanex.wash.handler.Handler;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Receives what WashClient sends: the request wash in wash.q, and wash.service and wash.op as
 * encoded values, which are added to the request as fields of those names. The handler of the
 * configuration named by the init-parameter "config" answers it.
 */
public class WashServlet extends HttpServlet {

	private Configuration configuration;

	@Override
	public void init() throws ServletException {
		// The config path is resolved inside the webapp. A Configuration that throws
		// ServletException stops the servlet from starting.
		configuration = new Configuration(getServletContext().getRealPath(getInitParameter("config")));
	}

	@Override
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		// GET carries the same parameters in the query, so both methods share one path.
		doPost(req, resp);
	}

	@Override
	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		// This must come before the first getParameter, or the parameters are decoded in the
		// container's default charset.
		req.setCharacterEncoding("UTF-8");
		try {
			Wash request = new DefaultWash();
			if (req.getParameter("wash.q") != null) {
				request.deserialize(req.getParameter("wash.q"));
			}
			// These are added after wash.q is read. If wash.q already holds one of these names,
			// addField throws and the answer is 500.
			for (String name : new String[] {"wash.service", "wash.op"}) {
				if (req.getParameter(name) != null) {
					WashTools.TypeValue value = WashTools.decodeValue(req.getParameter(name));
					request.addField(name, value.type, value.value);
				}
			}
			String answer = configuration.getHandler().handle(request, req).serialize();
			// Type and charset are set before getWriter, so the writer encodes UTF-8 as
			// WashClient.slurp expects.
			resp.setContentType("text/plain");
			resp.setCharacterEncoding("UTF-8");
			resp.getWriter().write(answer);
		} catch (Handler.ServiceNotFoundException e) {
			resp.sendError(HttpServletResponse.SC_NOT_FOUND);
		} catch (Wash.CodingException e) {
			resp.sendError(HttpServletResponse.SC_BAD_REQUEST);
		} catch (Handler.HandlerException | Wash.WashException e) {
			resp.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}
}
