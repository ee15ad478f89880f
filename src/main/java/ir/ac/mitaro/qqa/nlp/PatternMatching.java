/*
 * Reduces an inflected verb token to a "stem#stem" lemma pair, or "*" when nothing matches, by
 * matching it against tab-separated affix patterns and a stem table served by
 * PatternMatchDataProvider. findVerbStem splits off a leading preverb, answers a fixed set of
 * short forms directly, and otherwise calls computeLemm. computeLemm strips each pattern's
 * affixes, checks the leftover with checkValidVerbStem and maps it to its pair through
 * exceptionHandel. Both static providers are set only in the constructor, so an instance must be
 * built before any lookup. produceAllVerb goes the other way, expanding pattern lines into a UTF-8
 * file.
 */
package ir.ac.mitaro.qqa.nlp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class PatternMatching {
	/**
	 * Static, yet reassigned by every constructor call; verbPattern receives the same
	 * getInstance() result.
	 */
	private static PatternMatchDataProvider stemTable;
	/**
	 * Relative path, so the file produceAllVerb writes lands in the process's working directory.
	 */
	private File allVerbDic=new File("AllPersianVerb.txt");
	private static PatternMatchDataProvider verbPattern;
	/**
	 * Preverb prefixes tried in list order; findVerbStem keeps the first one the token starts
	 * with.
	 */
	private List<String> Per_Verb;
	private List<String> except_Verb;
	@SuppressWarnings("unused")
	private String finalStem;
	public PatternMatching() {
		finalStem="";
		Per_Verb=Arrays.asList("یاد","ور","وا","فرو","فرا","در","خوش","پیدا","بر","باز");
		except_Verb=Arrays.asList("برد","برید","وا","فرو","فرا","در","خوش","پیدا","بر","باز");
		
		stemTable=PatternMatchDataProvider.getInstance();
		verbPattern=PatternMatchDataProvider.getInstance();
	}
	/**
	 * The whole trimmed token is tried first; the preverb-free remainder is used only if that
	 * attempt yields "*".
	 */
	public  String findVerbStem(String verb) throws IOException{
		String newVerb=verb.trim();
		String modifyVerb=newVerb;
		boolean hasPerverb = false;
		boolean findLemm = false;
		String lemm="*";
		String perVerb="";
		for(int i=0;i<Per_Verb.size();i++){
			if(newVerb.startsWith(Per_Verb.get(i))){
				modifyVerb=newVerb.substring(Per_Verb.get(i).length(),newVerb.length());
				// A zero-width non-joiner (U+200C) may separate the preverb from the rest and is
				// dropped so the remainder starts at a letter.
				if(modifyVerb.startsWith("\u200c")){
					modifyVerb=modifyVerb.substring(1,modifyVerb.length());
				}
				perVerb=Per_Verb.get(i);
				hasPerverb=true;
				break;
			}
		}
		// Exact matches on the whole token return a fixed pair and skip pattern matching entirely.
		if(newVerb.contentEquals("ایم")){
			lemm="هست#هست";
		}else if(newVerb.contentEquals("اید")){
			lemm="هست#هست";
		}else if(newVerb.contentEquals("اند")){
			lemm="هست#هست";
		}else if(newVerb.contentEquals("ییم")){
			lemm="هست#هست";
		}else if(newVerb.contentEquals("یید")){
			lemm="هست#هست";
		}else if(newVerb.contentEquals("یند")){
			lemm="هست#هست";
		}else if(newVerb.contentEquals("ست")){
			lemm="است#است";
		}else if(newVerb.contentEquals("یم")){
			lemm="هست#هست";
		}else if(newVerb.contentEquals("ید")){
			lemm="هست#هست";
		}else if(newVerb.contentEquals("ند")){
			lemm="هست#هست";
		}else if(newVerb.contentEquals("ام")){
			lemm="هست#هست";
		}else if(newVerb.contentEquals("ای")){
			lemm="هست#هست";
		}else if(newVerb.contentEquals("ه")){
			lemm="هست#هست";
		}else if(newVerb.contentEquals("م")){
			lemm="هست#هست";
		}else if(newVerb.contentEquals("ی")){
			lemm="هست#هست";
		}else if(newVerb.contentEquals("یی")){
			lemm="هست#هست";
		}else if(newVerb.contentEquals("نیست")){
			lemm="هست#هست";
		}else if(newVerb.contentEquals("باید")){
			lemm="بایست#باید";
		}else{
			lemm =computeLemm(newVerb);
			if(!lemm.contentEquals("*")){
				findLemm=true;
			}
		}
		
		// Retry without the preverb, then prepend it, giving three '#'-separated parts such as
		// "بر#X#Y".
		if(hasPerverb){
			if(lemm.contentEquals("*")){
				lemm =computeLemm(modifyVerb);
				lemm=perVerb+"#"+lemm;
			}
		}	
		
		return lemm;
	
	}
	
	/**
	 * Tries each pattern line in provider order and returns the first validated stem's pair, or
	 * "*" if none fits.
	 */
	private String computeLemm(String newVerb) {
		int stemIndex=0;
		int ll=0;
		boolean isValidStem = false;
		boolean hasPerverb =false;
		boolean isModify=false;
		String prefix="";
		String postfix="";
		String stem="";
		String validPattern = "";
		String verbLemm="*";
		String perVerb="";
		String modifyStem="";
		String modifyVerb="";
		
		Iterator<String> iterator = verbPattern.getPatternIterator();
		while(iterator.hasNext()){
			boolean isPrefix = true;
			boolean isPostfix=true;
			isModify=false;
			// The pattern line lists the word's parts from its end to its start: fields before the
			// stem field are suffixes, fields after it are prefixes.
			String[] pattern=iterator.next().split("\t");
			String partWord=newVerb;
			ll++;
			// A line without a stem field must not reuse the previous line's index.
			stemIndex=0;
			// The stem field is the first one starting with "بن", "باید", "توان" or "شاید"; its
			// text also serves as the stem type.
			for(int i=0;i<pattern.length;i++){
				if(pattern[i].startsWith("بن")||pattern[i].startsWith("باید")||pattern[i].startsWith("توان")||pattern[i].startsWith("شاید")){
					stemIndex=i;
					break;
				}
			}
			
			// A "بی" or "نی" field enables the leading-letter spelling variants tried below.
			for (int i=0;i<pattern.length;i++) {
				if(pattern[i].contentEquals("بی") || pattern[i].contentEquals("نی") ){
					isModify=true;
				}
			}
			
			prefix="";
			// Prefixes are peeled from the last field inward, so for fields [s0, s1, STEM, p3, p4]
			// the word must read p4 p3 STEM s1 s0.
			for(int i=pattern.length-1;i>stemIndex;i--){
				if(partWord.startsWith(pattern[i].trim())){
					partWord=partWord.substring(pattern[i].trim().length(),partWord.length());
					if(partWord.startsWith("\u200c")){
						partWord=partWord.substring(1,partWord.length());
					}
					prefix=prefix+"\u200c"+pattern[i].trim();
					isPrefix=true;
					continue;
				}
				else{
					isPrefix = false;
					break;
				}	
			}
			if(prefix.startsWith("\u200c")){
				prefix=prefix.substring(1, prefix.length());
			}
			
			postfix="";
			// Suffixes are peeled from the word's end starting at field 0; any field that fails
			// rejects the line.
			for(int i=0;i<stemIndex;i++){
				if(partWord.endsWith(pattern[i].trim())){
					partWord=partWord.substring(0, partWord.length()-pattern[i].trim().length());
					if(partWord.endsWith("\u200c")){
						partWord=partWord.substring(0, partWord.length()-1);
					}
					postfix=pattern[i]+"\u200c"+postfix;
					isPostfix=true;
					continue;
				}
				else{
					isPostfix=false;
					break;
				}	
			}
			if(postfix.endsWith("\u200c")){
				postfix=postfix.substring(0, postfix.length()-1);
			}
			
			// Only when every affix matched is the remainder tested as a stem.
			if(isPostfix && isPrefix){
				stem=partWord;
				if(stem.startsWith("\u200c")){
					stem=stem.substring(1, stem.length());
				}
			    isValidStem = checkValidVerbStem(stem, pattern[stemIndex]);
				modifyStem=stem;
				// Variant: a leading "ا" becomes "آ", otherwise "ا" is prepended; a trailing "ی"
				// after "ا" or "آ" is then dropped.
				if(!isValidStem && isModify){
					if(stem.startsWith("ا")){
						modifyStem="آ"+stem.substring(1, stem.length());
					}else{
						modifyStem="ا"+stem;
					}
					if(modifyStem.endsWith("ای")||modifyStem.endsWith("آی")){
						modifyStem=modifyStem.substring(0, modifyStem.length()-1);	
					}					
					isValidStem = checkValidVerbStem(modifyStem, pattern[stemIndex]);
															
				}else if(!isValidStem && (stem.endsWith("ای") || stem.endsWith("آی"))){
					modifyStem=stem.substring(0, stem.length()-1);	
					isValidStem = checkValidVerbStem(modifyStem, pattern[stemIndex]);
				}else if(!isValidStem && stem.startsWith("ا") && !newVerb.contentEquals("با")){
					modifyStem="آ"+stem.substring(1, stem.length());
					isValidStem = checkValidVerbStem(modifyStem, pattern[stemIndex]);
				}				
				// modifyStem equals stem when no variant was tried, so the looked-up form is
				// always the one that validated.
				if(isValidStem){
					String newStem=exceptionHandel(modifyStem,pattern[stemIndex]);
					verbLemm=newStem;
					break;
				}
				
			}else{
				continue;
			}	
		}
		return verbLemm;	
	}
	/**
	 * Turns a validated stem into "key#value" using the stem table; an unmatched present-type stem
	 * comes back unchanged, without '#'.
	 */
	private String exceptionHandel(String stem,String stemType) {
		String newStem=stem;
		if(stemType.contentEquals("بن ماضی")){
			newStem=stem+"#"+stemTable.get(stem.trim());
			// For a comma list, an entry ending in "ای", "وی" or "آی" is shortened by one
			// character, and if the shortened form is also listed it becomes the second half;
			// later hits overwrite earlier ones.
			if(stemTable.get(stem.trim()).contains(",")){
				String[] stemList=stemTable.get(stem.trim()).split(",");
				for (String e : stemList) {
					if(e.endsWith("ای")||e.endsWith("وی") || e.endsWith("آی")){
						e=e.substring(0, e.length()-1);
					}
					else{
						continue;
					}
					for (String f : stemList) {
						if(f.contentEquals(e)){
							newStem=stem+"#"+f;
							break;
						}
						
					}
				}
			}	
		}else{
			// Reverse lookup: scans every key for a value containing the stem.
			if(stemType.contentEquals("بن مضارع")){
				Iterator<String> iterator = stemTable.getKeySetIterator();
				while(iterator.hasNext()){
					String pastStem = iterator.next();
					String presentStem = stemTable.get(pastStem);
					// In a list the scan keeps going, so the last matching key wins; a plain value
					// that equals the stem returns at once.
					if(presentStem.contains(",")){
						String[] stemList=presentStem.split(",");
						for (String e : stemList) {
							if(e.contentEquals(stem)){	
								if(e.endsWith("ای")|| e.endsWith("وی") || e.endsWith("آی")){
									e=e.substring(0, e.length()-1);
								}
								for (String f : stemList) {
									if (f.contentEquals(e)){
										newStem=pastStem+"#"+f;
										break;
									}
									
								}
								
							}
						}
						
					}else if(stem.contentEquals(presentStem)){
						newStem=pastStem+"#"+stem;
						return newStem;
					}
				}
			}else if(stemType.contentEquals("باید")){
				newStem="بایست#باید";
			}else if(stemType.contentEquals("توان")){
				newStem="توانست#توان";
			}else if(stemType.contentEquals("شاید")){
				newStem="شاید#شاید";
			}
		}
		return newStem;
		
	}
	/**
	 * Trims the stem; an unrecognised stem type always yields false.
	 */
	public boolean checkValidVerbStem(String stem,String stemType){
		boolean isStem=false;
		stem=stem.trim();
		if(stemType.contentEquals("بن ماضی")){
			if(stemTable.contains(stem)){
				isStem=true;
			}
		}
		else if(stemType.contentEquals("بن مضارع")){
			// Searches the table's values, splitting comma lists so that any single entry can
			// match.
			Iterator<String> iterator = stemTable.getIterator();
			while(iterator.hasNext()){
				String presentStem = iterator.next();
				if(presentStem.contains(",")){
					String[] stemList=presentStem.split(",");
					for (String e : stemList) {
						if(e.contentEquals(stem)){
							isStem=true;
							break;
						}
					}	
				}
				else if(stem.contentEquals(presentStem)){
					isStem=true;
					break;
				}
			}
		}else if(stemType.contentEquals("باید")){
			if(stem.contentEquals("باید")){
				isStem=true;
			}
		}else if(stemType.contentEquals("توان")){
			if(stem.contentEquals("توان")){
				isStem=true;
			}
		}else if(stemType.contentEquals("شاید")){
			if(stem.contentEquals("شاید")){
				isStem=true;
			}
		}
		return isStem;
	}
	public String setNewStem(String stem){
		return stem;
	}
	/**
	 * Reads pattern lines from the VerbPattern2.txt resource, substitutes a table key or the first
	 * entry of its value into the stem field, and writes the fields in reverse order, each
	 * followed by a zero-width non-joiner, one line per pattern.
	 */
	private void produceAllVerb() throws IOException {
		Iterator<String> iterator = stemTable.getKeySetIterator();
		InputStream stream =getClass().getResourceAsStream("VerbPattern2.txt");
	    BufferedReader br = null;
	       
	       FileOutputStream fos =new FileOutputStream(allVerbDic);
	       OutputStreamWriter out= new OutputStreamWriter(fos,"UTF-8");
	       String sCurrentLine;
	       try {
			br = new BufferedReader(new  InputStreamReader(stream, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.getMessage();
		}
		int stemIndex=0;
		int ll=0;
		
		while(iterator.hasNext()){
			ll++;
			String pastStem = iterator.next();
			String presentStem = stemTable.get(pastStem);
			// For comma-separated values only the first entry is written.
			if(presentStem.contains(",")){
				String[] temp =presentStem.split(",");
				presentStem=temp[0];
			}
			// Here only fields starting with "بن" count as the stem field, so "باید", "توان" and
			// "شاید" lines are never substituted.
			while ((sCurrentLine = br.readLine()) != null) {
				
			   	String[] pattern=sCurrentLine.split("\t");
			   	for(int i=0;i<pattern.length;i++){
					if(pattern[i].startsWith("بن")){
						stemIndex=i;
						break;
					}
				}
			   	if(pattern[stemIndex].contentEquals("بن ماضی")){
			   		pattern[stemIndex]=pastStem;
			   		for(int i = pattern.length -1 ;i>=0;i--){
						out.append(pattern[i]+"\u200c");
					}
			   		out.append("\n");
			   		
			   	}
			   	// This branch writes fields from the last down to index 1; field 0 is not output.
			   	if(pattern[stemIndex].contentEquals("بن مضارع")){
			   		pattern[stemIndex]=presentStem;
			   		for(int i = pattern.length -1 ;i>0;i--){
						out.append(pattern[i]+"\u200c");
					}
			   		out.append("\n");
			   		
			   	}
			   	
 
			}		
			br.close();
			
		}	
		
	
	}		
}
