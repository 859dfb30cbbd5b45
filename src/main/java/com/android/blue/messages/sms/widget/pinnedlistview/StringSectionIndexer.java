package com.android.blue.messages.sms.widget.pinnedlistview;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * A class of {@link SectionArrayIndexer} which creates the sections based on the strings.
 * The strings are grouped by their first letter and the sections are sorted by that letter.
 */
public class StringSectionIndexer extends SectionArrayIndexer {
    /**
     * Creates sections from the strings, optionally ignoring case.
     */
    public StringSectionIndexer(String[] strings, boolean ignoreCase) {
        super(buildSections(strings, ignoreCase));
    }

    /**
     * Building the sections.
     */
    private static Section[] buildSections(String[] strings, boolean ignoreCase) {
        // Grouping by the first letters.
        Map<String, ArrayList<String>> sectionMap =
            new HashMap<String, ArrayList<String>>();
        // A TreeSet orders the sections by String natural order, not by input order. Each
        // section's position comes only from the counts, so the list rows must already be grouped
        // in this same sorted order.
        Set<String> sectionSet = new TreeSet<String>();
        for (String s : strings) {
            String letter = null;
            if (TextUtils.isEmpty(s)) {
                // Null and empty strings share a " " section. A space sorts before letters and
                // digits, so that section comes first.
                letter = " ";
            } else {
                // Only the first UTF-16 unit is taken. With ignoreCase, "a" and "A" share the
                // section "A", and case mapping follows the default locale.
                letter = ignoreCase ? s.substring(0, 1)
                        .toUpperCase(Locale.getDefault())
                        : s.substring(0, 1);
            }

            ArrayList<String> titles = sectionMap.get(letter);
            if (titles == null) {
                titles = new ArrayList<String>();
                sectionMap.put(letter, titles);
            }

            titles.add(s);
            sectionSet.add(letter);
        }

        // Preparing the array of section.
        Section[] sections = new Section[sectionSet.size()];
        int i = 0;
        for (String letter : sectionSet) {
            ArrayList<String> titles = sectionMap.get(letter);
            // Only the list's size is used, as the item count.
            Section section = new StringSection(titles);
            section.setTitle(letter);
            sections[i++] = section;
        }

        return sections;
    }

    public static class StringSection extends Section {
        /**
         * The titles.
         */
        private ArrayList<String> titles;

        @Override
        public int getItemCount() {
            return titles.size();
        }

        /**
         * Constructor.
         */
        private StringSection(ArrayList<String> titles) {
            super();

            this.titles = titles;
        }
    }
}
