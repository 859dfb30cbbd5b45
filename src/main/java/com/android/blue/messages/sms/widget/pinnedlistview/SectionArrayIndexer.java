package com.android.blue.messages.sms.widget.pinnedlistview;

import android.widget.SectionIndexer;

/**
 * Sectioned Array Indexer. It's a {@link SectionIndexer} implementation using binary search.
 */
public class SectionArrayIndexer implements SectionIndexer {
    /**
     * Represents a section.
     */
    public static abstract class Section {
        /**
         * The title of this section.
         */
        private String title;

        /**
         * The number of items in this section.
         */
        public abstract int getItemCount();

        /**
         * The start position of this section.
         */
        private int startPosition;

        /**
         * The end position of this section.
         */
        private int endPosition;

        public String getTitle() {
            return title;
        }

        /**
         * Sets The title of this section.
         */
        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String toString() {
            return title;
        }
    }

    /**
     * The sections array.
     */
    private final Section[] sections;

    /**
     * Constructor.
     */
    public SectionArrayIndexer(Section[] sections) {
        // The array is kept as given, and each Section gets its positions written into it. Item
        // counts are read once here, so later changes to getItemCount are not seen. Example:
        // counts 3, 0, 2 give ranges 0..2, 3..2 and 3..4. The empty section is never matched
        // because end is below start.
        this.sections = sections;

        int position = 0;
        for (int i = 0; i < this.sections.length; i++) {
            this.sections[i].startPosition = position;
            position += sections[i].getItemCount();
            this.sections[i].endPosition = position - 1;
        }
    }

    /**
     * Gets the sections.
     */
    @Override
    public Section[] getSections() {
        return sections;
    }

    @Override
    public int getPositionForSection(int section) {
        if (section < 0 || section >= sections.length) {
            return -1;
        }

        return sections[section].startPosition;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The search relies on the ascending, non-overlapping ranges the constructor assigns.
        if (position < 0) {
            return -1;
        }

        // Binary search.
        int start = 0;
        int end = sections.length - 1;
        int guess = (start + end) / 2;
        for (;;) {
            Section s = sections[guess];
            // A null entry ends the search with -1.
            if (s == null) {
                return -1;
            }

            if (position >= s.startPosition && position <= s.endPosition) {
                return guess;
            }

            // The range has shrunk to one section that does not hold the position. For example, a
            // position past the last item gets -1.
            if (guess == start && start == end) {
                return -1;
            }

            if (position < s.startPosition) {
                end = guess - 1;
            } else {
                start = guess + 1;
            }
            guess = (start + end) / 2;
        }
    }
}
