/*
 * Adds lemmas for Persian tokens in a GATE pipeline. init builds one PersianLemmatizer. execute
 * then reads the "string" feature of each Token annotation in the chosen set and writes its lemma
 * back under the "lemm" feature. A tokenizer must have run on the same document first, and main
 * shows that order by running GateTokenizer and then this analyser over a one-document corpus.
 */
package ir.ac.mitaro.qqa.gate.nlp;

import gate.Annotation;
import gate.AnnotationSet;
import gate.Corpus;
import gate.Document;
import gate.Factory;
import gate.FeatureMap;
import gate.Gate;
import gate.LanguageAnalyser;
import gate.ProcessingResource;
import gate.Resource;
import gate.creole.AbstractLanguageAnalyser;
import gate.creole.ResourceInstantiationException;
import gate.creole.SerialAnalyserController;
import gate.creole.metadata.CreoleResource;
import gate.util.GateException;
import gate.util.GateRuntimeException;

import ir.ac.mitaro.qqa.nlp.PersianLemmatizer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

@CreoleResource(name = "QQA Persian Lemmatizer", comment = "Persian Lemmatizer for Quranic Question Answering Project")
public class GateLemmatizer extends AbstractLanguageAnalyser implements
		ProcessingResource {

	private static final long serialVersionUID = 1L;
	private PersianLemmatizer mylemmatizer;
	
	// the features of tokens to be added
	public static final String TOKEN_LEMM_FEATURE_NAME = "lemm";


	// the names of the annotation sets used for input and output
	protected String inputASName;
	
	private String annotationFeature;
	private String annotationSetName;
		

	public GateLemmatizer() {
		super();
	}

	public Resource init() throws ResourceInstantiationException {
		super.init();
		// One lemmatizer is built per init and reused for every document this resource executes.
		mylemmatizer= new PersianLemmatizer();
		return this;
	}

	public void execute() {

		AnnotationSet inputAnnotation;
		// A null or empty set name selects the document's default annotation set.
		if (annotationSetName!=null && annotationSetName.length() > 0 )
			inputAnnotation = document.getAnnotations(annotationSetName);
		else
			inputAnnotation = document.getAnnotations();
		
		// get all the Token annotations
		AnnotationSet tokenAnnotations = inputAnnotation.get("Token");
		
			
		if (tokenAnnotations == null) {
			throw new GateRuntimeException("No annotations to process!\n" +
								"Please run Tokeniser first, if using default Stemmer features!");
		}
	
		for(Annotation token: tokenAnnotations) {
	
			FeatureMap features = token.getFeatures();
	
			// The token text comes from the tokenizer's "string" feature, and the cast throws
			// ClassCastException if that value is not a String.
			String word = (String)features.get("string");
			String lemm=mylemmatizer.lemmatize(word);

			// add the feature
			features.put(TOKEN_LEMM_FEATURE_NAME,lemm);

	
		}

	} // execute()

	public static void main(String[] args) throws GateException,
			FileNotFoundException, IOException {
		// initialise the GATE library

		Gate.init();
		// Registering the current directory as a CREOLE directory lets the analysers below be
		// created by class name.
		Gate.getCreoleRegister().registerDirectories(
				new File(".").toURI().toURL());
		SerialAnalyserController pipeline = (SerialAnalyserController) Factory.createResource("gate.creole.SerialAnalyserController");
		Document doc = Factory.newDocument("\u06a9\u062a\u0627\u0628\u200c\u0647\u0627 \u0631\u0627 \u062e\u0648\u0627\u0646\u062f\u06cc\u0645");
		Corpus corpus = Factory.newCorpus("sample");
		corpus.add(doc);
		
		// the lemmatizer reads the "string" feature of the Token annotations the tokenizer adds
		pipeline.add((LanguageAnalyser) Factory.createResource(GateTokenizer.class.getName()));
		// This must follow the tokenizer, because the lemmatizer only reads Token annotations that
		// already exist.
		pipeline.add((LanguageAnalyser) Factory.createResource(GateLemmatizer.class.getName()));
		pipeline.setCorpus(corpus);
		pipeline.execute();
		
		// Prints the default annotation set, where each Token now also carries its "lemm" feature.
		System.out.println(doc.getAnnotations());
	}
	
	public void setAnnotationFeature(String annotationFeature) {
		this.annotationFeature = annotationFeature;
	}
	public String  getAnnotationFeature() {
		return annotationFeature;
	}

}
