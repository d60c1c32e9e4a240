/*
 * Comparator that JuzResponseListener uses to sort api.juzList once the last juz reply is in; its
 * constructor does nothing with its argument.
 */
package app.quran.api;

import java.util.Comparator;

import app.model.quran.JuzInfo;

/**
 * Orders JuzInfo by juz number ascending; equal numbers return 0.
 */
public class JuzComparator implements Comparator {
    public JuzComparator(JuzResponseListener juzResponseListener) {

    }

    @Override
    public int compare(Object o1, Object o2) {
        JuzInfo listeEntry1 = (JuzInfo) o1;
        JuzInfo listeEntry2 = (JuzInfo) o2;
        // Juz 3 against juz 7 gives -1 and 7 against 3 gives 1; arguments that are not JuzInfo
        // throw ClassCastException at the casts.
        return listeEntry1.juz < listeEntry2.juz ? -1 : (listeEntry1.juz == listeEntry2.juz ? 0 : 1);
    }
}
