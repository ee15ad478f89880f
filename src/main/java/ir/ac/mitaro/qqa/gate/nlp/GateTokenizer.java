package ir.ac.mitaro.qqa.gate.nlp;

import gate.Annotation;
import gate.AnnotationSet;
import gate.Corpus;
import gate.Document;
import gate.Factory;
import gate.FeatureMap;
import gate.Gate;
import gate.ProcessingResource;
import gate.Resource;
import gate.corpora.DocumentContentImpl;
import gate.creole.AbstractLanguageAnalyser;
import gate.creole.ExecutionException;
import gate.creole.ExecutionInterruptedException;
import gate.creole.ResourceInstantiationException;
import gate.creole.SerialAnalyserController;
import gate.creole.metadata.CreoleParameter;
import gate.creole.metadata.CreoleResource;
import gate.creole.metadata.Optional;
import gate.creole.metadata.RunTime;
import gate.util.GateException;
import gate.util.InvalidOffsetException;

import ir.ac.mitaro.qqa.nlp.Tokenizer;
import ir.ac.mitaro.qqa.status.PipeStatus;

import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.Set;

/**
 * A Persian tokenizer for GATE.
 * 
 * The document content is replaced by the output of the QQA Tokenizer,
 * the existing annotations are restored at their new offsets and a "Token"
 * annotation is added for every word separated by a white space character
 * (white space, new line \n, tab \t or carriage return \r).
 * 
 * */
@CreoleResource(name = "QQA Persian Tokenizer",
		comment = "Persian Tokeniser for Quranic Question Answering Project")
public class GateTokenizer extends AbstractLanguageAnalyser implements ProcessingResource
{
	public int iComponentId;
	private static final long serialVersionUID = 2L;
	public static final String DEFAULT_TOKENIZER_DOCUMENT_PARAMETER_NAME = "document";
	public static final String DEFAULT_TOKENIZER_ANNOT_SET_PARAMETER_NAME =  "annotationSetName";
	public static final String DEFAULT_TOKENIZED_ANNOTATION_TYPE = "Token";
	/**
	 * These backups hold annotations across the content edit. The array starts at 200 slots and is
	 * recreated on every execute.
	 */
	public AnnotationBackup[] annotationBackups = new AnnotationBackup[200];
	/**
	 * This is the number of filled slots in annotationBackups. Entries at or beyond it are
	 * ignored.
	 */
	public int counter = 0;
	private Tokenizer tokenizer;
	
	private String documentContentBeforeEdit  = null;
	private String documentContentAfterEdit  = null;

	private String annotationSetName = null;
	
	public Resource init() throws ResourceInstantiationException{
		super.init();
		tokenizer = new Tokenizer();
		return this;
	}
	
	@RunTime
	@Optional
	@CreoleParameter(comment = "The annotation set to be used for the generated annotations")
	public void setAnnotationSetName(String annotationSetName){
		this.annotationSetName = annotationSetName;
	}
	
	public String getAnnotationSetName(){
		return annotationSetName;
	}
	
	public String getDocumentContentBeforeEdit(){
		return documentContentBeforeEdit;
	}
	
	public void setDocumentContentBeforeEdit(String documentContentBeforeEdit){
		this.documentContentBeforeEdit = documentContentBeforeEdit;
	}

	public String getDocumentContentAfterEdit(){
		return documentContentAfterEdit;
	}
	
