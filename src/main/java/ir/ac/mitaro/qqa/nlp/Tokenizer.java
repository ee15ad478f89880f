/*
 * Rewrites a line of text so that the parts of compound words and multi-word verb forms are either
 * joined with U+200C (zero-width non-joiner) or fused, and other tokens are separated by single
 * spaces. The public tokenize(String) runs three passes in a fixed order. vazheyab pads
 * punctuation, standardizes half-space variants and attaches affixes, then hands the text to
 * Regular_Experssion for joining driven by patterns and lemmas. Ghalatiab swaps words found in a
 * correction table and splits runs where digits and letters meet. Virastkar then merges two- and
 * three-word groups that the VDIC dictionary accepts. The passes share the instance list WordList
 * and the lemmatizer PL, and read their tables through the static TokenizerDataProvider references
 * that the constructor sets.
 */
package ir.ac.mitaro.qqa.nlp;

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
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Each instance owns its own patterns, lists, lemmatizer and tagger, but the four
 * TokenizerDataProvider fields are static and are reassigned whenever an instance is constructed.
 */
public class Tokenizer {

	/**
	 * Word pairs, written as "first second" with one space, that Virastkar does not merge when the
	 * pair starts at the current position; the lookup key is built the same way, so entries must
	 * keep exactly one space.
	 */
	private List<String> Forbidden_Word = Arrays.asList("\u0628\u0647 \u0646\u0627\u0645", "\u0628\u0631 \u062f\u0627\u0631");
	/**
	 * Single letters after which Ghalatiab deletes a following U+200C: each entry followed by
	 * U+200C is replaced by the entry alone, applied in list order over the whole result.
	 */
	private List<String> Non_Half_Space = Arrays.asList("\u062f", "\u0631", "\u0627", "\u0632",
			"\u0630", "\u0698", "\u0648");
	/**
	 * Each instance has its own list, so tokenizers in different threads do not share it. Each
	 * pass clears it before refilling.
	 */
	private List<String> WordList = new ArrayList<String>();
	/**
	 * Characters that vazheyab leaves unpadded even though they are neither letters nor digits;
	 * the list is empty, so no character is excluded on this ground. Adding a one-character string
	 * here would stop it from being surrounded by spaces.
	 */
	private List<String> no_Delete = Arrays.asList();
	/**
	 * Variants that vazheyab rewrites to U+200C before its character scan; single-character
	 * entries that survive are also exempt from padding during the scan.
	 */
	private List<String> half_Space = Arrays.asList("\u00ac", "\u200c", "\u0080c", "\0AC", "\u200b",
			"\ufffd?", "\u200c", "\u00ac");
	/**
	 * Words that Regular_Experssion treats as possible verb prefixes and may glue directly, with
	 * no separator, to the following word when the prefixVerb table and that word's lemma agree.
	 */
	private List<String> Per_Verb = Arrays.asList("\u06cc\u0627\u062f", "\u0648\u0631", "\u0648\u0627", "\u0641\u0631\u0648",
			"\u0641\u0631\u0627", "\u062f\u0631", "\u062e\u0648\u0634", "\u067e\u06cc\u062f\u0627", "\u0628\u0631", "\u0628\u0627\u0632");
	/**
	 * Lemmas that count as a stem match in the U+200C splitting stage of Regular_Experssion, in
	 * addition to entries from the totalStem table.
	 */
	private List<String> Tobe_Verb = Arrays.asList("\u0628\u0627\u0634", "\u0627\u0633\u062a", "\u0628\u0648\u062f", "\u06af\u0634\u062a",
			"\u0634\u062f", "\u06af\u0631\u062f\u06cc\u062f", "\u0634\u0648\u062f");
	
	/**
	 * Dictionary queried by Virastkar through VDICContain to decide whether a fused or
	 * U+200C-joined candidate is a known form.
	 */
	private static TokenizerDataProvider VDIC;
	/**
	 * Supplies tab-separated lines, a wrong form in field 0 and its replacement in field 1, which
	 * Ghalatiab scans once for every input word.
	 */
	private static TokenizerDataProvider falseTrueWord;
	/**
	 * Supplies '#'-separated stem lines; fields 0 and 1 are compared against lemmas in
	 * Regular_Experssion.
	 */
	private static TokenizerDataProvider totalStem;
	/**
	 * Supplies '#'-separated lines with at least three fields: a prefix, a value compared with
	 * lemma field 1, and a value compared with lemma field 0.
	 */
	private static TokenizerDataProvider prefixVerb;
	
	/**
	 * Lemma results are handled as '#'-separated strings; callers split them only after checking
	 * that the result contains '#' and is not just "#".
	 */
	PersianLemmatizer PL = new PersianLemmatizer();
	/**
	 * Virastkar tags single words and reads the part after the first '/' as the tag; a tag
	 * starting with "V" (or equal to "N_INFI" in the pair case) makes it use the whole word
	 * instead of its lemma.
	 */
	PersianPOSTagger POST = new PersianPOSTagger();

