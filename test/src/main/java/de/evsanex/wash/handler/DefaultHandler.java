/*
 * Routes requests to named services. init reads consecutive service-N entries from the
 * configuration's Wash, creates each named class by reflection and stores it under its configured
 * name. handle then looks up the request's wash.service string in that map and hands the request
 * to that service. init must run before handle, because the map is created there. Lookup and
 * reflection failures in init become HandlerException, while in handle an unknown or non-string
 * service name becomes ServiceNotFoundException.
 */
package de.evsanex.wash.handler;

import de.evsanex.wash.Wash;
import de.evsanex.wash.configuration.Configuration;
import de.evsanex.wash.service.Service;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

public class DefaultHandler implements Handler {
  /**
   * Maps service name to instance; a later entry with the same name replaces the earlier one.
   */
  private HashMap<String, Service> services;
  
  @Override
  public void init(Configuration config)
    throws Handler.HandlerException
  {
    this.services = new HashMap<>();
    Wash configWash = config.getWash();
    try
    {
      int i = 0;
      // Services are numbered consecutively from service-0; the first gap ends the list
      do
      {
        String base = "service-" + i;
        if (!configWash.hasField(base + ".name")) {
          break;
        }
        String serviceName = configWash.getString(base + ".name");
        String className = configWash.getString(base + ".class");
        // The class needs a no-argument constructor reachable by reflection, and must implement
        // Service for the cast to pass.
        Service service = (Service)Class.forName(className).newInstance();
        this.services.put(serviceName, service);
        
        i++;
      } while(true);
      // Zero means service-0.name was absent; init still returns normally with an empty map, so
      // every later handle call fails.
      if (i == 0) {
        System.err.println("No Service in service.wash. Check service.X entry musst start with service.0");
      }
    }
    catch (Wash.WrongTypeException e)
    {
      throw new Handler.HandlerException(e);
    }
    catch (InstantiationException e)
    {
      throw new Handler.HandlerException(e);
    }
    catch (IllegalAccessException e)
    {
      throw new Handler.HandlerException(e);
    }
    catch (ClassNotFoundException e)
    {
      throw new Handler.HandlerException(e);
    }catch (Wash.NotFoundException e)
    {
      throw new Handler.HandlerException(e);
    }
  }
  
  
  @Override
  public Wash handle(Wash request, HttpServletRequest httpRequest)
    throws Handler.HandlerException
  {
    Wash result = null;
    try
    {
      System.err.println(request.getString("wash.service"));
      // A missing wash.service field and a name with no registered service both end as
      // ServiceNotFoundException.
      Service service = this.services.get(request.getString("wash.service"));
      if (service == null) {
        throw new Wash.NotFoundException();
      }
      result = service.service(request, httpRequest);
    }
    catch (Wash.NotFoundException e)
    {
      throw new Handler.ServiceNotFoundException();
    }
    catch (Wash.WrongTypeException e)
    {
      throw new Handler.ServiceNotFoundException();
    }
    return result;
  }
}
