/*
 * Builds a file-backed Wash over test.txt in the working directory, adds sixteen integer fields
 * valued 1 to 16, and calls write to store them.
 */
package test;

import de.evsanex.wash.FileWash;
import de.evsanex.wash.Wash;

import java.io.File;
import java.io.IOException;

public class Test {

	
	/**
	 * All checked exceptions, including the IOException declared for writing, propagate out of
	 * main.
	 */
	public static void main(String args[]) throws Wash.DuplicateEntryException, Wash.WrongTypeException, Wash.NotFoundException, IOException {
		String filename = "test.txt";
		File conf = new File(filename);
		FileWash w = new FileWash(conf);
		w.addField("magicBytes", Wash.Type.INTEGER, 1);
		w.addField("keyIdent", Wash.Type.INTEGER, 2);
		w.addField("lastLSBlock",Wash.Type.INTEGER,3);
		w.addField("lastMSBlock",Wash.Type.INTEGER,4);
		w.addField("roundLSBlock",Wash.Type.INTEGER,5);
		w.addField("roundMSBlock",Wash.Type.INTEGER,6);
		w.addField("startLSBlock",Wash.Type.INTEGER,7);
		w.addField("endLSBlock",Wash.Type.INTEGER,8);
		w.addField("startMSBlock",Wash.Type.INTEGER,9);
		w.addField("endMSBlock",Wash.Type.INTEGER,10);
		w.addField("sizeCrashBlock",Wash.Type.INTEGER,11);
		w.addField("startCrashBlock",Wash.Type.INTEGER,12);
		w.addField("endCrashBlock",Wash.Type.INTEGER,13);
		w.addField("nextCrashBlock",Wash.Type.INTEGER,14);
		w.addField("roundCrashBlock",Wash.Type.INTEGER,15);
		w.addField("loggerGroup",Wash.Type.INTEGER,16);
		
		w.write();
		
	}

}
