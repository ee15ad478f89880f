/*
 * Tokenizes up to four lines of an input file at once, one thread per line. Each thread prints its
 * id and the inherited tokenize result for its sentence. Output may interleave in any order, and
 * main returns without waiting for the threads.
 */
package ir.ac.mitaro.qqa.nlp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class TokenThread extends Tokenizer implements Runnable {
	String sent;
	int id_;
	
	public TokenThread(int id, String sentence) {
		sent = sentence;
		id_ = id;
	}
	
	@Override
	public void run() {
		System.out.print("\nThread" + id_ + " - " + tokenize(sent));
	}
	
	public static void main(String[] args) {
		File inputfile = new File("C:\\Users\\user\\IdeaProjectsEclipse\\NLP\\Tokeniz\\inputfile.txt");
		
		String[] inputStrings = new String[4];
		try {
			// readinput file to string
			BufferedReader reader = new BufferedReader(new FileReader(inputfile));
			// readLine returns null past the end of the file, so a file with fewer than four lines
			// gives the later threads null sentences.
			inputStrings[0] = reader.readLine();
			inputStrings[1] = reader.readLine();
			inputStrings[2] = reader.readLine();
			inputStrings[3] = reader.readLine();
			reader.close();
			
		} catch(Exception e) {
			System.err.print(e.getMessage());
		}
		
		Thread tr1 = new Thread(new TokenThread(1, inputStrings[0]));
		Thread tr2 = new Thread(new TokenThread(2, inputStrings[1]));
		Thread tr3 = new Thread(new TokenThread(3, inputStrings[2]));
		Thread tr4 = new Thread(new TokenThread(4, inputStrings[3]));
		
		tr1.start();
		tr2.start();
		tr3.start();
		tr4.start();
	}
}