	/**
	 * Every pattern starts and ends with a space, so it matches only whole space-delimited
	 * phrases, and the match consumes those spaces; two phrases that share one space cannot both
	 * be marked in the same replaceAll. Empty alternatives such as "||" let an ending be absent.
	 */
	private Pattern P5 = Pattern
			.compile("( (\u062f\u0627\u0634\u062a\u0645|\u062f\u0627\u0634\u062a\u06cc|\u062f\u0627\u0634\u062a|\u062f\u0627\u0634\u062a\u06cc\u0645|\u062f\u0627\u0634\u062a\u06cc\u062f|\u062f\u0627\u0634\u062a\u0646\u062f|\u062f\u0627\u0631\u0645|\u062f\u0627\u0631\u06cc|\u062f\u0627\u0631\u062f|\u062f\u0627\u0631\u06cc\u0645|\u062f\u0627\u0631\u06cc\u062f|\u062f\u0627\u0631\u0646\u062f) (\u0645\u06cc|\u0646\u0645\u06cc)\u200c[\u0622-\u06cc]+(\u0645|\u06cc||\u06cc\u0645|\u06cc\u062f|\u0646\u062f|) )");
	private Pattern P6 = Pattern
			.compile("( (\u0645\u06cc|\u0646\u0645\u06cc)\u200c[\u0622-\u06cc]+ (\u0634\u062f\u0647|\u0628\u0648\u062f\u0647) (\u0634\u062f\u0647|\u0628\u0648\u062f\u0647)\u200c(\u0627\u0633\u062a|\u0627\u0645|\u0627\u06cc||\u0627\u06cc\u0645|\u0627\u06cc\u062f|\u0627\u0646\u062f) )");
	private Pattern P7 = Pattern
			.compile("( [\u0622-\u06cc]+ (\u0634\u062f\u0647|\u0628\u0648\u062f\u0647|\u0646\u0634\u062f\u0647|\u0646\u0628\u0648\u062f\u0647) (\u0634\u062f\u0647|\u0628\u0648\u062f\u0647|\u0646\u0634\u062f\u0647|\u0646\u0628\u0648\u062f\u0647)\u200c(\u0627\u0633\u062a|\u0627\u0645|\u0627\u06cc||\u0627\u06cc\u0645|\u0627\u06cc\u062f|\u0627\u0646\u062f) )");
	private Pattern P9 = Pattern
			.compile("( (\u062f\u0627\u0634\u062a\u0645|\u062f\u0627\u0634\u062a\u06cc|\u062f\u0627\u0634\u062a|\u062f\u0627\u0634\u062a\u06cc\u0645|\u062f\u0627\u0634\u062a\u06cc\u062f|\u062f\u0627\u0634\u062a\u0646\u062f) (\u0645\u06cc|\u0646\u0645\u06cc)\u200c[\u0622-\u06cc]+(\u0647) (\u0628\u0648\u062f\u0645|\u0628\u0648\u062f\u06cc|\u0628\u0648\u062f|\u0628\u0648\u062f\u06cc\u0645|\u0628\u0648\u062f\u06cc\u062f|\u0628\u0648\u062f\u0646\u062f) )");
	private Pattern P11 = Pattern
			.compile("( [\u0622-\u06cc]+(\u0647) \u0628\u0648\u062f\u0647 (\u0628\u0648\u062f\u0645|\u0628\u0648\u062f\u06cc|\u0628\u0648\u062f|\u0628\u0648\u062f\u06cc\u0645|\u0628\u0648\u062f\u06cc\u062f|\u0628\u0648\u062f\u0646\u062f) )");
	private Pattern P12 = Pattern
			.compile("( \u0645\u06cc\u200c[\u0622-\u06cc]+(\u0647) \u0628\u0648\u062f\u0647 (\u0628\u0648\u062f\u0645|\u0628\u0648\u062f\u06cc|\u0628\u0648\u062f|\u0628\u0648\u062f\u06cc\u0645|\u0628\u0648\u062f\u06cc\u062f|\u0628\u0648\u062f\u0646\u062f) )");
	private Pattern P13 = Pattern
			.compile("( (\u062f\u0627\u0634\u062a\u0645|\u062f\u0627\u0634\u062a\u06cc|\u062f\u0627\u0634\u062a|\u062f\u0627\u0634\u062a\u06cc\u0645|\u062f\u0627\u0634\u062a\u06cc\u062f|\u062f\u0627\u0634\u062a\u0646\u062f) \u0645\u06cc\u200c[\u0622-\u06cc]+(\u0647) \u0628\u0648\u062f\u0647 (\u0628\u0648\u062f\u0645|\u0628\u0648\u062f\u06cc|\u0628\u0648\u062f|\u0628\u0648\u062f\u06cc\u0645|\u0628\u0648\u062f\u06cc\u062f|\u0628\u0648\u062f\u0646\u062f) )");
	private Pattern P14 = Pattern
			.compile("( [\u0622-\u06cc]+(\u0647) (\u0634\u062f\u0647|\u0628\u0648\u062f\u0647|\u0646\u0634\u062f\u0647|\u0646\u0628\u0648\u062f\u0647) (\u0628\u0627\u0634\u0645|\u0628\u0627\u0634\u06cc|\u0628\u0627\u0634\u062f|\u0628\u0627\u0634\u06cc\u0645|\u0628\u0627\u0634\u06cc\u062f|\u0628\u0627\u0634\u0646\u062f) )");
	private Pattern P15 = Pattern
			.compile("( (\u0646\u0645\u06cc|\u0645\u06cc)\u200c[\u0622-\u06cc]+(\u0647) \u0628\u0648\u062f\u0647 (\u0628\u0627\u0634\u0645|\u0628\u0627\u0634\u06cc|\u0628\u0627\u0634\u062f|\u0628\u0627\u0634\u06cc\u0645|\u0628\u0627\u0634\u06cc\u062f|\u0628\u0627\u0634\u0646\u062f) )");
	private Pattern P16 = Pattern
			.compile("( (\u062f\u0627\u0634\u062a\u0645|\u062f\u0627\u0634\u062a\u06cc|\u062f\u0627\u0634\u062a|\u062f\u0627\u0634\u062a\u06cc\u0645|\u062f\u0627\u0634\u062a\u06cc\u062f|\u062f\u0627\u0634\u062a\u0646\u062f) (\u0645\u06cc|\u0646\u0645\u06cc)\u200c[\u0622-\u06cc]+(\u0647)\u200c(\u0627\u0645|\u0627\u06cc||\u0627\u06cc\u062f|\u0627\u06cc\u0645|\u0627\u0646\u062f) )");
	/**
	 * The " ?" makes the space before the group on the next letter optional, so that letter may be
	 * written either attached to or apart from the preceding word.
	 */
	private Pattern P24 = Pattern
			.compile("( [\u0622-\u06cc]+(\u0647) ?(\u0646)(\u062e\u0648\u0627\u0647\u0645|\u062e\u0648\u0627\u0647\u06cc|\u062e\u0648\u0627\u0647\u062f|\u062e\u0648\u0627\u0647\u06cc\u0645|\u062e\u0648\u0627\u0647\u06cc\u062f|\u062e\u0648\u0627\u0647\u0646\u062f) \u0634\u062f )");
	/**
	 * Here each gap between the three parts may already be either a space or U+200C, unlike the
	 * earlier patterns, which fix which gaps are spaces.
	 */
	private Pattern P25 = Pattern
			.compile("( [\u0622-\u06cc]+(\u0647)( |\u200c)(\u0634\u062f\u0647|\u0646\u0634\u062f\u0647)( |\u200c)(\u0628\u0648\u062f\u0645|\u0628\u0648\u062f\u06cc|\u0628\u0648\u062f|\u0628\u0648\u062f\u06cc\u0645|\u0628\u0648\u062f\u06cc\u062f|\u0628\u0648\u062f\u0646\u062f) )");

