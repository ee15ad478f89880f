/*
 * Runs the corpus-conversion tools, which read and write fixed paths, on tiny inputs written to
 * exactly those paths. write and read both record every path in created, and removeFiles deletes
 * them after each test. Recording paths on read means output files the tools create are removed
 * too. printed captures standard output, so tools that only print can be checked as well.
 * TokenizerTest reuses it.
 */
package ir.ac.mitaro.qqa.nlp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/**
 * The corpus tools, each on a small corpus written at the fixed path it reads,
 * relative to the working directory.
 */
public class CorpusToolsTest {

	/**
	 * Shared folder prefix for the lemma files compared by CheckWithFarsnet.
	 */
	private static final String PHASE6 = "C:\\D\\Courpus\\Dadegan Converted\\\u067e\u06cc\u06a9\u0631\u0647 \u0641\u0627\u0632 6\\";
	private static final String DATA_TEST = "C:/Users/user/IdeaProjectsEclipse/NLP/Data Test/";
	/**
	 * Filled by write and read and emptied onto disk by removeFiles, so every test must go through
	 * these helpers or add its folders here itself.
	 */
	private final List<File> created = new ArrayList<File>();

	/**
	 * Unlike Runnable, this lets a lambda throw checked exceptions, such as those of the tools'
	 * main methods.
	 */
	interface Job {
		void run() throws Exception;
	}

	private void write(String path, String text) throws Exception {
		File file = new File(path);
		// A path with no parent element, such as BON.txt, skips mkdirs.
		if (file.getParentFile() != null)
			file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		created.add(file);
	}

	private String read(String path) throws Exception {
		File file = new File(path);
		// The path is recorded before reading, so a file is still cleaned up even if the read
		// fails.
		created.add(file);
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * Output is captured through a UTF-8 stream so Persian text survives; the finally block
	 * restores System.out even when the job throws.
	 */
	static String printed(Job job) throws Exception {
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			job.run();
		} finally {
			System.setOut(stdout);
		}
		// Carriage returns are stripped so expected output can be written with plain newlines on
		// any platform.
		return new String(out.toByteArray(), StandardCharsets.UTF_8).replace("\r", "");
	}

