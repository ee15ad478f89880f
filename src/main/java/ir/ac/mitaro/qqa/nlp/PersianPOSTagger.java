/*
 * Tags space-separated Persian text with a MaxentTagger shared through POSTaggerDataProvider and
 * returns either TaggedWord lists or "word/TAG" strings. The constructor must run first, because
 * it assigns the static tagger that every other method uses. Both string routes send text through
 * tagTokenizedString and then postProcess. postProcess rewrites the tags of certain fixed tokens,
 * retags tokens found in a suffix list, and marks purely Latin tokens as LATIN. The file route
 * reads and writes UTF-8, and each input line gives one output line.
 */
package ir.ac.mitaro.qqa.nlp;

import edu.stanford.nlp.ling.HasWord;
import edu.stanford.nlp.ling.TaggedWord;
import edu.stanford.nlp.ling.Word;
import edu.stanford.nlp.tagger.maxent.MaxentTagger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PersianPOSTagger {

    /**
     * Static, so all instances share one tagger; each constructor call reassigns it from
     * POSTaggerDataProvider.getInstance().
     */
    private static MaxentTagger stanfordTagger;
    private List<String> cliticVerb = Arrays.asList("\u0627\u06cc\u0645", "\u0627\u06cc\u062f",
            "\u0627\u0646\u062f", "\u06cc\u06cc\u0645", "\u06cc\u06cc\u062f", "\u06cc\u0646\u062f", "\u0633\u062a",
            "\u06cc\u0645", "\u06cc\u062f", "\u0646\u062f", "\u0627\u0645", "\u0627\u06cc", "\u0647", "\u0645",
            "\u06cc");
    /**
     * postProcess compares whole tokens with this list, and only exact matches enter its suffix
     * branch.
     */
    private List<String> cliticVerb2 = Arrays.asList("\u0634\u0627\u0646", "\u0645\u0627\u0646",
            "\u062a\u0627\u0646", "\u062a", "\u0634");
    private List<String> CONJ = Arrays.asList("\u0648\u0646\u0647", "\u0648\u06cc\u0627",
            "\u0648\u0644\u06cc\u06a9\u0646", "\u0644\u06cc\u06a9\u0646", "\u0648\u0644\u06cc", "\u0627\u0645\u0627",
            "\u06cc\u0627", "\u0648", "\u0628\u0644\u06a9\u0647");
    private List<String> SUBR = Arrays.asList("\u0686\u0648\u0646", "\u0632\u06cc\u0631\u0627",
            "\u067e\u0633", "\u0628\u0627\u0631\u06cc", "\u062a\u0627", "\u06a9\u0647",
            "\u0627\u0632\u200c\u0622\u0646\u062c\u0627\u200c\u06a9\u0647",
            "\u0627\u0632\u200c\u0622\u0646\u200c\u062c\u0647\u062a\u200c\u06a9\u0647",
            "\u0627\u0632\u200c\u0628\u0647\u0631\u200c\u0622\u0646\u06a9\u0647",
            "\u0627\u0644\u0627\u200c\u0627\u06cc\u0646\u06a9\u0647", "\u0627\u06af\u0631\u0686\u0647",
            "\u0627\u06af\u0631\u200c\u0686\u0646\u0627\u0646\u200c\u0686\u0647",
            "\u0627\u06af\u0631\u200c\u0686\u0647", "\u0628\u0627\u200c\u0627\u06cc\u0646\u200c\u062d\u0627\u0644",
            "\u0628\u0627\u200c\u0627\u06cc\u0646\u06a9\u0647", "\u0628\u0627\u200c\u0622\u0646\u06a9\u0647",
            "\u0628\u0627\u200c\u0648\u062c\u0648\u062f\u200c\u0627\u06cc\u0646",
            "\u0628\u062f\u0627\u0646\u200c\u062c\u0647\u062a\u200c\u06a9\u0647", "\u0628\u0633\u200c\u06a9\u0647",
            "\u0628\u0647\u200c\u062f\u0631\u0633\u062a\u06cc\u200c\u06a9\u0647",
            "\u0628\u0647\u200c\u0634\u0631\u0637\u200c\u0622\u0646\u06a9\u0647",
            "\u0628\u0647\u200c\u06af\u0648\u0646\u0647\u200c\u0627\u06cc\u200c\u06a9\u0647",
            "\u062a\u0627\u200c\u0627\u06cc\u0646\u06a9\u0647", "\u0632\u06cc\u0631\u0627\u200c\u06a9\u0647",
            "\u0645\u0627\u062f\u0627\u0645\u06cc\u200c\u06a9\u0647", "\u0686\u0631\u0627\u200c\u06a9\u0647",
            "\u0686\u0646\u0627\u0646\u0686\u0647", "\u0686\u0648\u0646\u200c\u06a9\u0647", "\u06af\u0631\u0686\u0647",
            "\u0627\u06af\u0631\u0686\u0647");

    public PersianPOSTagger() {
        stanfordTagger = POSTaggerDataProvider.getInstance();
    }

    /**
     * Tags a list of words using POS Tagger
     *
     * @param sentence: list of words in the sentence
     * @return taggedWords: array of tagged wrd
     */
    private ArrayList<TaggedWord> tagWord(List<? extends HasWord> sentence) {
        ArrayList<TaggedWord> taggedWords;
        // The tagger returns one TaggedWord per input word, in the same order as the input.
        taggedWords = stanfordTagger.tagSentence(sentence);
        return taggedWords;
    }

    /**
     * Takes the input sentence as a string and tags it using POS Tagger
     *
     * @param sentence: string sentence
     * @return taglist: tagged sentence
     */
    public ArrayList<TaggedWord> tagStringList(String sentence) {
        List<Word> tokenStrList = new ArrayList<Word>();
        // Splitting on a single space keeps empty tokens, so "a  b" gives "a", "", "b", and the
        // empty one is tagged like any other word.
        String[] tokenList = sentence.split(" ");
        for (int i = 0; i < tokenList.length; i++) {
            Word w = new Word(tokenList[i]);
            tokenStrList.add(w);
        }
        ArrayList<TaggedWord> taglist = tagWord(tokenStrList);
        return taglist;
    }

    /**
     * Takes the input sentence as a string and tags it using stanford POS Tagger
     *
     * @param sentence: string sentence
     * @return postProcessTagSen: tagged sentence
     */
    public String tagSentence(String sentence) {
        // Trimming drops outer whitespace before tagging; tagTokenizedString yields
        // space-separated "word/TAG" pairs, which is the shape postProcess splits on.
        String taggedSentence = stanfordTagger.tagTokenizedString(sentence.trim());
        String postProcessTagSen = postProcess(taggedSentence);

        return postProcessTagSen;
    }


    /**
     * gets an input file. Tags the file content using stanford POS Tagger and returns result in outputfile
     *
     * @param inputFile
     * @param outputFile: a file name
     */
    public void tagSentence(String inputFile, String outputFile) {
        File input = new File(inputFile);
        File tagged = new File(outputFile);

        OutputStreamWriter output = null;
        try {
            // If the output file cannot be opened, the method returns before the input is touched.
            FileOutputStream fos = new FileOutputStream(tagged);
            output = new OutputStreamWriter(fos, "UTF-8");
        } catch (FileNotFoundException ex) {
            System.err.println(ex.getMessage());
            return;
        } catch (UnsupportedEncodingException enc) {
            enc.getMessage();
        }

        // If the input file is missing, br stays null, the loop below is skipped and an empty
        // output file is left behind.
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(input), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.getMessage();
        } catch (FileNotFoundException e) {
            System.err.println(e.getMessage());
        }

        String currentLine;
        try {
            // Each line is tagged and post-processed on its own, then written with a newline, so
            // line counts match between the two files.
            while (br != null && (currentLine = br.readLine()) != null) {
                String taggedCurrentLine = stanfordTagger.tagTokenizedString(currentLine.trim());
                String postProcessTagSen = postProcess(taggedCurrentLine);
                output.append(postProcessTagSen + "\n");
            }
        } catch (IOException e1) {
            e1.getMessage();
        } finally {
            try {
                // The finally block closes both streams whether or not reading failed.
                output.close();
                if (br != null)
                    br.close();
            } catch (IOException e) {
                e.getMessage();
            }
        }
    }

    /**
     * post processes output from stanford POS tagging
     *
     * @param taggedSentence: string tagged sentence
     * @return Result: string
     */
    private String postProcess(String taggedSentence) {
        // Every token is appended with a trailing space, so a non-empty result always ends in a
        // space.
        String Result = "";
        //condition to see if a VERB is accompanied with a clitic
        String clitic = "";
        String newVerb = "";

        // Each element is a "word/TAG" pair; only the part before the first slash, trimmed, is
        // compared below.
        String[] wordTag = taggedSentence.split(" ");
        for (int i = 0; i < wordTag.length; i++) {
            String word = wordTag[i].split("/")[0].trim();
            // The whole token is replaced by the fixed suffix alone, so any characters before the
            // suffix are dropped from the output.
            if (word.endsWith("\u06af\u0641")) {
                Result += "\u06af\u0641/N_SING" + " ";
            } else if (word.endsWith("\u062e\u0648\u0627\u0633")) {
                Result += "\u062e\u0648\u0627\u0633/N_SING" + " ";
            } else if (cliticVerb2.contains(word)) {

                // The three-character suffixes are tested before the single-character ones, so a
                // three-character entry is stripped whole rather than by its last character.
                if (word.endsWith("\u062a\u0627\u0646"))
                    clitic = "\u062a\u0627\u0646";
                else if (word.endsWith("\u0634\u0627\u0646"))
                    clitic = "\u0634\u0627\u0646";
                else if (word.endsWith("\u0645\u0627\u0646"))
                    clitic = "\u0645\u0627\u0646";
                else if (word.endsWith("\u062a"))
                    clitic = "\u062a";
                else if (word.endsWith("\u0634"))
                    clitic = "\u0634";


                // clitic is set only in this branch and is reset right after use, so every token
                // starts with it empty.
                if (!clitic.contentEquals("")) {
                    newVerb = word.substring(0, word.length() - clitic.length());
                    // A lone clitic leaves no verb to tag.
                    String pos = newVerb.isEmpty() ? "" : stanfordTagger.tagTokenizedString(newVerb);
                    // The retagged stem counts only if its tag starts with "V"; that tag is then
                    // attached to the full original token. Otherwise the original pair is kept
                    // unchanged.
                    if (pos.contains("/") && pos.split("/")[1].startsWith("V")) {
                        Result += word + "/" + pos.split("/")[1] + " ";
                    } else {
                        Result += wordTag[i] + " ";
                    }
                    clitic = "";
                }

            } else if (word.contentEquals("\u0627\u06cc\u0645")) {
                // These exact tokens get fixed verb tags by person and number, whatever tag the
                // tagger gave them. For example, this token always becomes V_H_1_PLUR.
                Result += word + "/V_H_1_PLUR" + " ";
            } else if (word.contentEquals("\u0627\u06cc\u062f")) {
                Result += word + "/V_H_2_PLUR" + " ";
            } else if (word.contentEquals("\u0627\u0646\u062f")) {
                Result += word + "/V_H_3_PLUR" + " ";
            } else if (word.contentEquals("\u06cc\u06cc\u0645")) {
                Result += word + "/V_H_1_PLUR" + " ";
            } else if (word.contentEquals("\u06cc\u06cc\u062f")) {
                Result += word + "/V_H_2_PLUR" + " ";
            } else if (word.contentEquals("\u06cc\u0646\u062f")) {
                Result += word + "/V_H_3_PLUR" + " ";
            } else if (word.contentEquals("\u0633\u062a")) {
                Result += word + "/V_H_3_SING" + " ";
            } else if (word.contentEquals("\u06cc\u0645")) {
                Result += word + "/V_H_1_PLUR" + " ";
            } else if (word.contentEquals("\u06cc\u062f")) {
                Result += word + "/V_H_2_PLUR" + " ";
            } else if (word.contentEquals("\u0646\u062f")) {
                Result += word + "/V_H_3_PLUR" + " ";
            } else if (word.contentEquals("\u0627\u0645")) {
                Result += word + "/V_H_1_SING" + " ";
            } else if (i > 0 && word.contentEquals("\u0627\u06cc")) {
                // The 2nd-person singular verb tag is used only when the previous token's word
                // ends with the given character.
                if (wordTag[i - 1].split("/")[0].trim().endsWith("\u0647")) {
                    Result += word + "/V_H_2_SING" + " ";
                } else {
                    Result += wordTag[i] + " ";
                }

            } else if (word.contentEquals("\u0647")) {
                Result += word + "/V_H_3_SING" + " ";
            } else if (word.contentEquals("\u0645")) {
                Result += word + "/V_H_1_SING" + " ";
            } else if (word.contentEquals("\u06cc")) {
                Result += word + "/V_H_2_SING" + " ";
            } else if (word.matches("[a-zA-Z]*")) {
                Result += word + "/LATIN" + " ";
            } else {
                // Every other token is copied as the tagger produced it.
                Result += wordTag[i] + " ";
            }
        }

        return Result;
    }

    public static void main(String[] args) throws Exception {
        PersianPOSTagger tagger = new PersianPOSTagger();
        // Tags the literal argument as a single sentence and prints the post-processed "word/TAG"
        // string.
        System.out.println(tagger.tagSentence("Sample23"));

    }

}