	/**
	 * The private passes read the static providers, so they depend on at least one constructor
	 * call having set them from TokenizerDataProvider.getInstance().
	 */
	public Tokenizer() {
		VDIC = TokenizerDataProvider.getInstance();
		falseTrueWord = TokenizerDataProvider.getInstance();
		prefixVerb = TokenizerDataProvider.getInstance();
		totalStem = TokenizerDataProvider.getInstance();
	}

	/**
	 * Returns the normalized text after Regular_Experssion, trimmed; the padding added first lets
	 * every affix rule below match at the start or end of the line.
	 */
	private String vazheyab(String text) {
		// به کلمات ورودی ، فاصله در اول و آخر جمله افزوده می شود
		text = " " + text + " ";
		String Result = "";
		// فراخوانی آرایه علائم و رمز ها
		List<String> erab = Arrays.asList("\u064b", "\u064c", "\ufffd?", "\ufffd?", "\ufffd?", "\u064e", "\u0651",
				"\u0652", "\u0652", "\u0650", "\u064f", "\u0652");

		// همسان کردن انواع نیم فاصله با نیم فاصله استاندارد
		for (int i = 0; i < half_Space.size(); i++) {
			// The contains test is only a shortcut; replacing U+200C with itself, as its own entry
			// does, leaves the text unchanged.
			if (text.contains(half_Space.get(i))) {
				text = text.replace(half_Space.get(i), "\u200c");
			}
		}
		// بررسی جمله بر اساس گشتن کاراکتر به کاراکتر از ابتدا تا انتها
		for (int i = 1; i < text.length(); i++) {
			// Scanning starts at 1 because index 0 is the padding space. The trailing padding
			// space never reaches the punctuation branch, which keeps its one-character lookahead
			// inside the string.
			String item = text.substring(i, i + 1);
			// در صورتی که کاراکتر جاری حرف یا عدد نباشد ، نه از جنس علائم و
			// رمزها باشد
			if (((Character.isLetterOrDigit(item.toCharArray()[0]) ? 0 : 1)
					& (erab.contains(item) ? 0 : 1)
					& (item.contentEquals("\ufffd?") ? 0 : 1)
					& (item.contentEquals(" ") ? 0 : 1)
					& (half_Space.contains(item) ? 0 : 1)
					& (no_Delete.contains(item) ? 0 : 1)) != 0) {

				// A '.', ':', '\' or '/' between two digits stays attached, so "3.5" and "12:30"
				// remain one token. Because & does not short-circuit, both neighbours are read for
				// every such character.
				if ((item.contentEquals(".") || item.contentEquals(":")
						|| item.contentEquals("\\") || item.contentEquals("/"))
						& (Character.isDigit(text.substring(i - 1, i)
								.toCharArray()[0]) & Character.isDigit(text
								.substring(i + 1, i + 2).toCharArray()[0]))) {

					Result = Result + item;

				} else {
					// در صورتی که کاراعتر جاری نه یک فاصله تمیم * و نه علائم
					// مربوط به یک پارگراف جدید باشد
					if (!(item.equals("\r") || item.equals("\n"))) {
						// به اول و آخر کاراکتر فاصله اضافه می شود تا در مرحله
						// بعد با یک کلمه شروع و با یک کلمه دیگر خاتمه یابد
						Result = Result + " " + item + " ";

					} else {
						Result = Result + item;

					}
				}

			} else {
				Result = Result + item;

			}

		}

		// تبدیل پارگراف جدید به یک رمز موقت
		Result = Result.replace("\r\n", " \u046a ");
		// اضافه کردن یک فاصله در ابتدای رشته ورودی
		Result = " " + Result;

		// تلاش برای ساماندهی نیم فاصله های بین کلمات
		String R03 = Result.replace("\u200f", "\u200c");
		// String.replace does not rescan its own output, so one call turns a space followed by
		// three U+200C into a space followed by two; four calls clear up to four.
		String R02 = R03.replace(" \u200c", " ").replace(" \u200c", " ")
				.replace(" \u200c", " ").replace(" \u200c", " ");
		String R01 = R02.replace("\u200c ", " ").replace("\u200c ", " ")
				.replace("\u200c ", " ").replace("\u200c ", " ");
		String R00 = R01.replace("\u200c\u200c", "\u200c").replace("\u200c\u200c", "\u200c")
				.replace("\u200c\u200c", "\u200c").replace("\u200c\u200c", "\u200c");
		// Each call halves a run of spaces, rounding up, so four calls reduce a run of up to 16
		// spaces to one (16, 8, 4, 2, 1).
		String R0 = R00.replace("  ", " ").replace("  ", " ")
				.replace("  ", " ").replace("  ", " ");

		String R1 = R0.replace(" \u0645\u06cc ", " \u0645\u06cc\u200c");
		R0 = R1.replace(" \u0645\u06cc ", " \u0645\u06cc\u200c\u200c");
		R1 = R0.replace(" \u0646\u0645\u06cc ", " \u0646\u0645\u06cc\u200c");
		R0 = R1.replace(" \u0646\u0645\u06cc ", " \u0646\u0645\u06cc\u200c");

		R1 = R0.replace(" \u0647\u0627 ", "\u200c\u0647\u0627 ");
		R0 = R1.replace(" \u0647\u0627\u06cc ", "\u200c\u0647\u0627\u06cc ");
		R1 = R0.replace(" \u0647\u0627\u06cc\u06cc ", "\u200c\u0647\u0627\u06cc\u06cc ");

		R0 = R1.replace(" \u0647\u0627\u06cc ", "\u200c\u200c\u0647\u0627\u06cc ");
		R1 = R0.replace(" \u0647\u0627\u06cc\u0645 ", "\u200c\u0647\u0627\u06cc\u0645 ");
		R0 = R1.replace(" \u0647\u0627\u06cc\u062a ", "\u200c\u0647\u0627\u06cc\u062a ");
		R1 = R0.replace(" \u0647\u0627\u06cc\u0634 ", "\u200c\u0647\u0627\u06cc\u0634 ");
		R0 = R1.replace(" \u0647\u0627\u06cc\u0645\u0627\u0646 ", "\u200c\u0647\u0627\u06cc\u0645\u0627\u0646 ");
		R1 = R0.replace(" \u0647\u0627\u06cc\u0634\u0627\u0646 ", "\u200c\u0647\u0627\u06cc\u0634\u0627\u0646 ");
		R0 = R1.replace(" \u0647\u0627\u06cc\u062a\u0627\u0646 ", "\u200c\u0647\u0627\u06cc\u062a\u0627\u0646 ");
		// Puts back an ellipsis whose dots were padded apart by the scan above.
		R1 = R0.replace(" . . . ", " ... ");
		R0 = R1.replace(" \u0627\u0646\u062f ", "\u200c\u0627\u0646\u062f ");
		R1 = R0.replace(" \u0627\u06cc\u0645 ", "\u200c\u0627\u06cc\u0645 ");
		R0 = R1.replace(" \u0627\u06cc\u062f ", "\u200c\u0627\u06cc\u062f ");
		R1 = R0.replace("", "");
		R0 = R1.replace(" \u0627\u0645 ", "\u200c\u0627\u0645 ");
		R1 = R0.replace(" \u062a\u0631\u06cc\u0646 ", "\u200c\u062a\u0631\u06cc\u0646 ");
		R0 = R1.replace(" \u062a\u0631 ", "\u200c\u062a\u0631 ");
		R1 = R0.replace(" \u0628\u06cc ", " \u0628\u06cc\u200c");
		R0 = R1.replace(" \u06cc\u06cc ", "\u200c\u06cc\u06cc ");
		R1 = R0.replace(" \u06cc ", "\u200c\u06cc ");
		R0 = R1.replace(" \u0647\u0627\u0633\u062a ", "\u200c\u0647\u0627\u0633\u062a ");
		Result = R0.replace("  ", " ").replace("  ", " ").replace("  ", " ")
				.replace("  ", " ");
		// Line breaks come back here, and Regular_Experssion turns them into the marker again so
		// that each break is its own token while it works.
		Result = Result.replace("\u046a", "\r\n");

		return Regular_Experssion(Result).trim();
	}

