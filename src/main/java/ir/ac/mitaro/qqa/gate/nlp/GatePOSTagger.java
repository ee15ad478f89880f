package ir.ac.mitaro.qqa.gate.nlp;

import edu.stanford.nlp.ling.TaggedWord;

import gate.Annotation;
import gate.AnnotationSet;
import gate.Corpus;
import gate.Document;
import gate.Factory;
import gate.Gate;
import gate.LanguageAnalyser;
import gate.Resource;
import gate.creole.AbstractLanguageAnalyser;
import gate.creole.ExecutionException;
import gate.creole.SerialAnalyserController;
import gate.util.OffsetComparator;

import ir.ac.mitaro.qqa.nlp.PersianPOSTagger;
import ir.ac.mitaro.qqa.status.PipeStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A GATE annotator which calls PersianPOSTagger to tag Question Answer
 * system inputs.<br/>
 * The tagger works on the "Token" annotations of the input annotation set,
 * so a tokenizer has to run before this resource. The text of the tokens is
 * joined with spaces and tagged, and each tag is stored in the "category"
 * feature of the matching "Token" annotation.
 * */
public class GatePOSTagger extends AbstractLanguageAnalyser {

	private static final long serialVersionUID = 1L;
	private PersianPOSTagger myTagger;
	protected String inputASName;
	
	@Override
	public Resource init() {
		myTagger = new PersianPOSTagger();
		return this;
	}
	
	/**
	 * Controller calls this method each time it wants this gate resource to
	 * tag input document annotations
	 * */
	@Override
	public void execute() throws ExecutionException {
		/*
		 * Update status if property is set by website.
		 * Some gate resources are called directly by user on the corpus so "sessionId" is probably empty!
		 * */
		String sessionId = "";
		// The sessionId feature is read only when present. Otherwise the empty string set above is
		// passed to PipeStatus.
		if (document.getFeatures().containsKey("sessionId")) {
			sessionId = document.getFeatures().get("sessionId").toString();
			PipeStatus.componentStarted(sessionId, 20);
		}
		
		// This is reached whether or not the feature exists, so it may be called with an empty
		// sessionId.
		PipeStatus.componentStarted(sessionId, 40);
		
		// A null or blank set name selects the default annotation set.
		AnnotationSet inputAs = (inputASName == null || inputASName.trim().length() == 0)?
				document.getAnnotations() : document.getAnnotations(inputASName);
		// A tokenizer must run before this resource. Without Token annotations execution stops
		// here.
		if (inputAs.get("Token").isEmpty()) throw new ExecutionException("no Token annotations found");
		List<Annotation> tokenList = new ArrayList<Annotation>(inputAs.get("Token"));
		// Tokens are sorted by start offset so that token i lines up with tag i. The set's own
		// iteration order is not used for that pairing.
		Collections.sort(tokenList, new OffsetComparator());
		
		String tokenStrList = "";
		for (int i=0; i<tokenList.size() ;i++) {
			Annotation token = tokenList.get(i);
			String w = gate.Utils.stringFor(document, token);
			// Each token is followed by one space, including the last. For example, tokens "a",
			// "b", "c" give "a b c ".
			tokenStrList += w + " ";
		}
		
		ArrayList<TaggedWord> taglist = myTagger.tagStringList(tokenStrList);
		
		// Tags are assigned by position. More tags than tokens would make tokenList.get throw
		// IndexOutOfBoundsException, and fewer tags leave the trailing tokens without a category.
		for (int m=0; m<taglist.size(); m++) {
			tokenList.get(m).getFeatures().put("category", taglist.get(m).tag());
		}
		
		PipeStatus.componentFinished(sessionId, 40);
	}

	/**
	 * Use this main method to run and test this class separately.
	 * */
	public static void main(String[] args) throws Exception {
		// Gate.init must run before any CREOLE registration or resource creation.
		Gate.init();
		Gate.getCreoleRegister().registerDirectories(
				new File(".").toURI().toURL());
		Gate.getCreoleRegister().registerComponent(GatePOSTagger.class);
		               
		/* you should have GATE/plugins/ANNIE
         * to have access to ANNIE Tokenizer
         */
        Gate.getCreoleRegister().registerDirectories(
        		new File(Gate.getPluginsHome(), "ANNIE").toURI().toURL());

        GatePOSTagger tagger = (GatePOSTagger) Factory.createResource(
        		GatePOSTagger.class.getName());
        String testWord = "\u06a9\u062f\u0627\u0645 \u0622\u06cc\u0627\u062a \u062f\u0631 \u0642\u0631\u0622\u0646 \u0622\u0645\u062f\u0647 \u0627\u0633\u062a\u061f";
        Document doc = Factory.newDocument(testWord);
        Corpus corpus = Factory.newCorpus("test");
        corpus.add(doc);
        	               
        // The tokenizer is added before the tagger, because execute fails on a document without
        // Token annotations.
        SerialAnalyserController pipeline =
        	(SerialAnalyserController) Factory.createResource(
        	"gate.creole.SerialAnalyserController");
        
        /* in order to use GatePOSTagger we should
         * add a Tokenizer which tokenize the input
         * and create a token for each input word
         */
        pipeline.add((LanguageAnalyser) Factory.createResource(
                "gate.creole.tokeniser.DefaultTokeniser"));
        
        /* these two lines tag the test sentence
         * and store the result in the "category"
         * feature of each "Token" annotation
         */
        pipeline.add(tagger);
        pipeline.setCorpus(corpus);
        pipeline.execute();
        
        /* And, this is how we access to the tagged
         * words in a GATE document...
         */
        System.out.println("--> " +
            doc.getAnnotations().get(Integer.valueOf(0))
            .getFeatures().get("category"));
        System.out.println(doc.getAnnotations());
	}
}
