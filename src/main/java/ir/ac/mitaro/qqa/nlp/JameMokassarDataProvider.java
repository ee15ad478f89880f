/*
 * Holds one lazily created shared instance whose constructor loads irregularPluralNouns.txt, found
 * beside this class on the classpath, into a static plural-to-singular table. contains and get
 * answer lookups from that table.
 */
package ir.ac.mitaro.qqa.nlp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

public class JameMokassarDataProvider {
	private static JameMokassarDataProvider instance_;
	private static Hashtable<String, String> irregularPlNounTable =new Hashtable<String, String>();
	

	private JameMokassarDataProvider()
	{
		loadIrregularPluralNoun();
	}
	/**
	 * Synchronized, so threads that call it at the same time still create and load only one
	 * instance.
	 */
	public static synchronized JameMokassarDataProvider getInstance()
	{
		if(instance_ == null)
		{
			instance_ = new JameMokassarDataProvider();
		}
		return instance_;
	}
	public void loadIrregularPluralNoun(){
		InputStream stream = getClass().getResourceAsStream("irregularPluralNouns.txt");
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(stream,  "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.getMessage();
		}
		int ll=0;
		String singleNoun="";
		String pluralNoun="";
		String sCurrentLine;
		try {
			
			while ((sCurrentLine = br.readLine()) != null) {
				ll++;
				// Each line is "plural#singular": field 0 becomes the key and field 1 the value,
				// both trimmed. A line without '#' throws ArrayIndexOutOfBoundsException, which
				// the IOException handler does not catch.
				String [] pattern=sCurrentLine.split("#");
				singleNoun=pattern[1];
				pluralNoun=pattern[0];

				irregularPlNounTable.put(pluralNoun.trim(), singleNoun.trim());

			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}		


	}
	
	public boolean contains(String word)
	{
		return irregularPlNounTable.containsKey(word);
	}
	
	public String get(String word)
	{
		return irregularPlNounTable.get(word);
	}

}
