package com.altatro.recite.support.entities;

/**
 * Counts from a book's learning records.
 */
public class BookLearningInfoEntity {
    /** Records reviewed today. */
    public int todayReciteCardCount;
    /** All records: cards in learning. */
    public int learningCardCount;
    /** Records at level 5 or above. */
    public int matureCardCount;
    /** The highest unit reached. */
    public int lastUnit;
}
