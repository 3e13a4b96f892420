/*
 * Converts frame category display names to category ids through paired constants. For each
 * category, the CATxxxx-named constant holds the display name and the word-named constant holds
 * the id, so getCatId switches on the display names and returns the matching ids.
 */
package com.milezo.instantcardmaker.constants;

public class FrameCategoryIds {


    /**
     * Each pair links one display name to one id; a new category needs both constants and a case
     * in getCatId.
     */
    public static final String CAT0001 = "Birthday";

    public static final String Birthday = "CAT0001";



    public static final String CAT0002 = "Valentine's Day";

    public static final String ValentineDay = "CAT0002";



    public static final String CAT0003 = "Good Morning";

    public static final String GoodMorning = "CAT0003";



    public static final String CAT0004 = "Good Evening";

    public static final String GoodEvening = "CAT0004";



    public static final String CAT0005 = "Good Night";

    public static final String GoodNight = "CAT0005";



    public static final String CAT0006 = "Good Luck";
    public static final String GoodLuck = "CAT0006";


    public static final String CAT0007 = "Festivals";
    public static final String Festivals = "CAT0007";


    public static final String CAT0008 = "Marriage";
    public static final String Marriage = "CAT0008";

    public static final String CAT0009 = "Party";
    public static final String Party = "CAT0009";

    public static final String CAT0010 = "Emotion";
    public static final String Emotion = "CAT0010";




    /**
     * For example "Good Night" matches case CAT0005 and returns GoodNight, which is "CAT0005". A
     * name matching no case returns null, and a null argument throws NullPointerException from the
     * string switch.
     */
    public static String getCatId(String categoryName) {
        switch (categoryName) {
            case CAT0001:
                return Birthday;


            case CAT0002:
                return ValentineDay;


            case CAT0003:
                return GoodMorning;


            case CAT0004:
                return GoodEvening;


            case CAT0005:
                return GoodNight;


            case CAT0006:
                return GoodLuck;


            case CAT0007:
                return Festivals;


            case CAT0008:
                return Marriage;


            case CAT0009:
                return Party;


            case CAT0010:
                return Emotion;
 
        }
        return null;
    }

}
