/*
 * Loads one shared tagger from a fixed model path on the first call, with synchronization so
 * concurrent first calls cannot load it twice. If loading fails, the trace is printed, null is
 * returned and a later call tries again.
 */
package ir.ac.mitaro.qqa.nlp;

import edu.stanford.nlp.tagger.maxent.MaxentTagger;

import java.io.IOException;

public class POSTaggerDataProvider {
    private static MaxentTagger instance;
    public static synchronized MaxentTagger getInstance() {
        if(instance==null){
            try {
                instance=new MaxentTagger("model/Bijankhan10milion_Dadegan_Normal_Phase5_Model");
            } catch (ClassNotFoundException | IOException e) {
                e.printStackTrace();
            }
        }
        return instance;
    }
    
}
