package ir.ac.mitaro.qqa.nlp;

/**
 * Thin facade that pairs one lemmatizer with one stemmer per instance.
 */
public class MorphologicalAnalyzer {

    private PersianLemmatizer pLemm;
    private PersianStemmer pStem;

    public MorphologicalAnalyzer() {
        this.pLemm = new PersianLemmatizer();
        this.pStem = new PersianStemmer();
    }

    /**
     * The whole sentence goes to the lemmatizer in one call.
     */
    public String getLemma(String sentence) {
        String lemm = pLemm.lemmatize(sentence);
        return lemm;
    }

    public String getStem(String word) {
        String stem = pStem.stemmer(word);
        return stem;
    }
}
