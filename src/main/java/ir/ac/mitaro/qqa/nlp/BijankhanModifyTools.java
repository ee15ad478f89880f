/*
 * Converts a tab-separated tagged corpus into word/TAG pairs, one sentence per output line.
 * convertBijanKhanTags reads each row, maps its fourth field through getNewBijankhanTags and
 * normalizes the last field as the word. It drops rows whose mapped tag begins with null. Modal
 * and participle verb parts and interrogative words are held in previousWord and previousTag until
 * the next row decides how they are written: merged with a following verb, or retagged by what
 * follows. heldWord writes any word still held when another must be held or when the input ends.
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
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;

public class BijankhanModifyTools {

	private File bijankhanFile;
	/**
	 * Output path that convertBijanKhanTags writes to, in UTF-8.
	 */
	private String newBijankhanToken;
	private String newBijankhanFile2;
	/**
	 * A held ADV_INTG word found in this list is retagged by the next tag only, ADJ_INTG before a
	 * noun and ADV_INTG otherwise; other held interrogatives follow the PR_INTG or ADJ_INTG rule.
	 */
	List<String> QustionWord;
	public Normalizer myNormalizer;
	/**
	 * When a held verb part ends in one of these letters, it is joined straight to the following
	 * verb; otherwise a zero-width non-joiner goes between them.
	 */
	private List<String> Non_Half_Space;


	public BijankhanModifyTools() {
		bijankhanFile = new File("C:\\D\\Courpus\\totalBijankhan10million.txt");
		newBijankhanToken = "C:\\D\\Courpus\\NEW Bijankhan Corpus-10million Token Modify-phase6.txt";
		newBijankhanFile2 = "C:\\D\\Courpus\\Bijankhan Converted\\NEW Bijankhan Corpus-10million word Tags NORMAL_Masdar_TokenEdited_phase5.txt";
		QustionWord = Arrays.asList("\u06a9\u06cc", "\u0686\u0631\u0627", "\u06a9\u062c\u0627",
				"\u0622\u06cc\u0627", "\u0686\u0647\u200c\u0627\u0646\u062f\u0627\u0632\u0647", "\u0686\u0642\u062f\u0631",
				"\u0628\u0647\u200c\u0686\u0647\u200c\u0646\u062d\u0648", "\u0628\u0631\u0627\u06cc\u200c\u0686\u0647",
				"\u0645\u06af\u0631", "\u0686\u0647\u200c\u0633\u0627\u0646", "\u0686\u0647\u200c\u062c\u0648\u0631\u06cc",
				"\u0645\u06af\u0647", "\u0686\u06af\u0648\u0646\u0647", "\u0686\u0637\u0648\u0631",
				"\u0686\u0647\u200c\u0637\u0648\u0631", "\u0686\u0637\u0648\u0631\u06cc",
				"\u0686\u0647\u200c\u0642\u062f\u0631", "\u0686\u0647\u200c\u06a9\u0627\u0631\u0647");
		myNormalizer = new Normalizer();
		Non_Half_Space = Arrays.asList("\u062f", "\u0631", "\u0627", "\u0632", "\u0630", "\u0698", "\u0648");
	}

	public void convertBijanKhanTags() {
		BufferedReader br = null;
		// previousTag is empty exactly when no word is held; previousWord matters only while it is
		// not.
		String previousWord = "";
		String previousTag = "";
		String tag = null;
		OutputStreamWriter output = null;
		// Set when a merge joined directly, so the zero-width non-joiner version is not also
		// written; it is reset after each row that is not held.
		boolean isNonHalfSpace = false;
		int lineCount = 0;
		try {
			// If either stream cannot be opened, the method prints the trace and returns without
			// converting.
			br = new BufferedReader(new InputStreamReader(
					new FileInputStream(bijankhanFile), "UTF8"));
			output = new OutputStreamWriter(
					new FileOutputStream(newBijankhanToken), "UTF8");
		} catch (UnsupportedEncodingException | FileNotFoundException e1) {
			e1.printStackTrace();
			return;
		}

		String sCurrentLine;
		
		try {
			while ((sCurrentLine = br.readLine()) != null) {
				lineCount ++;
				// Each row needs at least four tab-separated fields: the fourth is the source tag
				// and the last is the word.
				String[] line = sCurrentLine.split("\t");
				String word = line[line.length - 1];
				String POSTag = line[3];
				tag = getNewBijankhanTags(POSTag);
				word = myNormalizer.Normalize(word);

				// The check is startsWith rather than equals because an unmatched verb tag still
				// gets person and number suffixes, such as null_3_SING, and must be dropped too.
				if (tag.startsWith("null")) {
					continue;
				}
				
				// The not-sign character becomes the zero-width non-joiner, the same joiner used
				// when verb parts are merged below.
				if(word.contains("\u00ac")){
					word = word.replaceAll("\u00ac", "\u200c");
				}
				
				// A word still held when another is held is written first, as it stands alone.
				if ((tag.startsWith("V_MODL") || tag.contentEquals("V_PASTP") || tag.contentEquals("ADV_INTG")
						|| tag.contentEquals("PR_INTG")) && !previousTag.contentEquals("")) {
					output.append(heldWord(previousWord, previousTag));
				}

				// this is to merge Verbs. in Bijankhan, verbs are split
				// if the word is verb modal and next word is verb, or if the
				// word is passive participle and next word is verb,
				// then they should be merged.
				if (tag.startsWith("V_MODL")) {
					previousWord = word;
					previousTag = tag;
				} else if (tag.contentEquals("V_PASTP")) {
					previousWord = word;
					previousTag = "V_PASTP";
				} else if (tag.contentEquals("ADV_INTG") || tag.contentEquals("PR_INTG")) {
					previousWord = word;
					previousTag = tag;
				} else {
					// A participle followed by a verb becomes one token with the verb's tag. For
					// held X ending in a listed letter and verb Y, the output is XY/tag; otherwise
					// it is X, a non-joiner, then Y/tag.
					if (tag.startsWith("V") && previousTag.contentEquals("V_PASTP")) {
						// "شده باش"
						for (String i : Non_Half_Space) {
							if (previousWord.endsWith(i)) {
								output.append(previousWord + word + "/" + tag + " ");
								isNonHalfSpace = true;
								break;
							} 
						} if (isNonHalfSpace == false){
						output.append(previousWord + "\u200c" + word + "/" + tag + " ");
						}
					} else if (!tag.startsWith("V") && previousTag.contentEquals("V_PASTP")) {
						output.append(previousWord + "/" +
								"V_G_3_SING" + " " + word + "/" + tag + " ");
					}else if (tag.startsWith("V") && previousTag.startsWith("V_MODL")) {
						for (String i : Non_Half_Space) {
							if (previousWord.endsWith(i)) {
								output.append(previousWord + word + "/" + tag + " ");
								isNonHalfSpace = true;
								break;
							} 
						} if (isNonHalfSpace == false){
						output.append(previousWord + "\u200c" + word + "/" + tag + " ");
						}
						// "میتوانسته باش"
						// "میتوانه باش"
					} else if (!tag.startsWith("V") && previousTag.startsWith("V_MODL")) {
						// A modal not followed by a verb keeps its full modal tag.
						output.append(previousWord + "/" + previousTag + " " + word + "/" + tag + " ");
					} else if (previousTag.contentEquals("ADV_INTG")) {
						if(QustionWord.contains(previousWord)){
							if(tag.startsWith("N")){
								output.append(previousWord + "/" + "ADJ_INTG" + " " + word
										+ "/" + tag + " ");
							}else{
								output.append(previousWord + "/" + "ADV_INTG" + " " + word
										+ "/" + tag + " ");
							}
						}else if(tag.startsWith("V") || tag.startsWith("PUNC") || tag.startsWith("CONJ")){
							output.append(previousWord + "/" + "PR_INTG" + " " + word
									+ "/" + tag + " ");
						}else { 
							output.append(previousWord + "/" + "ADJ_INTG" + " " + word
									+ "/" + tag + " ");
						}
					}else if (previousTag.contentEquals("PR_INTG")) {
						if(tag.startsWith("V") || tag.startsWith("PUNC") || tag.startsWith("CONJ")){
							output.append(previousWord + "/" + "PR_INTG" + " " + word
									+ "/" + tag + " ");
						}else { 
							output.append(previousWord + "/" + "ADJ_INTG" + " " + word
									+ "/" + tag + " ");
						}
					} 	
					else {
						output.append(word + "/" + tag + " ");
					}

					// Clearing previousTag releases the held word; previousWord is left as is and
					// ignored until the next hold.
					previousTag = "";
					isNonHalfSpace = false;
				}

				// A newline follows any word equal to one of the three checked marks, which gives
				// one sentence per line. The check also runs for a word that was just held.
				if (word.contentEquals(".") || word.contentEquals("?") || word.contentEquals("\u061f")) {
					output.append("\n");
				}

			}
			// A word still held at the end of the corpus is written as it stands alone.
			if (!previousTag.contentEquals("")) {
				output.append(heldWord(previousWord, previousTag));
			}
		} catch (IOException e) {
		}


		// Closing output flushes the buffered text to the file.
		try {
			br.close();
			output.close();
		} catch (IOException e) {
			e.getMessage();
		}
	}

	/**
	 * A held word written as it stands alone: a participle as V_G_3_SING, as before a non-verb.
	 */
	private String heldWord(String previousWord, String previousTag) {
		return previousWord + "/" + (previousTag.contentEquals("V_PASTP") ? "V_G_3_SING" : previousTag) + " ";
	}

	/**
	 * Maps a comma-separated source tag by its first feature, then by substrings found anywhere in
	 * the whole string. An unknown first feature gives "null". Because the tests are substring
	 * tests, their order matters: for V, PASTP is tested before AUX and before PA, so a participle
	 * is not read as past.
	 */
	private String getNewBijankhanTags(String POSTag) {
		String tag = "null";
		String[] feature = POSTag.split(",");

		if (feature[0].contentEquals("PSUS")) {
			tag = "PSUS";
		} else if (feature[0].contentEquals("AJ")) {
			tag = "ADJ";
		} else if (feature[0].contentEquals("ADV")) {
			tag = "ADV";
			boolean convert = false;
			// Any feature starting with QU makes the adverb ADV_INTG.
			for (int i = 0 ; i < feature.length ; i++){
				if(feature[i].startsWith("QU")){
					convert = true;
					break;
				}
			}
			if(convert == true){
				tag = "ADV_INTG";
			}

		} else if (feature[0].contentEquals("PUNC")) {
			tag = "PUNC";
		} else if (feature[0].contentEquals("CONJ")) {
			tag = "CONJ";
		} else if (feature[0].contentEquals("DET")) {
			tag = "ADJ";
			// DET looks for QU anywhere in the whole string, not feature by feature.
			if(POSTag.contains("QU")){
				tag = "PR_INTG";
			}
		} else if (feature[0].contentEquals("POSTP")) {
			tag = "POSTP";
		} else if (feature[0].contentEquals("INT")) {
			tag = "ADR";
		} else if (feature[0].contentEquals("N")) {
			// INFI, then VOC, are checked before number. A noun with only its first feature stays
			// null and the caller drops it. With two features it is N_SING; with three, a third
			// feature starting with PL gives N_PLUR.
			if (POSTag.contains("INFI")) {
				tag = "N_INFI";
			} else if (POSTag.contains("VOC")) {
				tag = "PSUS";
			} else if (feature.length > 1) {
				if (feature.length > 2) {
					if (feature[2].startsWith("SING")) {
						tag = "N_SING";
					} else if (feature[2].startsWith("PL")) {
						tag = "N_PLUR";
					} else
						tag = "N_SING";
				} else
					tag = "N_SING";
			}
		} else if (feature[0].contentEquals("P")) {
			tag = "PREP";
		} else if (feature[0].contentEquals("PRO")) {
			tag = "PR";

			// The final digit gives person: 1 to 3 directly, and 4 to 6 as that person plus three.
			// SING or PL anywhere in the string decides number before the digit does; for example
			// "PRO,4" gives PR_1_PLUR.
			if (POSTag.endsWith("1") || POSTag.endsWith("4")) {
				tag += "_1";
			} else if (POSTag.endsWith("2") || POSTag.endsWith("5")) {
				tag += "_2";
			} else if (POSTag.endsWith("3") || POSTag.endsWith("6")) {
				tag += "_3";
			}

			if (POSTag.contains("SING")) {
				tag += "_SING";
			} else if (POSTag.contains("PL")) {
				tag += "_PLUR";
			}else if (POSTag.endsWith("1") || POSTag.endsWith("2") || POSTag.endsWith("3")) {
				tag += "_SING";
			} else if (POSTag.endsWith("4") || POSTag.endsWith("5") || POSTag.endsWith("6")) {
				tag += "_PLUR" ;
			}

		} else if (feature[0].contentEquals("CL")) {
			// CL expects a second feature: SING at its start gives N_SING, and anything else gives
			// N_PLUR.
			if (feature[1].startsWith("SING"))
				tag = "N_SING";
			else
				tag = "N_PLUR";
		} else if (feature[0].contentEquals("RES")) {
			if (POSTag.contains("PS") || POSTag.contains("UNCL")) {
				tag = "PSUS";
			} else if (POSTag.contains("LAT")) {
				tag = "LATIN";
			} else if (POSTag.contains("ARAB")) {
				tag = "ARAB"; 
			} else if (POSTag.contains("POEM")) {
				tag = "PUNC";
			}else if (POSTag.contains("MADJ")) {
				tag = "ADJ";
			} else
				tag = "N_SING";
		} else if(feature[0].contentEquals("NUM")){
			tag = "NUM";
		} else if (feature[0].contentEquals("V")) {
			if (POSTag.contains("PASTP")) {
				tag = "V_PASTP";
			} else if (POSTag.contains("AUX")) {
				// Auxiliaries keep the V_MODL prefix so that the caller holds them. SUB instead
				// gives a plain V_H, which gets person and number below.
				tag = "V_MODL";

				if (POSTag.contains("PRES")) {
					tag += "_H";
				} else if (POSTag.contains("PA")) {
					tag += "_G";
				} else if (POSTag.contains("FUT")) {
					tag += "_AY";
				} else if (POSTag.contains("SUB")) {
					tag = "V_H";
				}
			} else if (POSTag.contains("PA")) {
				tag = "V_G";
			} else if (POSTag.contains("PRES")) {
				tag = "V_H";
			} else if (POSTag.contains("FUT")) {
				tag = "V_AY";
			} else if (POSTag.contains("SUB")) {
				tag = "V_H";
			} else if (POSTag.contains("COP")){
				tag = "V_H";
			} else if (POSTag.contains("PERF")){
				tag = "V_G";
			} else if (POSTag.contains("IMP")) {
				tag = "V_HA";
			}

			// Person and number are added to every verb tag except modals and participles, with
			// _SING when there is no digit. For example, "V,PRES,NEG,1" becomes V_H, then
			// V_H_1_SING, then V_H_1_SING_NEG.
			if (!tag.startsWith("V_MODL") && !tag.startsWith("V_PASTP")) {
				if (POSTag.endsWith("1") || POSTag.endsWith("4")) {
					tag += "_1";
				} else if (POSTag.endsWith("2") || POSTag.endsWith("5")) {
					tag += "_2";
				} else if (POSTag.endsWith("3") || POSTag.endsWith("6")) {
					tag += "_3";
				}
				
				if (POSTag.endsWith("1") || POSTag.endsWith("2") || POSTag.endsWith("3")) {
					tag += "_SING";
				} else if (POSTag.endsWith("4") || POSTag.endsWith("5") || POSTag.endsWith("6")) {
					tag += "_PLUR" ;
				}else {
					tag += "_SING";
				}
			}

			// NEG is added last, so a negated participle becomes V_PASTP_NEG. The caller compares
			// V_PASTP exactly and does not hold it, while V_MODL tags are matched by prefix and
			// are still held.
			if (POSTag.contains("NEG")) {
				tag += "_NEG";
			}
		} else {
			tag = "null";
		}
		return tag;
	}
	/**
	 * Runs the conversion on the paths fixed in the constructor.
	 */
	public static void main(String[] args) throws IOException {
		BijankhanModifyTools c = new BijankhanModifyTools();
		c.convertBijanKhanTags();
		System.out.println("...");
	}
}
