/*
 * Runs GATE pipelines built from the project's normalizer, tokenizer, POS tagger and lemmatizer
 * over small Persian documents. It checks the rewritten content, the features on Token
 * annotations, and the status codes each resource reports through PipeStatus. initGate prepares
 * GATE once. run wraps a document in a one-document corpus and a serial controller. tokenFeature
 * and status read the results back. status also clears the session, so a test that leaves status
 * behind does not affect the next one.
 */
package ir.ac.mitaro.qqa.gate.nlp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import gate.Annotation;
import gate.AnnotationSet;
import gate.Corpus;
import gate.Document;
import gate.Factory;
import gate.Gate;
import gate.LanguageAnalyser;
import gate.Utils;
import gate.creole.ExecutionException;
import gate.creole.SerialAnalyserController;

import ir.ac.mitaro.qqa.status.PipeStatus;
import ir.ac.mitaro.qqa.status.ws.PipeStatusResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The four processing resources in real GATE pipelines.
 */
public class GateResourcesTest {

	@BeforeClass
	public static void initGate() throws Exception {
		// Gate.init may run only once per JVM, so the guard lets this class share a GATE already
		// started by another test class.
		if (!Gate.isInitialised()) {
			Gate.init();
			// Registering the working directory makes the project's own resources creatable by
			// class name; the ANNIE plugin supplies DefaultTokeniser, which the tagger test uses.
			Gate.getCreoleRegister().registerDirectories(new File(".").toURI().toURL());
			Gate.getCreoleRegister().registerDirectories(
					new File(Gate.getPluginsHome(), "ANNIE").toURI().toURL());
		}
	}

	/**
	 * Convenience overload: a fresh document is built from the text and handed to the pipeline
	 * below.
	 */
	static Document run(String text, String sessionId, String... resources) throws Exception {
		return run(Factory.newDocument(text), sessionId, resources);
	}

	/**
	 * The sessionId feature is what the resources report status under; passing null leaves it
	 * unset, and the tokenizer test shows such runs report under the empty id.
	 */
	static Document run(Document doc, String sessionId, String... resources) throws Exception {
		if (sessionId != null)
			doc.getFeatures().put("sessionId", sessionId);
		Corpus corpus = Factory.newCorpus("test");
		corpus.add(doc);
		SerialAnalyserController pipeline = (SerialAnalyserController) Factory
				.createResource("gate.creole.SerialAnalyserController");
		// Resources run in argument order, which matters: the tagger needs Token annotations from
		// an earlier resource, otherwise it fails as posTaggerNeedsTokens shows.
		for (String resource : resources)
			pipeline.add((LanguageAnalyser) Factory.createResource(resource));
		pipeline.setCorpus(corpus);
		// Any ExecutionException from a resource propagates to the caller; the document is changed
		// in place and returned.
		pipeline.execute();
		return doc;
	}

	/**
	 * Values come from Tokens sorted by offset, so index 0 is the first word; a Token without the
	 * feature contributes null.
	 */
	static List<String> tokenFeature(Document doc, String feature) {
		List<String> values = new ArrayList<String>();
		for (Annotation token : Utils.inDocumentOrder(doc.getAnnotations().get("Token")))
			values.add((String) token.getFeatures().get(feature));
		return values;
	}

	/**
	 * A session nobody reported gives a null array and so an empty map; the reset afterwards keeps
	 * one test's status from leaking into another.
	 */
	static Map<String, String> status(String sessionId) {
		Map<String, String> map = new HashMap<String, String>();
		PipeStatusResult[] results = PipeStatus.getSessionStatus(sessionId);
		if (results != null)
			for (PipeStatusResult r : results)
				map.put(r.id, r.status);
		PipeStatus.resetSessionStatus(sessionId);
		return map;
	}

	@Test
	public void normalizerRewritesContentAndKeepsAnnotations() throws Exception {
		// Built by hand instead of through run so an annotation can be placed in the "old" set
		// before the normalizer runs.
		Document doc = Factory.newDocument("\u0643\u062a\u0627\u0628 \u0622\u064a\u0647");
		doc.getFeatures().put("sessionId", "gate-normalizer");
		doc.getAnnotations("old").add(5L, 8L, "Word", Factory.newFeatureMap());
		Corpus corpus = Factory.newCorpus("test");
		corpus.add(doc);
		SerialAnalyserController pipeline = (SerialAnalyserController) Factory
				.createResource("gate.creole.SerialAnalyserController");
		pipeline.add((LanguageAnalyser) Factory.createResource(GateNormalizer.class.getName()));
		pipeline.setCorpus(corpus);
		pipeline.execute();

		assertEquals("\u06a9\u062a\u0627\u0628 \u0622\u06cc\u0647", doc.getContent().toString());
		// The Normalized annotation keeps the original text in its textBefore feature.
		Annotation normalized = doc.getAnnotations().get("Normalized").iterator().next();
		assertEquals("\u0643\u062a\u0627\u0628 \u0622\u064a\u0647", normalized.getFeatures().get("textBefore"));
		Annotation word = doc.getAnnotations("old").get("Word").iterator().next();
		assertEquals("\u0622\u06cc\u0647", Utils.stringFor(doc, word));

		Map<String, String> status = status("gate-normalizer");
		// Following PipeStatusTest's codes, component 10 reached finished (2) while component 20
		// was only started (1).
		assertEquals("2", status.get("10"));
		assertEquals("1", status.get("20"));

		// more annotations than the backup array first holds
		doc = Factory.newDocument("\u0643");
		for (int i = 0; i < 10001; i++)
			doc.getAnnotations("old").add(0L, 1L, "Word", Factory.newFeatureMap());
		run(doc, null, GateNormalizer.class.getName());
		// All 10001 annotations survive the normalizer's backup and restore, none lost or
		// duplicated.
		assertEquals(10001, doc.getAnnotations("old").size());
		// run was given no sessionId, so the status landed under the empty id and is cleared here.
		PipeStatus.resetSessionStatus("");
	}

