package ir.ac.mitaro.qqa.gate.nlp;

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
import java.util.List;

public class Normalizer {

	//Words whose hamza forms are kept unchanged.
	private List<String> Forbidden_Word = Arrays.asList("\u0634\u0623\u0646","\u0627\u0626\u0645\u0647","\u062a\u0648\u0623\u0645");
	//Characters which should be deleted from the text.
    private List<String> Erab_char = Arrays.asList("\u064b","\u064c","\u064d","\u064e","\u064f","\u0650","\u0652","\u0651","\u0640","\u0670","\u06da");
	public Normalizer(){
		
	}
	
	/**
	 *  Removes Erab characters from the text
	 * @param Text The text to be modified
	 * @return The modified text
	 */
	private String removeErab(String Text){
		// The first hit removes every occurrence of that character. i-- re-examines the same index
		// because the string has shrunk. After the loop, no listed character remains.
		for(int i=0 ; i<Text.length() ; i++){
			String character = Text.substring(i,i+1);
			if (Erab_char.contains(character)){
				Text = Text.replace(character, "");
				i--;
			}
		}
		return Text;
	}
	
	/**
	 * Unifies the different forms of characters, digits and the question mark.
	 * @param Text The input text
	 * @return The modified text
	 */
	private String unifier(String Text){
		String Text2 = "";
		String Text1 = removeErab(Text);
		// Diacritic removal runs before all other replacements, so later matches see the stripped
		// text.
		Text1 = Text1.replace("\u200f","\u200c"); 
		
		Text1 = Text1.replace("\u064a","\u06cc"); 
		Text1 = Text1.replace("\u0649","\u06cc"); 
		
		Text1 = Text1.replace("\u0643","\u06a9");
		Text1 = Text1.replace("\u06a9","\u06a9");
		
		Text1 = Text1.replace("\u0691","\u0631");
		Text1 = Text1.replace("\u06c0","\u0647");
		Text1 = Text1.replace("\u0629 ","\u0647 ");
		Text1 = Text1.replace("\u0629","\u0647\u200c");
		
		// Each of these ten code points is mapped to the ASCII digit 0 to 9.
		Text1 = Text1.replace("\u06f0","0"); 
		Text1 = Text1.replace("\u06f1","1"); 
		Text1 = Text1.replace("\u06f2","2"); 
		Text1 = Text1.replace("\u06f3","3"); 
		Text1 = Text1.replace("\u06f4","4"); 
		Text1 = Text1.replace("\u06f5","5"); 
		Text1 = Text1.replace("\u06f6","6"); 
		Text1 = Text1.replace("\u06f7","7"); 
		Text1 = Text1.replace("\u06f8","8"); 
		Text1 = Text1.replace("\u06f9","9"); 

		
		// This runs before the word split, so a Forbidden_Word entry directly followed by this
		// mark no longer matches exactly and gets the replacements.
		Text1 = Text1.replace("\u061f","?");
		// Splitting is on single spaces only. Words separated by tabs or newlines count as one
		// word for the Forbidden_Word check.
		String[] word = Text1.split(" ");
		for(int i = 0; i<word.length;i++){
			if (Forbidden_Word.contains(word[i]) == false){
			
				word[i] = word[i].replace("\u0626","\u06cc");
				word[i] = word[i].replace("\u0624","\u0648");
			
				word[i] = word[i].replace("\u0624","\u0648");            	
				word[i] = word[i].replace("\u0625","\u0627");            	

				word[i] = word[i].replace("\u0627","\u0627");
				word[i] = word[i].replace("\u0623","\u0627"); 

				word[i] = word[i].replace("\u0621","");
		
			}//if 
			Text2 = Text2 + word[i] + " ";
		}//for
		
		// Words are rejoined with single spaces and the final space is dropped. split drops
		// trailing empty strings, so "a  b " becomes "a  b". Leading and doubled spaces stay.
		if (Text2.length() > 0)
			Text2 = Text2.substring(0,Text2.length()-1);
		return Text2;
	}//private String unifier(String Text)
	
	/**
	 * Returns the normalized version of the input text.
	 * @param Text The input text
	 * @return The normalized text
	 */
	public String Normalize(String Text){
		return unifier(Text);
	}
	
	/**
	 * Receives path of input and output files and writes the normalized contents of the input file in the output file.
	 * @param inputFile The path of the input file.
	 * @param outputFile The path of the output file.
	 */
	public void Normalize(String inputFile, String outputFile){
		File input = new File(inputFile);
		File tagged = new File(outputFile);
		
		OutputStreamWriter output = null;
		
		try {
			FileOutputStream fos = new FileOutputStream(tagged);
			output = new OutputStreamWriter(fos,"UTF-8");
		} catch (FileNotFoundException e) {
			System.err.println(e.getMessage());
			return;
		} catch (UnsupportedEncodingException e) {
			e.getMessage();
		}
		
		
		BufferedReader br = null;
		try {
			br = new BufferedReader (new InputStreamReader(new FileInputStream(input),"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.getMessage();
		} catch (FileNotFoundException e) {
			System.err.println(e.getMessage());
		}
		
		String currentLine = null;
		
		try {
			while (br != null && (currentLine = br.readLine()) != null){
				String normalizedCurrentLine = unifier(currentLine);
				output.append(normalizedCurrentLine + "\n");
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
	 * An example of using this class
	 * @param args
	 */
	public static void main (String[] args){
		Normalizer normalizer = new Normalizer();
		String inputFilePath = "C:\\Users\\user\\Desktop\\normalize+tokenize.txt";
		String outputFilePath = "C:\\Users\\user\\Desktop\\NormalizedText.txt";
		
		//Normalize a file:
		normalizer.Normalize(inputFilePath, outputFilePath);
		
		
		System.out.println("The end...");
	}
	
}
