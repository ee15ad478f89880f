/*
 * Builds and inspects sentence test files. createData writes to question.txt each original.txt
 * line whose key, the text before the first colon, matches the key of a text.txt line, in text.txt
 * order. testTokenizer counts space-separated tokens over the first lines of text.txt while
 * reading pos.txt in step. main runs only testTokenizer. The all list is filled by createData and
 * kept on the instance, so a second call appends original.txt to it again.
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

public class TestDadeganTokenize {
	private File original = new File("C:/Users/user/IdeaProjectsEclipse/NLP/Data Test/original.txt");
	private File text = new File("C:/Users/user/IdeaProjectsEclipse/NLP/Data Test/text.txt");
	private File pos = new File("C:/Users/user/IdeaProjectsEclipse/NLP/Data Test/pos.txt");
	private File question = new File("C:/Users/user/IdeaProjectsEclipse/NLP/Data Test/question.txt");
	private File result = new File("C:/Users/user/IdeaProjectsEclipse/NLP/Data Test/result.txt");
	/**
	 * all includes both Question and Answer Sentences [key:sentence]
	 */
	private List<String> all = new ArrayList<String>();
	Tokenizer myTK = new Tokenizer();
	Normalizer mn = new Normalizer();
	
	PersianPOSTagger pt = new PersianPOSTagger();
	public TestDadeganTokenize() {
	
	}
	
	public void testDadegan() throws IOException{
		Tokenizer tk = new Tokenizer();
	}

	public void createData() throws IOException{
    	String s;
    	int ll = 0;
    	BufferedReader br = new BufferedReader(new InputStreamReader(
    			new FileInputStream(original), "UTF-8"));
    	
    	BufferedReader br2 = new BufferedReader(new InputStreamReader(
    			new FileInputStream(text), "UTF-8"));
    	
    	FileOutputStream fos1 = new FileOutputStream(question);
		OutputStreamWriter out1 = new OutputStreamWriter(fos1,"UTF-8");

		// All of original.txt is held in memory before text.txt is read, so each text.txt line can
		// be matched against every original line; the printed counter is the 0-based line number.
		while((s = br.readLine()) != null){
            System.out.println(ll++);
            all.add(s);
    	}
		
		// text.txt
		String s1;
		while((s1 = br2.readLine()) != null){
			// Only the part before the first colon is compared, after trimming, so "12 :x" matches
			// "12:y"; a line with no colon is compared as a whole.
			String[] slist = s1.split(":");// qid:sentence
	        for(int i=0;i<all.size();i++){
	        	// The first original line with an equal key is written and the search stops, so a
	        	// repeated key in original.txt yields only its first line; a key with no match
	        	// writes nothing.
	        	if(slist[0].trim().contentEquals(all.get(i).split(":")[0].trim())){
	        		out1.append(all.get(i)+"\r\n");
	        		break;
	        	}
	        }
		}
		br.close();
		br2.close();
		out1.close();
	}
	
    public void testExistanceData() throws IOException{
    
	
	}

    public void testTokenizer() throws IOException,FileNotFoundException{
		BufferedReader br = new BufferedReader(new InputStreamReader(
    			new FileInputStream(text), "UTF-8"));
		
		BufferedReader br2 = new BufferedReader(new InputStreamReader(
    			new FileInputStream(pos), "UTF-8"));

    	FileOutputStream fos1 = new FileOutputStream(result);
		OutputStreamWriter out1 = new OutputStreamWriter(fos1,"UTF-8");
		
		String sentence = "";
		String sdata;
		int ll = 0;
		int n = 0;
		// readLine runs before the ll test, so the loop counts at most 151 lines but reads a 152nd
		// before it exits.
		while((sdata = br.readLine()) != null && ll <151){
			ll++;
	        String[] snlist = sdata.split(" ");// Sentences
	        // pos.txt advances one line per text line so the two readers stay aligned; its content
	        // does not affect n.
	        br2.readLine();
	        // Splitting on single spaces keeps empty entries: "a b  c" adds 4 to n.
	        n+=snlist.length;
		}
		System.out.println(n+"\n"+"Finish!");
		br.close();
		br2.close();
		out1.close();
    }

	
    public static void main(String[] args) throws IOException {
    	TestDadeganTokenize td = new TestDadeganTokenize();
    	td.testTokenizer();
        System.out.print("finish");
    }
}