	/**
	 * For each space-separated word the whole correction table is scanned; R makes the first entry
	 * whose trimmed field 0 equals the word win and ignores later matches, and it is cleared again
	 * for the next word.
	 */
	private String Ghalatiab(String text) {
		text = text.trim();
		String Result = "";
		boolean R = false;
		// فراخوانی آرایه حاوی کلمات غلط و صحیح آنها
		Iterator<String> iterator;
		/*
		 * بررسی جمله بر اساس لیست کلماتی که نیاز به اصلاح املایی دارند یه از
		 * متن فایل استخراج شده است
		 */

		for (String word : text.split(" ")) {
			String Tcode = "";
			iterator = falseTrueWord.getFalseTrueIterator();

			while (iterator.hasNext()) {
				// از داده به داده و بررسی برابر نامبتی کلمه با کلمه اصلی
				String Item = iterator.next();
				// A matched entry must contain a tab, because its field 1 is read as the
				// replacement.
				Tcode = Item.split("\t")[0].trim();

				// در صورتی که کلمه برابر کد صحیح آن باشد و فلگ مربوط به کنترل
				// تورز نباشد
				// نسبت به جایگزینی کلمه غلط با درستنامبه آن دست زده می شود

				if (Tcode.equals(word) & !R) {
					Result = Result + Item.split("\t")[1].toString() + " ";
					R = true;

				}
			}
			if (R == false) {
				Result = Result + word + " ";

			}
			R = false;

		}
		/*
		 * در این مقطع نیم فاصلهایی که باید از کلمات حذف شوند از آنها حذف می
		 * شوند
		 */
		String Temp = "";
		for (String item : this.Non_Half_Space) {
			Temp = Result.replace(item + "\u200c", item);
			Result = Temp;
		}
		String A = "";
		/*
		 * در این مقطع کلمات متصل به عدد ، یا کلمات متصل به حروف جدا می شوند و
		 * فضای خالی بین آنها قرار میگیرد
		 */
		for (String item : Result.split(" ")) {
			// The appended space makes the charIndex + 1 lookahead valid at the last real
			// character; the loop stops before it, so it is not copied.
			item = item + " ";
			for (int charIndex = 0; charIndex < item.length() - 1; charIndex++) {
				// Where a digit meets a letter, a space is written after the first of the two:
				// "12abc" becomes "12 abc" and "abc12" becomes "abc 12".
				if (!(Character.isDigit(item.toCharArray()[charIndex]) & Character
						.isLetter(item.toCharArray()[charIndex + 1]))
						&& !(Character.isDigit(item.toCharArray()[charIndex + 1]) & Character
								.isLetter(item.toCharArray()[charIndex]))) {
					// برسی کاراکتر جاری برای هم جنان کردن نیم فاصه های وسطر
					// کلمات
					if (charIndex > 0) {
						// A U+200C is dropped unless letters sit on both sides, so one next to a
						// digit or at the end of a word (whose next character is the padding
						// space) disappears; one at index 0 is kept by the branch below.
						if (!(item.substring(charIndex, charIndex + 1)
								.contentEquals("\u200c") & (!Character
								.isLetter(item.toCharArray()[charIndex - 1]) || !Character
								.isLetter(item.toCharArray()[charIndex + 1])))) {
							A = A + item.toCharArray()[charIndex];
						}
					} else {
						A = A + item.toCharArray()[charIndex];
					}

				} else {
					A = A + item.toCharArray()[charIndex] + " ";
				}
			}
			A = A + " ";
		}
		Result = A;
		return Result.trim();
	}

