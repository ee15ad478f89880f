package ir.ac.mitaro.qqa.gate.nlp;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class NormalizerTest {

	private final Normalizer normalizer = new Normalizer();

	@Test
	public void normalizesPersianText() {
		// diacritics go, Arabic ye/kaf become Persian, Persian digits become ASCII, hamza forms are unified
		assertEquals("\u06a9\u062a\u0627\u0628\u06cc 123 \u0631\u0627\u0633 \u0645\u0633\u06cc\u0648\u0644 \u0686\u06cc\u0633\u062a?",
				normalizer.Normalize("\u0643\u0650\u062a\u0627\u0628\u064a \u06f1\u06f2\u06f3 \u0631\u0623\u0633 \u0645\u0633\u0626\u0648\u0644 \u0686\u064a\u0633\u062a\u061f"));
	}

	@Test
	public void keepsForbiddenWordsAndHandlesTehMarbuta() {
		// a Forbidden_Word keeps its hamza; teh marbuta becomes heh before a space and heh plus ZWNJ at the end
		assertEquals("\u0634\u0623\u0646 \u0645\u062f\u0631\u0633\u0647 \u06a9\u0628\u06cc\u0631\u0647\u200c",
				normalizer.Normalize("\u0634\u0623\u0646 \u0645\u062f\u0631\u0633\u0629 \u0643\u0628\u064a\u0631\u0629"));
	}

	@Test
	public void normalizesAFileLineByLine() throws Exception {
		File in = File.createTempFile("normal-in", ".txt");
		File out = File.createTempFile("normal-out", ".txt");
		Files.write(in.toPath(), "\u064a\u06a9\n\u06f4\u06f2\n".getBytes(StandardCharsets.UTF_8));
		normalizer.Normalize(in.getPath(), out.getPath());
		assertEquals("\u06cc\u06a9\n42\n", new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8));
		in.delete();
		out.delete();
	}
}
