/*
 * Returns the singular lemma of a trimmed irregular plural noun from the shared
 * JameMokassarDataProvider table, or "*" when the word is not listed.
 */
package ir.ac.mitaro.qqa.nlp;

public class JameMokassar {

	private static JameMokassarDataProvider irregularPluralNounTable;
	
	public JameMokassar()
	{
		irregularPluralNounTable=JameMokassarDataProvider.getInstance();
	
	}
	
	public String findlemmIrregularPluralNoun(String word)
	{
		String lemm;
		word=word.trim();
		if(irregularPluralNounTable.contains(word))
		{
			lemm=irregularPluralNounTable.get(word);
		}
		else
		{
			lemm="*";
		}
		
		return lemm;
	}
}
