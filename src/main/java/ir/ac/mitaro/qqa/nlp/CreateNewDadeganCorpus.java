/*
 * Converts a tab-separated dependency treebank into a retagged copy in which every token row gets
 * a new coarse and fine tag pair and a rewritten feature column. Each row passes through word and
 * lemma normalization, then changeTag, then is written out, except interrogative pronouns, which
 * are held for one row and retagged by the kind of word that follows them. Verb rows also get
 * their tma feature collapsed and marked for negation. findMasdar reads the shared stemTable, so
 * load must run before create, as main does.
 */
package ir.ac.mitaro.qqa.nlp;

import ir.ac.mitaro.qqa.gate.nlp.Normalizer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

public class CreateNewDadeganCorpus {

	/**
	 * Maps past stem to present stem, filled by load; static, so every instance shares it, and
	 * only keys are read here.
	 */
	private static Hashtable<String, String> stemTable = new Hashtable<String, String>();
	Normalizer myNormalizer = new Normalizer();
	private File dadeganCorpus = new File(
			"C:\\D\\Courpus\\Dadegan corpus\\TOTALCoarseFineGrain.conll");
	private File newDadeganCorpus = new File(
			"C:\\D\\Courpus\\Dadegan Converted\\DadeganTreebank_Convert_10millionTag_Phase5.conll");
	/**
	 * Consulted only for a held interrogative pronoun: when the next tag starts with N the pronoun
	 * becomes ADJ either way, so membership matters only otherwise, choosing ADV over PR.
	 */
	List<String> QustionWord = Arrays.asList(new String[] { "\u06a9\u06cc", "\u0686\u0631\u0627",
			"\u06a9\u062c\u0627", "\u0622\u06cc\u0627", "\u0686\u0647\u200c\u0627\u0646\u062f\u0627\u0632\u0647",
			"\u0686\u0642\u062f\u0631", "\u0628\u0647\u200c\u0686\u0647\u200c\u0646\u062d\u0648",
			"\u0628\u0631\u0627\u06cc\u200c\u0686\u0647", "\u0645\u06af\u0631",
			"\u0686\u0647\u200c\u0633\u0627\u0646", "\u0686\u0647\u200c\u062c\u0648\u0631\u06cc",
			"\u0645\u06af\u0647", "\u0686\u06af\u0648\u0646\u0647", "\u0686\u0637\u0648\u0631",
			"\u0686\u0647\u200c\u0637\u0648\u0631", "\u0686\u0637\u0648\u0631\u06cc",
			"\u0686\u0647\u200c\u0642\u062f\u0631", "\u0686\u0647\u200c\u06a9\u0627\u0631\u0647" });

