package ir.ac.mitaro.qqa.nlp;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The tokenizer and its four-thread start.
 */
public class TokenizerTest {

	@Test
	public void tokenizesSentencesAndFiles() throws Exception {
		Tokenizer tokenizer = new Tokenizer();
		assertEquals("ما به مدرسه می‌رویم .", tokenizer.tokenize("ما به مدرسه می رویم."));
		File in = TaggerAndLemmatizerTest.write("کتاب ها را خواندم\nاو از مسافرت بر گشت\n");
		File out = File.createTempFile("qqa-out", ".txt");
		tokenizer.tokenize(in.getPath(), out.getPath());
		assertEquals("کتاب‌ها را خواندم\nاو از مسافرت برگشت\n", TaggerAndLemmatizerTest.roundTrip(in, out));
		TaggerAndLemmatizerTest.missingFilesAreReported(tokenizer::tokenize);
	}

	@Test
	public void correctsSplitsAndJoinsWords() {
		Tokenizer tokenizer = new Tokenizer();
		// every word gets its spelling correction, not only the first
		assertEquals("کتاب که کریم", tokenizer.tokenize("كتاب كه كريم"));
		// digits are split from letters
		assertEquals("12 کتاب", tokenizer.tokenize("12کتاب"));
		// dictionary compounds are joined with or without a half space
		assertEquals("کتاب‌خانه و دانشگاه", tokenizer.tokenize("کتاب خانه و دانش گاه"));
		// every preverb is tried against the prefix list, and one not joined is kept
		assertEquals("او در خانه بود و برگشت و بر میز نشست", tokenizer.tokenize("او در خانه بود و بر گشت و بر میز نشست"));
		// a word ending in heh is joined to a following است
		assertEquals("نوشته‌است", tokenizer.tokenize("نوشته است"));
		// every half-spaced, passive and future verb is checked against the stems, a participle
		// counts only for the verb after it, and the word after a joined participle is kept
		assertEquals("کتاب خوان و نامه نویس", tokenizer.tokenize("کتاب‌خوان و نامه‌نویس"));
		assertEquals("نامه نوشته‌شد و در باز شد و کتاب خوانده‌شد", tokenizer.tokenize("نامه نوشته شد و در باز شد و کتاب خوانده شد"));
		assertEquals("او خواهدرفت و ما خواهیم‌آمد", tokenizer.tokenize("او خواهد رفت و ما خواهیم آمد"));
		assertEquals("او نامه خوانده‌خواهد و ما", tokenizer.tokenize("او نامه خوانده خواهد و ما"));
	}

	@Test
	public void fourThreadsGiveTheSingleThreadedResults() throws Exception {
		String[] sentences = { "ما به مدرسه می رویم", "کتاب ها را خواندم", "او از مسافرت بر گشت",
				"دوستان من به خانه آمدند" };
		Tokenizer single = new Tokenizer();
		Map<String, String> expected = new HashMap<String, String>();
		for (int i = 0; i < 4; i++)
			expected.put("Thread" + (i + 1), single.tokenize(sentences[i]));

		String printed = CorpusToolsTest.printed(() -> {
			Thread[] threads = new Thread[4];
			for (int i = 0; i < 4; i++) {
				threads[i] = new Thread(new TokenThread(i + 1, sentences[i]));
				threads[i].start();
			}
			for (Thread t : threads)
				t.join();
		});
		Map<String, String> actual = new HashMap<String, String>();
		for (String line : printed.split("\n")) {
			if (line.startsWith("Thread"))
				actual.put(line.split(" - ")[0], line.split(" - ")[1]);
		}
		assertEquals(expected, actual);
	}
}