	public void setDocumentContentAfterEdit(String documentContentAfterEdit){
		this.documentContentAfterEdit = documentContentAfterEdit;
	}

	
	/**
	 * Each annotation's covered text is tokenized and located in the tokenized document. The n-th
	 * copy of the text in the old content maps to the n-th match in the tokenized one. Annotations
	 * whose tokenized text is not found are left out. Both document contents must be set before
	 * this runs.
	 */
	public void backupAnnotaions(AnnotationSet annotSet){
		for(Annotation annotation : annotSet ) {
			String annotationContent = gate.Utils.stringFor(document, annotation.getStartNode().getOffset(),annotation.getEndNode().getOffset());
			String annotationContentAfterEdit = tokenizer.tokenize(annotationContent);
			long startPosition = documentContentAfterEdit.indexOf(annotationContentAfterEdit);
			// each earlier copy of the text in the old content moves the match on to the next copy
			for (int copy = documentContentBeforeEdit.indexOf(annotationContent); copy > -1
					&& copy < annotation.getStartNode().getOffset() && startPosition > -1;
					copy = documentContentBeforeEdit.indexOf(annotationContent, copy + 1))
				startPosition = documentContentAfterEdit.indexOf(annotationContentAfterEdit, (int) startPosition + 1);
			if (startPosition > -1)
			{
				if (counter == annotationBackups.length)
				{
					// The array grows to 2n+1 when full, for example from 200 to 401 slots.
					annotationBackups = Arrays.copyOf(annotationBackups, counter * 2 + 1);
				}
				annotationBackups[counter] = new AnnotationBackup();
				// An annotation without features gets a fresh empty map instead.
				if (annotation.getFeatures().isEmpty() == true)
				{
					FeatureMap featureMap = Factory.newFeatureMap();
					annotationBackups[counter].annotationFeatures = featureMap;
				}
				else
				{
					annotationBackups[counter].annotationFeatures = annotation.getFeatures();
				}
				annotationBackups[counter].content = annotationContent;
				annotationBackups[counter].contentAfterEdit = annotationContentAfterEdit;
				// The end is the match position plus the tokenized length. For example, a match at
				// 10 with length 5 gives [10,15).
				annotationBackups[counter].end = startPosition + annotationContentAfterEdit.length();
				annotationBackups[counter].setName = annotSet.getName();
				annotationBackups[counter].start = startPosition;
				annotationBackups[counter].type = annotation.getType();
				counter++;
			}//if (startPosition > -1)
		}//for annotation
	}//backupAnnotations
	