	@Test
	public void tokenizerAddsTokensAndReportsStatus() throws Exception {
		Document doc = run("\u0645\u0627 \u0628\u0647 \u0645\u062f\u0631\u0633\u0647 \u0645\u06cc \u0631\u0648\u06cc\u0645", "gate-tokenizer",
				GateTokenizer.class.getName());
		// The tokenizer rewrites the document content itself, merging two of the five input words
		// into one, which leaves four Tokens.
		assertEquals("\u0645\u0627 \u0628\u0647 \u0645\u062f\u0631\u0633\u0647 \u0645\u06cc\u200c\u0631\u0648\u06cc\u0645", doc.getContent().toString());
		List<String> tokens = tokenFeature(doc, "string");
		assertEquals(4, tokens.size());
		assertEquals("\u0645\u06cc\u200c\u0631\u0648\u06cc\u0645", tokens.get(3));
		assertEquals("2", status("gate-tokenizer").get("20"));

		// without a sessionId the tokenizer reports under the empty id
		PipeStatus.resetSessionStatus("");
		run("\u062f\u0627\u062f \u0648 \u0633\u062a\u062f", null, GateTokenizer.class.getName());
		assertEquals("2", status("").get("20"));

		// an annotation on the second copy of a word stays on that copy
		doc = Factory.newDocument("\u06a9\u062a\u0627\u0628 \u0648 \u06a9\u062a\u0627\u0628");
		// The text has the same word at offsets 0 to 4 and 7 to 11; the annotation marks the
		// second copy.
		doc.getAnnotations("old").add(7L, 11L, "Word", Factory.newFeatureMap());
		run(doc, null, GateTokenizer.class.getName());
		// An offset of 0 here would mean the annotation was moved onto the first identical word.
		assertEquals(Long.valueOf(7), doc.getAnnotations("old").get("Word").firstNode().getOffset());
		PipeStatus.resetSessionStatus("");
	}

	@Test
	public void posTaggerSetsCategories() throws Exception {
		Document doc = run("\u0645\u0646 \u06a9\u062a\u0627\u0628 \u062f\u0627\u0631\u0645", "gate-tagger",
				"gate.creole.tokeniser.DefaultTokeniser", GatePOSTagger.class.getName());
		List<String> categories = tokenFeature(doc, "category");
		assertEquals("PR_1_SING", categories.get(0));
		assertEquals("N_SING", categories.get(1));
		assertEquals("V_H_1_SING", categories.get(2));
		Map<String, String> status = status("gate-tagger");
		// The tagger reports component 40 as finished and component 20 as only started.
		assertEquals("2", status.get("40"));
		assertEquals("1", status.get("20"));
	}

	@Test
	public void posTaggerNeedsTokens() throws Exception {
		try {
			// No tokenizer precedes the tagger, so the document has no Token annotations.
			run("\u0645\u0646", "gate-no-tokens", GatePOSTagger.class.getName());
			fail("no Token annotations");
		} catch (ExecutionException e) {
			assertEquals("no Token annotations found", e.getMessage());
		}
		// The failed run still left status under its session, so it is cleared.
		PipeStatus.resetSessionStatus("gate-no-tokens");
	}

	@Test
	public void lemmatizerSetsLemmas() throws Exception {
		Document doc = run("\u06a9\u062a\u0627\u0628 \u0647\u0627 \u0631\u0627 \u062e\u0648\u0627\u0646\u062f\u06cc\u0645", null,
				GateTokenizer.class.getName(), GateLemmatizer.class.getName());
		// Four input words yield three Tokens; a verb's lemma joins two stems with #.
		assertEquals("[\u06a9\u062a\u0627\u0628, \u0631\u0627, \u062e\u0648\u0627\u0646\u062f#\u062e\u0648\u0627\u0646]",
				tokenFeature(doc, "lemm").toString());
	}
}
