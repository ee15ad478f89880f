/*
 * Converts a tab-separated dependency corpus into a stream of "word/tag " pairs, one sentence per
 * output line. convertDadeganTags reads each token line, normalizes the word and lemma, and asks
 * getNewDadeganTags for a new tag built from the coarse tag, fine tag and feature string. Verb
 * tags can get a _NEG suffix from checkNegativeVerb. A token tagged PR_INTG is held in
 * previousTag/previousWord until the next token, a sentence break or the end of input decides how
 * it is written. concatFiles and Save are separate helpers that join or append text files at fixed
 * paths.
 */
package ir.ac.mitaro.qqa.nlp;

import ir.ac.mitaro.qqa.gate.nlp.Normalizer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.List;

public class DadeganModifyTools {

	/**
	 * Input corpus for convertDadeganTags. Opening newDadeganCorpus with FileOutputStream
	 * overwrites that output on every run.
	 */
	private File dadeganCorpus = new File("C:\\D\\Courpus\\Dadegan Converted\\TOTAL.conll");
	private File newDadeganCorpus = new File("C:\\D\\Courpus\\Dadegan corpus\\Dadegan_Convert_10millionTag_Normal_phase5_2.conll");
	public Normalizer myNormalizer=new Normalizer();
	/**
	 * Interrogative words that are written as ADV_INTG, not PR_INTG, when a held PR_INTG token is
	 * not followed by a noun tag.
	 */
	List<String> QustionWord =Arrays.asList("کی","چرا","کجا","آیا","چه‌اندازه","چقدر","به‌چه‌نحو","برای‌چه","مگر","چه‌سان","چه‌جوری","مگه","چگونه","چطور","چه‌طور","چطوری","چه‌قدر","چه‌کاره");

	/**
	 * Both streams are UTF-8, and the counter n is printed once per input line as progress. Blank
	 * lines mark sentence ends and are copied as line breaks.
	 */
	public void convertDadeganTags() throws IOException{



		BufferedReader br= new BufferedReader(new InputStreamReader(new FileInputStream(dadeganCorpus), "UTF8")); 

		OutputStreamWriter output=new OutputStreamWriter(new FileOutputStream(newDadeganCorpus),"UTF8");

		String POSTag;
		String fineGrainTag = "";
		String features="";
		String sCurrentLine;
		String tag = null;
		String previousTag="";
		String previousWord="";
		String word;
		String lemm="";
		int n=0;
		while ((sCurrentLine = br.readLine()) != null) {
			n++;
			System.out.println(n);
			// Columns used per token are 1 word, 2 lemma, 3 coarse tag, 4 fine tag and 5 features.
			// A line with no tab splits into one field and is treated as a sentence break.
			String[] line=sCurrentLine.split("	");

			if(line.length <=1)
			{
				// a word held at the end of a sentence is written before the line break
				if(previousTag.contentEquals("PR_INTG"))
					output.append(heldWord(previousWord));
				// Clearing the held state here stops an interrogative word from pairing with the
				// first token of the next sentence.
				previousTag="";
				output.append("\n");
				continue;
			}

			word=line[1];

			POSTag=line[3];
			fineGrainTag=line[4];
			features=line[5];
			// Spaces inside a token are replaced because the output separates tokens with spaces,
			// so a multiword token must stay one unit.
			while(word.contains(" "))
			{
				word=word.replace(" ", "‌");
			}
			
			word=this.myNormalizer.Normalize(word);
			lemm = this.myNormalizer.Normalize(line[2]);

			tag=getNewDadeganTags(POSTag, fineGrainTag, features, word, lemm);

			// unknown tag: retry with the fields shifted by one column
			if(tag.contentEquals("null"))
			{
				// The shifted retry reads column 6, so such a line needs at least seven columns.
				POSTag=line[4];
				fineGrainTag=line[5];
				features=line[6];
				tag=getNewDadeganTags(POSTag, fineGrainTag, features, word, lemm);
			}



			if(tag.contentEquals("PR_INTG"))
			{
				// a word already held is written before this one is held
				if(previousTag.contentEquals("PR_INTG"))
					output.append(heldWord(previousWord));
				previousTag="PR_INTG";
				previousWord=word;
			}
			else if(previousTag.contentEquals("PR_INTG"))
			{
				// For example, a held word that is in QustionWord, followed by a token tagged
				// V_H_3_SING, is written as "word/ADV_INTG verb/V_H_3_SING ". Before a tag
				// starting with N, both branches give ADJ_INTG.
				if( QustionWord.contains(previousWord))
				{
					if(tag.startsWith("N"))
						output.append(previousWord+"/"+"ADJ_INTG"+" "+word+"/"+tag+" ");
					else
						output.append(previousWord+"/"+"ADV_INTG"+" "+word+"/"+tag+" ");
				}
				else{
					if(tag.startsWith("N"))
						output.append(previousWord+"/"+"ADJ_INTG"+" "+word+"/"+tag+" ");
					else
						output.append(previousWord+"/"+"PR_INTG"+" "+word+"/"+tag+" ");
				}
				// The held word has been written together with the current one, so nothing stays
				// pending.
				previousTag="";

			}
			else{
				output.append(word+"/"+tag+" ");
			}
		}
		// A PR_INTG token on the last line, with no trailing blank line, would otherwise never be
		// written.
		if(previousTag.contentEquals("PR_INTG"))
			output.append(heldWord(previousWord));
		br.close();
		output.close();
	}


