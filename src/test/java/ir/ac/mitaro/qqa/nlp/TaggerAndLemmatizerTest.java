package ir.ac.mitaro.qqa.nlp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import edu.stanford.nlp.ling.TaggedWord;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

/**
 * POS tagging, lemmatizing, stemming and the lookup-table lemmatizer.
 */
public class TaggerAndLemmatizerTest {

	static String roundTrip(File in, File out) throws Exception {
		String text = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
		in.delete();
		out.delete();
		return text;
	}

	static File write(String text) throws Exception {
		File in = File.createTempFile("qqa-in", ".txt");
		Files.write(in.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return in;
	}

	interface FileJob {
		void run(String inputFile, String outputFile);
	}

	/** A missing input or output file is reported, not thrown; the output stays empty. */
	static void missingFilesAreReported(FileJob job) throws Exception {
		File out = File.createTempFile("qqa-out", ".txt");
		job.run("no-such-file", out.getPath());
		assertEquals(0, out.length());
		out.delete();
		job.run("no-such-file", "no-such-folder/out.txt");
	}

	@Test
	public void tagsSentencesAndFiles() throws Exception {
		PersianPOSTagger tagger = new PersianPOSTagger();
		assertEquals("ما/PR_1_PLUR کتاب/N_SING را/POSTP خواندیم/V_G_1_PLUR ./PUNC ",
				tagger.tagSentence("ما کتاب را خواندیم ."));
		// a lone noun of the lexicon keeps its class
		assertEquals("دانش/N_SING ", tagger.tagSentence("دانش"));
		File in = write("او به خانه آمد\n");
		File out = File.createTempFile("qqa-out", ".txt");
		tagger.tagSentence(in.getPath(), out.getPath());
		assertEquals("او/PR_3_SING به/PREP خانه/N_SING آمد/V_G_3_SING \n", roundTrip(in, out));
		missingFilesAreReported(tagger::tagSentence);
	}

	@Test
	public void postProcessRewritesClitics() {
		PersianPOSTagger tagger = new PersianPOSTagger();
		String tagged = tagger.tagSentence("نامه ای ام abc");
		assertEquals("نامه/N_SING ای/V_H_2_SING ام/V_H_1_SING abc/LATIN ", tagged);
		// a lone clitic leaves no verb to tag and keeps its pair
		assertEquals("او/PR_3_SING ت/V_G_3_SING ", tagger.tagSentence("او ت"));
		// tagStringList gives the tagger's own tags, with no post-processing
		List<TaggedWord> raw = tagger.tagStringList("من کتاب دارم");
		assertEquals(3, raw.size());
		assertEquals("PR_1_SING", raw.get(0).tag());
		assertEquals("V_H_1_SING", raw.get(2).tag());
	}

	@Test
	public void lemmatizesSentencesWordsAndFiles() throws Exception {
		PersianLemmatizer lemmatizer = new PersianLemmatizer();
		assertEquals("بود#باش", lemmatizer.lemmatize("بود"));
		assertEquals("کتاب را خواند#خوان", lemmatizer.lemmatize("کتاب‌ها را خواندیم"));
		// a verb form the training text lacks, alone and ending an unpunctuated sentence
		assertEquals("رفت#رو", lemmatizer.lemmatize("رفتیم"));
		assertEquals("آنها به مدرسه رفت#رو", lemmatizer.lemmatize("آنها به مدرسه رفتند"));
		assertEquals("آیه", lemmatizer.lemmatizeWord("آیات"));
		assertEquals(" ", lemmatizer.lemmatize("  "));
		File in = write("دوستان من آمدند\n");
		File out = File.createTempFile("qqa-out", ".txt");
		lemmatizer.lemmatize(in.getPath(), out.getPath());
		assertEquals("دوست من آمد#آ\n", roundTrip(in, out));
		missingFilesAreReported(lemmatizer::lemmatize);
	}

	@Test
	public void lemmatizerChecksAffixesByLexiconTag() {
		PersianLemmatizer lemmatizer = new PersianLemmatizer();
		// adjective + comparative, pronoun tag, noun + plural + possessive, proper noun + personal
		assertEquals("بزرگ", lemmatizer.lemmatizeWord("بزرگترین"));
		assertEquals("دانشجو", lemmatizer.lemmatizeWord("دانشجویانم"));
		assertEquals("محمد", lemmatizer.lemmatizeWord("محمدم"));
		// an affix the tag does not allow leaves the word unchanged
		assertEquals("کتابترین", lemmatizer.lemmatizeWord("کتابترین"));
		// the exception path maps حملات to حمله, and تحقیقات to تحقیق when there is no تحقیقه
		assertEquals("حمله", lemmatizer.lemmatizeWord("حملات"));
		assertEquals("تحقیق", lemmatizer.lemmatizeWord("تحقیقات"));
		// a possessive after a half space
		assertEquals("خانه", lemmatizer.lemmatizeWord("خانه\u200cام"));
	}

	@Test
	public void stemsWithLexiconEntries() {
		PersianStemmer stemmer = new PersianStemmer();
		assertEquals("hamle/N1/120/حمله", stemmer.stemmer("حملات"));
		assertEquals("Aye/N1/90/آیه", stemmer.stemmer("آیات"));
		assertEquals("xAne/N1/600/خانه   ketAb/N1/500/کتاب", stemmer.stemmer("خانه‌ها کتابم"));
		assertEquals("raft/V2/300/رفت", stemmer.stemmer("رفتن"));
		assertEquals(" ", stemmer.stemmer(" "));
		MorphologicalAnalyzer analyzer = new MorphologicalAnalyzer();
		assertEquals("بود#باش", analyzer.getLemma("بود"));
		assertEquals("hamle/N1/120/حمله", analyzer.getStem("حملات"));
	}

	@Test
	public void lookupTableLemmatizes() throws Exception {
		PersianLemmLookupTable table = new PersianLemmLookupTable();
		table.load();
		assertEquals("مسافرت", table.lemmatize("مسافرتم"));
		assertEquals("مسافرت کتاب", table.lemmatize("مسافرتم  کتاب"));
		// a loaded table is serialized and still lemmatizes when read back
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(table);
		table = (PersianLemmLookupTable) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals("مسافرت", table.lemmatize("مسافرتم"));
		// the side of a past#present lemma follows the word's own tag
		assertEquals("خواند رو", table.lemmatize("خواندم می‌رویم"));
		assertEquals("مسافرت/N_SING/80 ", table.lemmatizeFeature("مسافرتم"));
		assertEquals("ناشناخته", table.lemmatize("ناشناخته"));
		// an infinitive loses its final nun
		assertEquals("خواند", table.lemmatize("خواندن"));
	}
}
