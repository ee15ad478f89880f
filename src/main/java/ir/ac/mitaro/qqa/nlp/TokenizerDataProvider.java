/*
 * Loads five UTF-8 word lists from resources beside this class into static lists, once, through a
 * lazily created singleton. It then answers queries over them. getInstance is synchronized, so
 * concurrent first callers still trigger only one loadData. Dic.txt and PANew921001.txt back the
 * two Contain checks. The other three lists back the iterators.
 */
package ir.ac.mitaro.qqa.nlp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TokenizerDataProvider {
	private static TokenizerDataProvider instance_;
	
	/**
	 * The streams open when the instance is built, before the constructor body calls loadData;
	 * each name resolves relative to this class's package.
	 */
	private InputStream stream1 = getClass().getResourceAsStream("False_True_WORD.txt");
	private InputStream stream2 = getClass().getResourceAsStream("Dic.txt");
	private InputStream stream4 = getClass().getResourceAsStream("PANew921001.txt");
	private InputStream stream5 = getClass().getResourceAsStream("prefixVerbStem.txt");
	private InputStream stream6 = getClass().getResourceAsStream("TotalVerbStem.txt");
	
	private static List<String> VDIC = new ArrayList<String>();
	private static List<String> PADIC = new ArrayList<String>();
	private static List<String> falseTrueWord = new ArrayList<String>();
	/**
	 * سوابق الأفعال
	 */
	private static List<String> prefixVerb = new ArrayList<String>();
	/**
	 * المصادر الفعلية ( المصدر و الجذع )
	 */
	private static List<String> totalStem = new ArrayList<String>();
	
	private TokenizerDataProvider() {
		loadData();
	}

	public synchronized static TokenizerDataProvider getInstance() {
		if (instance_ == null)
			instance_ = new TokenizerDataProvider();

		return instance_;
	}
	
	private void loadData(){
		try{
            // The first list keeps lines exactly as read, while the other four trim each line;
            // readLine has already removed the line terminator.
            BufferedReader br1 = new BufferedReader(new InputStreamReader(stream1,"UTF-8"));
            String Line = br1.readLine();
            while (Line != null){
                falseTrueWord.add(Line);
                Line = br1.readLine();
            }

            BufferedReader br2 = new BufferedReader(new InputStreamReader(stream2,"UTF-8"));
            String s = "";
            while((s = br2.readLine())!= null)
                VDIC.add((s.toString().trim()).replace("\r\n", ""));

            BufferedReader br4 = new BufferedReader(new InputStreamReader(stream4,"UTF-8"));
            s = "";
            while((s = br4.readLine())!= null)
                PADIC.add((s.toString().trim()).replace("\r\n", ""));
            
            BufferedReader br5 = new BufferedReader(new InputStreamReader(stream5,"UTF-8"));
            s = "";
            while((s = br5.readLine())!= null)
            	prefixVerb.add((s.toString().trim()).replace("\r\n", ""));
            
            BufferedReader br6 = new BufferedReader(new InputStreamReader(stream6,"UTF-8"));
            s = "";
            while((s = br6.readLine())!= null)
            	totalStem.add((s.toString().trim()).replace("\r\n", ""));
            
            br1.close();
            br2.close();
            br4.close();
            br5.close();
            br6.close();
        } catch (IOException e1){
            e1.printStackTrace();
        }
	}
	
	/**
	 * Each iterator walks the shared static list itself, so a remove through it changes what every
	 * later caller sees.
	 */
	public Iterator<String> getFalseTrueIterator() {
		return falseTrueWord.iterator();
	}
	
	public Iterator<String> getPrefixVerbIterator() {
		return prefixVerb.iterator();
	}
	
	public Iterator<String> getTotalStemIterator() {
		return totalStem.iterator();
	}
	
	/**
	 * contains scans the whole list using exact equals, so the word must match a trimmed
	 * dictionary line character for character.
	 */
	public boolean VDICContain(String word) {
		return VDIC.contains(word);
	}
	
	public boolean PADICContain(String word) {
		return PADIC.contains(word);
	}
}