	/**
	 * A held PR_INTG word that no noun follows: ADV_INTG when it is in QustionWord, else PR_INTG.
	 */
	private String heldWord(String previousWord)
	{
		return previousWord+"/"+(QustionWord.contains(previousWord)?"ADV_INTG":"PR_INTG")+" ";
	}


	/**
	 * Returns the string "null", not a null reference, for an unknown coarse tag, and the caller
	 * tests for exactly that text. The N, non-interrogative PR and V branches return early; all
	 * other branches fall through to the final return.
	 */
	private String getNewDadeganTags(String coarseGrainTag,String fineGrainTag,String features,String word,String lemm)
	{
		String newtag="null";
		String[]f1=new String[0];
		String[]f2=new String[0];
		boolean numberExist=false;
		boolean pesonExist=false;

		if(coarseGrainTag.contentEquals("ADJ"))
		{
			if(fineGrainTag.contentEquals("INTG"))
				newtag="ADJ_INTG";
			else
				newtag="ADJ";
		}

		else if(coarseGrainTag.contentEquals("IDEN"))
		{
			newtag="N_SING";
		}

		else if(coarseGrainTag.contentEquals("N"))
		{
			// Feature strings are '|'-separated key=value pairs. For example, "a=b|number=PL"
			// gives N_PL, and with no number key the tag is N_SING.
			f1=features.split("\\|");
			for (int i=0;i<f1.length;i++)
			{
				if(f1[i].startsWith("number"))
				{
					String[]temp=f1[i].split("=");
					newtag="N_"+temp[1];
					break;
				}
			}
			if(newtag.contentEquals("null"))
			newtag="N_SING";
				return newtag;
		}	
		else if(coarseGrainTag.contentEquals("ADR"))
		{
			newtag="ADR";
		}
		else if(coarseGrainTag.contentEquals("ADV"))
		{
			if(fineGrainTag.contentEquals("INTG"))
				newtag="ADV_INTG";
			else
				newtag="ADV";
		}

		else if(coarseGrainTag.contentEquals("CONJ"))
		{
			newtag="CONJ";
		}

		else if(coarseGrainTag.contentEquals("PART"))
		{
			newtag="ADV";
		}

		else if(coarseGrainTag.contentEquals("POSNUM"))
		{
			newtag="NUM";
		}

		else if(coarseGrainTag.contentEquals("POSTP"))
		{
			newtag="POSTP";
		}

		else if(coarseGrainTag.contentEquals("PR"))
		{
			if(fineGrainTag.contentEquals("INTG"))
				newtag="PR_INTG";

			else{
				f1=features.split("\\|");
				newtag="PR_";
				// The loop stops at the first number entry, so order matters.
				// "person=3|number=SING" gives PR_3_SING, "number=PLUR|person=1" gives PR_PLUR,
				// person alone gives PR_3_SING, and neither gives PR_SING.
				for (int i=0;i<f1.length;i++)
				{

					if(f1[i].startsWith("person"))
					{
						String[]temp=f1[i].split("=");
						newtag="PR_"+temp[1]+"_";
						pesonExist=true;
					}
					if(f1[i].startsWith("number"))
					{
						String[]temp=f1[i].split("=");
						newtag+=temp[1];
						numberExist=true;
						break;
					}
				}
				if(!numberExist && pesonExist)
					newtag+="SING";
				if(!numberExist && !pesonExist)
					newtag="PR_SING";

				return newtag;
			}
		}

		else if(coarseGrainTag.contentEquals("PREM"))
		{
			if(fineGrainTag.contentEquals("QUAJ"))
				newtag="ADJ_INTG";
			else
				newtag="ADJ";
		}

		else if(coarseGrainTag.contentEquals("PRENUM"))
		{
			newtag="NUM";
		}

		else if(coarseGrainTag.contentEquals("PREP"))
		{
			newtag="PREP";
		}

		else if(coarseGrainTag.contentEquals("PSUS"))
		{
			newtag="PSUS";
		}

		else if(coarseGrainTag.contentEquals("PUNC"))
		{
			newtag="PUNC";
		}

		else if(coarseGrainTag.contentEquals("V"))
		{
			newtag="V";



			if(fineGrainTag.contentEquals("MODL"))
				newtag+="_MODL";
			// f2 keeps the last tma entry. If none exists, f2 stays empty and reading f2[1]
			// throws. A tma value other than those listed adds no suffix.
			f1=features.split("\\|");
			for (int i=0;i<f1.length;i++)
			{

				if(f1[i].startsWith("tma"))
				f2=f1[i].split("=");
			}
			

			if(f2[1].startsWith("G"))
				newtag+="_G";
			else if(f2[1].contentEquals("H") || f2[1].contentEquals("HEL"))
				newtag+="_H";
			else if(f2[1].contentEquals("HA"))
				newtag+="_HA";
			else if(f2[1].contentEquals("AY"))
				newtag+="_AY";

			// Modal verbs get only the tma suffix. Others get person and number, so
			// "tma=H|person=3|number=SING" gives V_H_3_SING, and a missing number adds _SING.
			if(!fineGrainTag.contentEquals("MODL"))
			{
				for (int i=0;i<f1.length;i++)
				{

					if(f1[i].startsWith("person"))
					{
						String[]temp=f1[i].split("=");
						newtag+="_"+temp[1];
					}
					if(f1[i].startsWith("number"))
					{
						String[]temp=f1[i].split("=");
						newtag+="_"+temp[1];
						numberExist=true;
						break;
					}
				}
				if(!numberExist)
					newtag+="_SING";
			}

			boolean isNegativeVerb=checkNegativeVerb(word, lemm);
			if(isNegativeVerb)
			{
				newtag+="_NEG";
			}
			return newtag;
		}	

		else if(coarseGrainTag.contentEquals("SUBR"))
		{
			newtag="SUBR";
		}

		else
		{
			newtag="null";
		}
		return newtag;
	}

