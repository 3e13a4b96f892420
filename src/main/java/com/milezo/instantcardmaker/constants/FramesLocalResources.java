/*
 * Lists the bundled drawable resource ids for each frame category, one array per category. The
 * arrays hold 5, 6, 4, 4, 3, 3, 3, 5, 5 and 12 entries in declaration order. Array order is the
 * order in which the ids are stored, so anything walking an array sees them in that sequence.
 */
package com.milezo.instantcardmaker.constants;

import com.milezo.instantcardmaker.R;

public class FramesLocalResources {

    /**
     * The arrays are final, but their elements can still be changed by any caller, since Java
     * arrays are mutable.
     */
    public static final int[] birthdayResources = {R.drawable.b001, R.drawable.b002, R.drawable.b003, R.drawable.b004, R.drawable.b005};
    public static final int[] valentineResources = {R.drawable.val001, R.drawable.val002, R.drawable.val003, R.drawable.val004, R.drawable.val005, R.drawable.val006};
    public static final int[] goodMorningResources = {R.drawable.gm001, R.drawable.gm002, R.drawable.gm003, R.drawable.gm004};
    public static final int[] goodEveningResources = {R.drawable.ge001, R.drawable.ge002, R.drawable.ge003, R.drawable.ge004};
    public static final int[] goodNightResources = {R.drawable.gn001, R.drawable.gn002, R.drawable.gn003};
    public static final int[] goodLuckResources = {R.drawable.gl001, R.drawable.gl002, R.drawable.gl003};
    public static final int[] festivalResources = {R.drawable.f001, R.drawable.f002, R.drawable.f003};
    public static final int[] marriageResources = {R.drawable.marr001, R.drawable.marr002, R.drawable.marr003, R.drawable.marr004, R.drawable.marr005};
    public static final int[] partyResources = {R.drawable.party001, R.drawable.party002, R.drawable.party003, R.drawable.party004, R.drawable.party005};
    /**
     * The drawables are stored in the sequence listed here, not in the numeric order of their
     * names.
     */
    public static final int[] emotionResources = {R.drawable.emotion001, R.drawable.emotion005, R.drawable.emotion006, R.drawable.emotion007, R.drawable.emotion008, R.drawable.emotion009, R.drawable.emotion010, R.drawable.emotion011, R.drawable.emotion012, R.drawable.emotion002, R.drawable.emotion003, R.drawable.emotion004};

}