	/**
	 * Rebuilds the text in successive stages, each splitting the previous result on spaces into
	 * WordList: pairing with U+200C, pattern marking, prefix fusion, splitting at U+200C, and
	 * three lemma-driven joining stages.
	 */
	private String Regular_Experssion(String Text) {
		WordList.clear();
		String Result = "";
		for (String item : Text.split(" ")) {
			WordList.add(item);
		}
		for (int i = 0; i < WordList.size(); i++) {
			// A word ending in the given letter is joined with U+200C to a directly following
			// two-letter word, and the index skips that word; the size check keeps the lookahead
			// in range.
			if (WordList.get(i).endsWith("\u0647") &(i < (WordList.size() - 1))) {
				if (WordList.get(i + 1).contentEquals("\u0627\u06cc")) {
					Result = Result + WordList.get(i) + "\u200c" + WordList.get(i + 1) + " ";
					i = i + 1;
				} else {
					Result = Result + WordList.get(i) + " ";
				}
			} else {
				Result = Result + WordList.get(i) + " ";
			}
		}
		Result = Result.replace("\r\n", " \u046a ");
		// عبارت های منطبق بین دو نشانه \ufb4f قرار می گیرند تا فاصله های درون آنها نیم فاصله شود
		String M1 = Replace_Regular(Result.replaceAll(P5.toString(), "\ufb4f$0\ufb4f"));
		// Each stage reads the previous stage's output, so later patterns see the U+200C that
		// earlier ones inserted; changing the order changes which phrases match.
		String M0 = Replace_Regular(M1.replaceAll(P6.toString(), "\ufb4f$0\ufb4f"));
		M1 = Replace_Regular(M0.replaceAll(P7.toString(), "\ufb4f$0\ufb4f"));
		M0 = Replace_Regular(M1.replaceAll(P9.toString(), "\ufb4f$0\ufb4f"));
		M0 = Replace_Regular(M0.replaceAll(P11.toString(), "\ufb4f$0\ufb4f"));
		M1 = Replace_Regular(M0.replaceAll(P12.toString(), "\ufb4f$0\ufb4f"));
		M0 = Replace_Regular(M1.replaceAll(P13.toString(), "\ufb4f$0\ufb4f"));
		M1 = Replace_Regular(M0.replaceAll(P14.toString(), "\ufb4f$0\ufb4f"));
		M0 = Replace_Regular(M1.replaceAll(P15.toString(), "\ufb4f$0\ufb4f"));
		M1 = Replace_Regular(M0.replaceAll(P16.toString(), "\ufb4f$0\ufb4f"));
		M0 = Replace_Regular(M1.replaceAll(P24.toString(), "\ufb4f$0\ufb4f"));
		M1 = Replace_Regular(M0.replaceAll(P25.toString(), "\ufb4f$0\ufb4f"));

		WordList.clear();
		Iterator<String> iterator = prefixVerb.getPrefixVerbIterator();
		String Lemm = "";
		Result = "";

		for (String item : M1.split(" ")) {
			WordList.add(item);
		}
		String item = "";
		Boolean Flag = false;
		for (int i = 0; i < WordList.size(); i++) {
			if (Per_Verb.contains(WordList.get(i)) &(i != (WordList.size() - 1))) {
				// Each preverb is checked against the whole prefix list, and is written unless it
				// was joined.
				iterator = prefixVerb.getPrefixVerbIterator();
				Flag = false;
				// The next word's lemma is needed for the table test; the size check above ensures
				// that word exists.
				Lemm = PL.lemmatizeWord(WordList.get(i + 1));
				while (iterator.hasNext()) {
					item = iterator.next();
					// Joins when the prefix equals entry field 0 and either lemma field 1 equals
					// entry field 1 or lemma field 0 equals entry field 2. The two words are
					// concatenated with no separator, and the index then skips the consumed word.
					if (WordList.get(i).contentEquals(item.split("#")[0]) && Lemm.contains("#") && !Lemm.trim().contentEquals("#") && (Lemm.split("#")[1].contentEquals(item.split("#")[1]) || Lemm.split("#")[0].contentEquals(item.split("#")[2]) ) ) {
						Result = Result + WordList.get(i) + WordList.get(i + 1) + " ";
						i=i+1;
						Flag = true;
					}
				}
				if (Flag == false) {
					Result = Result + WordList.get(i) + " ";
				}
			} else {
				Result = Result + WordList.get(i) + " ";
			}
		}

		boolean Flag2 = false;
		WordList.clear();
		for (String item2 : Result.trim().split(" ")) {
			WordList.add(item2);
		}

		Result = "";
		boolean Flag1 = false;
		boolean isEy = false;
		for (int i = 0; i <= WordList.size() - 1; i++) {
			// Only words with an inner U+200C, not at either end, are candidates for splitting
			// after their first part.
			if ((WordList.get(i).contains("\u200c") | WordList.get(i)
					.contains("\u200c"))
					& !WordList.get(i).startsWith("\u200c")
					& !WordList.get(i).endsWith("\u200c")) {
				String[] H = WordList.get(i).split("\u200c");
				String Lemm1 = PL.lemmatizeWord(H[H.length - 1]);
				String Wordlemm = PL.lemmatizeWord(WordList.get(i));
				// When the last part is this two-letter word and lemmatizes to itself, the stem
				// test is skipped, Flag2 stays false and the word is kept whole.
				if (Lemm1.contentEquals(H[H.length - 1])
						&& H[H.length - 1].contentEquals("\u0627\u06cc")) {
					isEy = true;
				}
				if (!isEy) {
					iterator = totalStem.getTotalStemIterator();
					while (iterator.hasNext()) {
						item = iterator.next();
						if (Lemm1.contentEquals(item.split("#")[0])
								|| Lemm1.contentEquals(item.split("#")[1])
								|| Tobe_Verb.contains(Lemm1)) {
							Flag2 = true;
						}
					}
				}

				// If the whole word's lemma is a known stem, Flag2 is cleared so that an
				// established compound is not split.
				iterator = totalStem.getTotalStemIterator();
				while (iterator.hasNext()) {
					item = iterator.next();
					if (Wordlemm.contentEquals(item.split("#")[0])
							|| Wordlemm.contentEquals(item.split("#")[1])) {
						Flag2 = false;
					}
				}

				// A word beginning with either of these two prefixes is not split. Otherwise, when
				// its first part's lemma is not a stem, it is rewritten as that part, a space, and
				// the remaining parts each followed by U+200C.
				if (Flag2 & !H[0].contentEquals("\u0645\u06cc") & !H[0].contentEquals("\u0646\u0645\u06cc")) {
					Flag2 = false;
					String Remind_H;
					Lemm = PL.lemmatizeWord(H[0]);
					iterator = totalStem.getTotalStemIterator();
					while (iterator.hasNext()) {
						item = iterator.next();
						if (Lemm.contentEquals(item.split("#")[0])
								|| Lemm.contentEquals(item.split("#")[1])
								|| Tobe_Verb.contains(Lemm)) {
							Flag1 = true;
						}
					}
					if (Flag1 == false) {
						Remind_H = "";
						for (int j = 1; j <= H.length - 1; j++) {
							Remind_H = Remind_H + H[j] + "\u200c";
						}
						Result = Result + H[0] + " " + Remind_H + " ";
					} else {
						Result = Result + WordList.get(i) + " ";
						Flag1 = false;
					}
					Flag1 = false;
				} else {
					Flag2 = false;
					Result = Result + WordList.get(i) + " ";
				}

			} else {
				Result = Result + WordList.get(i) + " ";
			}
			isEy = false;
		}

		String preVerbLemm = "";
		String postVerbLemm = "";
		String wordLemm = "";
		Boolean flag3 = false;
		Boolean flag4 = false;
		Boolean flag5 = false;
		WordList.clear();
		for (String item1 : Result.trim().split(" ")) {
			WordList.add(item1);
		}
		Result = "";
		for (int j = 0; j < WordList.size(); j++) {
			// A word ending in the given letter with a usable lemma is joined with U+200C to a
			// directly following given word; the j + 1 check keeps that lookahead in range.
			if (WordList.get(j).endsWith("\u0647")) {
				wordLemm = PL.lemmatizeWord(WordList.get(j));
				if ((wordLemm.contains("#") & !wordLemm.trim().contentEquals("#")) & (j + 1 < WordList.size()) ) {
					if ((WordList.get(j + 1).contentEquals("\u0627\u0633\u062a"))) {
						flag3 = true;
					}
				}
			}

			if (flag3) {
				// Result gets a leading space before each word and is trimmed when it is split
				// again, so the words stay single-space separated.
				Result = Result + " " + WordList.get(j) + "\u200c" + WordList.get(j + 1);
				flag3 = false;
				j = j + 1;
			} else {
				Result = Result + " " + WordList.get(j);

			}

		}

		wordLemm = "";
		WordList.clear();
		for (String item1 : Result.trim().split(" ")) {
			WordList.add(item1);
		}
		Result = "";
		for (int j = 0; j < WordList.size(); j++) {
			wordLemm = PL.lemmatizeWord(WordList.get(j));
			if (wordLemm.contains("#") & !wordLemm.trim().contentEquals("#")) {
				// && binds tighter than ||, so the test on the word's start applies only to the
				// second lemma alternative.
				if (wordLemm.split("#")[0].contentEquals("\u0634\u062f") || wordLemm.split("#")[0].contentEquals("\u0628\u0648\u062f")
						&& !WordList.get(j).startsWith("\u0645\u06cc")) {
					// the word before counts only for this verb
					preVerbLemm = "";
					if (j >= 1) {
						if (WordList.get(j - 1).endsWith("\u0647")) {
							preVerbLemm = PL.lemmatizeWord(WordList.get(j - 1));
						}
					}
					// When j is the last word, postVerbLemm keeps its previous value, but flag4 is
					// set only when a next word exists.
					if (j + 1 < WordList.size()) {
						postVerbLemm = PL.lemmatizeWord(WordList.get(j + 1));
					}
					iterator = totalStem.getTotalStemIterator();
					while (iterator.hasNext()) {
						item = iterator.next();
						if (!postVerbLemm.trim().contentEquals("#")) {
							if ((postVerbLemm.split("#")[0].contentEquals(item.split("#")[0]))) {
								if ((j + 1 < WordList.size())) {
									flag4 = true;
								}
							}
						}
						// A previous-word lemma with more than two '#' fields is compared by field
						// 1, otherwise by field 0, against each stem's field 0.
						if (preVerbLemm.split("#").length > 2) {
							if (preVerbLemm.split("#")[1].contentEquals(item
									.split("#")[0])) {
								flag5 = true;
							}
						} else {
							if (preVerbLemm.split("#")[0].contentEquals(item
									.split("#")[0])) {
								flag5 = true;
							}
						}
					}
				}
			}
			// Because every ordinary word is written after a space, appending U+200C and the word
			// attaches it to the previous output. With both flags the verb joins both neighbours,
			// flag5 alone joins it to the word before, and flag4 alone joins it to the word after.
			if ((flag4 == true) & (flag5 == true)) {
				Result = Result + "\u200c" + WordList.get(j) + "\u200c" + WordList.get(j + 1);
				flag4 = false;
				flag5 = false;
				j = j + 1;
			} else if (flag5 == true) {
				Result = Result + "\u200c" + WordList.get(j);
				flag5 = false;
			} else if (flag4 == true) {
				Result = Result + " " + WordList.get(j) + "\u200c" + WordList.get(j + 1);
				flag4 = false;
				j = j + 1;
			} else {
				Result = Result + " " + WordList.get(j);

			}

		}
		WordList.clear();
		for (String item1 : Result.trim().split(" ")) {
			WordList.add(item1);
		}
		Result = "";
		preVerbLemm = "";
		for (int j = 0; j < WordList.size(); j++) {
			wordLemm = PL.lemmatizeWord(WordList.get(j));
			if (wordLemm.contains("#") & !wordLemm.trim().contentEquals("#")) {
				// Same joining as the previous stage, triggered when lemma field 1 or field 0
				// equals one of two given stems.
				if ((wordLemm.split("#")[1].contentEquals("\u062e\u0648\u0627\u0647") | wordLemm
						.split("#")[0].contentEquals("\u062e\u0648\u0627\u0633\u062a"))) {
					// the word before counts only for this verb
					preVerbLemm = "";
					if (j >= 1) {
						if (WordList.get(j - 1).endsWith("\u0647")) {
							preVerbLemm = PL.lemmatizeWord(WordList.get(j - 1));
						}
					}
					if (j + 1 < WordList.size()) {
						postVerbLemm = PL.lemmatizeWord(WordList.get(j + 1));
					}
					iterator = totalStem.getTotalStemIterator();
					while (iterator.hasNext()) {
						item = iterator.next();
						if (!postVerbLemm.trim().contentEquals("#")) {
							if ((postVerbLemm.split("#")[0].contentEquals(item
									.split("#")[0]))) {
								if ((j + 1 < WordList.size())) {
									flag4 = true;
								}
							}
						}
						if (preVerbLemm.split("#").length > 2) {
							if (preVerbLemm.split("#")[1].contentEquals(item
									.split("#")[0])) {
								flag5 = true;
							}
						} else {
							if (preVerbLemm.split("#")[0].contentEquals(item
									.split("#")[0])) {
								flag5 = true;
							}
						}

					}
				}
			}
			if ((flag4 == true) & (flag5 == true)) {
				Result = Result + "\u200c" + WordList.get(j) + "\u200c" + WordList.get(j + 1);
				flag4 = false;
				flag5 = false;
				j = j + 1;
			} else if (flag5 == true) {
				Result = Result + "\u200c" + WordList.get(j);
				flag5 = false;
			} else if (flag4 == true) {
				Result = Result + " " + WordList.get(j) + "\u200c" + WordList.get(j + 1);
				flag4 = false;
				j = j + 1;
			} else {
				Result = Result + " " + WordList.get(j);

			}
		}
		Result = Result.replace("\u046a", "\r\n");

		return Result.trim();
	}

