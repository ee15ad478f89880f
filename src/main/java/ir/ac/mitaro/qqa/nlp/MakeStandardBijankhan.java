/*
 * Rewrites a corpus in which each line holds space-separated word/tag tokens, using rule tables
 * read from the rules directory, and appends the corrected lines to an output file. main splits
 * each token into parallel word and tag lists. It then runs the three-word joins, the two-word
 * joins, the one-into-two splits and finally the per-word tag overrides on those lists, in that
 * order. Each rule method edits both lists in place, keeps their indices aligned and returns how
 * many times it fired. main adds those counts per rule into a map that is printed once all lines
 * are done.
 */
package ir.ac.mitaro.qqa.nlp;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class MakeStandardBijankhan {

    /**
     * Input and output paths default to input.txt and output.txt and are replaced by the first and
     * second arguments when given. The static rule lists are already filled when this runs,
     * because class initialization happens before main.
     */
    public static void main(String[] args) throws UnsupportedEncodingException, IOException, FileNotFoundException {
        System.out.println("start");
        String input = "input.txt";
        String output = "output.txt";

        if (args != null && args.length > 0) {
            input = args[0];
        }
        if (args != null && args.length > 1) {
            output = args[1];
        }
        // Keyed by the rule's words joined with spaces; the LinkedHashMap keeps keys in first-hit
        // order for the final printout.
        HashMap<String, Integer> freq = new LinkedHashMap<String, Integer>();
        try (
                BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(input), "UTF8"));) {

            //create the output writer (appends to the output file)
            try (BufferedWriter brWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(output, true), "UTF-8"))) {

                //read each line from the input file
                String line;
                while ((line = br.readLine()) != null) {
                    String[] parts = line.split(" ");
                    List<String> word = new LinkedList<String>();
                    List<String> pos = new LinkedList<String>();
                    for (String part : parts) {
                        // The first piece is the word and the last is the tag, and any middle
                        // pieces are appended to the word with the slashes dropped, so "a/b/N"
                        // gives word "ab" and tag "N". A token with no slash becomes both its own
                        // word and its own tag.
                        String[] values = part.split("/");
                        String w = values[0];
                        String p = values[values.length - 1];
                        if (values.length > 2) {
                            for (int j = 1; j < values.length - 1; j++) {
                                w += values[j];
                            }
                        }
                        word.add(w);
                        pos.add(p);
                    }

                    // Three-word joins run before two-word joins, so a two-word rule matching the
                    // start of a triple cannot merge those two words before the triple rule sees
                    // them.
                    for (String[] words : threePartsJoin) {
                        int count = threePartCorrection(word, pos, words[0], words[1], words[2], words[3]);
                        if (count > 0) {
                            int val = 0;
                            if (freq.containsKey(words[0] + " " + words[1] + " " + words[2])) {
                                val = freq.get(words[0] + " " + words[1] + " " + words[2]);

                            }
                            freq.put(words[0] + " " + words[1] + " " + words[2], val + count);
                        }
                    }
                    for (String[] words : twoPartsJoin) {
                        int count = twoPartCorrection(word, pos, words[0], words[1], words[2]);
                        if (count > 0) {
                            int val = 0;
                            if (freq.containsKey(words[0] + " " + words[1])) {
                                val = freq.get(words[0] + " " + words[1]);

                            }
                            freq.put(words[0] + " " + words[1], val + count);
                        }
                    }

                    // Split rules are counted under the key of the two resulting words, not the
                    // single source word.
                    for (String[] words : twoPartsSplit) {
                        int count = splitIntoTwoPart(word, pos, words[0], words[1], words[2], words[3], words[4]);
                        if (count > 0) {
                            int val = 0;
                            if (freq.containsKey(words[1] + " " + words[2])) {
                                val = freq.get(words[1] + " " + words[2]);

                            }
                            freq.put(words[1] + " " + words[2], val + count);
                        }
                    }

                    /**
                     * for pos modification
                     */
                    annotationBugCorrection(word, pos); // to correct annotation bugs

                    // The rebuilt line can have fewer or more tokens than the input line, because
                    // joins remove entries and splits insert them.
                    StringBuilder os = new StringBuilder();
                    for (int i = 0; i < word.size(); i++) {
                        if (i > 0) {
                            os.append(" ");
                        }
                        os.append(word.get(i)).append("/").append(pos.get(i));

                    }
                    //write line to filewriter
                    brWriter.write(os.toString() + "\n");

                }
            }
            // Prints each rule key with its total hits over all lines.
            for (String key : freq.keySet()) {
                System.out.println(key + " : " + freq.get(key));
            }
        }
    }

    /**
     * Rows of w1,w2,tag, each one a comma-split rule line.
     */
    private static final List<String[]> twoPartsJoin = new LinkedList<String[]>();

    static {
        // Read the list and transform it into list of array of String.
        try (
                BufferedReader br = new BufferedReader(new InputStreamReader(
                                new FileInputStream("rules" + File.separator + "JoinTwoParts.txt"),
                                "UTF8"));) {
            String line;
            while ((line = br.readLine()) != null) {
                // Lines of one character or less and lines starting with # are skipped; any
                // failure opening or reading the file ends the process with status 1.
                if (line.length() > 1 && !line.startsWith("#")) {
                    twoPartsJoin.add(line.split(","));
                }
            }
        } catch (Exception ex) {
            System.exit(1);
        }
    }

    /**
     * Rows of w1,w2,w3,tag read from JoinThreeParts.txt.
     */
    private static final List<String[]> threePartsJoin = new LinkedList<String[]>();

    static {
        // Read the list and transform it into list of array of String.
        try (
                BufferedReader br = new BufferedReader(new InputStreamReader(
                                new FileInputStream("rules" + File.separator + "JoinThreeParts.txt"),
                                "UTF8"));) {
            String line;
            while ((line = br.readLine()) != null) {
                if (line.length() > 1 && !line.startsWith("#")) {
                    threePartsJoin.add(line.split(","));
                }
            }
        } catch (Exception ex) {
            System.exit(1);
        }
    }

    /**
     * Rows of word,tag that annotationBugCorrection applies to every token equal to the word.
     */
    private static final List<String[]> posModification = new LinkedList<String[]>();

    static {
        // Read the list and transform it into list of array of String.
        try (
                BufferedReader br = new BufferedReader(new InputStreamReader(
                                new FileInputStream("rules" + File.separator + "POS.txt"),
                                "UTF8"));) {
            String line;
            while ((line = br.readLine()) != null) {
                if (line.length() > 1 && !line.startsWith("#")) {
                    posModification.add(line.split(","));
                }
            }
        } catch (Exception ex) {
            System.exit(1);
        }
    }

    /**
     * Rows of onePart,w1,w2,p1,p2 read from SplitTwoParts.txt.
     */
    private static final List<String[]> twoPartsSplit = new LinkedList<String[]>();

    static {
        // Read the list and transform it into list of array of String.
        try (
                BufferedReader br = new BufferedReader(new InputStreamReader(
                                new FileInputStream("rules" + File.separator + "SplitTwoParts.txt"),
                                "UTF8"));) {
            String line;
            while ((line = br.readLine()) != null) {
                if (line.length() > 1 && !line.startsWith("#")) {
                    twoPartsSplit.add(line.split(","));
                }
            }
        } catch (Exception ex) {
            System.exit(1);
        }
    }

    private static int threePartCorrection(List<String> words, List<String> poses, String w1, String w2, String w3, String pos) {
        int number = 0;

        for (int i = words.size() - 1; i > 1; i--) {
            int thirdIndex = i;
            int secondIndex = i - 1;
            int firstIndex = i - 2;
            String third = words.get(thirdIndex);
            String second = words.get(secondIndex);
            String first = words.get(firstIndex);

            if (first.equals(w1) && second.equals(w2) && third.equals(w3)) {
                first += "\u200C" + second + "\u200C" + third;
                words.set(firstIndex, first);
                poses.set(firstIndex, pos);
                words.remove(secondIndex);
                poses.remove(secondIndex);
                // the third part has shifted into the second position
                words.remove(secondIndex);
                poses.remove(secondIndex);
                // two tokens are gone, so the next triple ends at the merged token
                i = firstIndex + 1;
                number++;
            }
        }
        return number;

    }

    private static int twoPartCorrection(List<String> words, List<String> poses, String w1, String w2, String pos) {
        int number = 0;

        for (int i = words.size() - 1; i > 0; i--) {
            int currentIndex = i;
            int beforeIndex = i - 1;

            String current = words.get(currentIndex);
            String before = words.get(beforeIndex);

            if (before.equals(w1) && current.equals(w2)) {
                before += "\u200C" + current;
                words.set(beforeIndex, before);
                poses.set(beforeIndex, pos);
                words.remove(currentIndex);
                poses.remove(currentIndex);
                number++;
            }
        }
        return number;

    }

    /**
     * The first pass only retags each existing adjacent w1 w2 pair with p1 and p2. The second pass
     * replaces every token equal to onePart with w1 tagged p1, followed by a new w2 tagged p2.
     * Scanning backward means the inserted element sits past i and is not revisited. For example,
     * [x, ab] with rule ab,a,b,P,Q becomes [x, a, b] tagged P and Q. Hits from both passes add to
     * the returned count.
     */
    private static int splitIntoTwoPart(List<String> words, List<String> poses, String onePart, String w1, String w2, String p1, String p2) {
        int number = 0;

        for (int i = words.size() - 1; i > 0; i--) {
            int currentIndex = i;
            int beforeIndex = i - 1;

            String current = words.get(currentIndex);
            String before = words.get(beforeIndex);

            if (before.equals(w1) && current.equals(w2)) {
                poses.set(beforeIndex, p1);
                poses.set(currentIndex, p2);
                number++;
            }
        }
        for (int i = words.size() - 1; i >= 0; i--) {
            String current = words.get(i);
            if (onePart.equals(current)) {
                words.set(i, w1);
                poses.set(i, p1);
                words.add(i + 1, w2);
                poses.add(i + 1, p2);
                number++;
            }
        }
        return number;
    }

    private static int annotationBugCorrection(List<String> words, List<String> poses) {
        int number = 0;

        // Each token is checked against every tag rule, so when several rules share a word, the
        // one latest in POS.txt wins.
        for (int i = words.size() - 1; i >= 0; i--) {
            String current = words.get(i);
            for (String[] posMap : posModification) {
                if (posMap[0].equals(current)) {
                    poses.set(i, posMap[1]);
                }
            }
        }
        return number;
    }

}
