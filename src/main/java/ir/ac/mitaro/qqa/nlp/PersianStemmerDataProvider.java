/*
 * Loads the stemming dictionary once and serves lookups from it. The lazily created singleton
 * reads a tab-separated resource in its constructor and exposes membership, lookup and key
 * iteration over the resulting map.
 */
package ir.ac.mitaro.qqa.nlp;

import ir.ac.mitaro.qqa.gate.nlp.Normalizer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PersianStemmerDataProvider {
	private static PersianStemmerDataProvider instance_ ;
	private Map<String, String> uniqueTerms;	
	private InputStream stream;
	private Normalizer myEditor;
	
	
	 /**
	  * The whole dictionary is read here, so the first getInstance call blocks until loading ends.
	  */
	 private PersianStemmerDataProvider()    
	 {       
		 uniqueTerms = new HashMap<String, String>();
		 stream = getClass().getResourceAsStream("PersianZayaDic_withoutNormalization.txt");
		 myEditor= new Normalizer();
		 loadUniqueTerms();
	 }
	 
	/**
	 * Synchronized so concurrent first calls cannot each build and load their own instance.
	 */
	public static synchronized PersianStemmerDataProvider getInstance( )   
	 {
		if( instance_ == null )
			instance_ = new PersianStemmerDataProvider( );       
		return instance_;    
	} 
	

	/**
	 * Each line needs at least four tab-separated fields. The key is the normalized word and the
	 * value is "vaj/pos/freq/word"; a repeated key gets another record appended after " , ". Read
	 * errors are printed, leaving whatever was loaded.
	 */
	private void loadUniqueTerms() {
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			System.out.println(e.getMessage());
		}
		try {
			String sCurrentLine;
			while ((sCurrentLine = br.readLine()) != null) {
					String temp[] = sCurrentLine.split("\t");
					String word = "";
					String vaj = "";
					String pos = "";
					String freq = "";
					String newValue="";
					word = temp[0];
					vaj = temp[1];
					pos = temp[2];
					freq = temp[3];
					word=myEditor.Normalize(word);
					if (uniqueTerms.containsKey(word)) {
						newValue = uniqueTerms.get(word) + " , " + vaj
							+ "/" + pos + "/" + freq + "/" + word;
					uniqueTerms.put(word, newValue);
				} else
					uniqueTerms.put(word, vaj + "/" + pos + "/" + freq +"/" +word);					
				}
			br.close();
		} catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}
	
	public boolean contains(String word){
		return uniqueTerms.containsKey(word);
	}
	public Iterator<String> getKeySetIterator() {
		return uniqueTerms.keySet().iterator();
	}
	public String get(String word){
		return uniqueTerms.get(word);
	}
	
	
}