	/**
	 * Inside a span opened by one marker and closed by the next, spaces become U+200C. The marker
	 * is copied before the toggle. For example, a marked " A B C " becomes marker, U+200C, A,
	 * U+200C, B, U+200C, C, U+200C, marker, and the markers then turn back into spaces.
	 */
	private String Replace_Regular(String Text) {
		boolean Flag = false;
		String K = "";
		String H1 = "";
		for (int I = 0; I < Text.length(); I++) {
			K = Text.substring(I, I + 1);
			if (Flag == true) {
				if (K.equals(" ")) {
					H1 = H1 + "\u200c";
				} else {
					H1 = H1 + K;
				}
			} else {
				H1 = H1 + K;
			}
			if (K.equals("\ufb4f")) {
				if (Flag == true) {
					Flag = false;
				} else {
					Flag = true;
				}
			}
		}
		// A single pass removes a U+200C that touches a space outside the marked spans before the
		// markers themselves are replaced.
		String A = H1.replace(" \u200c", " ");
		String Aa = A.replace("\u200c ", " ");
		return Aa.replace("\ufb4f", " ");
	}

	/**
	 * Merges neighbouring words into dictionary forms: a two-word pass, then a three-word pass
	 * over its result, with Str rewritten as it goes.
	 */
	private String Virastkar(String text) {
		String Str = text.trim();
		int N = 1;
		// A space goes before each line break so it stays its own prefix and is never joined into
		// a word. The last replace of this method removes that space again.
		Str = Str.replace("\r\n", " \r\n");
		// N starts at 1 and is decremented at once, so the two-word pass runs exactly once.
		while (N > 0) {
			N--;
			// The split is repeated on every iteration because Str changes. After a merge, i is
			// moved back so that the same position is retried with the merged word and the word
			// after it.
			for (int i = 0; i < Str.split(" ").length - 1; i++) {
				String[] LStr = Str.split(" ");
				// بررسی دو کلمه
				if (((LStr[i].contentEquals("\u0648") ? 0 : 1)
						& (LStr[i].contentEquals("\u0628\u0647") ? 0 : 1)
						& (Forbidden_Word.contains(LStr[i].trim() + " "
								+ LStr[i + 1]) ? 0 : 1)) != 0) {
					// M1 fuses the two words, M2 joins them with U+200C, and M3 and M4 do the same
					// with the second word's lemma. A U+200C form found in VDIC wins over a fused
					// one.
					String M1 = (LStr[i].trim() + LStr[i + 1].trim());
					String M2 = LStr[i].trim() + "\u200c" + LStr[i + 1].trim();
					String M3 = LStr[i].trim() + PL.lemmatizeWord(LStr[i + 1].trim());
					String M4 = LStr[i].trim() + "\u200c" + PL.lemmatizeWord(LStr[i + 1].trim());
					// The tag is taken from the text after the first '/' of the tagger's output
					// for the single word.
					String postag = POST.tagSentence(LStr[i + 1].trim()).split("/")[1].trim();
					if (postag.startsWith("V") || postag.contentEquals("N_INFI")) {
						M3 = M1;
						M4 = M2;
					}
					if ((VDIC.VDICContain(M2) | VDIC
                            .VDICContain(M4))) {
						String A = LStr[i];
						String B = LStr[i + 1];
						// String.replace rewrites every occurrence of "A B" in Str, not only the
						// one at position i.
						Str = Str.replace(A + " " + B, A + "\u200c" + B);
						i = i - 1;
					} else if ((VDIC.VDICContain(M1) | VDIC.VDICContain(M3))) {
						String A = LStr[i];
						String B = LStr[i + 1];
						Str = Str.replace(A + " " + B, A + B);
						i = i - 1;
					}

				}
				// بررسی کلمه بعدی ⊨ به
				else if ((LStr[i].contentEquals("\u0628\u0647"))) {
					String M2 = LStr[i].trim() + "\u200c" + LStr[i + 1].trim();
					String M4 = LStr[i].trim() + "\u200c" + PL.lemmatizeWord(LStr[i + 1].trim());
					String postag = POST.tagSentence(LStr[i + 1].trim()).split("/")[1];
					if (postag.startsWith("V")) {
						M4 = M2;
					}
					if ((VDIC.VDICContain(M2) | VDIC
							.VDICContain(M4))) {
						String A = LStr[i];
						String B = LStr[i + 1];
						Str = Str.replace(A + " " + B, A + "\u200c" + B);
						i = i - 1;
					}

				}
			}
		}

		// This pass has no step back after a merge. The length guard skips texts of two characters
		// or fewer.
		if (Str.length() > 2) {
			for (int i = 0; i < Str.split(" ").length - 2; i++) {
				String[] LStr = Str.split(" ");

				// بررسی سه کلمه
				if (((LStr[i].contentEquals("\u0648") ? 0 : 1)
						& (LStr[i].contentEquals("\u0628\u0647") ? 0 : 1)
						& (Forbidden_Word.contains(LStr[i].trim() + " "
								+ LStr[i + 1]) ? 0 : 1)) != 0) {

					String T1 = LStr[i].trim() + LStr[i + 1].trim()
							+ LStr[i + 2].trim();
					String T2 = LStr[i].trim() + "\u200c" + LStr[i + 1].trim()
							+ LStr[i + 2].trim();
					String T3 = LStr[i].trim() + LStr[i + 1].trim() + "\u200c"
							+ LStr[i + 2].trim();
					String T4 = LStr[i].trim() + "\u200c" + LStr[i + 1].trim()
							+ "\u200c" + LStr[i + 2].trim();
					String T5 = LStr[i].trim() + LStr[i + 1].trim()
							+ PL.lemmatizeWord(LStr[i + 2].trim());
					String T6 = LStr[i].trim() + "\u200c" + LStr[i + 1].trim()
							+ PL.lemmatizeWord(LStr[i + 2].trim());
					String T7 = LStr[i].trim() + LStr[i + 1].trim() + "\u200c"
							+ PL.lemmatizeWord(LStr[i + 2].trim());
					String T8 = LStr[i].trim() + "\u200c" + LStr[i + 1].trim()
							+ "\u200c" + PL.lemmatizeWord(LStr[i + 2].trim());

					// Candidates are tried in order: all three fused (T1/T5), then U+200C only
					// after the first word (T2/T6), only before the third (T3/T7), and finally
					// both (T4/T8). T5 to T8 use the lemma of the third word without a tag check.
					if ((!VDIC.VDICContain(T1) & !VDIC
							.VDICContain(T5))) {

						if ((!VDIC.VDICContain(T2) & !VDIC
								.VDICContain(T6))) {

							if ((!VDIC.VDICContain(T3) & !VDIC
									.VDICContain(T7))) {

								if ((VDIC.VDICContain(T4) | VDIC
                                        .VDICContain(T8))) {
									String A = LStr[i];
									String B = LStr[i + 1];
									String C = LStr[i + 2];
									Str = Str.replace(A + " " + B + " " + C, A
											+ "\u200c" + B + "\u200c" + C);
								}

							} else {
								String A = LStr[i];
								String B = LStr[i + 1];
								String C = LStr[i + 2];
								Str = Str.replace(A + " " + B + " " + C, A + B
										+ "\u200c" + C);
							}

						} else {
							String A = LStr[i];
							String B = LStr[i + 1];
							String C = LStr[i + 2];
							Str = Str.replace(A + " " + B + " " + C, A + "\u200c" + B
									+ C);
						}

					} else {
						String A = LStr[i];
						String B = LStr[i + 1];
						String C = LStr[i + 2];
						Str = Str.replace(A + " " + B + " " + C, A + B + C);
					}
				}
				// بررسی سه کلمه ⊨ به
				else if ((LStr[i].contentEquals("\u0628\u0647"))) {
					String T2 = LStr[i].trim() + "\u200c" + LStr[i + 1].trim()
							+ LStr[i + 2].trim();
					String T4 = LStr[i].trim() + "\u200c" + LStr[i + 1].trim()
							+ "\u200c" + LStr[i + 2].trim();
					String T6 = LStr[i].trim() + "\u200c" + LStr[i + 1].trim()
							+ PL.lemmatizeWord(LStr[i + 2].trim());
					String T8 = LStr[i].trim() + "\u200c" + LStr[i + 1].trim()
							+ "\u200c" + PL.lemmatizeWord(LStr[i + 2].trim());

					if ((!VDIC.VDICContain(T2) & !VDIC
							.VDICContain(T6))) {
						if ((VDIC.VDICContain(T4) | VDIC
								.VDICContain(T8))) {
							String A = LStr[i];
							String B = LStr[i + 1];
							String C = LStr[i + 2];
							Str = Str.replace(A + " " + B + " " + C, A + "\u200c"
									+ B + "\u200c" + C);
						}

					} else {
						String A = LStr[i];
						String B = LStr[i + 1];
						String C = LStr[i + 2];
						Str = Str.replace(A + " " + B + " " + C, A + "\u200c" + B
								+ C);
					}
				}
			}
		}

		Str = Str.replace(" \r\n", "\r\n");
		return Str.trim();
	}

