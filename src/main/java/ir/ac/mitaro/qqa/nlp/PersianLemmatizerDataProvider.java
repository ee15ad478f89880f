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

/**
 * Persian Lemmatizer Data provider
 */
public class PersianLemmatizerDataProvider {
	/**
	 * The instance is created lazily. getInstance is synchronized, so concurrent first calls still
	 * build and load only one instance.
	 */
	private static PersianLemmatizerDataProvider instance_;
	/**
	 * This map is appended using Zaya (containing Freq)
	 */
	private Map<String,String> uniqueTerms=new HashMap<String, String>();
	
	private InputStream stream;
	private Normalizer myEditor;
	private PersianLemmatizerDataProvider() {
		this.stream=getClass().getResourceAsStream("PersianZayaDic_withoutNormalization.txt");
		this.myEditor=new Normalizer();
		loadUniqueTerms();
	}
	
	public static synchronized PersianLemmatizerDataProvider getInstance() {
		if(instance_==null)
			instance_ = new PersianLemmatizerDataProvider();

		return instance_;
	}
	
	/**
	 * saving unique terms in uniqueTerms
	 */
	private void loadUniqueTerms(){
		String sCurrentLine;
		BufferedReader br = null;
		try {
			br=new BufferedReader(new InputStreamReader(stream,"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			System.out.println(e.getMessage());
		}
		
		try {
			while ((sCurrentLine = br.readLine()) != null) {
				// Each line needs at least four tab-separated columns: word, vaj, pos and freq.
				String[] temp=sCurrentLine.split("\t");
				String word=temp[0];
				String vaj=temp[1];
				String pos=temp[2];
				String freq=temp[3];
				// Keys are stored normalized, so lookups must pass normalized words. Each value is
				// a comma-joined list of "vaj/pos/freq/word" entries.
				word=myEditor.Normalize(word);
				if(uniqueTerms.containsKey(word)){
					String newValue=uniqueTerms.get(word)+","+vaj+"/"+pos+"/"+freq+"/"+word;
					uniqueTerms.put(word, newValue);
				}else{
					uniqueTerms.put(word, vaj+"/"+pos+"/"+freq+"/"+word);
				}
			}
			br.close();
		}catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}
	
	/**
	 * queries whether a word exists in the dictionary or not! 
	 * @param word
	 * @return
	 */
	public boolean contains(String word){
		return uniqueTerms.containsKey(word);
	}
	
	/**
	 * gets an iterator on the keyset of the dictionary
	 * @return
	 */
	public Iterator<String> getKeySetIterator(){
		// The iterator runs over the live key set, which is only filled during construction.
		return uniqueTerms.keySet().iterator();
	}
	
	/**
	 * gets the values of a specific key
	 * @param word
	 * @return
	 */
	public String get(String word){
		return uniqueTerms.get(word);
	}
	
}
