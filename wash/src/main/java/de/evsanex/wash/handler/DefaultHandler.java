/*
 * Maps service names to Service instances built from service.N.name and service.N.class entries,
 * then routes each request to the service named by its wash.service field. init must run before
 * handle, since handle only reads the map that init fills. A repeated name keeps the last class,
 * because HashMap.put overwrites the earlier entry.
 */
package de.evsanex.wash.handler;

import de.evsanex.wash.Wash;
import de.evsanex.wash.Wash.NotFoundException;
import de.evsanex.wash.Wash.WrongTypeException;
import de.evsanex.wash.configuration.Configuration;
import de.evsanex.wash.service.Service;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

public class DefaultHandler implements Handler {
	
	private HashMap<String,Service> services;


	@Override
	public void init(Configuration config) throws HandlerException {
		
		services = new HashMap<String,Service>();
		Wash configWash = config.getWash();
		
		int i=0;
		try {
			// Services are numbered consecutively from service.0 until the first gap
			for(; configWash.hasField("service."+i+".name"); i++) {
				String serviceName = configWash.getString("service."+i+".name");
				// A name entry without a matching class entry raises NotFoundException, which
				// aborts init.
				String className = configWash.getString("service."+i+".class");		
				Service service = (Service) Class.forName(className).newInstance();
				services.put(serviceName, service);
			}
		}
		catch(WrongTypeException e) {
			throw new HandlerException(e);
		} catch (InstantiationException e) {
			throw new HandlerException(e);
		} catch (IllegalAccessException e) {
			throw new HandlerException(e);
		} catch (ClassNotFoundException e) {
			throw new HandlerException(e);
		} catch (NotFoundException e) {
			throw new HandlerException(e);
		}
		// i ends as the count of services loaded; zero only warns, so every later handle call
		// throws ServiceNotFoundException.
		if( i==0 ) {
			System.err.println("No Service in service.wash. Check service.X entry musst start with service.0");
		}
	}

	@Override
	public Wash handle(Wash request, HttpServletRequest httpRequest) throws HandlerException {
		
		Wash result = null;		
		
		try {
			System.err.println(request.getString("wash.service"));
			// A missing or non-string wash.service, or an unregistered name, all end as
			// ServiceNotFoundException.
			Service service = services.get(request.getString("wash.service"));
			if(service == null ) {
				throw new NotFoundException();
			}
			
			result = service.service(request, httpRequest);
		} catch (NotFoundException e) {
			throw new ServiceNotFoundException();
		} catch (WrongTypeException e) {
			throw new ServiceNotFoundException();
		}
		
		return result;
	}

}