	/**
	 * Backups are re-added to the set named in each entry, at offsets in the tokenized text. This
	 * must run after the content edit. An entry that cannot be re-added is reported, and the
	 * later entries are still re-added.
	 */
	public void addOldAnnotations() throws InvalidOffsetException{
	  
			if (annotationBackups.length > 0)
			{
				for (int i=0; i<counter; i++)
				{
					AnnotationBackup annotation = annotationBackups[i];
					
					AnnotationSet annotationSet = document.getAnnotations(annotation.setName);
					try{
						annotationSet.add(annotation.start,annotation.end,annotation.type,annotation.annotationFeatures);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			}
	}
	
	/**
	 * Offsets assume every token is followed by exactly one separator character. For example, "ab
	 * cd" gives [0,2) and [3,5). Adjacent separators yield empty tokens with zero-length
	 * annotations, which keeps later offsets aligned. Trailing empty tokens are dropped by split.
	 */
	public void addNewAnnotations(AnnotationSet annotationSet) throws InvalidOffsetException{
		String tokenList[] = getDocumentContentAfterEdit().split("[\r\n\t ]");
		long endOffset = -1;
		for (String token : tokenList){
			FeatureMap featureMap = Factory.newFeatureMap();
			featureMap.put("string",token);
			featureMap.put("length", token.length());
			long startOffset = endOffset + 1;
			endOffset = startOffset + token.length();
			annotationSet.add(startOffset,endOffset, DEFAULT_TOKENIZED_ANNOTATION_TYPE,featureMap);
		}
		
	}
	
	/**
	 * This returns number carriage returns. For example, 3 gives "\r\r\r", and 0 or a negative
	 * number gives "".
	 */
	public String addExtraChars(long number){
		String extra = "";
		for (int i=0; i<number;i++)
		{
			extra += "\r";
		}
		return extra;
	}
	
	/** Run the tokeniser.*/
	public void execute() throws ExecutionException {
		/*
		 * Update status if property is set by website.
		 * Some gate resources are called directly by user on the corpus so "sessionId" is probably empty!
		 * */
		String sessionId = "";
		if(document == null)
			throw new ExecutionException("No document to Tokeniz!");
		if (document.getFeatures().containsKey("sessionId")) {
			sessionId = document.getFeatures().get("sessionId").toString();
			PipeStatus.componentStarted(sessionId, 20);
		}

		// State is reset per document so that backups from an earlier document are not re-added.
		interrupted = false;
		annotationBackups = new AnnotationBackup[200];
		counter = 0;

		AnnotationSet annotationSet = null;
		// A null or empty name selects the default set. New Token annotations go into this set.
		if (annotationSetName != null && !annotationSetName.equals(""))
			annotationSet = document.getAnnotations(annotationSetName);
		else
			annotationSet = document.getAnnotations();
		
		// Both texts are kept. backupAnnotaions searches the tokenized one, and the padding below
		// compares their lengths.
		setDocumentContentBeforeEdit(document.getContent().toString());
		setDocumentContentAfterEdit(tokenizer.tokenize(document.getContent().toString()));
		
		if(isInterrupted())
			throw new ExecutionInterruptedException("The execution of the \"" + 
				getName() + "\" tokeniser has been abruptly interrupted!");

		// The names of every set; the target set was already chosen above.
		Set<String> annotationSetNames = document.getAnnotationSetNames();

		if (annotationSetNames != null){
			// Backups are taken while the old text is still in place, because annotation content
			// is read by the old offsets.
			for (String annSetName : annotationSetNames){
				AnnotationSet annotSet = document.getAnnotations(annSetName);
				backupAnnotaions(annotSet);
			}//for annSetName
		}
	
		if(isInterrupted())
			throw new ExecutionInterruptedException("The execution of the \"" + 
				getName() + "\" tokeniser has been abruptly interrupted!");
	
		// The default set is backed up separately from the named sets listed above.
		AnnotationSet annotSet = document.getAnnotations();
		backupAnnotaions(annotSet);
		
		if(isInterrupted())
			throw new ExecutionInterruptedException("The execution of the \"" + 
				getName() + "\" tokeniser has been abruptly interrupted!");
		
		// pad the content with \r so that the tokenized text fits the old length
		try {
		    // The final content length is max(before, after). If the tokenized text is longer, for
		    // example 10 before and 12 after, two \r are prepended and the whole content is
		    // replaced. Otherwise, for example 12 before and 10 after, [0,10) is replaced and
		    // [10,12) becomes "\r\r".
		    if (getDocumentContentBeforeEdit().length() < getDocumentContentAfterEdit().length()){
		        String extra = addExtraChars(getDocumentContentAfterEdit().length()-getDocumentContentBeforeEdit().length()); 
    	    	document.edit(0L,0L,new DocumentContentImpl(extra));
    	    	document.edit(0L,document.getContent().size(),new DocumentContentImpl(getDocumentContentAfterEdit()));
    	    }
		    else{
		         document.edit(0L,(long) getDocumentContentAfterEdit().length(),new DocumentContentImpl(getDocumentContentAfterEdit())); 
		         if (getDocumentContentBeforeEdit().length()>getDocumentContentAfterEdit().length()){
		        	 String extra = addExtraChars(getDocumentContentBeforeEdit().length()-getDocumentContentAfterEdit().length());
		        	 document.edit((long) getDocumentContentAfterEdit().length(),(long) getDocumentContentBeforeEdit().length(),new DocumentContentImpl(extra));
		         }
		    }
	    }
		catch (InvalidOffsetException e1) {
			// An offset failure during the edit is only printed. Execution goes on to restore
			// annotations.
			e1.printStackTrace();
		}


		if(isInterrupted())
			throw new ExecutionInterruptedException("The execution of the \"" + 
				getName() + "\" tokeniser has been abruptly interrupted!");
		try {
			// This must follow the edit, since backup offsets refer to the tokenized text.
			addOldAnnotations();
		} 
		catch (InvalidOffsetException e) {
			e.printStackTrace();
		}

		if(isInterrupted())
			throw new ExecutionInterruptedException("The execution of the \"" + 
				getName() + "\" tokeniser has been abruptly interrupted!");
		
		try {
			// New tokens are added last, so they are never among the backups taken above.
			addNewAnnotations(annotationSet);
		} 
		catch (InvalidOffsetException e) {
			e.printStackTrace();
		}
		// This is called even when sessionId is empty.
		PipeStatus.componentFinished(sessionId, 20);
	}
	

	public static void main(String[] args) throws GateException, MalformedURLException {
		Gate.init();
		Gate.getCreoleRegister().registerComponent(GateTokenizer.class);
		GateTokenizer gateTokenizer = (GateTokenizer) Factory.createResource(GateTokenizer.class.getName());
		SerialAnalyserController pipeline = (SerialAnalyserController) Factory.createResource("gate.creole.SerialAnalyserController");
	    Document doc = Factory.newDocument("\u062f\u0627\u062f \u0648 \u0633\u062a\u062f");
	    
	    System.out.println("Text Before Tokenizing: "+doc.getContent().toString());
	    
	    Corpus corpus = Factory.newCorpus("sample");
	    corpus.add(doc);
	    
	    	    
	    pipeline.add(gateTokenizer);
	    pipeline.setCorpus(corpus);
	    pipeline.execute();
	    AnnotationSet annotationSet = doc.getAnnotations();
	    AnnotationSet tokenAnnot = annotationSet.get("Token");
	    
	    System.out.println("Text after Tokenizing: "+gate.Utils.stringFor(doc, annotationSet));
	    System.out.println("Doc Content: "+doc.getContent());
	    
	    System.out.println(doc.getAnnotations());
	}

}
