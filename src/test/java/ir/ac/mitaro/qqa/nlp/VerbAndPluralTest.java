/*
 * Checks verb-stem lookup by pattern, irregular plural singulars and verb generation. findVerbStem
 * returns the past and present stems joined by #, with a split preverb in front and * when no verb
 * is found. checkValidVerbStem tests a stem against a stem type. JameMokassar maps a broken plural
 * to its singular. Verb builds a conjugated form from a masdar and a verb tag, after Verb.load has
 * run.
 */
package ir.ac.mitaro.qqa.nlp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.AbstractMap;

import org.junit.Test;

/**
 * Verb stems by pattern, irregular plurals and verb generation.
 */
public class VerbAndPluralTest {

	private final PatternMatching matcher = new PatternMatching();

	@Test
	public void findsVerbStemsOfEachTense() throws Exception {
		assertEquals("رفت#رو", matcher.findVerbStem("رفتیم"));
		assertEquals("رفت#رو", matcher.findVerbStem("می‌رفتند"));
		assertEquals("رفت#رو", matcher.findVerbStem("نمی‌روم"));
		assertEquals("رفت#رو", matcher.findVerbStem("رفته‌ایم"));
		assertEquals("رفت#رو", matcher.findVerbStem("خواهیم‌رفت"));
		assertEquals("نوشت#نویس", matcher.findVerbStem("بنویسد"));
	}

	@Test
	public void splitsPreverbsAndRejectsNouns() throws Exception {
		assertEquals("بر#گشت#گرد", matcher.findVerbStem("برگشتیم"));
		// A non-verb gives *, not null or an exception.
		assertEquals("*", matcher.findVerbStem("کتاب"));
		// a preverb-like start whose rest is no verb keeps the preverb
		assertEquals("در#*", matcher.findVerbStem("درس"));
		assertEquals("بایست#باید", matcher.findVerbStem("باید"));
		// A bare suffix form still resolves to a stem pair.
		assertEquals("هست#هست", matcher.findVerbStem("اند"));
	}

	@Test
	public void retriesStemsWithAlefAndMadda() throws Exception {
		// "نی" patterns retry with madda, a stem ending in آی is cut to آ, and the shorter of
		// several present stems is preferred
		assertEquals("آمد#آ", matcher.findVerbStem("نیامد"));
		assertEquals("آمد#آ", matcher.findVerbStem("می‌آیند"));
		assertEquals("آمد#آ", matcher.findVerbStem("بیایید"));
		assertEquals("گفت#گو", matcher.findVerbStem("می‌گوید"));
		assertEquals("آمد#آ", matcher.findVerbStem("آمد"));
	}

	@Test
	public void checksStemsByType() {
		assertTrue(matcher.checkValidVerbStem("رفت", "بن ماضی"));
		assertFalse(matcher.checkValidVerbStem("رو", "بن ماضی"));
		assertTrue(matcher.checkValidVerbStem("گو", "بن مضارع"));
		assertTrue(matcher.checkValidVerbStem("باید", "باید"));
		// The data provider's entry set holds each verb as a past-to-present stem pair.
		assertTrue(PatternMatchDataProvider.getInstance().getEntryset().contains(new AbstractMap.SimpleEntry<String, String>("رفت", "رو")));
		assertFalse(matcher.checkValidVerbStem("رفت", "شاید"));
	}

	@Test
	public void findsIrregularPluralSingulars() {
		JameMokassar mokassar = new JameMokassar();
		// Surrounding spaces in the input do not prevent the match.
		assertEquals("آیه", mokassar.findlemmIrregularPluralNoun(" آیات "));
		assertEquals("*", mokassar.findlemmIrregularPluralNoun("کتاب"));
	}

	@Test
	public void producesVerbsOfEachTense() throws Exception {
		// The static tables must be loaded before produceVerb is called.
		Verb.load();
		Verb verb = new Verb();
		assertEquals("برویم", verb.produceVerb("رفتن", "V_HA_1_PLUR"));
		assertEquals("خواندند", verb.produceVerb("خواندن", "V_G_3_PLUR"));
		assertEquals("می‌نویسی", verb.produceVerb("نوشتن", "V_H_2_SING"));
		// the present stem takes dal in the third person singular
		assertEquals("می‌رود", verb.produceVerb("رفتن", "V_H_3_SING"));
		assertEquals("برود", verb.produceVerb("رفتن", "V_HA_3_SING"));
		// a masdar whose stem is not in the table has no present forms
		assertEquals(null, verb.produceVerb("پریدن", "V_H_1_SING"));
		assertEquals("خواهد‌رفت", verb.produceVerb("رفتن", "V_AY_3_SING"));
		assertEquals("خواهیم‌رفت", verb.produceVerb("رفتن", "V_AY_1_PLUR"));
		// A participle tag is accepted as a verb tag but yields null.
		assertEquals(null, verb.produceVerb("رفتن", "V_PASTP_SING"));
		assertTrue(verb.isMasdar("گفتن"));
		assertFalse(verb.isMasdar("ناشران"));
		assertFalse(verb.isMasdar("کتاب"));
	}

	@Test
	public void refusesNonMasdarAndNonVerbTags() throws Exception {
		Verb.load();
		Verb verb = new Verb();
		try {
			// Input must end in the final nun of a masdar; otherwise produceVerb throws a
			// RuntimeException with this message.
			verb.produceVerb("رفت", "V_G_1_SING");
			fail("a word without final nun is no masdar");
		} catch (RuntimeException e) {
			assertEquals("Please insert the MASDAR form of the verb!", e.getMessage());
		}
		try {
			verb.produceVerb("رفتن", "N_SING");
			fail("N_SING is no verb tag");
		} catch (RuntimeException e) {
			assertEquals("The POS TAG isn't a verb POS Tag!", e.getMessage());
		}
	}
}
