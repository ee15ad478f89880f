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
import gate.Utils;
import gate.corpora.DocumentContentImpl;
import gate.creole.AbstractLanguageAnalyser;
import gate.creole.ExecutionException;
import gate.creole.ResourceInstantiationException;
import gate.creole.SerialAnalyserController;
import gate.creole.metadata.CreoleParameter;
import gate.creole.metadata.CreoleResource;
import gate.creole.metadata.Optional;
import gate.creole.metadata.RunTime;
import gate.util.GateException;
import gate.util.InvalidOffsetException;

import ir.ac.mitaro.qqa.status.PipeStatus;

import java.net.MalformedURLException;
import java.util.Set;

/**
 * This class is used for normlizing a text and then re-adjust annotations
 */

@CreoleResource(name = "QQA Persian Tokeniser", comment = "Persian Tokeniser for Quranic Question Answering Project")
public class GateNormalizer extends AbstractLanguageAnalyser implements
		ProcessingResource {

	private static final long serialVersionUID = 2L;
	public static final String DEFAULT_NORMALIZER_DOCUMENT_PARAMETER_NAME =	"document";
	public static final String DEFAULT_NORMALIZER_ANNOT_SET_PARAMETER_NAME = "annotationSetName";
	public static final String DEFAULT_NORMALIZED_ANNOTATION_TYPE = "Normalized";

	/**
	 * Starts at 10000 backups across all sets of one document and grows when full; execute starts
	 * a fresh array for each document.
	 */
	public AnnotationBackup[] annotationBackups = new AnnotationBackup[10000];
	public int counter = 0;
	
	private Normalizer normalizer;

	private String documentContentBeforeEdit = null;
	private String documentContentAfterEdit = null;
	private String annotationSetName = null;
	
	
	@Override
	public Resource init() throws ResourceInstantiationException {
		super.init();
		normalizer=new Normalizer();
		return this;
	}

	@RunTime
	@Optional
	@CreoleParameter(comment = "The annotation set to be used for the generated annotations")
	public void setAnnotationSetName(String annotationSetName) {
		this.annotationSetName = annotationSetName;
	}

	public String getAnnotationSetName(){
		return annotationSetName;
	}

	public String getDocumentContentBeforeEdit() {
		return documentContentBeforeEdit;
	}

	public void setDocumentContentBeforeEdit(String documentContentBeforeEdit) {
		this.documentContentBeforeEdit = documentContentBeforeEdit;
	}
	

	public String getDocumentContentAfterEdit() {
		return documentContentAfterEdit;
	}

	public void setDocumentContentAfterEdit(String documentContentAfterEdit) {
		this.documentContentAfterEdit = documentContentAfterEdit;
	}

	/**
	 * Must run before the document is edited, because offsets are read from the original content.
	 */
	public void backupAnnotaions(AnnotationSet annotSet){
		for(Annotation annotation : annotSet){
			//getting annotation current content
			String annotationContent=Utils.stringFor(document,  annotation.getStartNode().getOffset(), annotation.getEndNode().getOffset());
			
			//contentAfterEdit is annotation normalized contents 
			String annotationContentAfterEdit=normalizer.Normalize(annotationContent);
			String prefixOfAnnotation="";
			long startPosition=0;
			// The new start is the normalized length of the text up to the annotation's end, minus
			// the annotation's normalized length. For example, a prefix that normalizes to 7 chars
			// and an annotation that normalizes to 2 gives start 5 and end 7. An annotation at
			// offset 0 keeps start 0.
			if(annotation.getStartNode().getOffset()>0){
				//if annotation is not in the start of text --> we must take normalized prefix of annotation
				prefixOfAnnotation=Utils.stringFor(document,  0L, annotation.getEndNode().getOffset());
				prefixOfAnnotation=normalizer.Normalize(prefixOfAnnotation);
				startPosition=prefixOfAnnotation.length()-annotationContentAfterEdit.length();	
			}
			// Annotations whose computed start is negative are not backed up.
			if(startPosition>-1){
				//add new line to backup table
				if(counter==annotationBackups.length){
					annotationBackups=java.util.Arrays.copyOf(annotationBackups, counter*2);
				}
				annotationBackups[counter]= new AnnotationBackup();
				// Empty feature maps are replaced with a fresh map.
				if(!annotation.getFeatures().isEmpty()){
					annotationBackups[counter].annotationFeatures=annotation.getFeatures();	
				}
				else{
					FeatureMap featureMap = Factory.newFeatureMap();		// Create the features
					annotationBackups[counter].annotationFeatures=featureMap;	
				}
				annotationBackups[counter].content=annotationContent;
				annotationBackups[counter].contentAfterEdit=annotationContentAfterEdit;
				annotationBackups[counter].end=startPosition+annotationContentAfterEdit.length();
				annotationBackups[counter].setName=annotSet.getName();
				annotationBackups[counter].start=startPosition;
				annotationBackups[counter].type=annotation.getType();
				counter++;
			}
			
		}
	}

	/**
	 * re add old annotations after changes in document content
	 * @throws InvalidOffsetException
	 */
	public void addOldAnnotations() throws InvalidOffsetException{
		// Slots beyond counter are empty, so counter bounds the loop.
		if(annotationBackups.length >0){
			for (int i = 0; i < counter; i++) {
				AnnotationBackup annotation=annotationBackups[i];
				AnnotationSet annotationSet = document.getAnnotations(annotation.setName);
				// A backup that cannot be re-added is reported, and the others are still re-added.
				try{
					annotationSet.add(annotation.start, annotation.end, annotation.type, annotation.annotationFeatures);
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * adds a Normalized annotation covering the normalized text, keeping the original text as a feature
	 * @throws InvalidOffsetException
	 */
	public void addNewAnnotations(AnnotationSet annotationSet) throws InvalidOffsetException{
		
		FeatureMap featureMap = Factory.newFeatureMap();		// Create the features
		featureMap.put("textBefore",getDocumentContentBeforeEdit());
		// The annotation spans the whole normalized text, from 0 to its length. The original text
		// is kept under textBefore.
		annotationSet.add(0l, (long)getDocumentContentAfterEdit().length(), DEFAULT_NORMALIZED_ANNOTATION_TYPE, featureMap);
	}
	
	/**
	 * builds padding of the given number of carriage returns,
	 * used when normalization changes the text length
	 */
	public String addExtraChars(long number){
		String extra="";
		// Builds one carriage return per unit of length difference; 3 gives three of them.
		for(int i=0;i< number;i++){
			extra+="\r";
		}
		return extra;
	}


	/**
	 * the main function 
	 */
	@Override
	public void execute() throws ExecutionException {
		//start chain
		String sessionId="";
		if (document == null)
			throw new ExecutionException("No document to Normalize!");

		// Component 20 is reported only when the document carries a sessionId. Component 10 is
		// always reported, with an empty id if there is none.
		if (document.getFeatures().containsKey("sessionId")) {
			sessionId = document.getFeatures().get("sessionId").toString();
			PipeStatus.componentStarted(sessionId, 20);
		}

		PipeStatus.componentStarted(sessionId, 10);

		// Reset for each document so backups from an earlier document are not re-added.
		this.annotationBackups = new AnnotationBackup[10000];
		this.counter=0;

		AnnotationSet annotationSet;
		if (this.annotationSetName != null && !this.annotationSetName.equals("")) {
			annotationSet = document.getAnnotations(this.annotationSetName);
			
		} else {
			annotationSet = document.getAnnotations();
		}

		//set current document content before edit
		setDocumentContentBeforeEdit(document.getContent().toString());

		//normalize document content
		setDocumentContentAfterEdit(normalizer.Normalize(document.getContent().toString()));

		//for saving previous annotation list (annotation are saved in this list with normalized text!
		// Every named set is backed up here, and the default set just below.
		Set<String> annotationSetNames = document.getAnnotationSetNames();
		if (annotationSetNames != null){
			for (String annSetName : annotationSetNames){
				AnnotationSet annotSet = document.getAnnotations(annSetName);
				backupAnnotaions(annotSet);
			}
		}
		AnnotationSet annotSet = document.getAnnotations();
		backupAnnotaions(annotSet);
			
		try {
			// When normalization lengthens the text, padding is inserted at the start and then the
			// whole content is replaced. For example, 5 chars becoming 7 inserts two returns,
			// giving size 7, which is then overwritten by the 7 normalized chars.
			if(getDocumentContentBeforeEdit().length()< getDocumentContentAfterEdit().length()){
				//pad the start so the content can be replaced by the longer normalized text
				String extra=addExtraChars(getDocumentContentAfterEdit().length()-getDocumentContentBeforeEdit().length());
				document.edit(0L, 0L, new DocumentContentImpl(extra));
				document.edit(0L, document.getContent().size(), 
						new DocumentContentImpl(getDocumentContentAfterEdit()));
			}
			else{
				// Otherwise the normalized text overwrites the first chars of the document, and
				// any leftover tail is turned into returns. The document keeps its original
				// length; for example, 7 chars becoming 5 leaves 5 normalized chars followed by
				// two returns.
				document.edit(0L, (long)getDocumentContentAfterEdit().length(), 
						new DocumentContentImpl(getDocumentContentAfterEdit()));
				if(getDocumentContentBeforeEdit().length()> getDocumentContentAfterEdit().length()){
					String extra=addExtraChars(getDocumentContentBeforeEdit().length()- getDocumentContentAfterEdit().length());
					document.edit((long)getDocumentContentAfterEdit().length(), (long)getDocumentContentBeforeEdit().length(), 
						new DocumentContentImpl(extra));
				}
				
			}
			
		} catch (InvalidOffsetException e1) {
			e1.printStackTrace();
		}
		
		try {
			// Re-added only after the edit, so the normalized offsets fall on the new content.
			addOldAnnotations();
		} catch (InvalidOffsetException e) {
			e.printStackTrace();
		}
		try {
			// Goes into the set chosen by annotationSetName, or into the default set.
			addNewAnnotations(annotationSet);
		} catch (InvalidOffsetException e) {
			e.printStackTrace();
		}
			
		// Only component 10 is reported finished here.
		PipeStatus.componentFinished(sessionId, 10);
	}

	public static void main(String[] args) throws GateException,
			MalformedURLException {
		Gate.init();
		// Registration is needed before createResource can find the class by name.
		Gate.getCreoleRegister().registerComponent(GateNormalizer.class);
		GateNormalizer gateNormalizer=(GateNormalizer)gate.Factory.createResource(GateNormalizer.class.getName());

		SerialAnalyserController pipeline= (SerialAnalyserController)Factory.createResource("gate.creole.SerialAnalyserController");
		Document doc=Factory.newDocument("\u06cc\u0629\u0627\u0644\u06a9\u0629\u0631\u0633\u06cc");
		System.out.println("Text Before Normalization: "+doc.getContent().toString());
		Corpus corpus = Factory.newCorpus("sample");
		corpus.add(doc);
		pipeline.add(gateNormalizer);
		pipeline.setCorpus(corpus);
		pipeline.execute();
		AnnotationSet annotationSet=doc.getAnnotations();
		
		annotationSet.get(DEFAULT_NORMALIZED_ANNOTATION_TYPE);
		
		System.out.println("Text after Normalization: "+Utils.stringFor(doc,annotationSet));
		System.out.println("Doc Content: " + doc.getContent());
		
	}

}