	public boolean checkNegativeVerb(String verb,String lemm)
	{
		boolean isNegativeVerb=false;

		// A word starting with this letter counts as negative only when its lemma's part before
		// the first '#' does not also start with it.
		if(verb.startsWith("ن"))
		{
			if(lemm.split("#")[0].startsWith("ن"))
				isNegativeVerb=false;
			else
				isNegativeVerb=true;
		}
		return isNegativeVerb;
	}
	/**
	 * Every entry of inputPath is read, so inputPath must be a directory. Each line is trimmed and
	 * written with CRLF to a fixed output file, which is overwritten, in the order listFiles
	 * returns the entries.
	 */
	public void concatFiles(String inputPath) throws IOException
	{
		File in=new File(inputPath);
		OutputStreamWriter totalOutput=new OutputStreamWriter(new FileOutputStream("C:\\D\\Courpus\\totalBijankhanNewTagNormal_Masdar.txt"),"UTF8");
		for (final File entryFile : in.listFiles()){
			BufferedReader br= new BufferedReader(new InputStreamReader(new FileInputStream(entryFile), "UTF8")); 
			String line;
			while ((line = br.readLine()) != null)
	        {
	        	line=line.trim();
	        	
				line+="\r\n";
					totalOutput.append(line);
					line="";
	        }
			br.close();
			System.out.println(entryFile.getName());
		}
		totalOutput.close();
		System.out.println("....");
	}

	/**
	 * Appends Text to a fixed file, creating the file first if it does not exist.
	 */
	public static void Save(String Text) throws IOException
	{
		File file =new File("C:\\D\\Courpus\\totalBijankhanNewTag.txt");
		if(!file.exists()){
			file.createNewFile();
		}

		FileWriter fw = new FileWriter(file.getAbsoluteFile(),true);
		BufferedWriter bw = new BufferedWriter(fw);
		bw.append(Text);
		bw.close();
	}
	/**
	 * Only builds a converter and prints. No conversion method is called.
	 */
	public static void main(String[] args) throws IOException {

		DadeganModifyTools dmt=new DadeganModifyTools();
		System.out.println("...");
	}

}
