/*
 * Creates one lemmatizer and one stemmer per instance, then forwards a sentence to the lemmatizer
 * and a single word to the stemmer.
 */
package ir.ac.mitaro.qqa.nlp;

public class MorphologicalAnalyzer {

    private PersianLemmatizer pLemm;
    private PersianStemmer pStem;

    public MorphologicalAnalyzer() {
        this.pLemm = new PersianLemmatizer();
        this.pStem = new PersianStemmer();
    }

    public String getLemma(String sentence) {
        return pLemm.lemmatize(sentence);
    }

    public String getStem(String word) {
        return pStem.stemmer(word);
    }
}