    /**
     * The order matters: Ghalatiab expects the single-space tokens produced by vazheyab, and
     * Virastkar works on the corrected words.
     */
    public String tokenize(String text) {
        return Virastkar(Ghalatiab(vazheyab(text)));
    }

	/**
	 * Reads the input as UTF-8 line by line, prints a running line count to standard output, and
	 * writes each tokenized line followed by "\n". If the output cannot be opened it returns; if
	 * the input cannot be opened, br stays null, the loop is skipped and the empty output file is
	 * closed.
	 */
	public void tokenize(String inputFile,String outputFile) {
		
		File input = (new File (inputFile));
		File tagged = (new File(outputFile));

		OutputStreamWriter output = null;

		try {
			output = new OutputStreamWriter(new FileOutputStream(tagged),"UTF-8");
		} catch (FileNotFoundException e) {
			System.err.println(e.getMessage());
			return;
		} catch (UnsupportedEncodingException e) {
			e.getMessage();
		}
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(input),"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.getMessage();
		} catch (FileNotFoundException e) {
			System.err.println(e.getMessage());
		}
		String currentLine;
		String taggedCurrentLine;
		int n = 0;
		try {
			while (br != null && (currentLine = br.readLine()) != null) {
				n++;
				System.out.println(n);
				taggedCurrentLine = tokenize(currentLine);
				output.append(taggedCurrentLine + "\n");
			}
		} catch (IOException e) {
			e.getMessage();
		} finally {
			try {
				output.close();
				if (br != null)
					br.close();
			} catch (IOException e) {
				e.getMessage();
			}
		}
		
		
	}

	/**
	 * Builds one tokenizer and prints the result for a fixed sample sentence.
	 */
	public static void main(String args[]) {
		Tokenizer tokenizer = new Tokenizer();
		System.out.println(tokenizer.tokenize("\u0646\u0627\u0645 \u0642\u0648\u0645\u200c\u0647\u0627\u064a\u064a \u0643\u0647 \u062f\u0631 \u0642\u0631\u0622\u0646 \u0643\u0631\u064a\u0645\u060c \u0627\u0632 \u0622\u0646\u0647\u0627 \u064a\u0627\u062f \u0634\u062f\u0647 "));
	}
}
