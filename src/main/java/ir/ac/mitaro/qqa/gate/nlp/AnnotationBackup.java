package ir.ac.mitaro.qqa.gate.nlp;

import gate.FeatureMap;

/**
 * This class stores backup of old annotations
 *
 */
public class AnnotationBackup {
	String setName;
	String type;
	String content;
	String contentAfterEdit;
	/**
	 * start and end are offsets in the normalized text, not the original.
	 */
	long start;
	long end;
	FeatureMap annotationFeatures;
}
