/*
 * Builds a conjugated verb from a masdar and a POS tag, using a past-to-present stem table and a
 * table of person/number endings. load must run first: it fills both static tables, and
 * produceVerb refuses to run while the ending table is empty. The past stem is the masdar minus
 * its last character. isMasdar uses the same cut to test whether a word's stem is known.
 */
package ir.ac.mitaro.qqa.nlp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

public class Verb {
	private static Hashtable<String, String> stemTable = new Hashtable<String, String>();
	private static Hashtable<String, String> verbPostfix = new Hashtable<String, String>();
	
	/**
	 * posTag must end in a six-character person/number code such as 1_SING and contain _G_, _H_,
	 * _AY_ or _HA_. Any other tense returns null, and so do _H_ and _HA_ when the past stem is not
	 * in stemTable, as there is no present stem then.
	 */
	public String produceVerb(String masdar , String posTag) throws IOException{
		String pastStem = null;
		String presentStem = null;
		String verb = null;
		System.out.println(" producing verb...");
		if(verbPostfix.isEmpty())
			throw new RuntimeException("Please execute the load function first!");
		if(!masdar.endsWith("\u0646"))
			throw new RuntimeException("Please insert the MASDAR form of the verb!");
		// A past stem absent from stemTable leaves presentStem null, which later excludes the _H_
		// and _HA_ branches.
		pastStem = masdar.substring(0, masdar.length()-1);
		if(stemTable.containsKey(pastStem)){
			presentStem = stemTable.get(pastStem);
		}
		// For "V_HA_1_PLUR" the last six characters are "1_PLUR"; a code outside the six loaded
		// keys gives a null postfix.
		String person_number = posTag.substring(posTag.length()-6 , posTag.length());
		String postfix = verbPostfix.get(person_number);
		// The present stem takes "\u062f" in the third person singular, where the past stem takes
		// nothing.
		String presentPostfix = person_number.contentEquals("3_SING") ? "\u062f" : postfix;
		// The verb check comes after the ending lookup, so a tag shorter than six characters fails
		// in substring before reaching it.
		if(!posTag.startsWith("V"))
			throw new RuntimeException("The POS TAG isn't a verb POS Tag!");
		// Markers are tested in order, so a tag holding _G_ takes the past form whatever else it
		// contains; "_HA_" does not contain "_H_", so the two never overlap.
		if(posTag.contains("_G_"))
			verb = pastStem.concat(postfix);
		else if(posTag.contains("_H_") && presentStem != null)
			verb = "\u0645\u06cc\u200c"+presentStem.concat(presentPostfix);	
		else if(posTag.contains("_AY_")){
			// Third person singular uses a fixed auxiliary; every other person appends its ending
			// to the auxiliary stem, and both forms then append a separator character and the past
			// stem.
			if(person_number.contentEquals("3_SING"))
				verb = "\u062e\u0648\u0627\u0647\u062f\u200c"+pastStem;
			else verb = "\u062e\u0648\u0627\u0647"+postfix+"\u200c"+pastStem;
		}
		
		else if(posTag.contains("_HA_") && presentStem != null)
			verb = "\u0628"+presentStem.concat(presentPostfix);
		
		return verb;
	}
 	
	/**
	 * Reads tab-separated past-stem/present-stem pairs from PerValLex3.txt. The first pair for a
	 * past stem wins and later duplicates are ignored, so calling load again leaves the tables
	 * unchanged.
	 */
	public static void load(){
		Verb v = new Verb();
		InputStream stream = v.getClass().getResourceAsStream("PerValLex3.txt");
		BufferedReader br = null;
		String sCurrentLine;
		try {
			br = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.getMessage();
		}
		try {
			while ((sCurrentLine = br.readLine()) != null){
				String line[] = sCurrentLine.split("\t");
				String pastStem = line[0];
				String presentStem = line[1];
				if(!stemTable.containsKey(pastStem))
					stemTable.put(pastStem, presentStem);
			}
			br.close();
		} catch (IOException e) {
			e.getMessage();
		}
		
		System.out.println(" Verb Stems are loaded! ");
		
		//hash table generate for verb Postfix
		verbPostfix.put("1_SING", "\u0645");
		verbPostfix.put("2_SING", "\u06cc");
		verbPostfix.put("3_SING", "");
		verbPostfix.put("1_PLUR", "\u06cc\u0645");
		verbPostfix.put("2_PLUR", "\u06cc\u062f");
		verbPostfix.put("3_PLUR", "\u0646\u062f");
		
		System.out.println(" Verb Postfixes are loaded! ");
		
	}
	
	/**
	 * Returns true only when the word has the ending produceVerb requires and its stem is in
	 * stemTable; before load it always returns false.
	 */
	public boolean isMasdar(String word){
		boolean flag = false;
		String pastStem = null;
		if(!word.endsWith("\u0646"))
			return false;
		pastStem = word.substring(0, word.length()-1);
		if(stemTable.containsKey(pastStem))
			flag = true;
		return flag;
		
	}
	public static void main(String[] args) {
		Verb.load();
		Verb m = new Verb();
		String verb = null;
		try {
			
			// This tag takes the _HA_ branch and ending "1_PLUR"; the result is null if this
			// masdar's past stem was not loaded.
			verb = m.produceVerb("\u0631\u0641\u062a\u0646", "V_HA_1_PLUR");
			System.out.println(m.isMasdar("\u0646\u0627\u0634\u0631\u0627\u0646"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		System.out.println(verb);
		System.out.println("....");
		
	}
}
