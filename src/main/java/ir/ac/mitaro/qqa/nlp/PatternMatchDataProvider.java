/*
 * Keeps one lazily created instance holding a stem table and a verb pattern list, both loaded from
 * classpath resources when that instance is built. The table maps the first tab-separated column
 * of BONNormal.txt to the second, and the pattern list keeps each trimmed line of VerbPattern3.txt
 * in file order. The accessors hand out the table's backing key, value and entry views and the
 * list's own iterator, so they reflect the live data rather than copies.
 */
package ir.ac.mitaro.qqa.nlp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PatternMatchDataProvider {
    private static PatternMatchDataProvider instance_;
    private Hashtable<String, String> stemTable;
    /**
     * Static, yet reset and filled by the constructor, which getInstance runs at most once.
     */
    private static List<String> verbPattern;
    
    private PatternMatchDataProvider(){
        stemTable= new Hashtable<String, String>();
        verbPattern = new ArrayList<String>();
        loadStemTable();
        loadPatern();
    }
    
    public static synchronized PatternMatchDataProvider getInstance(){
        if(instance_ ==null){
           instance_=new PatternMatchDataProvider(); 
        }
        return instance_;
    }
    
    private void loadStemTable(){
        // The relative name resolves against this class's package, so the file must sit beside the
        // class on the classpath.
        InputStream stemStream = getClass().getResourceAsStream("BONNormal.txt");
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(stemStream, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.getMessage();
        }
        int changed=0;
        try {
            String sCurrentLine;
            while ((sCurrentLine = br.readLine()) != null) {
                // Every line needs a tab, because a line without one makes line[1] throw
                // ArrayIndexOutOfBoundsException, which the IOException handler does not catch.
                String[] line = sCurrentLine.split("\t");
                String pastStem = line[0].trim();
                String presentStem = line[1].trim();
                // A repeated key with a different value gets the new value prepended with a comma,
                // so lines "k\tA" then "k\tB" leave "B,A". Later lines are compared against that
                // whole combined string, not against each earlier value.
                if (stemTable.containsKey(pastStem.trim())) {

                    if (!presentStem.trim().contentEquals(stemTable.get(pastStem.trim()))) {
                        changed++;
                        String newValue = presentStem.trim() + "," + stemTable.get(pastStem.trim());
                        stemTable.put(pastStem.trim(), newValue);
                    }
                } else {
                    stemTable.put(pastStem.trim(), presentStem.trim());
                }
            }
            br.close();
        } catch (IOException e) {
            e.getMessage();
        }
        // Put after loading, so this self-mapping entry replaces any value read from the file for
        // the same key.
        stemTable.put("هست","هست");
    }
    
    private void loadPatern(){
        InputStream patternStream = getClass().getResourceAsStream("VerbPattern3.txt");
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(patternStream, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.getMessage();
        }
        try {
            String sCurrentLine;
            while ((sCurrentLine = br.readLine()) != null) {
                // Blank lines are kept as empty strings.
                verbPattern.add(sCurrentLine.trim());
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
    }
    public Iterator<String> getIterator(){
        return stemTable.values().iterator();
    }
    public boolean contains(String word){
        return stemTable.containsKey(word);
    }
    public Iterator<String> getKeySetIterator(){
        return stemTable.keySet().iterator();
    }
    public String get(String word){
       return stemTable.get(word);
    }
    public Iterator<String> getPatternIterator(){
       return verbPattern.iterator();
    }
    public Set<Map.Entry<String, String>> getEntryset(){
       return stemTable.entrySet();
    }
}
