/*
 * Copies a tab-separated treebank line by line, normalizing every non-blank line and replacing any
 * lemma column that contains "#" with the lemma MorphologicalAnalyzer returns for the word column.
 * Blank lines are kept as sentence breaks.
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

public class CreateNewDadeganLemmModify {

	private File dadegan = new File("C:\\D\\Courpus\\Dadegan corpus\\newDadegan10millionTag.conll");
	private File dadeganNormal = new File("C:\\D\\Courpus\\Dadegan corpus\\newDadegan10millionTag_Normal_LemmModify.conll");
	
	private Normalizer myNormalizer = new Normalizer();
	private MorphologicalAnalyzer lemmatizer = new MorphologicalAnalyzer();
	public void create(){
		int ll=0;
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(dadegan),"UTF-8"));
			FileOutputStream fos = new FileOutputStream(dadeganNormal);
			OutputStreamWriter out = new OutputStreamWriter(fos,"UTF-8");
			String sCurrentLine ;
			String normalText,Lemm;
			String[] words;
			while ((sCurrentLine = br.readLine()) != null) {
				// Only an exactly empty line counts as a break; whitespace-only lines go through
				// the normalizer.
				if (sCurrentLine.contentEquals("")){
					out.append("\r\n");
				}else{
					// The whole line is normalized before splitting, so the word passed to the
					// lemmatizer is already normalized.
					normalText = myNormalizer.Normalize(sCurrentLine);
					words=normalText.split("\t");
					// Replaced rows are written field by field, each followed by a tab, so they
					// end with a trailing tab that unchanged rows lack.
					if (words[2].contains("#")){
						Lemm=lemmatizer.getLemma(words[1]);
						words[2]=Lemm;
						for (int i=0;i<words.length;i++){
							out.append(words[i]+"\t");
						}
						out.append("\r\n");
					}else{						
						out.append(normalText+"\r\n");
					}					
				}
				
			}
			out.close();
			br.close();
		} catch (UnsupportedEncodingException | FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void main(String[] args){
		CreateNewDadeganLemmModify cl = new CreateNewDadeganLemmModify();
		cl.create();
		
	}
}
