package ir.ac.mitaro.qqa.nlp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * {@link PersianLemmLookupTable} is Persian lemmatizer
 */
public class PersianLemmLookupTable implements Serializable {
	private static final long serialVersionUID = 2L;
	// The tagger and the streams are not serialized: the tables are, and readObject makes a new
	// tagger.
	transient PersianPOSTagger tagger=new PersianPOSTagger();

	transient InputStream stream=getClass().getResourceAsStream("wordsWithStemNormal.txt");
	transient InputStream stream2=getClass().getResourceAsStream("TOTAL_Normal.conll");
	transient InputStream stream3=getClass().getResourceAsStream("PersianUniqeWords_Normal.txt");
	transient InputStream stream4=getClass().getResourceAsStream("PersianUniqeWords_Normal2.txt");
	//HashMap<(Word),(stem1,stem2,...)>
	protected HashMap<String,String> wordStemTable=new HashMap<String, String>();
	
	//unique terms, each mapped to its comma-separated "tag/freq" entries
	private Map<String,String> uniqueTerms=new HashMap<String, String>();
	
	/**
	 * Must run once before any lemmatizing call, since both tables start empty; it reads the
	 * resource streams to their end and closes them.
	 */
	public void load(){
		BufferedReader br = null;
		BufferedReader br2 = null;
		BufferedReader br3=null;
		try {
			br = new BufferedReader(new InputStreamReader(stream,"UTF-8"));
			br2 = new BufferedReader(new InputStreamReader(stream2,"UTF-8"));
			br3 = new BufferedReader(new InputStreamReader(stream4,"UTF-8"));
		}
		catch (UnsupportedEncodingException e) {
			System.out.println(e.getMessage());
		}
		Hashtable<Integer, String> Dic=new Hashtable<Integer, String>();
		String sCurrentLine;
		try {
			//saving words without POS tags in Dic
			while ((sCurrentLine = br.readLine()) != null) {
				String[] words=sCurrentLine.split(";");
				Integer idx=Integer.parseInt(words[0]);
				Dic.put(idx, words[1].trim());
				// Column 3 holds the line id of this word's stem, so that stem's line must come
				// earlier in the file for Dic to resolve it.
				Integer idx2=Integer.parseInt(words[3]);
				if(wordStemTable.containsKey(words[1].trim())){
					String lemms=wordStemTable.get(words[1].trim());
					String newLemm=Dic.get(idx2);
					if(!Arrays.asList(lemms.split(",")).contains(newLemm)){
						lemms+=","+newLemm;
						wordStemTable.put(words[1].trim(), lemms);
					}
				}else{
					String lemms=Dic.get(idx2);
					wordStemTable.put(words[1].trim(), lemms);
				}
			}
			//saving words with POS tags in wordStemTable
			while ((sCurrentLine = br2.readLine()) != null) {
				if(!sCurrentLine.equals("")){
					String[] words=sCurrentLine.split("\t");					
					if(wordStemTable.containsKey(words[1].trim())){
						String newLemm=wordStemTable.get(words[1].trim());
						
						// A CoNLL lemma is put ahead of the earlier stems. The check is a
						// substring test on the whole comma-joined value.
						if(!newLemm.contains(words[2])){
							String lemms=words[2];
							lemms+=","+newLemm;
							wordStemTable.put(words[1].trim(), lemms);
						}
					}else{
						String lemms=words[2];
						wordStemTable.put(words[1].trim(), lemms);
					}
				}
			}
			//saving unique terms in uniqueTerms
			while ((sCurrentLine = br3.readLine()) != null) {	
				String[] temp=sCurrentLine.split("\t");
				if(uniqueTerms.containsKey(temp[0])){
					// Rows "x\tN\t5" and "x\tADJ\t2" give x the value "N/5,ADJ/2".
					String newValue=uniqueTerms.get(temp[0])+","+temp[1]+"/"+temp[2];
					uniqueTerms.put(temp[0], newValue);
				}else{
					uniqueTerms.put(temp[0], temp[1]+"/"+temp[2]);
				}
			}
			
			br.close();
			br2.close();
			br3.close();
		}catch (IOException e) {
			System.out.println(e.getMessage());
		}
	}
	
	/**
	 * Lemmatizes a word and returns its lemmas together with their features.
	 */
	public String lemmatizeFeature(String word){
		// Empty or blank input yields a single space, not an empty string.
		if(word.length()<1){
			return " ";
		}
		if(word.trim().contentEquals("")){
			return " ";
		}
		String lemms=computeLemm(word.trim());
		return extractFeatures(lemms);
	}
	
