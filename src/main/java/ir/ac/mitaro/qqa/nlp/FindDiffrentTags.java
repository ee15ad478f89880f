/*
 * Tallies tag values over every file in a fixed corpus folder of tab-separated lines, returning
 * value-to-count tables. FindTags counts column 2 on each line. FindFeatureOfTag counts, for lines
 * whose column 2 equals a given tag, the last comma-separated item of column 3. Both methods reuse
 * the br field, reopened for each file, and print their results. main runs FindFeatureOfTag for
 * "PRO".
 */
package ir.ac.mitaro.qqa.nlp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Iterator;

public class FindDiffrentTags {

	private BufferedReader br;
	static File bijankhanFolder=new File("C:\\D\\Courpus\\Bijankhan Corpus-10million word");
	File cc=new File("C:\\D\\Courpus\\BBBBBBBBBB3333");
	
	public Hashtable<String, Integer> FindTags() throws IOException{
		Hashtable<String,Integer> ht=new Hashtable<String, Integer>();
		for (final File entryFile : bijankhanFolder.listFiles()){
			// No charset is given here, so the platform default is used, unlike the UTF-8 reader
			// in FindFeatureOfTag.
			br= new BufferedReader(new InputStreamReader(new FileInputStream(entryFile))); 
			String line;
			while ((line = br.readLine()) != null)
	        {
				// Every line needs at least three tab-separated columns, or word[2] throws.
				String[]word=line.split("	");
	            if (ht.containsKey(word[2]))
	            {
	                int value = ht.get(word[2]);
	                value++;
	                ht.put(word[2], value);
	                continue;
	            }
	            ht.put(word[2], 1);
	        }
			br.close();
		}
		System.out.println(ht.size());
		
		// The sum of all counts equals the number of lines read across the folder.
		int count=0;
		Iterator<Integer> htIt;
		htIt=ht.values().iterator();
		while(htIt.hasNext())
		{
			Integer c=htIt.next();
			System.out.println(c);
			count+=c;
		}
		System.out.println("-----> count= "+count);
		return ht;
	}
public Hashtable<String, Integer> FindFeatureOfTag(String tag) throws IOException{
		
		Hashtable<String,Integer> ht=new Hashtable<String, Integer>();
		for (final File entryFile : bijankhanFolder.listFiles()){
			
			br= new BufferedReader(new InputStreamReader(new FileInputStream(entryFile),"UTF8")); 
			String line;
			while ((line = br.readLine()) != null)
	        {
				String[]word=line.split("	");
				if(word[2].contentEquals(tag))
				{
					String[]feature=word[3].split(",");
					for (int k=0;k<feature.length;k++)
					{
						// Diagnostic only: prints the item count for any feature item containing
						// PASTP.
						if(feature[k].contains("PASTP"))
							System.out.println(feature.length);
					}
					// Only multi-item features are counted, keyed by their last item. For example,
					// "a,b,c" adds one to "c", while a single-item "a" is skipped.
					if(feature.length>1)
					{
			            if (ht.containsKey(feature[feature.length-1]))
			            {
			                int value = ht.get(feature[feature.length-1]);
			                value++;
			                ht.put(feature[feature.length-1], value);
			            }
			            
			            else
			            ht.put(feature[feature.length-1], 1);
			            System.out.println(entryFile.getName());
		        }
				}
				
		}
			br.close();
	}
		System.out.println(ht.size());
		System.out.println(ht.keySet());
		System.out.println(ht.values());
		return ht;
	}
	
	public static void main(String[] args) throws IOException {
			FindDiffrentTags FDT = new FindDiffrentTags();
			Hashtable<String,Integer> ht2 = FDT.FindFeatureOfTag("PRO");
			System.out.println(ht2.size());
	}
}
