/*
 * Runs two standalone comparisons over fixed files. find collects normalized entries from one
 * list, each being the text before the first #. It then writes every trimmed line of a second list
 * that is not among them. stuff walks a lemmatized file and its gold file in step, line by line,
 * and writes one line per space-separated token: empty on a positional match, "miss" otherwise.
 * main runs only stuff.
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
import java.util.ArrayList;
import java.util.List;

public class CheckWithFarsnet {

	private File Flexicon;
	private File NIP;
	private File oldNIP;
	private File diffrence;
	private File diffrence2;
	private File dadegan;
	private File dadegan2;
	private File dadeganlemm;
	private File dadeganxxxx;
	private File dadeganlemmgold;
	/**
	 * Set only by find.
	 */
	private Normalizer myNormalizer;
	
	public CheckWithFarsnet(){
		Flexicon = new File("C:\\D\\Courpus\\Flexicon\\Flexicon\\Data\\textNIP.txt");
		NIP = new File("C:\\D\\Courpus\\Flexicon\\Flexicon\\Data\\onlyNIP.txt");
		oldNIP = new File("C:\\Users\\ITRC\\IdeaProjectsEclipse\\Lemmatizer\\src\\ir\\ac\\itrc\\qqa\\nlp\\irregularPluralNouns.txt");
		diffrence = new File("C:\\D\\Courpus\\Flexicon\\Flexicon\\Data\\DiffrenceNIP.txt");
		diffrence2 = new File("C:\\D\\Courpus\\Flexicon\\Flexicon\\Data\\DiffrenceNIP2.txt");
		dadegan = new File("C:\\D\\Courpus\\Dadegan Converted\\\u067e\u06cc\u06a9\u0631\u0647 \u0641\u0627\u0632 6\\dadegan-18-11-92.conll");
		dadegan2 = new File("C:\\D\\Courpus\\Dadegan corpus\\TOTAL.conll");
		dadeganlemm = new File("C:\\D\\Courpus\\Dadegan Converted\\\u067e\u06cc\u06a9\u0631\u0647 \u0641\u0627\u0632 6\\dadegan-lemm.conll");
		dadeganxxxx = new File("C:\\D\\Courpus\\Dadegan Converted\\\u067e\u06cc\u06a9\u0631\u0647 \u0641\u0627\u0632 6\\dadegan-lemm-xxx.conll");
		dadeganlemmgold = new File("C:\\D\\Courpus\\Dadegan Converted\\\u067e\u06cc\u06a9\u0631\u0647 \u0641\u0627\u0632 6\\dadegan-lemm-gold.conll");
		}
	
	public void find() throws IOException, FileNotFoundException {
		myNormalizer = new Normalizer();
		List<String> NPIList = new ArrayList<String>();
		BufferedReader br = new BufferedReader(new InputStreamReader(
                new FileInputStream(NIP), "UTF-8"));
		BufferedReader br1 = new BufferedReader(new InputStreamReader(
                new FileInputStream(oldNIP), "UTF-8"));
		FileOutputStream fos = new FileOutputStream(diffrence2);
		OutputStreamWriter out = new OutputStreamWriter(fos ,"UTF-8");

		String sCurrentLine;

		while ((sCurrentLine = br1.readLine()) != null) {
			// Only the part before the first # is kept, trimmed and normalized. Lines of the other
			// file are trimmed but not normalized before the lookup.
			NPIList.add(myNormalizer.Normalize(sCurrentLine.split("#")[0].trim()));
		}
		
		while ((sCurrentLine = br.readLine()) != null) {
			// contains scans the whole list for each line. A line repeated in NIP is written once
			// for each time it appears.
			if(!NPIList.contains(sCurrentLine.trim())){
				out.append(sCurrentLine.trim()  + "\n");
			}
		}

		br.close();
		br1.close();
		out.close();
		System.out.println("finish");
	}

	public void stuff() throws IOException {
		int lineNo = 0;
		BufferedReader br = new BufferedReader(new InputStreamReader(
				new FileInputStream(dadeganlemm), "UTF-8"));
		BufferedReader br2 = new BufferedReader(new InputStreamReader(
				new FileInputStream(dadeganlemmgold), "UTF-8"));
		FileOutputStream fos = new FileOutputStream(dadeganxxxx);
		OutputStreamWriter out = new OutputStreamWriter(fos ,"UTF-8");

		String sCurrentLine;

		while ((sCurrentLine = br.readLine()) != null) {
			// The two files advance together, one gold line per line of the first. The loop stops
			// when either file ends, and any leftover lines of the other are never read.
			String line = br2.readLine();
			if(line == null){
				break;
			}
			System.out.println(lineNo);
			lineNo ++;
			// A blank line is copied as a blank line and not compared.
			if(sCurrentLine.contentEquals("")){
				out.append("\n");
				continue;
			}
			if(lineNo == 24118){
				System.out.println("kjkl");
			}
			String[] words = sCurrentLine.split(" ");
			String[] goldWords = line.split(" ");

			// Tokens are matched by position only, so each gold line needs at least as many
			// tokens. For example, tokens "a b" against gold "a c" write an empty line, then
			// "miss".
			for (int i = 0 ; i<words.length ; i++){
				if(words[i].contentEquals(goldWords[i])){
					out.append("\r\n");
				}else{
					out.append("miss" + "\r\n");
				}
			}

		}
		br.close();
		br2.close();
		out.close();
	}
	
	public static void main(String[] args) throws FileNotFoundException, IOException {
		CheckWithFarsnet p = new CheckWithFarsnet();
		p.stuff();
	}
}
