/*
 * Prints two DefaultWash instances, each in serialize form and in JSON form, so the two outputs
 * can be compared. The first uses flat keys with a -N index suffix. The second uses dotted keys,
 * including nested indexed names such as keys-0.nr-1. The declared checked exceptions are caught
 * and their stack traces printed.
 */
package test;

import de.evsanex.wash.DefaultWash;
import de.evsanex.wash.Wash;

import org.json.JSONException;

public class TestJSON {
	
	
	public static void main(String args[]){
		try {
			
			
			Wash w = new DefaultWash();
			w.addField("STATUS", Wash.Type.BOOLEAN, true);
			w.addField("SIZE", Wash.Type.INTEGER, 3);
			
			// Three indexed pairs to match SIZE 3; for i=1 this adds NAME-1 = "1 name" and ALTER-1
			// = 21.
			for(int i =0;i<3;i++){
				w.addField("NAME-"+i,Wash.Type.STRING,i+" name");
				w.addField("ALTER-"+i,Wash.Type.INTEGER,20+i);
			}
			
			System.out.println(w.serialize());
			System.out.println(w.getJSON().toString());
			
			// A fresh instance, so STATUS and SIZE can be added again without clashing with the
			// first instance's fields.
			w = new DefaultWash();
			w.addField("STATUS", Wash.Type.BOOLEAN, true);
			w.addField("SIZE", Wash.Type.INTEGER, 3);
			for(int i =0;i<3;i++){
				w.addField("de.uplinkgmbh.lms.user.name-"+i,Wash.Type.STRING,i+" name");
				w.addField("de.uplinkgmbh.lms.user.alter-"+i,Wash.Type.INTEGER,20+i);
				// Each user index gets two nr and two type entries; for i=2 the first key ends in
				// keys-2.nr-0.
				w.addField("de.uplinkgmbh.lms.user.keys-"+i+".nr-"+0,Wash.Type.STRING,"sad232"+i);
				w.addField("de.uplinkgmbh.lms.user.keys-"+i+".nr-"+1,Wash.Type.STRING,"3edew"+i);
				w.addField("de.uplinkgmbh.lms.user.keys-"+i+".type-"+0,Wash.Type.STRING,"typal");
				w.addField("de.uplinkgmbh.lms.user.keys-"+i+".type-"+1,Wash.Type.STRING,"typal2");
			}
			for(int i =0;i<3;i++){
				w.addField("de.uplinkgmbh.lms.orga.name-"+i,Wash.Type.STRING,i+" name");
				w.addField("de.uplinkgmbh.lms.orga.mitarbeiter-"+i,Wash.Type.INTEGER,43+i);
			}
			
			
			
			System.out.println(w.serialize());
			System.out.println(w.getJSON().toString());
			
			

		} catch (Wash.DuplicateEntryException e) {
			e.printStackTrace();
		} catch (Wash.WrongTypeException e) {
			e.printStackTrace();
		} catch (Wash.NotFoundException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
