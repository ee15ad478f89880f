/*
 * Reduces Persian words to dictionary lemmas, either for a whole sentence tagged by
 * PersianPOSTagger or for each token of a word string, and can batch a UTF-8 file line by line.
 * For each token getLemma tries three steps in order: a verb-stem match from PatternMatching, an
 * irregular-plural lookup from JameMokassar, and then right-to-left suffix stripping against the
 * shared dictionary from PersianLemmatizerDataProvider. A stripped candidate is kept only when the
 * removed suffix fits the dictionary entry's part-of-speech code, as judged by checkValidPostfix
 * and its pattern helpers built on searchAffix; exceptionHandel may then rewrite some endings. In
 * sentence mode the tagger's tag also gates the verb step and chooses among accepted candidates
 * through comparePOSTag.
 */
package ir.ac.mitaro.qqa.nlp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersianLemmatizer {
	private Map<String, String> affixesMap = new HashMap<String, String>();
	public List<MorphologicalRules> pfx = new ArrayList<>();
	private PatternMatching patternMatch = new PatternMatching();
	private JameMokassar mokassar=new JameMokassar();
	private PersianPOSTagger myPOSTagger=new PersianPOSTagger();
	/**
	 * Dictionary of known stems whose values are comma-separated features of the form text/POS. It
	 * is static and set by each constructor, so all instances read the same reference, and at
	 * least one instance must be built before any lookup.
	 */
	private static PersianLemmatizerDataProvider UniqueWords;
	
	public PersianLemmatizer(){
		UniqueWords=PersianLemmatizerDataProvider.getInstance();
	}

	/**
	 * Holds three strings set once in the constructor; as a non-static inner class each instance
	 * needs an enclosing PersianLemmatizer.
	 */
	public class MorphologicalRules {
		String pos;
		String position;
		String semantic;

		public MorphologicalRules(String pos, String position, String semantic) {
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
	 * Returns the lemmas of all tagged tokens joined by single spaces. Input that is blank after
	 * trimming yields a single space rather than an empty string.
	 */
	public String lemmatize(String sentence){
		String lemms="";
		String word="";
		int freq=0;
		boolean isSentence=true;
		
		sentence=sentence.trim();
		if(sentence.length()<1)
			return " ";
				
		if(sentence.contentEquals("")){
			return " ";
		}
		
		// Right-to-left marks become zero-width non-joiners, so the later checks for U+200C at
		// stem ends and suffix starts treat both marks the same.
		sentence=sentence.replace("\u200F","\u200C");

		String[] wordArray=sentence.split(" ");	
		// The tagger output is split on spaces and each piece is read as text/TAG. The loop runs
		// over the tag list, so the tagger decides how many tokens are lemmatized.
		String tagedSentence=myPOSTagger.tagSentence(sentence);
		String[] tagList=tagedSentence.split(" ");
		for(int i=0;i<tagList.length;i++){						
			if(wordArray[i].trim().contentEquals("")){
				String s=" ";
			}
						
			String posTag;
			// Tokens that contain slashes themselves keep every piece but the last as the word.
			// For example "1/2/NUM" gives the word "1/2" and the tag "NUM".
			if(tagList[i].split("/").length>2){
				word="";
				for(int j=0;j<tagList[i].split("/").length-1;j++){
					word=word+tagList[i].split("/")[j] +"/";
				}
				word=word.substring(0,word.length()-1);
				posTag=tagList[i].split("/")[tagList[i].split("/").length-1];
			}else{
				word=tagList[i].split("/")[0].trim();
				posTag=tagList[i].split("/")[1].trim();
			}
		
			String lemmList="";
			if(word.contentEquals("")){
				lemmList=" ";
			}else{
				lemmList=getLemma(word,posTag,isSentence);
			}
			lemms= lemms + " " + lemmList;
		}
		
		return lemms.trim();
	}
	
	/**
	 * Same flow as lemmatize, but isSentence is false, so getLemma tries the verb-stem match on
	 * every token whatever its tag. Each piece's text is its first slash-separated part and its
	 * tag is the second.
	 */
	public String lemmatizeWord(String word){
		String lemms="";
		int freq=0;
		boolean isSentence=false;
		
		word=word.trim();
		if(word.length()<1)
			return " ";
				
		if(word.contentEquals("")){
			return " ";
		}
		
		word=word.replace("\u200F","\u200C");

		String[] wordArray=word.split(" ");	
		String tagedSentence=myPOSTagger.tagSentence(word);
		String[] tagList=tagedSentence.split(" ");
		for(int i=0;i<tagList.length;i++){			
			if(wordArray[i].trim().contentEquals("")){
				String s=" ";
			}
						
			String posTag;
			String text = tagList[i].split("/")[0].trim();
			posTag = tagList[i].split("/")[1].trim();
			
			String lemmList="";
			if(text.contentEquals("")){
				lemmList=" ";
			}else{
				lemmList=getLemma(text,posTag,isSentence);
			}
			lemms= lemms + " " + lemmList;
		}
		
		return lemms.trim();
	}
	
	/**
	 * Returns the first lemma found by the cascade verb stem, irregular plural, suffix stripping,
	 * falling back to the word itself. Each step runs only while isExist is false, so an earlier
	 * hit always wins.
	 */
	private String getLemma(String word, String posTag, boolean isSentence) {
		
		String lemm = "";
		String exceptLemm = "";
		boolean isExist = false;
		boolean isValidAffix = false;
		boolean isFirstLemm = true;
		int len = word.length();
		String postfix = "";
		String pos = "";
		String postfixList = "";
		String stemList = "";
		String firstLemm = word;
		List<String> semeiSpaceAffix = Arrays.asList("ام", "ات", "اش", "امان", "اتان", "اشان");	
		
		
		// In sentence mode the verb lookup runs only for tokens tagged V… or containing "خواه".
		// Both a thrown IOException and the "*" result count as no stem.
		if(isSentence){
			if (posTag.startsWith("V") || word.contains("خواه")){
				try {
					lemm = patternMatch.findVerbStem(word);
				} catch (IOException e) {
					System.out.println(e.getMessage());
					lemm = "*";
				}
				if (!lemm.contentEquals("*")) {
					isExist = true;
				}
			}
		}else{
			try {
				lemm = patternMatch.findVerbStem(word);
			} catch (IOException e) {
				System.out.println(e.getMessage());
				lemm = "*";
			}
			if (!lemm.contentEquals("*")) {
				isExist = true;
			}
		}

		if (!isExist) {
			lemm = mokassar.findlemmIrregularPluralNoun(word);
			if (!lemm.contentEquals("*")) {
				isExist = true;
			}
		}
		
		// For a five-letter word the candidates are the whole word with an empty suffix, then the
		// first four letters with the last letter as suffix, down to the first two letters with a
		// three-letter suffix. The longest stem is tried first, and stems shorter than two letters
		// are never tried.
		if (!isExist) {
			for (int i = 0; i < word.length() - 1; i++) {
				postfix = word.substring(len - i, len); // check each
														// postfix from right
				postfixList = postfix + "," + postfixList;
				lemm = word.substring((0), len - i);
											
				// A stem cut before "گان" gets "ه" appended before the dictionary lookup.
				if(postfix.contentEquals("گان")){
					lemm=lemm +"ه";
				}
				
				// A joiner left at the stem's end is dropped. If the suffix is one of the listed
				// joiner-preceded affixes, the joiner moves onto the suffix so that
				// checkNounPattern takes its joiner branch.
				if(lemm.endsWith("\u200C")){
					lemm=lemm.substring(0,lemm.length()-1);
					if(semeiSpaceAffix.contains(postfix)){
						postfix="\u200C"+postfix;
					}
				}

				if (UniqueWords.contains(lemm)) {
					isExist = true;
					String[] featureList = UniqueWords.get(lemm).split(",");
					for (String feature : featureList) {
						// Only the part after the first slash of each feature is used as the
						// dictionary POS code.
						pos = feature.split("/")[1];
						isValidAffix = checkValidPostfix(postfix, pos);
						if (isValidAffix) {
							lemm = exceptionHandel(lemm);
							// Remembers the first stem whose suffix passed any feature, as the
							// fallback when no feature matches the tag.
							if (isFirstLemm) {
								firstLemm = lemm;
								isFirstLemm = false;
							}	
							
							// With an N_PLUR tag and the suffix "ای", the remaining features of
							// this stem are skipped and shorter stems are tried.
							if(posTag.contentEquals("N_PLUR") && postfix.contentEquals("ای")) break;							
							
							// Returns as soon as a valid feature's code fits the tagger's tag, so
							// a longer stem beats a shorter one.
							boolean isEqual=comparePOSTag(posTag,pos,lemm);
							if(isEqual)
								return lemm;
						}
					}
				}
			}
			// No candidate matched the tag, so the result is the first accepted stem, or the word
			// itself when none was accepted. isExist became true as soon as any stem was found in
			// the dictionary, so the next fallback leaves this value alone.
			lemm = firstLemm;
		}

		if (!isExist) {
			lemm = word;
		}

		// A trailing comma is removed from whatever the steps produced.
		if (lemm.endsWith(",")) {
			lemm = lemm.substring(0, lemm.length() - 1);
		}

		return lemm;
	}

	/**
	 * Maps a tagger tag to dictionary codes by prefix. Because startsWith is used, a NUM tag
	 * already matches N1–N4 in the first branch, PREP and PR_INTG tags reach the PR branch first,
	 * and any PREP tag is accepted by the last branch whatever the code.
	 */
	private boolean comparePOSTag(String posTag, String pos, String lemm) {
		boolean isEqual=false;
		
		if(posTag.startsWith("N") && (pos.contentEquals("N1")||pos.contentEquals("N2")||pos.contentEquals("N3")||pos.contentEquals("N4"))){
			isEqual=true;
		} else if(posTag.startsWith("PR") && (pos.contentEquals("N5")||pos.contentEquals("N6")||pos.contentEquals("N7")||pos.contentEquals("N8"))){
			isEqual=true;
		} else if(posTag.startsWith("PR_INTG") && pos.contentEquals("NA")){
			isEqual=true;
		} else if(posTag.startsWith("ADJ") && (pos.contentEquals("A0")||pos.contentEquals("A1")||pos.contentEquals("A2"))){
			isEqual=true;
		} else if(posTag.startsWith("ADV") && pos.contentEquals("Ad")){
			isEqual=true;
		} else if(posTag.startsWith("ADV") && pos.contentEquals("A0")){
			isEqual=true;
		} else if(posTag.startsWith("PREP") && (pos.contentEquals("Pr")||pos.contentEquals("Pr1")||pos.contentEquals("Po"))){
			isEqual=true;
		} else if(posTag.startsWith("CONJ") && (pos.contentEquals("C0")||pos.contentEquals("C1"))){
			isEqual=true;
		} else if(posTag.startsWith("NUM") && (pos.contentEquals("Nu")||pos.contentEquals("No"))){
			isEqual=true;
		}else if(posTag.startsWith("PREP")){
			isEqual=true;
		}
		
		return isEqual;
	}

	/**
	 * Same cascade as getLemma without any tag. Verb and irregular-plural hits are replaced by
	 * their dictionary entries, and suffix stripping returns the first stem whose suffix passes
	 * any feature.
	 */
	private String computeLemm(String word) {
		String lemm = "";
		String exceptLemm = "";
		boolean isExist = false;
		boolean isValidAffix = false;
		int len = word.length();
		String postfix = "";
		String pos = "";
		String postfixList = "";
		String stemList = "";

		if (!isExist) {
			try {
				lemm = patternMatch.findVerbStem(word);
			} catch (IOException e) {
				System.out.println(e.getMessage());
				lemm = "*";
			}			
			
			if (!lemm.contentEquals("*")) {
				isExist = true;
				
				// When both the stem and the whole word are in the dictionary, the result is the
				// word's entry, a comma, then the stem's entry.
				if (UniqueWords.contains(lemm)) {
					lemm = UniqueWords.get(lemm);
				}
				
				if (UniqueWords.contains(word)) {
					lemm = UniqueWords.get(word)+","+lemm;
				}			
			}
		}

		 
		if (!isExist) {
			lemm = mokassar.findlemmIrregularPluralNoun(word);
			if (!lemm.contentEquals("*")) {
				isExist = true;
				if (UniqueWords.contains(lemm)) {
					lemm = UniqueWords.get(lemm);
				}
			}
		}	
	
		if (!isExist) {
			for (int i = 0; i < word.length() - 1; i++) {
				postfix = word.substring(len - i, len); // check each
														// postfix from right
				postfixList = postfix + "," + postfixList;
				lemm = word.substring((0), len - i);
				
				if(lemm.endsWith("\u200C")){
					lemm=lemm.substring(0,lemm.length()-1);
				}

				if (UniqueWords.contains(lemm)) {
					String[] featureList = UniqueWords.get(lemm).split(",");
					for (String feature : featureList) {
						pos = feature.split("/")[1];
						isValidAffix = checkValidPostfix(postfix, pos);
						if (isValidAffix) {
							lemm = exceptionHandel(lemm);
							return lemm;
						}
					}
				}
			}
			// stemList is still empty here, but isExist stays false in this branch, so the next
			// step replaces the result with the word.
			lemm = stemList;
		}

		if (!isExist) {
			lemm = word;
		}

		if (lemm.endsWith(",")) {
			lemm = lemm.substring(0, lemm.length() - 1);
		}

		return lemm;
	}

	/**
	 * Undoes the endings "ات", "جات", "گی" and "گان". For a five-letter stem ending in "گی", it
	 * first tries its first three letters plus "ه", then those three letters alone (which must be
	 * longer than one letter). A form found in the dictionary is returned unless its code is N2,
	 * N3 or N4, in which case the input comes back unchanged; the input also comes back when
	 * neither form is found.
	 */
	private String exceptionHandel(String word) {
		String stem = word;

		if (stem.endsWith("ات")) {
			if (!stem.endsWith("جات")) {
				String affix = stem.substring(stem.length() - 2, stem.length());
				stem = stem.substring(0, stem.length() - 2) + "ه";
				if (UniqueWords.contains(stem)) {
					String pos = UniqueWords.get(stem).split("/")[1];
					if (pos.contentEquals("N2") || pos.contentEquals("N3")
							|| pos.contentEquals("N4")) {
						stem = word;
					}
					return stem;
				} else {
					stem = stem.substring(0, stem.length() - 1);
					if (stem.length() > 1 && UniqueWords.contains(stem)) {
						String pos = UniqueWords.get(stem).split("/")[1];
						if (pos.contentEquals("N2") || pos.contentEquals("N3")
								|| pos.contentEquals("N4")) {
							stem = word;
						}
						return stem;
					}
				}
			} else {
				// "جات" also ends in "ات", so this branch strips three letters instead of two.
				String affix = stem.substring(stem.length() - 3, stem.length());
				stem = stem.substring(0, stem.length() - 3) + "ه"; 
				if (UniqueWords.contains(stem)) {
					String pos = UniqueWords.get(stem).split("/")[1];
					if (pos.contentEquals("N2") || pos.contentEquals("N3")
							|| pos.contentEquals("N4")) {
						stem = word;
					}
					return stem;
				} else {
					stem = stem.substring(0, stem.length() - 1);
					if (stem.length() > 1 && UniqueWords.contains(stem)) {
						String pos = UniqueWords.get(stem).split("/")[1];
						if (pos.contentEquals("N2") || pos.contentEquals("N3")
								|| pos.contentEquals("N4")) {
							stem = word;
						}
						return stem;
					}
				}
			}
		} else if (stem.endsWith("گی")) {
			stem = stem.substring(0, stem.length() - 2) + "ه";
			if (UniqueWords.contains(stem)) {
				String pos = UniqueWords.get(stem).split("/")[1];
				if (pos.contentEquals("N2") || pos.contentEquals("N3")
						|| pos.contentEquals("N4")) {
					stem = word;
				}
				return stem;
			} else {
				stem = stem.substring(0, stem.length() - 1);
				if (stem.length() > 1 && UniqueWords.contains(stem)) {
					String pos = UniqueWords.get(stem).split("/")[1];
					if (pos.contentEquals("N2") || pos.contentEquals("N3")
							|| pos.contentEquals("N4")) {
						stem = word;
					}
					return stem;
				}
			}
		} else if (stem.endsWith("گان")) {
			stem = stem.substring(0, stem.length() - 3) + "ه";
			if (UniqueWords.contains(stem)) {
				String pos = UniqueWords.get(stem).split("/")[1];
				if (pos.contentEquals("N2") || pos.contentEquals("N3")
						|| pos.contentEquals("N4")) {
					stem = word;
				}
				return stem;
			} else {
				stem = stem.substring(0, stem.length() - 1);
				if (stem.length() > 1 && UniqueWords.contains(stem)) {
					String pos = UniqueWords.get(stem).split("/")[1];
					if (pos.contentEquals("N2") || pos.contentEquals("N3")
							|| pos.contentEquals("N4")) {
						stem = word;
					}
					return stem;
				}
			}
		}
		return word;
	}

	/**
	 * Picks the suffix test by dictionary code; codes not listed give false. For example, an empty
	 * suffix passes for noun, adjective, pronoun and number codes but fails for V1 and V2, because
	 * checkVerbPattern finds no affix in it.
	 */
	private boolean checkValidPostfix(String postfix, String pos) {
		boolean isValidAffix = false;
		if (pos.contentEquals("N1") || pos.contentEquals("N5")
				|| pos.contentEquals("N6") || pos.contentEquals("N7")
				|| pos.contentEquals("N8") || pos.contentEquals("N9")
				|| pos.contentEquals("NA")) {
			isValidAffix = checkNounPattern(postfix);
			if (!isValidAffix){
				isValidAffix = checkDerivationalPattern(postfix);
			}
		}
		if (pos.contentEquals("N2") || pos.contentEquals("N3")
				|| pos.contentEquals("N4")) {
			isValidAffix = checkProperNounPattern(postfix);
		}
		if (pos.contentEquals("A0") || pos.contentEquals("Ad")
				|| pos.contentEquals("A1") || pos.contentEquals("A2")) {
			isValidAffix = checkAdjPattern(postfix);
			if (!isValidAffix){
				isValidAffix = checkDerivationalPattern(postfix);
			}
		}
		if (pos.contentEquals("Pr")) {
			isValidAffix = checkPronounPattern(postfix);
		}
		if (pos.contentEquals("Nu")) {
			isValidAffix = checkNumberPattern(postfix);
		}
		if (pos.contentEquals("V1") || pos.contentEquals("V2")) {
			isValidAffix = checkVerbPattern(postfix, pos);
		}
        
		return isValidAffix;
	}

	/**
	 * The suffix, with its joiners removed, must be exactly one listed verb affix, with the
	 * longest match taken.
	 */
	private boolean checkVerbPattern(String postfix, String pos) {
		List<String> verbAffix = Arrays.asList("ش", "ه", "ان", "نده",
				"گار", "ا", "ار");
		boolean isValid = false;
		String validPostfix = "";
		
		if (postfix.contains("\u200C")) {
			postfix = postfix.replace("\u200C", "");
		}

		validPostfix = searchAffix(verbAffix, postfix);
		
		if (!validPostfix.contentEquals("")) {
			postfix = postfix.substring(validPostfix.length(),
					postfix.length());

			if (postfix.trim().contentEquals("")) {
				isValid = true;
			}
		} else if (postfix.startsWith("نی") && pos.contentEquals("V2")) {
			postfix = postfix.substring(2, postfix.length());
			isValid = checkNounPattern(postfix);
		} else if (postfix.startsWith("ن") && pos.contentEquals("V2")) {
			postfix = postfix.substring(1, postfix.length());
			isValid = checkNounPattern(postfix);
		}

		return isValid;
	}

	/**
	 * Strips the longest listed affix, if any, and accepts when nothing is left or when the rest
	 * passes checkNounPattern. The number, adjective and derivational checks below follow the same
	 * scheme with their own lists.
	 */
	private boolean checkPronounPattern(String postfix) {
		List<String> nakare = Arrays.asList("ی", "ئی", "یی", "ای", "ء");
		boolean isValid = false;
		String validPostfix = "";

		validPostfix = searchAffix(nakare, postfix);
		postfix = postfix.substring(validPostfix.length(), postfix.length());

		if (!postfix.trim().contentEquals("")) {
			isValid = checkNounPattern(postfix);
		} else {
			isValid = true;
		}

		return isValid;
	}

	private boolean checkNumberPattern(String postfix) {
		boolean isValid = false;
		String validPostfix = "";
		List<String> num = Arrays.asList("م", "می", "مین");
		validPostfix = searchAffix(num, postfix);

		postfix = postfix.substring(validPostfix.length(), postfix.length());

		if (!postfix.trim().contentEquals("")) {
			isValid = checkNounPattern(postfix);
		} else {
			isValid = true;
		}

		return isValid;
	}

	private boolean checkAdjPattern(String postfix) {
		boolean isValid = false;
		String validPostfix = "";
		
		List<String> adjVand = Arrays.asList("تر", "ترین");
		validPostfix = searchAffix(adjVand, postfix);

		postfix = postfix.substring(validPostfix.length(), postfix.length());

		if (!postfix.trim().contentEquals("")) {
			isValid = checkNounPattern(postfix);
		} else {
			isValid = true;
		}

		return isValid;
	}

	private boolean checkDerivationalPattern(String postfix) {
		List<String> allDerivationalVand = Arrays.asList("انه", "آگین", "گی", "ه", "ستان", "ینه", "چی", "چه", "دان", "زار",
				"سان", "سار", "ساره", "سیر", "شن", "فام", "کده", "گانه",
				"گاه", "گین", "مند", "وار", "واره", "گون", "گونه", "ست", "ور",
				"ار","ساز","کار");	
		boolean isValid = false;
		String validPostfix = "";
		
		validPostfix = searchAffix(allDerivationalVand, postfix);

		postfix = postfix.substring(validPostfix.length(), postfix.length());
		
		if (!postfix.trim().contentEquals("")) {
			isValid = checkNounPattern(postfix);
		}else {
			isValid = true;
		}
	
		return isValid;
	}

	/**
	 * Accepts only an empty suffix or exactly one listed personal affix, with nothing after it.
	 */
	private boolean checkProperNounPattern(String postfix) {
		List<String> personal = Arrays.asList("م", "ت", "ش", "مان", "تان", "شان",
				"ام", "ات", "اش", "امان", "اتان", "اشان", "یم", "یت", "یش",
				"یمان", "یتان", "یشان");		
		boolean isValid = false;
		String validPostfix = "";
		
		validPostfix = searchAffix(personal, postfix);

		postfix = postfix.substring(validPostfix.length(), postfix.length());

		if (postfix.trim().contentEquals("")) {
			isValid = true;
		} 

		return isValid;
	}

	/**
	 * Accepts an optional plural affix followed by at most one affix from the total list. For
	 * example "هایم" gives "ها" then "یم", leaving nothing, so it is valid.
	 */
	private boolean checkNounPattern(String postfix) {
		boolean isValid = false;
		boolean flag = false;

		List<String> plural = Arrays.asList("ها", "گان", "ان", "یان", "ات", "جات",
				"ین", "ون");
		List<String> total = Arrays.asList("ی", "ئی", "یی", "ای", "ء", "م", "ت",
				"ش", "مان", "تان", "شان", "یم", "یت", "یش", "یمان", "یتان",
				"یشان","ی","ست","ه","یه","ییم","ایم","ید","یید","اید","ند","یند","اند");
		List<String> semeiSpaceAffix = Arrays.asList("ام", "ات", "اش", "امان", "اتان", "اشان");	

		String validPostfix = "";
		String remainPostfix = "";
		String affix="";

		validPostfix = searchAffix(plural, postfix);

		if (!validPostfix.contentEquals("")) {
			remainPostfix = postfix.substring(validPostfix.length(),
					postfix.length());
		} else {
			remainPostfix = postfix;
		}

		validPostfix = "";
		if (!remainPostfix.contentEquals("")) {

			if(!remainPostfix.startsWith("\u200C")){
				validPostfix = searchAffix(total, remainPostfix);
			}else{ 
				// The listed affixes are written without the joiner that stands before them.
				validPostfix = searchAffix(semeiSpaceAffix, remainPostfix.substring(1));
				if (!validPostfix.contentEquals(""))
					validPostfix = "\u200C" + validPostfix;
			}

			// When nothing fits after the plural, the total list is tried on the full suffix
			// instead. For example "اند" first loses "ان", but "د" is not listed; the retry
			// matches "اند" whole.
			if (validPostfix.contentEquals("")) {
				remainPostfix = postfix;
				validPostfix = searchAffix(total, remainPostfix);
			}

			remainPostfix = remainPostfix.substring(validPostfix.length(),
					remainPostfix.length());

		}

		if (remainPostfix.contentEquals("")){
			isValid = true;
		}

		return isValid;
	}

	/**
	 * Returns the longest list entry that the suffix starts with, or "" when none does or the
	 * suffix is empty. Among entries of equal length the earliest in the list wins.
	 */
	private String searchAffix(List<String> vandType, String postfix) {
		String validPostfix = "";	
		int len=0;
		
		for (int j = 0; j < vandType.size(); j++) {
			String affix = vandType.get(j);
			
			if (postfix.startsWith(affix) && affix.length()>len) {
				len=affix.length();
				validPostfix = affix;
			}
		}

		return validPostfix;
	}
	
	/**
	 * Writes one output line per input line, each trimmed and lemmatized in sentence mode and
	 * ended with "\n". A blank input line becomes a single space.
	 */
	public void lemmatize(String inputFile, String outputFile) {
		File input=new File(inputFile);
		File tagged= new File(outputFile);
		OutputStreamWriter output=null;
		
		try {
			FileOutputStream fos = new FileOutputStream(tagged);		
			output = new OutputStreamWriter(fos, "UTF-8");
		} catch (FileNotFoundException e1) {
			System.err.println(e1.getMessage());
			return;
		} catch (UnsupportedEncodingException e) {
			e.getMessage();
		}
		
		BufferedReader br = null;
	 	// If the input cannot be opened, br stays null, the loop is skipped and the output is left
	 	// empty and closed.
	 	try {
			br = new BufferedReader(
					new InputStreamReader(
							new FileInputStream(input), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.getMessage();
		} catch (FileNotFoundException e) {			
			System.err.println(e.getMessage());
		}

		String currentLine;
		try {
			while (br != null && (currentLine = br.readLine()) != null) {	
				String lemmatizedCurrentLine=lemmatize(currentLine.trim());
				output.append(lemmatizedCurrentLine + "\n");				
			}
		} catch (IOException e) {
			e.getMessage();
		} finally {
			try {
				output.close();
				if (br != null)
					br.close();
			} catch (IOException e) {
				e.getMessage();
			}
		}	
	}
	
	
	/**
	 * Reads tab-separated rows and writes them back with column 2 replaced by the lemma of column
	 * 1. Blank rows are copied as CRLF, and the running row count is printed.
	 */
	private void testLemmatize() throws IOException{
		File input1 = new File("C:\\D\\Courpus\\Dadegan Converted\\پیکره فاز 6\\dadegan-18-11-92.conll");
		File output1 = new File("C:\\D\\Courpus\\Dadegan Converted\\پیکره فاز 6\\dadegan-26-11-92.conll.conll");
		BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(input1), "UTF-8"));
		
		FileOutputStream fos2 = new FileOutputStream(output1);
		OutputStreamWriter out2 = new OutputStreamWriter(fos2, "UTF-8");

		String line;
		int ll=0;
		int cc=0;
	 	while ((line = br.readLine()) != null) {
	 		if(line.contentEquals("")){
	 			out2.append("\r\n");
	 			continue;
	 		}
	 		
	 		String token[]=line.split("\t");
	 		ll++;
			
			String lemm=lemmatize(token[1]);
			
			// For rows whose column 3 starts with V and whose sentence-mode lemma lacks "#", the
			// word is lemmatized again with the verb lookup not gated by the tag.
			if(token[3].startsWith("V") && !lemm.contains("#")){
				lemm=lemmatizeWord(token[1]);
			}
			
			for(int i=0;i<token.length;i++)
				if(i!=2){
					out2.append(token[i]+"\t");
				}else
					out2.append(lemm+"\t");
			out2.append("\r\n");
	 		System.out.println(ll);

	 	
	 	}
		
	 	out2.close();
	 	br.close();
	}

	/**
	 * Builds one lemmatizer, which loads the shared dictionary, and prints the sentence-mode lemma
	 * of a single word.
	 */
	public static void main(String[] args) throws IOException {	
		PersianLemmatizer p2=new PersianLemmatizer();
		
		System.out.println(p2.lemmatize("بود"));

	}

}
