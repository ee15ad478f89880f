/*
 * Lemmatizes sentences in parallel. Each LemmThread uses the lemmatize it inherits from
 * PersianLemmatizer and prints the result prefixed with its id. main reads the first four lines of
 * a fixed file and starts one thread per line, so the printed results may appear in any order.
 */
package ir.ac.mitaro.qqa.nlp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class LemmThread extends PersianLemmatizer implements Runnable{
	
	String sent;
	int id_;
	
	public LemmThread(int id,String sentence){
		this.sent = sentence;
		this.id_=id;
	}
	
	@Override
	public void run() {
		System.out.print("\nThread"+this.id_+" - "+lemmatize(sent));
	}
	public static void main(String[] args) {
		File inputfile =new File("C:\\Users\\user\\IdeaProjectsEclipse\\NLP\\Tokeniz\\inputfile.txt");
		String [] inputStrings = new String [4];
		try {
			BufferedReader reader = new BufferedReader(new FileReader(inputfile));
			// If the file has fewer than four lines, or reading fails, the remaining entries stay
			// null and are still passed to threads.
			inputStrings [0] = reader.readLine();
			inputStrings [1] = reader.readLine();
			inputStrings [2] = reader.readLine();
			inputStrings [3] = reader.readLine();
			reader.close();
		} catch (Exception e) {
			System.err.print(e.getMessage());
		}
		
		Thread tr1 = new Thread(new LemmThread(1, inputStrings[0]));
		Thread tr2 = new Thread(new LemmThread(2, inputStrings[1]));
		Thread tr3 = new Thread(new LemmThread(3, inputStrings[2]));
		Thread tr4 = new Thread(new LemmThread(4, inputStrings[3]));
		
		tr1.start();
		tr2.start();
		tr3.start();
		tr4.start();
	}

}
