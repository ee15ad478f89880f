/*
 * Corpus exploration routines run by hand against fixed local paths. findNounPlur counts
 * NUM-tagged lines in a tab-separated corpus, and concatFiles merges a folder's files into one
 * output. craetedateset drops adjacent duplicate lines from a file. test scores tags in each
 * subfolder's pos file against its ansPOS file. main runs only findNounPlur. Beyond the path
 * fields, the methods share no state.
 */
package ir.ac.mitaro.qqa.nlp;

import ir.ac.mitaro.qqa.gate.nlp.Normalizer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

public class exploreCorpus {
	private static Hashtable<String, String> nounPl = new Hashtable<String, String>();
	  
	private File DadeganCorpus = 
			new File("C:\\D\\Courpus\\Dadegan corpus\\Normal-Dadegan-NegVerb.conll");
	private File newDadeganPhase5 = 
			new File("C:\\D\\Courpus\\Dadegan corpus\\Dadegan_Convert_10millionTag_Normal_phase5.txt");
	
	private String TestPhase5Folder = 
			"C:\\D\\QA Project\\\u0641\u0627\u0632 5\\phase-5-text-new\\phase-5";
	
	private File PA1 = new File("C:/Users/user/IdeaProjectsEclipse/NLP/Tokeniz/PANew2shanbe.txt");
	private File answerTestToken2 = new File("C:/Users/user/IdeaProjectsEclipse/NLP/Tokeniz/PANew3.txt");
	
	Normalizer myNormalizer = new Normalizer();
	
	PersianPOSTagger mytagger = new PersianPOSTagger();
	