	/**
	 * Rows with at most one tab-separated field are sentence breaks and are written as a bare
	 * newline; token rows are rebuilt from columns 0 to 9 and end with a carriage return and
	 * newline.
	 */
	public void create() throws IOException {
		BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(dadeganCorpus), "UTF8"));
		OutputStreamWriter output = new OutputStreamWriter(new FileOutputStream(newDadeganCorpus),"UTF8");
		String[] line;
		String[] preline = null;
		String[] tag;
		String POSTag, fineGrainTag = "", features = "";
		String[] preTag = null;
		String preLine, newPreLine, previousTag = "", sCurrentLine, word, previousWord = "";
		boolean isMasdar = false, isNegativeVerb = false;
		int n = 0;
		String lemm = "";

		while ((sCurrentLine = br.readLine()) != null) {
			n++;
			if (n == 22366)
				System.out.println("-----------");
			// Columns 6 to 9 are copied verbatim, so each token row needs at least ten fields.
			line = sCurrentLine.split("\t");
			// 0: word id 1: word 2:lemm 3:POS Tag 4:Fine grain Tag 5: Features
			// 6: Head id 7: Head Term...
			if (line.length <= 1) {
				// a pronoun held at the end of a sentence is written before the blank line
				if (previousTag.contentEquals("PR_INTG"))
					output.append(heldPronoun(preline, preTag, previousWord) + "\r\n");
				// Cleared so a held pronoun never pairs with the first word of the next sentence.
				previousTag = "";
				output.append("\n");
			} else {
				POSTag = line[3];
				fineGrainTag = line[4];
				features = line[5];

				word = line[1];
				// Spaces become U+200C zero-width non-joiners before normalizing, so a multi-part
				// token stays one field; line[1] is overwritten so the rebuilt row carries this
				// form.
				while (word.contains(" ")) {
					word = word.replace(" ", "\u200c");
				}
				word = myNormalizer.Normalize(word);
				line[1] = word;
				isMasdar = findMasdar(word);
				// The normalized lemma feeds only changeTag; column 2 is still written as read.
				lemm = myNormalizer.Normalize(line[2]);

				tag = changeTag(POSTag, fineGrainTag, features, isMasdar,
						word,lemm);

				// interrogative pronouns are held back and retagged by the following word
				if (tag[0].contentEquals("PR")
						&& tag[1].contentEquals("INTG")) {
					// a pronoun already held is written before this one is held
					if (previousTag.contentEquals("PR_INTG"))
						output.append(heldPronoun(preline, preTag, previousWord) + "\r\n");
					// Hold state: the pronoun's tags, word and full row are kept until the next
					// token row, a sentence break or end of input decides its final tag.
					previousTag = "PR_INTG";
					preTag = tag;
					previousWord = word;
					preline = line;
				} else {
					// Example: a held pronoun in QustionWord followed by a row tagged V becomes
					// ADV INTG; the same pronoun before an N row becomes ADJ INTG; one not in the
					// list before a V row stays PR INTG.
					if (previousTag.contentEquals("PR_INTG")) {
						if (QustionWord.contains(previousWord)) {
							if (tag[0].startsWith("N")) {
								preTag[0] = "ADJ";
								preTag[1] = "INTG";
							} else {
								preTag[0] = "ADV";
								preTag[1] = "INTG";
							}
						} else {
							if (!tag[0].startsWith("N")) {
								preTag[0] = "PR";
								preTag[1] = "INTG";
							} else {
								preTag[0] = "ADJ";
								preTag[1] = "INTG";
							}
						}
						// The held row keeps its own columns and features; only its coarse and
						// fine tags change.
						preLine = preline[0] + "\t" + preline[1] + "\t"
								+ preline[2] + "\t" + preTag[0] + "\t"
								+ preTag[1] + "\t" + preTag[2] + "\t"
								+ preline[6] + "\t" + preline[7] + "\t"
								+ preline[8] + "\t" + preline[9];

						newPreLine = line[0] + "\t" + line[1] + "\t" + line[2]
								+ "\t" + tag[0] + "\t" + tag[1] + "\t" + tag[2]
								+ "\t" + line[6] + "\t" + line[7] + "\t"
								+ line[8] + "\t" + line[9];

						// Pronoun first, then the current row, preserving token order.
						output.append(preLine + "\r\n" + newPreLine + "\r\n");
						previousTag = "";
					} else {
						newPreLine = line[0] + "\t" + line[1] + "\t" + line[2]
								+ "\t" + tag[0] + "\t" + tag[1] + "\t" + tag[2]
								+ "\t" + line[6] + "\t" + line[7] + "\t"
								+ line[8] + "\t" + line[9];
						output.append(newPreLine + "\r\n");
					}

				}
			}
		}
		// Flushes a pronoun held on the last row when the input has no closing blank line.
		if (previousTag.contentEquals("PR_INTG"))
			output.append(heldPronoun(preline, preTag, previousWord) + "\r\n");

		br.close();
		output.close();
	}

	/**
	 * The line of a held interrogative pronoun that no noun follows: ADV when it is in
	 * QustionWord, PR otherwise.
	 */
	private String heldPronoun(String[] preline, String[] preTag, String previousWord) {
		return preline[0] + "\t" + preline[1] + "\t" + preline[2] + "\t"
				+ (QustionWord.contains(previousWord) ? "ADV" : "PR") + "\tINTG\t" + preTag[2] + "\t"
				+ preline[6] + "\t" + preline[7] + "\t" + preline[8] + "\t" + preline[9];
	}

	/**
	 * Returns coarse tag, fine tag and filtered features, or null when the coarse tag is not one
	 * of those listed; the local tag string is built but not returned.
	 */
	private String[] changeTag(String POSTag, String fineGrainTag,
			String features, boolean isMasdar,
			String word, String lemm) {
		String tag = "null";
		String[] result = new String[3];
		String[] featureList = new String[] {};
		String[] tma = new String[] {};

		featureList = features.split("\\|");
		String temp = "";
		// Example: "number=SING|attach=PRO" gives "number=SING|" after the loop, because the
		// dropped entry was last, and the trim below yields "number=SING".
		for (int i = 0; i < featureList.length; i++) {
			if (!featureList[i].startsWith("attach")) {
				if (i == featureList.length - 1)
					temp += featureList[i];
				else
					temp += featureList[i] + "|";
			}
		}
		// a dropped last feature leaves a separator behind
		if (temp.endsWith("|"))
			temp = temp.substring(0, temp.length() - 1);
		features = temp;
		// The infinitive check wins over any coarse tag in the input.
		if (isMasdar) {
			result[0] = "N";
			result[1] = "INFI";
			result[2] = features;
		} else if (POSTag.contentEquals("ADJ")) {
			tag = "ADJ";
			result[0] = "ADJ";
			result[1] = "ADJ";
			result[2] = features;
		} else if (POSTag.contentEquals("IDEN")) {
			tag = "N_SING";
			result[0] = "N";
			result[1] = "N";
			result[2] = features;
		} else if (POSTag.contentEquals("N")) {
			result[0] = "N";
			result[1] = "N";
			result[2] = features;
		} else if (POSTag.contentEquals("ADR")) {
			tag = "ADR";
			result[0] = "ADR";
			result[1] = "ADR";
			result[2] = features;
		} else if (POSTag.contentEquals("ADV")) {
			if (fineGrainTag.contentEquals("INTG")) {
				tag = "ADV_INTG";
				result[0] = "ADV";
				result[1] = "INTG";
				result[2] = features;
			} else {
				tag = "ADV";
				result[0] = "ADV";
				result[1] = "ADV";
				result[2] = features;
			}
		} else if (POSTag.contentEquals("CONJ")) {
			tag = "CONJ";
			result[0] = "CONJ";
			result[1] = "CONJ";
			result[2] = features;
		} else if (POSTag.contentEquals("PART")) {
			tag = "ADV";
			result[0] = "ADV";
			result[1] = "ADV";
			result[2] = features;
		} else if (POSTag.contentEquals("POSNUM")) {
			tag = "POSNUM";
			result[0] = "NUM";
			result[1] = "NUM";
			result[2] = features;
		} else if (POSTag.contentEquals("POSTP")) {
			tag = "POSTP";
			result[0] = "POSTP";
			result[1] = "POSTP";
			result[2] = features;
		} else if (POSTag.contentEquals("PR")) {
			if (fineGrainTag.contentEquals("INTG")) {
				tag = "PR_INTG";
				result[0] = "PR";
				result[1] = "INTG";
				result[2] = features;
			} else {
				tag = "PR";
				result[0] = "PR";
				result[1] = "PR";
				result[2] = features;
			}
		} else if (POSTag.contentEquals("PREM")) {
			// Only the QUAJ fine tag becomes ADJ INTG; every other PREM becomes plain ADV.
			if (fineGrainTag.contentEquals("QUAJ")) {
				tag = "PR_INTG";
				result[0] = "ADJ";
				result[1] = "INTG";
				result[2] = features;
			} else {
				tag = "ADV";
				result[0] = "ADV";
				result[1] = "ADV";
				result[2] = features;
			}
		} else if (POSTag.contentEquals("PRENUM")) {
			tag = "NUM";
			result[0] = "NUM";
			result[1] = "NUM";
			result[2] = features;
		} else if (POSTag.contentEquals("PREP")) {
			tag = "PREP";
			result[0] = "PREP";
			result[1] = "PREP";
			result[2] = features;
		} else if (POSTag.contentEquals("PSUS")) {
			tag = "PSUS";
			result[0] = "PSUS";
			result[1] = "PSUS";
			result[2] = features;
		} else if (POSTag.contentEquals("PUNC")) {
			tag = "PUNC";
			result[0] = "PUNC";
			result[1] = "PUNC";
			result[2] = features;
		} else if (POSTag.contentEquals("V")) {
			tag = "V";
			result[0] = "V";
			if (fineGrainTag.contentEquals("MODL")) {
				tag += "_MODL";
				result[1] = "MODL";
			} else {
				result[1] = "V";
			}

			// Splits the already attach-filtered features; tma ends up holding the last tma entry
			// split at "=".
			featureList = features.split("\\|");
			for (int i = 0; i < featureList.length; i++) {
				if (featureList[i].startsWith("tma")) {
					tma = featureList[i].split("=");
				}
			}

			// Example: "tma=HEL" becomes "tma=H", and "tma=H_NEG" when the verb is negative; any
			// value starting with G collapses to "G"; values outside these branches are kept as
			// they are.
			if (tma[1].startsWith("G")) {
				tag += "_G";
				tma[1] = "G";
			} else if (tma[1].contentEquals("H")
					|| tma[1].contentEquals("HEL")) {
				tag += "_H";
				tma[1] = "H";
			} else if (tma[1].contentEquals("HA")) {
				tag += "_HA";
				tma[1] = "HA";
			} else if (tma[1].contentEquals("AY")) {
				tag += "_AY";
				tma[1] = "AY";
			}
			// Uses the surface word and the normalized lemma.
			boolean isNegativeVerb = checkNegativeVerb(word, lemm);
			if (isNegativeVerb) {
				tma[1] += "_NEG";
			}
			// Every tma entry is overwritten with the rebuilt pair before the features are joined
			// back with "|".
			for (int i = 0; i < featureList.length; i++) {
				if (featureList[i].startsWith("tma")) {
					featureList[i] = tma[0] + "=" + tma[1];
				}
			}
			features = "";
			for (int i = 0; i < featureList.length; i++) {
				if (i == featureList.length - 1)
					features += featureList[i];
				else
					features += featureList[i] + "|";
			}

			result[2] = features;
		} else if (POSTag.contentEquals("SUBR")) {
			tag = "SUBR";
			result[0] = "SUBR";
			result[1] = "SUBR";
			result[2] = features;
		} else {
			// Callers index the result, so every input row needs one of the coarse tags above.
			tag = "null";
			result = null;
		}
		return result;
	}

	/**
	 * A verb counts as negative when its word starts with the tested character but the part of its
	 * lemma before the first "#" does not, so a verb whose own lemma begins with that character is
	 * not marked.
	 */
	public boolean checkNegativeVerb(String verb, String lemm) {
		boolean flag = false;

		if (verb.startsWith("\u0646")) {
			if (lemm.split("#")[0].startsWith("\u0646")) {
				flag = false;
			} else {
				flag = true;
			}
		}

		return flag;
	}

	/**
	 * True only when the word ends in the tested character and the word without that last
	 * character is a past stem in stemTable; with an empty table it is always false.
	 */
	public boolean findMasdar(String word) {
		boolean flag = false;
		String pastStem = null;
		if (word.endsWith("\u0646")) {
			pastStem = word.substring(0, word.length() - 1);
			if (stemTable.containsKey(pastStem)) {
				flag = true;
			}

		} else {
			return false;
		}
		return flag;
	}

	/**
	 * Reads the resource next to this class; each line needs at least two tab-separated fields,
	 * past stem then present stem.
	 */
	public void load() {
		InputStream stream = this.getClass().getResourceAsStream(
				"PerValLex3.txt");
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.getMessage();
		}
		String sCurrentLine;
		String line[] = new String[] {};

		try {
			while ((sCurrentLine = br.readLine()) != null) {
				line = sCurrentLine.split("\t");
				String pastStem = line[0];
				String presentStem = line[1];
				// On a duplicate past stem the first present stem read is kept.
				if (!stemTable.containsKey(pastStem)) {
					stemTable.put(pastStem, presentStem);
				}
			}
			br.close();
		} catch (IOException e) {
			e.getMessage();
		}
		System.out.println(" Verb Stems are loaded! ");
	}

	/**
	 * load runs first because create depends on stemTable through findMasdar.
	 */
	public static void main(String[] args) throws IOException {
		CreateNewDadeganCorpus cd = new CreateNewDadeganCorpus();
		cd.load();
		cd.create();

	}
}
