/*
 * Reduces Persian text to dictionary entries. Each space-separated token goes through computeStem,
 * which tries a verb pattern matcher, then an irregular-plural lookup, then strips ever-longer
 * suffixes. It collects every split where the remaining prefix is a dictionary key whose
 * part-of-speech tag admits the stripped suffix. Dictionary data comes from the shared
 * PersianStemmerDataProvider singleton, so results are its "vaj/pos/freq/word" records, joined by
 * commas when several apply. The check* methods judge a suffix by peeling the longest matching
 * affix with searchAffix and requiring that nothing is left.
 */
package ir.ac.mitaro.qqa.nlp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersianStemmer {
	
	private InputStream stream;
	private InputStream lexiconStream;
	private Map<String, String> affixesMap;	
	public List<MorphologicalRules> pfx;
	private PatternMatching patternMatch;
	private JameMokassar mokassar;
	/**
	 * Reassigned by every constructor call, but getInstance always yields the same object, so all
	 * stemmers share one loaded dictionary.
	 */
	private static PersianStemmerDataProvider UniqueWords;
		
	public PersianStemmer(){
		stream = getClass().getResourceAsStream("PersianZayaDic_withoutNormalization.txt");
		lexiconStream = getClass().getResourceAsStream("FLexicon.txt");
		affixesMap = new HashMap<String, String>();
		pfx = new ArrayList<PersianStemmer.MorphologicalRules>();
		patternMatch = new PatternMatching();
		mokassar = new JameMokassar();
		UniqueWords= PersianStemmerDataProvider.getInstance();
	}
	public class MorphologicalRules 
	{
		String pos;
		String position;
		String semantic;

		public MorphologicalRules (String pos,String position,String semantic)
		{
			this.pos = pos;
			this.position = position;
			this.semantic = semantic;
		}
	}
	

	public class PostfixData {
		String pos;
		String position;
		String semantic;

		public PostfixData(String pos, String position, String semantic) {
			this.pos = pos;
			this.position = position;
			this.semantic = semantic;
		}
	}
	
	
	/**
	 * Empty or blank input yields a single space. Tokens come from splitting on single spaces, so
	 * adjacent spaces produce empty tokens. Results are joined by three spaces, and the final trim
	 * drops the leading separator.
	 */
	public String stemmer(String word){
		String stems ="";
		String[] wordArray;
		int freq=0;
		if(word.length()<1)
			return " ";
		if(word.trim().contentEquals(""))
			return " ";
		wordArray=word.trim().split(" ");
		for(int i=0;i<wordArray.length;i++){
			String stemList=computeStem(wordArray[i].trim());
			stems= stems + "   " + stemList;
		}
		
		return stems.trim();
	}
	
	/**
	 * The first strategy that succeeds wins; if none does, the word itself is returned, and a
	 * trailing comma from the collected list is removed.
	 */
	private String computeStem(String word) {
		String stem="";
		String exceptStem="";
		String[] featureList;
		String feature;
		boolean isExist= false;
		boolean isValidAffix=false;
		int len=word.length();
		String postfix="";
		String pos="";
		String postfixList="";
		String stemList="";
		List semeiSpaceAffix= Arrays.asList("ام","ات","اش","امان","اتان","اشان");
		
		// check by pattern machingfor verbs
		if(!isExist){
			// An IOException is printed and treated like the "*" no-match marker, so the other
			// strategies still run.
			try {
				stem=patternMatch.findVerbStem(word);
			} catch (IOException e) {
				System.out.println(e.getMessage());
				stem="*";
			}
			if(!stem.contentEquals("*")){
				isExist=true;
				// A found verb stem is replaced by its dictionary entry if it has one, and the
				// surface word's own entry, if any, is prepended with a comma.
				if(UniqueWords.contains(stem))
					stem=UniqueWords.get(stem);
				if(UniqueWords.contains(word))
					stem=UniqueWords.get(word)+","+stem;
			}
		}
		// check JameMokasaar
		if(!isExist){
			stem=mokassar.findlemmIrregularPluralNoun(word);
			if(!stem.contentEquals("*")){
				isExist=true;
				if(UniqueWords.contains(stem))
					stem=UniqueWords.get(stem);
			}
		}

		if(!isExist){
			// i is the suffix length, from 0 (whole word, empty suffix) up to len-2, so the
			// candidate stem keeps at least two characters. A five-character word tries stems of
			// length 5, 4, 3 and 2, and every match is collected, not only the first.
			for(int i=0;i<word.length()-1;i++){
				postfix=word.substring(len-i, len);
				postfixList=postfix+","+postfixList;
				stem=word.substring(0,len-i);
				// A trailing zero-width non-joiner is dropped so the stem can match a key. For the
				// listed personal suffixes it is moved onto the postfix instead, where
				// checkNounPattern looks for it.
				if(stem.endsWith("\u200c")){
					stem=stem.substring(0, stem.length()-1);
					if(semeiSpaceAffix.contains(postfix)){
						postfix="\u200c"+postfix;
					}
				}
				if(UniqueWords.contains(stem)){
					// Each comma-separated record's second slash field is its tag; spaces left by
					// the provider's " , " separator do not shift that index.
					featureList = UniqueWords.get(stem).split(",");
					for(String s:featureList){
						feature=s;
						pos=feature.split("/")[1];						
						isValidAffix=checkValidPostfix(postfix,pos);	
						if(isValidAffix ){
							// If exceptionHandel maps the stem to another key, that key's whole
							// entry replaces the record; the substring test keeps an entry from
							// being prepended twice.
							exceptStem=exceptionHandel(stem);
							if(!exceptStem.contentEquals(stem)){
								feature=UniqueWords.get(exceptStem);
							}
							if (!stemList.contains(feature)){
								stemList=feature+","+stemList;
							}
							isExist=true;
						}
					}
				}
			}
			stem=stemList;
		}	
		

		
		if(!isExist)
			stem=word;
		if(stem.endsWith(","))
			stem=stem.substring(0, stem.length()-1);
		return stem;
	}
	
	
	
	/**
	 * Maps a stem with one of four endings back to a base key. The ending is cut and "ه" appended,
	 * and if that key exists it is returned; otherwise the bare remainder is tried when it is
	 * longer than one character. If the found key's first record is tagged N2, N3 or N4, or no
	 * base is found, the original word is returned, which the caller detects by comparing with its
	 * input.
	 */
	private String exceptionHandel(String word) {
		String stem=word;
		String postfix;
		if(stem.endsWith("ات")){
			// Words ending in "جات" also end in "ات", so they are separated here and cut by three
			// characters in the else branch.
			if (!stem.endsWith("جات")){
				postfix=stem.substring(stem.length()-2, stem.length());
				stem=stem.substring(0, stem.length()-2);
				stem=stem+"ه";
				if(UniqueWords.contains(stem)){
					String pos= UniqueWords.get(stem).split("/")[1];
					if(pos.contentEquals("N2") || pos.contentEquals("N3") || pos.contentEquals("N4")){
						stem=word;
					}
					return stem;
				}
				stem=stem.substring(0, stem.length()-1);
				if(stem.length()>1){
					if(UniqueWords.contains(stem)){
						String pos= UniqueWords.get(stem).split("/")[1];
						if(pos.contentEquals("N2") || pos.contentEquals("N3") || pos.contentEquals("N4")){
							stem=word;
						}
						return stem;
					}	
				}				
			}else{
				postfix=stem.substring(stem.length()-3, stem.length());
				stem=stem.substring(0, stem.length()-3);
				stem=stem+"ه";
				if(UniqueWords.contains(stem)){
					String pos= UniqueWords.get(stem).split("/")[1];
					if(pos.contentEquals("N2") || pos.contentEquals("N3") || pos.contentEquals("N4")){
						stem=word;
					}
					return stem;
				}
				stem=stem.substring(0, stem.length()-1);
				if(stem.length()>1){
					if(UniqueWords.contains(stem)){
						String pos= UniqueWords.get(stem).split("/")[1];
						if(pos.contentEquals("N2") || pos.contentEquals("N3") || pos.contentEquals("N4")){
							stem=word;
						}
						return stem;
					}	
				}				
			}
		} else if(stem.endsWith("گی")){
			postfix=stem.substring(stem.length()-2, stem.length());
			stem=stem.substring(0, stem.length()-2);
			stem=stem+"ه";
			if(UniqueWords.contains(stem)){
				String pos= UniqueWords.get(stem).split("/")[1];
				if(pos.contentEquals("N2") || pos.contentEquals("N3") || pos.contentEquals("N4")){
					stem=word;
				}
				return stem;
			}
			stem=stem.substring(0, stem.length()-1);
			if(stem.length()>1){
				if(UniqueWords.contains(stem)){
					String pos= UniqueWords.get(stem).split("/")[1];
					if(pos.contentEquals("N2") || pos.contentEquals("N3") || pos.contentEquals("N4")){
						stem=word;
					}
					return stem;
				}	
			}				
		} else if(stem.endsWith("گان")){
			postfix=stem.substring(stem.length()-3, stem.length());
			stem=stem.substring(0, stem.length()-3);
			stem=stem+"ه";
			if(UniqueWords.contains(stem)){
				String pos= UniqueWords.get(stem).split("/")[1];
				if(pos.contentEquals("N2") || pos.contentEquals("N3") || pos.contentEquals("N4")){
					stem=word;
				}
				return stem;
			}
			stem=stem.substring(0, stem.length()-1);
			if(stem.length()>1){
				if(UniqueWords.contains(stem)){
					String pos= UniqueWords.get(stem).split("/")[1];
					if(pos.contentEquals("N2") || pos.contentEquals("N3") || pos.contentEquals("N4")){
						stem=word;
					}
					return stem;
				}	
			}				
		}
		return word;
	}
	/**
	 * Nouns and adjectives try their inflection check and fall back to derivational suffixes,
	 * while N2–N4 accept only personal suffixes. Pronoun, number and verb tags have their own
	 * checks. Any other tag leaves the result false, so that record is rejected even with an empty
	 * suffix.
	 */
	private boolean checkValidPostfix(String postfix, String pos) {
		boolean isValidAffix=false;
		if(pos.contentEquals("N1") || pos.contentEquals("N5") || pos.contentEquals("N6") || pos.contentEquals("N7") || pos.contentEquals("N8") || pos.contentEquals("N9") || pos.contentEquals("NA")){
			// Monosyllabic noun + suffix => stem
			isValidAffix=checkNounPattern(postfix);
			if(isValidAffix == false)
				isValidAffix=checkDerivationalPattern(postfix);
		}
		if(pos.contentEquals("N2") || pos.contentEquals("N3") || pos.contentEquals("N4")){
			//  proper name + personal suffix => stem
			 isValidAffix=checkProperNounPattern(postfix);
		}
		if(pos.contentEquals("A0") || pos.contentEquals("Ad") || pos.contentEquals("A1") || pos.contentEquals("A2")){
			// Adj + suffix => stem
			isValidAffix=checkAdjPattern(postfix);
			if(isValidAffix == false)
				isValidAffix=checkDerivationalPattern(postfix);
		}
		
		if(pos.contentEquals("Pr")){
			// Pronoun + suffix => stem
			isValidAffix=checkPronounPattern(postfix);
		}
		if(pos.contentEquals("Nu")){
			// Number + suffix => stem
			isValidAffix=checkNumberPattern(postfix);
		}
		if(pos.contentEquals("V1") || pos.contentEquals("V2")){
			// Verb + suffix => stem
			isValidAffix=checkVerbPattern(postfix,pos);
		}
		return isValidAffix; 
	}
	
	

	
	
	/**
	 * Non-joiners are removed first. A suffix starting with a verbAffix entry is valid only if
	 * that longest entry covers all of it. For V2, a leading "نی" or "ن" may instead be followed
	 * by anything checkNounPattern accepts. An empty suffix passes.
	 */
	private boolean checkVerbPattern(String postfix, String pos) {
		List verbAffix= Arrays.asList("ش", "ه","ان","نده","گار","ا","ار");
		boolean isValid=false;
		
		String validPostfix="";
		if(postfix.contains("\u200c")){
			postfix= postfix.replace("\u200c", "");
		}
			
		validPostfix=searchAffix(verbAffix,postfix);
		if(!validPostfix.contentEquals("")){
			postfix=postfix.substring(validPostfix.length(), postfix.length());
			if(postfix.trim().contentEquals(""))
				isValid=true;
		} else if(postfix.startsWith("نی") && pos.contentEquals("V2")){
			postfix=postfix.substring(2, postfix.length());
			isValid=checkNounPattern(postfix);
		} else if(postfix.startsWith("ن") && pos.contentEquals("V2")){
			postfix=postfix.substring(1, postfix.length());
			isValid=checkNounPattern(postfix);
		}
		
		
		if(postfix.trim().contentEquals(""))
			isValid=true;	
		return isValid;
		
	}
	/**
	 * Peels the longest leading indefinite affix (none if nothing matches) and passes any rest to
	 * checkNounPattern; the number, adjective and derivational checks follow the same shape.
	 */
	private boolean checkPronounPattern(String postfix) {
		List nakare = Arrays.asList("ی", "ئی", "یی", "ای", "ء");
		boolean isValid=false;
		String validPostfix="";
		validPostfix = searchAffix(nakare,postfix);
		postfix=postfix.substring(validPostfix.length(), postfix.length());
		if(!postfix.trim().contentEquals("")){
			isValid=checkNounPattern(postfix);
		} else
			isValid=true;
		return isValid;
	}
	
	private boolean checkNumberPattern(String postfix) {
		boolean isValid=false;
		String validPostfix="";
		List num = Arrays.asList("م", "می", "مین");
		validPostfix=searchAffix(num,postfix);
		postfix=postfix.substring(validPostfix.length(), postfix.length());
		if(!postfix.trim().contentEquals("")){
			isValid=checkNounPattern(postfix);
		} else
			isValid=true;
		return isValid;
	}
	private boolean checkAdjPattern(String postfix) {
		boolean isValid=false;
		String validPostfix="";
		List adjVand= Arrays.asList("تر", "ترین");
		validPostfix=searchAffix(adjVand,postfix);
		postfix=postfix.substring(validPostfix.length(), postfix.length());
		if(!postfix.trim().contentEquals("")){
			isValid=checkNounPattern(postfix);
		} else
			isValid=true;
		return isValid;
	}
		
	private boolean checkDerivationalPattern(String postfix) {
		// Noun => Noun
		List allDerivationalVand= Arrays.asList("انه", "آگین", "گی", "ه", "ستان", "ینه", "چی", "چه",
						"دان","زار", "سان", "سار", "ساره", "سیر", "شن", "فام", "کده",
						"گانه", "گاه", "گین", "مند","وار", "واره", "گون", "گونه",
						"ست", "ور", "ار","ساز", "کار");
		boolean isValid=false;
		String validPostfix="";
		validPostfix= searchAffix(allDerivationalVand, postfix);	
		postfix=postfix.substring(validPostfix.length(), postfix.length());
		if(!postfix.trim().contentEquals("")){
			isValid=checkNounPattern(postfix);
		} else
			isValid=true;
		return isValid;
	}
	
	/**
	 * Here nothing may follow the personal ending: the longest match must consume the whole
	 * postfix, and an empty postfix passes.
	 */
	private boolean checkProperNounPattern(String postfix) {
		List personal = Arrays.asList("م", "ت", "ش", "مان", "تان", "شان", "ام", "ات", "اش", "امان","اتان", "اشان", "یم","یت","یش","یمان","یتان","یشان");
		boolean isValid=false;
		String validPostfix="";
		validPostfix=searchAffix(personal,postfix);
		postfix=postfix.substring(validPostfix.length(), postfix.length());
		if(postfix.trim().contentEquals(""))
			isValid=true;
		return isValid;
		
	}
	/**
	 * Accepts at most one plural suffix followed by at most one other affix. After the longest
	 * plural is cut, the rest must match total, or, if it starts with a non-joiner, the semi-space
	 * list once that character is dropped. Failing that, the whole postfix is matched against
	 * total alone. Valid means nothing remains.
	 */
	private boolean checkNounPattern(String postfix) {
		// Noun + Suffix => stem
		boolean isValid=false;
		boolean flag=false;
		List plural= Arrays.asList("ها","گان","ان","یان","ات","جات","ین","ون");
		List total=Arrays.asList("ی", "ئی", "یی", "ای", "ء", 			//Nakare
				 	"م", "ت", "ش", 						// Comparative , Past Simple , Present Simple
					"مان", "تان", "شان", "یم","یت","یش", "یمان","یتان","یشان",  	// Source , Commitative
					"ی", "ست","ه","یه",					// Present perfect , To Be, +Present Simple
					"ییم", "ایم","ید","یید","اید","ند","یند","اند");  	// Past perfect
		List semeiSpaceAffix= Arrays.asList("ام", "ات", "اش", "امان","اتان", "اشان");
		String validPostfix="";
		String remainPostfix="";
		String affix="";
		
		
		validPostfix=searchAffix(plural,postfix);
		if(!validPostfix.contentEquals("")){
			remainPostfix=postfix.substring(validPostfix.length(), postfix.length());
		}else
			remainPostfix=postfix;
		validPostfix="";
		if(!remainPostfix.contentEquals("")){		
			if(!remainPostfix.startsWith("\u200c"))
				validPostfix=searchAffix(total, remainPostfix);
			else{
				remainPostfix=remainPostfix.substring(1, remainPostfix.length());
				validPostfix=searchAffix(semeiSpaceAffix, remainPostfix);				
			}
			// For "اند", the plural "ان" leaves "د", which matches nothing; restarting from "اند"
			// matches that total entry whole, so the suffix is valid.
			if(validPostfix.contentEquals("")){			
				remainPostfix=postfix;
				validPostfix=searchAffix(total, remainPostfix);
			}
			remainPostfix=remainPostfix.substring(validPostfix.length(), remainPostfix.length());
		}
		
		if (remainPostfix.contentEquals("")){
			isValid=true;
		}
		return isValid;
	}
	/**
	 * Returns the longest entry the postfix starts with, or the empty string; the strict
	 * comparison keeps the earlier of equal-length entries. For "یمان" against total, "ی", "یم"
	 * and "یمان" all match and "یمان" is returned.
	 */
	private String searchAffix(List vandType, String postfix) {
		String validPostfix="";
		String affix;
		int len=0;
		for(int j=0; j<vandType.size();j++){
			affix=(String)vandType.get(j);
			if(postfix.startsWith(affix)){
				if(affix.length()>len){
					len=affix.length();
					validPostfix=affix;
				}
			}
		}	
		
		return validPostfix;
	}
	/**
	 * Stems the word part, before the first "/", of each token in a tagged UTF-8 corpus. It writes
	 * one result per line and a blank line after each input line. The ll<=100 test follows
	 * readLine, so at most 101 lines are processed.
	 */
	private void testLemmatize() throws IOException{
        String line;
        String lemm="";
        String[] token;
        int ll=0;
        int cc=0;
        
        File inputFile = new File("totalBijankhanNewTagNormal_3.txt");
        File outputFileUni = new File("bijankhanLemm4.txt");
        File outputFile = new File("bijankhanStem2.txt");
        
        BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(inputFile), "UTF-8"));
        FileOutputStream outputStream = new FileOutputStream(outputFile);
        OutputStreamWriter writer = new OutputStreamWriter(outputStream, "UTF-8");
        while ((line = br.readLine()) != null && ll<=100) {
        	System.out.println("---->" + ll);
        	ll++;
        	token=line.split(" ");
        	for(int i=0;i<token.length;i++){
        		if (cc==145)
					 System.out.println("fdgdf");
        		System.out.println( "cc= "+ cc++);
        		lemm=stemmer(token[i].split("/")[0]);
        		writer.append(lemm + "\r\n");
        	}        
			writer.append("\r\n");
        }
        writer.close();
        br.close();
        
        
	}
	
	public static void main(String args[]) throws IOException{
		PersianStemmer p= new PersianStemmer();
		System.out.println(p.stemmer("حملات"));		
	}
	
	
}