	/**
	 * Lemmatizes each space-separated word of the input.
	 */
	public String lemmatize(String word) {
		String lemms="";
		if(word.length()<1){
			return " ";
		}
		if(word.trim().contentEquals("")){
			return " ";
		}
		if(word.trim().contains(" ")){
			String[] wordArray=word.trim().split(" +");
			for(int i=0;i<wordArray.length;i++){
				String lemmElement=computeLemm(wordArray[i].trim());
				lemms+=" "+lemmElement;
			}
		}else{
			lemms=computeLemm(word.trim());			
		}
		return lemms.trim();
	}
	/**
	 * This method extracts features of a lemmatized word. 
	 * @param lemms
	 * @return
	 */
	private String extractFeatures(String lemms){
		String lemmComplete="";
		String[] temp1=lemms.split(",");
		String[] temp2=null;
		String[] lemmFreq=lemms.split(",");
		// lemmFreq runs parallel to temp1. Each slot becomes that lemma's "tag/freq" list, or ""
		// when the lemma is unknown.
		for(int j=0;j<temp1.length;j++){
			if(uniqueTerms.containsKey(temp1[j])){
				lemmFreq[j]=uniqueTerms.get(temp1[j]);
			}else{
				lemmFreq[j]="";
			}
		}
		for(int i=0;i<lemmFreq.length;i++){
			if(lemmFreq[i].contains(",")){
				temp2=lemmFreq[i].split(",");
				for(int k1=0;k1<temp2.length;k1++){
					// Each entry is prepended, so the output runs in reverse. For lemms "a,b" with
					// a mapped to "N/5,V/2" and b unknown, this builds "b/ , a/V/2 , a/N/5 , ".
					lemmComplete=temp1[i]+"/"+temp2[k1]+" , "+lemmComplete;
				}
			}else{
				lemmComplete=temp1[i]+"/"+lemmFreq[i]+" , "+lemmComplete;
			}
		}
		if(lemmComplete.endsWith(" , ")){
			// Only two characters are cut, so the result keeps a trailing space, as in "... a/N/5
			// ".
			lemmComplete=lemmComplete.substring(0,lemmComplete.length()-2);
		}
		return lemmComplete;
	}
	
	/**
	 * This is the core method to lemmatize the words.
	 * @param word
	 * @return
	 */
	private String computeLemm(String word){
		//apply POSTagger
		String lemms = null;
		String pos=tagger.tagSentence(word);//POStagger
		// The tagger output must contain "/", with the tag after it.
		String[] temp=pos.split("/");
		// For an infinitive ending in "ن", the last letter is dropped without any table lookup.
		if(temp[1].trim().contentEquals("N_INFI") & temp[0].endsWith("ن")){
			return word.substring(0, word.length()-1);
		}
		boolean flag=false;
		boolean isExist=true;
		List<String> proList=Arrays.asList("م","ت","ش","مان","تان","شان");
		
		if(!wordStemTable.containsKey(word.trim())){
			isExist=false;
		}
    	//handle words ending in an attached pronoun; a longer listed one counts when the rest is a term
    	String pronoun=word.substring(word.length()-1,word.length());
    	for(String listed:proList){
    		if(word.endsWith(listed) && listed.length()>pronoun.length()
    				&& uniqueTerms.containsKey(word.substring(0, word.length()-listed.length()))){
    			pronoun=listed;
    		}
    	}
    	// This applies only when the word ends in a listed pronoun and is itself a known
    	// term. A stem-table miss here still falls back to the word further down.
    	if(proList.contains(pronoun)&uniqueTerms.containsKey(word.trim())){
    		if(uniqueTerms.containsKey(word.substring(0, word.length()-pronoun.length()))){
    			lemms = wordStemTable.get(word);
    		}else{
    			lemms = word;
    		}
    		flag=true;
    	}
    	// For a word missing from the stem table, this replaces the result with both the word and
    	// the word without its pronoun.
    	if(!isExist & proList.contains(pronoun)&uniqueTerms.containsKey(word.trim())){
    		if(uniqueTerms.containsKey(word.substring(0, word.length()-pronoun.length()))){
    			lemms=word+","+word.substring(0, word.length()-pronoun.length());
    		}
    		flag=true;
    	}
    	if(!flag){
    		lemms = wordStemTable.get(word);
    	}
		//fall back to the word itself
    	if(lemms==null){
    		lemms=word;
    	}
    	//check N_PLUR in lemmFrequ (if there is N_PLUR, you should omit it)
    	String[] lemmMember=lemms.split(",");
		// Every occurrence of the whole member is removed, which can leave stray commas. Only
		// one comma at each end is trimmed later.
		for(String element:lemmMember){
			pos=tagger.tagSentence(element);
			temp=pos.split("/");
			if(temp[1].trim().contentEquals("N_PLUR")&temp[0].contentEquals(word)){
	    		lemms=lemms.replaceAll("(?<![^,])"+Pattern.quote(element)+"(?![^,])", "");
	    	}
			if(temp[1].trim().contentEquals("N_INFI") & temp[0].endsWith("ن")){
				lemms=lemms.replaceAll("(?<![^,])"+Pattern.quote(element)+"(?![^,])", "");
			}
		}
		if(lemms.endsWith(",")){
			lemms=lemms.substring(0,lemms.length()-1);
		}
    	//Try with doublesharp
    	if(lemms.contains("#")){
    		lemmMember=lemms.split(",");
			for(int i=0;i<lemmMember.length;i++){
				if(lemmMember[i].contains("#")){
					String[] temp2=lemmMember[i].split("#");
					String preMember=lemmMember[i];
					pos=tagger.tagSentence(word);
					temp=pos.split("/");
					String stem;
					// The tag of the input word, not of the member, picks the side of "#". V_G
					// takes the part before it, and every other tag takes the part after.
					if(temp[1].trim().startsWith("V_G")){
						stem=temp2[0];
					}else if(temp[1].trim().startsWith("V_H")){
						stem=temp2[1];
					}else{
						stem=temp2[1];
					}
					lemmMember[i]=stem;
					lemms=lemms.replace(preMember,lemmMember[i]);
				}
			}
		}
		if(lemms.endsWith(",")){
			lemms=lemms.substring(0,lemms.length()-1);
		}
    	if(lemms.startsWith(",")){
			lemms=lemms.substring(1,lemms.length());
		}
		return lemms;
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		tagger=new PersianPOSTagger();
	}

	public static void main(String[] args){
		PersianLemmLookupTable p=new PersianLemmLookupTable();
		p.load();
		System.out.println(p.lemmatize("مسافرتم"));
	}
}
