/*
 * Loads a configuration file into a FileWash, reads its "handler" entry as a class name, then
 * creates that class reflectively and initializes it with this object. The properties must be
 * fully read before handler.init runs, because init reads them back through getWash. Every
 * failure, from I/O and decoding to a missing entry or a bad class, is rethrown as
 * ServletException.
 */
package de.evsanex.wash.configuration;

import de.evsanex.wash.FileWash;
import de.evsanex.wash.Wash;
import de.evsanex.wash.Wash.CodingException;
import de.evsanex.wash.Wash.NotFoundException;
import de.evsanex.wash.Wash.WrongTypeException;
import de.evsanex.wash.handler.Handler;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletException;

public class Configuration {
	
	private FileWash properties;
	private Handler handler;
	
	public Configuration(String pathToConfig) throws ServletException {
		File configFile = new File(pathToConfig);
			try {
				this.properties = new FileWash(configFile);
				this.properties.read();
			} catch (IOException e) {
				throw new ServletException(e);
			} catch (CodingException e) {
				throw new ServletException(e);
			}
			String handlerName;
			try {
				handlerName = properties.getString("handler");
			} catch (NotFoundException e1) {
				throw new ServletException(e1);
			} catch (WrongTypeException e1) {
				throw new ServletException(e1);
			}
			try {
				// The named class needs a public no-argument constructor and must implement
				// Handler.
				handler = (Handler) Class.forName(handlerName).newInstance();
				handler.init(this);
			}
			catch( Exception e) {
				throw new ServletException(e);
			}			
	}
	public Handler getHandler() {
		return handler;
	}
	public Wash getWash() {
		return properties;
	}

}