	public void findNounPlur() throws IOException{
		File total0 = new File("H:\\TreeBanks & Corpuses\\Dadegan\\TOTAL2.conll");
		File total2 = new File("C:\\D\\Courpus\\totalBijankhan10million.txt");
		BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(total2), "UTF8"));
		int n=0,m=0;
		String sCurrentLine;
		boolean flag = false;
		List<String> NumTimeWord = Arrays.asList("\u06a9\u06cc","\u0686\u0631\u0627","\u06a9\u062c\u0627" ,"\u0622\u06cc\u0627"
				,"\u0686\u0647\u200c\u0627\u0646\u062f\u0627\u0632\u0647","\u0686\u0642\u062f\u0631","\u0628\u0647\u200c\u0686\u0647\u200c\u0646\u062d\u0648","\u0628\u0631\u0627\u06cc\u200c\u0686\u0647" ,"\u0645\u06af\u0631","\u0686\u0647\u200c\u0633\u0627\u0646","\u0686\u0647\u200c\u062c\u0648\u0631\u06cc","\u0645\u06af\u0647"
				,"\u0686\u06af\u0648\u0646\u0647","\u0686\u0637\u0648\u0631","\u0686\u0647\u200c\u0637\u0648\u0631" ,"\u0686\u0637\u0648\u0631\u06cc","\u0686\u0647\u200c\u0642\u062f\u0631","\u0686\u0647\u200c\u06a9\u0627\u0631\u0647");
		// The m test runs after each read, so up to 101 NUM lines are reported before the loop
		// stops; n counts every line read, blank ones included, giving 1-based positions.
		while ((sCurrentLine = br.readLine()) != null && m<=100){
			n++;
			String line[] = sCurrentLine.split("\t");
			// Lines with no tab, such as blank sentence separators, are skipped; the tag is read
			// from the third column.
			if(line.length<=1)
				continue;
			String POSTag = line[2];
			if(POSTag.trim().contentEquals("NUM")){
				m++;
				System.out.println(n);
			}
		}
		System.out.println(m);
		br.close();
		
	}
	
	public void concatFiles(String inputPath) throws IOException{
		File in = new File(inputPath);
		//put Content of the Input files into the output file
		OutputStreamWriter totalOutput = new OutputStreamWriter(new FileOutputStream(
				"C:\\D\\Courpus\\Bijankhan10million_Dadegan_Normal_Phase5.txt"), "UTF8");
		// Files are appended in the order listFiles returns, which the platform does not fix; each
		// line is trimmed and ended with CRLF, and the fixed output file is overwritten on every
		// call.
		for (File entryFile : in.listFiles()) {
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(entryFile), "UTF8"));
			String line = "";
			while((line = br.readLine()) != null)
				totalOutput.append(line.trim()+"\r\n");
			br.close();
			System.out.println(entryFile.getName());
		}
		totalOutput.close();
		System.out.println("....");
	}

	/**
	 * Copies answerTestToken2 to PA1, skipping any line equal to the one just before it, so
	 * "a,a,b,a" becomes "a,b,a"; s1 starts empty, so leading empty lines are dropped too.
	 */
	public void craetedateset() throws IOException{
		String s1 = "";
		BufferedReader br = new BufferedReader(new InputStreamReader(
    			new FileInputStream(answerTestToken2), "UTF-8"));
		
    	FileOutputStream fos1 = new FileOutputStream(PA1);
		OutputStreamWriter out1 = new OutputStreamWriter(fos1,"UTF-8");
		
		String sentence = "";
		String s;
		int ll = 0;
		int n = 0;
		while((s = br.readLine()) != null){
			if(s.contentEquals(s1))
				continue;
			out1.append(s+"\r\n");
			s1 = s;
		}
		System.out.println("finish!");
		br.close();
		out1.close();
	}
	public void test() throws IOException{
		File Phase5POSTest = new File(TestPhase5Folder);
		// mkdir only creates the folder if it is absent; each entry is expected to be a directory
		// holding files named pos and ansPOS.
		Phase5POSTest.mkdir();
		BufferedReader br = null;
		BufferedReader br1 = null;
		String tag = null;
		String sCurrentLine;
		int n = 0;
		int hit = 0;
		int miss = 0;
		int total = 0;
		for(File entryFile : Phase5POSTest.listFiles()){
			try {
				br = new BufferedReader(new InputStreamReader(
						new FileInputStream(new File(entryFile, "pos")), "UTF8"));
				br1 = new BufferedReader(new InputStreamReader(
						new FileInputStream(new File(entryFile, "ansPOS")), "UTF8"));
			} catch (UnsupportedEncodingException e) {
				e.getMessage();
			}catch (FileNotFoundException e) {
				// an entry without both files is reported and skipped
				System.err.println(e.getMessage());
				continue;
			}
			OutputStreamWriter output = null;
			// pos and ansPOS are read in step; each line holds space-separated word/tag tokens,
			// and comparison starts at position 1, skipping position 0.
			while((sCurrentLine = br.readLine()) != null){
				n++;
				String line = br1.readLine();

				String[] sentence = sCurrentLine.split(" ");
				String[] tagSentence = line.split(" ");
				for(int i=1;i<sentence.length;i++){
					// A position is a hit when both tags agree, or when the ansPOS tag is ARAB,
					// e.g. "x/N" against "x/ARAB", in which case both words are printed.
					if(sentence[i].split("/")[1].contentEquals(tagSentence[i].split("/")[1]))
						hit++;
					else if(tagSentence[i].split("/")[1].contentEquals("ARAB")){
						hit++;
						System.out.println(tagSentence[i].split("/")[0]+"\t"+sentence[i].split("/")[0]);
					}else miss++;
					// total counts every compared position across all entries, so hit plus miss
					// always equals total.
					total++;
				}
				
			}
			br.close();
			br1.close();
			n=0;
		}
		// Totals are printed once for the whole folder, not per entry.
		System.out.println("miss="+miss+"\n"+
							"hit="+hit+"\n"+
							"total="+total);
	}
	public static void main(String[] args) throws IOException{
		exploreCorpus e = new exploreCorpus();
		e.findNounPlur();
		
	}
}