	/**
	 * Children are deleted first because File.delete leaves a non-empty folder in place; listFiles
	 * returns null for a plain or missing file, which ends the recursion.
	 */
	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				delete(child);
		file.delete();
	}

	@After
	public void removeFiles() {
		for (File file : created)
			delete(file);
		// Also removes the tree named C: that the fixed paths starting with C: may leave in the
		// working directory.
		delete(new File("C:"));
	}

	@Test
	public void bijankhanTagsAreConvertedAndVerbsMerged() throws Exception {
		// Each line has five tab-separated columns; the tool uses the fourth as the tag and the
		// fifth as the word.
		write("C:\\D\\Courpus\\totalBijankhan10million.txt",
				"1\t1\t1\tPRO,PERS,SING,1\tمن\n"
				+ "1\t1\t1\tN,PR\tمحمد\n"
				+ "1\t1\t1\tN,COM,SING\tكتاب\n"
				+ "1\t1\t1\tV,PASTP\tخورده\n"
				+ "1\t1\t1\tV,PRES,POS,3\tاست\n"
				+ "1\t1\t1\tXYZ\tچیز\n"
				+ "1\t1\t1\tPUNC\t.\n"
				+ "1\t1\t1\tADV,QUES\tچرا\n"
				+ "1\t1\t1\tV,PA,NEG,2\tنرفتی\n"
				+ "1\t1\t1\tPUNC\t؟\n"
				+ "1\t1\t1\tV,PASTP\tنوشته\n"
				+ "1\t1\t1\tV,PASTP\tشده\n"
				+ "1\t1\t1\tV,PRES,POS,3\tاست\n");
		// Expected output puts one sentence per line, ending after PUNC. A participle followed by
		// a present form is merged into one V_H token joined by a half space. The XYZ word does
		// not appear in the output, and the question mark comes out as ASCII.
		BijankhanModifyTools.main(new String[0]);
		// a participle held when another one comes is written first
		assertEquals("من/PR_1_SING محمد/N_SING کتاب/N_SING خورده\u200cاست/V_H_3_SING ./PUNC \n"
				+ "چرا/ADV_INTG نرفتی/V_G_2_SING_NEG ?/PUNC \n"
				+ "نوشته/V_G_3_SING شده\u200cاست/V_H_3_SING ",
				read("C:\\D\\Courpus\\NEW Bijankhan Corpus-10million Token Modify-phase6.txt"));
	}

	@Test
	public void farsnetChecksWriteMismatches() throws Exception {
		write(PHASE6 + "dadegan-lemm.conll", "کتاب رفت\n\nخانه\n");
		write(PHASE6 + "dadegan-lemm-gold.conll", "کتاب رو\n\nخانه\n");
		CheckWithFarsnet.main(new String[0]);
		assertEquals("\r\nmiss\r\n\n\r\n", read(PHASE6 + "dadegan-lemm-xxx.conll"));

		write("C:\\D\\Courpus\\Flexicon\\Flexicon\\Data\\onlyNIP.txt", "آیات\nاحادیث\n");
		write("C:\\Users\\ITRC\\IdeaProjectsEclipse\\Lemmatizer\\src\\ir\\ac\\itrc\\qqa\\nlp\\irregularPluralNouns.txt",
				"آيات#آیه\n");
		// Only the word missing from the irregular-plural table is written to the difference file.
		new CheckWithFarsnet().find();
		assertEquals("احادیث\n", read("C:\\D\\Courpus\\Flexicon\\Flexicon\\Data\\DiffrenceNIP2.txt"));
	}

	@Test
	public void dadeganCorpusGetsNewColumnsAndMasdars() throws Exception {
		write("C:\\D\\Courpus\\Dadegan corpus\\TOTALCoarseFineGrain.conll",
				"1\tرفتن\tرفتن\tN\tIANM\tattach=NXT|number=SING\t2\tSBJ\t_\t_\n"
				+ "2\tنرفتم\tرفت#رو\tV\tACT\tattach=NXT|person=1|number=SING|tma=GS\t0\tROOT\t_\t_\n"
				+ "\n"
				+ "1\tكجا\tکجا\tPR\tINTG\t_\t2\tSBJ\t_\t_\n"
				+ "2\tمی‌روی\tرفت#رو\tV\tACT\tperson=2|number=SING|tma=H\t0\tROOT\t_\t_\n"
				+ "\n"
				+ "1\tچه\tچه\tPR\tINTG\t_\t0\tROOT\t_\t_\n"
				+ "2\tکی\tکی\tPR\tINTG\t_\t1\tDEP\t_\t_\n"
				+ "\n");
		CreateNewDadeganCorpus corpus = new CreateNewDadeganCorpus();
		// load must run before findMasdar and create; findMasdar accepts a masdar that the input
		// corpus does not contain.
		corpus.load();
		assertTrue(corpus.findMasdar("خواندن"));
		corpus.create();
		// In the expected output, IANM on a masdar becomes INFI and loses its attach feature, and
		// ACT becomes V. A GS tense on a negated verb becomes G_NEG. Lines end in CRLF, but blank
		// lines are a bare newline.
		assertEquals("1\tرفتن\tرفتن\tN\tINFI\tnumber=SING\t2\tSBJ\t_\t_\r\n"
				+ "2\tنرفتم\tرفت#رو\tV\tV\tperson=1|number=SING|tma=G_NEG\t0\tROOT\t_\t_\r\n"
				+ "\n"
				+ "1\tکجا\tکجا\tADV\tINTG\t_\t2\tSBJ\t_\t_\r\n"
				+ "2\tمی‌روی\tرفت#رو\tV\tV\tperson=2|number=SING|tma=H\t0\tROOT\t_\t_\r\n"
				// two held pronouns in a row, the second at the end of its sentence
				+ "\n"
				+ "1\tچه\tچه\tPR\tINTG\t_\t0\tROOT\t_\t_\r\n"
				+ "2\tکی\tکی\tADV\tINTG\t_\t1\tDEP\t_\t_\r\n"
				+ "\n",
				read("C:\\D\\Courpus\\Dadegan Converted\\DadeganTreebank_Convert_10millionTag_Phase5.conll"));
	}

	@Test
	public void dadeganLemmasAreReplaced() throws Exception {
		write("C:\\D\\Courpus\\Dadegan corpus\\newDadegan10millionTag.conll",
				"1\tكتاب\tكتاب\tN\n2\tخواندیم\tX#Y\tV\n\n");
		// The expected output replaces the placeholder lemma X#Y with a computed verb lemma and
		// gives the verb line a trailing tab.
		CreateNewDadeganLemmModify.main(new String[0]);
		assertEquals("1\tکتاب\tکتاب\tN\r\n2\tخواندیم\tخواند#خوان\tV\t\r\n\r\n",
				read("C:\\D\\Courpus\\Dadegan corpus\\newDadegan10millionTag_Normal_LemmModify.conll"));
	}

	@Test
	public void dadeganTagsAreConvertedAndFilesConcatenated() throws Exception {
		write("C:\\D\\Courpus\\Dadegan Converted\\TOTAL.conll",
				"1\tما\tما\tPR\tSEPER\tperson=1|number=PL\n"
				+ "2\tچه\tچه\tPR\tINTG\t_\n"
				+ "3\tکتاب‌ها\tکتاب\tN\tIANM\tnumber=PL\n"
				+ "4\tنخواندیم\tخواند#خوان\tV\tACT\tperson=1|number=PL|tma=GS\n"
				+ "\n"
				+ "1\tچرا\tچرا\tPR\tINTG\t_\n"
				+ "2\tکی\tکی\tPR\tINTG\t_\n"
				+ "\n");
		new DadeganModifyTools().convertDadeganTags();
		// two held words in a row, the second at the end of its sentence
		assertEquals("ما/PR_1_PL چه/ADJ_INTG کتاب‌ها/N_PL نخواندیم/V_G_1_PL_NEG \nچرا/ADV_INTG کی/ADV_INTG \n",
				read("C:\\D\\Courpus\\Dadegan corpus\\Dadegan_Convert_10millionTag_Normal_phase5_2.conll"));

		write("target/bijankhan-parts/a.txt", " a/N \n");
		// concatFiles trims each line of every file in the folder and writes it with CRLF to one
		// fixed file.
		new DadeganModifyTools().concatFiles("target/bijankhan-parts");
		assertEquals("a/N\r\n", read("C:\\D\\Courpus\\totalBijankhanNewTagNormal_Masdar.txt"));
		// Save appends to its fixed file with no separator, so two calls give the texts back to
		// back.
		DadeganModifyTools.Save("x/N ");
		DadeganModifyTools.Save("y/N ");
		assertEquals("x/N y/N ", read("C:\\D\\Courpus\\totalBijankhanNewTag.txt"));
	}

	@Test
	public void tagsAndFeaturesAreCounted() throws Exception {
		String folder = "C:\\D\\Courpus\\Bijankhan Corpus-10million word";
		write(folder + "/part1", "من\t1\tPRO\tPRO,PERS,SING,1\nکتاب\t1\tN\tN,COM,SING\n");
		write(folder + "/part2", "ما\t1\tPRO\tPRO,PERS,PL,4\nاو\t1\tPRO\tPRO,PERS,SING,3\n");
		// write recorded only the two part files, so the folder is added to be removed as well.
		created.add(new File(folder));
		FindDiffrentTags tags = new FindDiffrentTags();
		// FindTags counts the third column over every file in the folder: three PRO lines and one
		// N.
		Hashtable<String, Integer> counts = tags.FindTags();
		assertEquals(Integer.valueOf(3), counts.get("PRO"));
		assertEquals(Integer.valueOf(1), counts.get("N"));
		// Only the last comma-separated field of each PRO line becomes a key, so the person
		// numbers 1, 4 and 3 each count once and PERS, SING and PL are not counted.
		Hashtable<String, Integer> features = tags.FindFeatureOfTag("PRO");
		assertEquals(Integer.valueOf(1), features.get("1"));
		assertEquals(Integer.valueOf(1), features.get("4"));
		assertEquals(Integer.valueOf(1), features.get("3"));
		assertEquals(3, features.size());
	}

	@Test
	public void standardBijankhanRulesAreApplied() throws Exception {
		write("target/bijankhan-in.txt", "ما/PR_1_PLUR از/PREP آن/PR جا/N_SING می/V رود/V ./PUNC\n"
				+ "کتاب/N_SING ها/N_SING را/PREP بهش/PR دادم/V_G_1_SING بنا/N بر/PREP این/PR\n"
				// the first token of a line is retagged and split too
				+ "را/PREP دیدم/V\n"
				+ "بهش/PR گفتم/V\n");
		// The report prints each multiword rule once per application, hence the count of 2 for the
		// split clitic used on two lines.
		String report = printed(() -> MakeStandardBijankhan.main(new String[] { "target/bijankhan-in.txt", "target/bijankhan-out.txt" }));
		assertEquals("ما/PR_1_PLUR از\u200cآن\u200cجا/ADV می\u200cرود/V_H_3_SING ./PUNC\n"
				+ "کتاب\u200cها/N_PLUR را/POSTP به/PREP ش/PR_3_SING دادم/V_G_1_SING بنا\u200cبر\u200cاین/CONJ\n"
				+ "را/POSTP دیدم/V\n"
				+ "به/PREP ش/PR_3_SING گفتم/V\n",
				read("target/bijankhan-out.txt"));
		// The retagged sequences are joined with half spaces, and a clitic is split into two
		// tokens even when it opens a line.
		assertEquals("start\nاز آن جا : 1\nمی رود : 1\nبنا بر این : 1\nکتاب ها : 1\nبه ش : 2\n", report);
	}

	@Test
	public void lemmaTablesAreNormalized() throws Exception {
		write("BON.txt", "رفت\tرو\nآمد\tآي\n");
		printed(() -> NormalizeLemmes.main(new String[0]));
		// Rows keep their tab layout, are normalized, and are written with CRLF endings.
		assertEquals("رفت\tرو\r\nآمد\tآی\r\n", read("BONNormal.txt"));

		write("FLexicon.txt", "Header line\nEntries ('hamle','حمله','N1',120\nEntries ('ketAb','کتاب','N1',500\n");
		printed(() -> new NormalizeLemmes().normalizeUniqeWords());
		// The header line is skipped and each Entries line becomes word, transliteration, class
		// and count, tab-separated.
		assertEquals("حمله\thamle\tN1\t120\nکتاب\tketAb\tN1\t500\n", read("PersianZayaDic_withoutNormalization.txt"));
	}

	@Test
	public void questionLinesAreMatchedAndTokensCounted() throws Exception {
		write(DATA_TEST + "original.txt", "q1:کتاب کجاست\nq2:او کیست\nq3:چه شد\n");
		write(DATA_TEST + "text.txt", "q3 : چه\nq1:کتاب\nq9:هیچ\n");
		write(DATA_TEST + "pos.txt", "a\nb\nc\n");
		TestDadeganTokenize test = new TestDadeganTokenize();
		printed(() -> test.createData());
		// Original lines are written in the order text.txt lists their ids; q9 has no match and is
		// dropped.
		assertEquals("q3:چه شد\r\nq1:کتاب کجاست\r\n", read(DATA_TEST + "question.txt"));
		assertEquals("5\nFinish!\nfinish", printed(() -> TestDadeganTokenize.main(new String[0])));
		assertEquals("", read(DATA_TEST + "result.txt"));
	}

	@Test
	public void corpusIsExplored() throws Exception {
		write("C:\\D\\Courpus\\totalBijankhan10million.txt", "دو\t1\tNUM\n\nکتاب\t1\tN\nسه\t1\tNUM\n");
		assertEquals("1\n4\n2\n", printed(() -> new exploreCorpus().findNounPlur()));

		write("target/phase5-parts/a.txt", " x/N \n");
		printed(() -> new exploreCorpus().concatFiles("target/phase5-parts"));
		assertEquals("x/N\r\n", read("C:\\D\\Courpus\\Bijankhan10million_Dadegan_Normal_Phase5.txt"));

		write("C:/Users/user/IdeaProjectsEclipse/NLP/Tokeniz/PANew3.txt", "\nA\nA\nB\nA\n");
		printed(() -> new exploreCorpus().craetedateset());
		// Blank lines and immediate repeats are dropped, but a value that recurs later is kept.
		assertEquals("A\r\nB\r\nA\r\n", read("C:/Users/user/IdeaProjectsEclipse/NLP/Tokeniz/PANew2shanbe.txt"));

		String phase5 = "C:\\D\\QA Project\\\u0641\u0627\u0632 5\\phase-5-text-new\\phase-5";
		write(phase5 + "/q1/pos", "a/N b/V c/N\n");
		write(phase5 + "/q1/ansPOS", "a/N b/N c/ARAB\n");
		created.add(new File(phase5));
		// The total counts only two of the three words, and the word tagged ARAB in the answer is
		// printed instead.
		assertEquals("c\tc\nmiss=1\nhit=1\ntotal=2\n", printed(() -> new exploreCorpus().test()));
	}
}
