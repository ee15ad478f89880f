/*
 * Produces derived copies of word resources read from fixed relative file paths.
 * normalizeLookuptable passes every line of BON.txt through the Normalizer and writes the results
 * to BONNormal.txt. normalizeUniqeWords instead pulls fields out of the "Entries" lines of
 * FLexicon.txt into tab-separated rows, without normalizing them. main runs only the lookup-table
 * step.
 */
package ir.ac.mitaro.qqa.nlp;

import ir.ac.mitaro.qqa.gate.nlp.Normalizer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashSet;
import java.util.Set;

/*
 * Normalizes the stem lookup table and extracts entries
 * from the unique word list.
 */
public class NormalizeLemmes {

    private File lookupTable;
    private File lookupTableNormal;
    private File dadegan;
    private File dadeganNormal;
    private File uniqeWord;
    private File uniqeWordEditted;
    private Set<String> uniqueTerms;
    private Normalizer myNormalizer;

    public NormalizeLemmes() {
        lookupTable = new File("BON.txt");
        lookupTableNormal = new File("BONNormal.txt");
        dadegan = new File("TOTAL.conll");
        dadeganNormal = new File("TOTAL_Normal.conll");
        uniqeWord = new File("FLexicon.txt");
        uniqeWordEditted = new File("PersianZayaDic_withoutNormalization.txt");
        uniqueTerms = new HashSet<String>();
        myNormalizer = new Normalizer();
    }

    /**
     * Overwrites BONNormal.txt, since its stream is not opened in append mode. Line order is kept,
     * and each output line ends with CRLF whatever the input's line endings were.
     */
    public void normalizeLookuptable() throws IOException {
        BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(this.lookupTable), "UTF-8"));
        FileOutputStream fos = new FileOutputStream(lookupTableNormal);
        OutputStreamWriter out = new OutputStreamWriter(fos, "UTF-8");
        String sCurrentLine;
        String normalText;
        while ((sCurrentLine = br.readLine()) != null) {
            normalText = myNormalizer.Normalize(sCurrentLine);
            out.append(normalText + "\r\n");
        }
        out.close();
        br.close();
    }

    public void normalizeUniqeWords() throws IOException {
        BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(this.uniqeWord), "UTF-8"));
        FileOutputStream fos = new FileOutputStream(this.uniqeWordEditted);
        OutputStreamWriter out = new OutputStreamWriter(fos, "UTF-8");
        String sCurrentLine;
        int lineNumber = 1;
        try {
            while ((sCurrentLine = br.readLine()) != null) {

                lineNumber++;

                // Only lines beginning with "Entries" produce output; every other line is skipped.
                if (sCurrentLine.startsWith("Entries")) {
                    String[] line = sCurrentLine.split(" ");
                    // With more than three space-separated fields, the third field is joined to
                    // the second with a zero-width non-joiner, so a term split by a space is
                    // rebuilt before the comma split.
                    if (line.length > 3) {
                        line[1] += "\u200c" + line[2];
                    }

                    // The second field must hold at least four comma-separated parts. Parts 1 and
                    // 2 lose their first and last characters, part 0 loses its first two
                    // characters and its last one, and part 3 is kept whole; for example, part 1
                    // "'abc'" becomes abc.
                    String[] term = line[1].split(",");

                    int termLen = term[1].length();
                    String word = term[1].substring(1, termLen - 1);
                    String vaj = term[0].substring(2, term[0].length() - 1);
                    String pos = term[2].substring(1, term[2].length() - 1);
                    String freq = term[3];

                    // Output columns are word, part 0, pos and frequency.
                    out.append(word + "\t" + vaj + "\t" + pos + "\t" + freq + "\n");

                }

            }
            System.out.println("Finish ...");
            br.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Normalizer getPersianNormalizer() {
        return this.myNormalizer;
    }

    public static void main(String args[]) throws IOException {
        NormalizeLemmes p = new NormalizeLemmes();
        p.normalizeLookuptable();
        System.out.println("fgfghfgh");

    }
}
