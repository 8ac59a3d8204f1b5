/*
 * Maps each character of a string to one of four variants held in the UYGHUR_GLPHIES table,
 * choosing the variant from the neighbouring characters, and can map variants back to their base
 * characters. reshape walks the string once, with separate rules for the first character, the
 * middle ones and the last. A LAM_UNI directly followed by ALF_UNI in the middle is merged into a
 * single combined character. The static methods share only the constant table, and an instance
 * merely stores the reshapeIt result computed in its constructor.
 */
package com.lantafen.meshrep.appmarket.Util;

public class UyghurReshaper {

    /**
     * Holds the text reshaped once in the constructor. The no-argument constructor leaves it
     * empty, and nothing in this class changes it afterwards.
     */
    private String _returnString;
    public static char LAMALF_ULANMA = (char)0xFEFC;
    public static char LAMALF_BASH = (char)0xFEFB;
    public static char LAM_UNI = (char)0x644;
    public static char ALF_UNI = (char)0x627;
    /**
     * The CHAR_TYPE values are column indexes into a table row. reshape uses BASH when only the
     * next character is in the table, OTTR when the previous one joins and the next is in the
     * table, AXIR when only the previous one joins, and YALGHZ otherwise.
     */
    public static int CHAR_TYPE_BASH = 3;
    public static int CHAR_TYPE_AXIR = 1;
    public static int CHAR_TYPE_OTTR = 2;
    public static int CHAR_TYPE_YALGHZ = 4;
    /**
     * These are the two values stored in column 5 of each row. A previous character with 2, or one
     * absent from the table, is treated by reshape as not joining forward.
     */
    public static int HERIP_ULINISH_SHEKLI_2 = 2;
    public static int HERIP_ULINISH_SHEKLI_4 = 4;
    public static char SPASE = ' ';
    /**
     * Each row holds the base character, the variants for columns 1 to 4 selected by CHAR_TYPE,
     * and the HERIP_ULINISH_SHEKLI value cast to char. Every row with value 2 repeats column 1 in
     * column 2 and column 3 in column 4. Lookups scan the rows linearly and take the first match.
     */
    public static char[][] UYGHUR_GLPHIES = new char[][]{
            {(char)0x626, (char)0xFE8C, (char)0xFE8C, (char)0xFE8B, (char)0xFE8B,(char)HERIP_ULINISH_SHEKLI_4},
            {(char)0x627 ,(char)0xFE8E ,(char)0xFE8E ,(char)0xFE8D, (char)0xFE8D, (char)HERIP_ULINISH_SHEKLI_2 },
            {(char)0x6D5,(char)0xFEEA,(char)0xFEEA,(char)0xFEE9,(char)0xFEE9,(char)HERIP_ULINISH_SHEKLI_2},
            {(char)0x628,(char)0xFE90,(char)0xFE92,(char)0xFE91,(char)0xFE8F,(char)HERIP_ULINISH_SHEKLI_4},
            {(char)0x67E,(char)0xFB57,(char)0xFB59,(char)0xFB58,(char)0xFB56,(char)HERIP_ULINISH_SHEKLI_4},
            {(char)0x62A,(char)0xFE96,(char)0xFE98,(char)0xFE97,(char)0xFE95,(char)HERIP_ULINISH_SHEKLI_4},
            {(char)0x62C,(char)0xFE9E,(char)0xFEA0,(char)0xFE9F,(char)0xFE9D,(char)HERIP_ULINISH_SHEKLI_4},
            {(char)0x686,(char)0xFB7B,(char)0xFB7D,(char)0xFB7C,(char)0xFB7A,(char)HERIP_ULINISH_SHEKLI_4},
            {(char)0x62E,(char)0xFEA6,(char)0xFEA8,(char)0xFEA7,(char)0xFEA5,(char)HERIP_ULINISH_SHEKLI_4},
            {(char)0x62F,(char)0xFEAA, (char)0xFEAA, (char)0xFEA9, (char)0xFEA9,(char)HERIP_ULINISH_SHEKLI_2},
            {(char)0x631,(char)0xFEAE,(char)0xFEAE, (char)0xFEAD, (char)0xFEAD,(char)HERIP_ULINISH_SHEKLI_2},
            {(char)0x632,(char)0xFEB0, (char)0xFEB0, (char)0xFEAF, (char)0xFEAF,(char)HERIP_ULINISH_SHEKLI_2},
            {(char)0x698,(char)0xFB8B, (char)0xFB8B,(char)0xFB8A,(char)0xFB8A,(char)HERIP_ULINISH_SHEKLI_2},
            {(char)0x633,(char)0xFEB2, (char)0xFEB4, (char)0xFEB3,(char)0xFEB1,(char)HERIP_ULINISH_SHEKLI_4},
            
            {(char)0x634, (char)0xFEB6, (char)0xFEB8, (char)0xFEB7, (char)0xFEB5,(char)HERIP_ULINISH_SHEKLI_4},
            {(char)0x63A,(char)0xFECE, (char)0xFED0, (char)0xFECF, (char)0xFECD,(char)HERIP_ULINISH_SHEKLI_4},
            {(char)0x641,(char)0xFED2, (char)0xFED4,(char)0xFED3, (char)0xFED1,(char)HERIP_ULINISH_SHEKLI_4},
            {(char)0x642, (char)0xFED6, (char)0xFED8,(char)0xFED7,(char)0xFED5,(char)HERIP_ULINISH_SHEKLI_4},
            {(char)0x643,(char)0xFEDA,(char)0xFEDC,(char)0xFEDB,(char)0xFED9,(char)HERIP_ULINISH_SHEKLI_4},
            {(char)0x6AF,(char)0xFB93,(char)0xFB95,(char)0xFB94,(char)0xFB92,(char)HERIP_ULINISH_SHEKLI_4},
            {(char)0x6AD,(char)0xFBD4,(char)0xFBD6,(char)0xFBD5,(char)0xFBD3,(char)HERIP_ULINISH_SHEKLI_4},
            {(char)0x644,(char)0xFEDE,(char)0xFEE0,(char)0xFEDF,(char)0xFEDD,(char)HERIP_ULINISH_SHEKLI_4},
            {(char)0x645,(char)0xFEE2,(char)0xFEE4,(char)0xFEE3,(char)0xFEE1,(char)HERIP_ULINISH_SHEKLI_4},
            {(char)0x646,(char)0xFEE6,(char)0xFEE8,(char)0xFEE7,(char)0xFEE5,(char)HERIP_ULINISH_SHEKLI_4},
            {(char)0x6BE,(char)0xFBAB,(char)0xFBAD,(char)0xFBAC,(char)0xFBAA,(char)HERIP_ULINISH_SHEKLI_4},
            {(char)0x648, (char)0xFEEE,(char)0xFEEE,(char)0xFEED,(char)0xFEED,(char)HERIP_ULINISH_SHEKLI_2},
            
            {(char)0x6C7,(char)0xFBD8,(char)0xFBD8,(char)0xFBD7,(char)0xFBD7,(char)HERIP_ULINISH_SHEKLI_2},
            {(char)0x6C6,(char)0xFBDA,(char)0xFBDA,(char)0xFBD9,(char)0xFBD9,(char)HERIP_ULINISH_SHEKLI_2},
            {(char)0x6C8,(char)0xFBDC,(char)0xFBDC,(char)0xFBDB,(char)0xFBDB,(char)HERIP_ULINISH_SHEKLI_2},
            {(char)0x6CB,(char)0xFBDF,(char)0xFBDF,(char)0xFBDE,(char)0xFBDE,(char)HERIP_ULINISH_SHEKLI_2},
            {(char)0x6D0,(char)0xFBE5,(char)0xFBE7,(char)0xFBE6,(char)0xFBE4,(char)HERIP_ULINISH_SHEKLI_4},
            {(char)0x649,(char)0xFEF0,(char)0xFBE9,(char)0xFBE8,(char)0xFEEF,(char)HERIP_ULINISH_SHEKLI_4},
            {(char)0x64A,(char)0xFEF2,(char)0xFEF4,(char)0xFEF3, (char)0xFEF1,(char)HERIP_ULINISH_SHEKLI_4},
            {(char)0x640,(char)0x640,(char)0x640,(char)0x640,(char)0x640,(char)HERIP_ULINISH_SHEKLI_4}};

    /**
     * Reshapes the argument immediately. A null argument throws NullPointerException from the
     * equals call in reshape.
     */
    public UyghurReshaper(String kirishAttribute) {
        this._returnString = reshapeIt(kirishAttribute);
    }

    public UyghurReshaper() {
        this._returnString = "";
    }

    public String getReshapedWord() {
        return this._returnString;
    }

    /**
     * Scans column 0 only, so characters that are already variants (columns 1 to 4) count as
     * outside the table.
     */
    private static boolean isUyghurCharacter(char target){
        boolean isUyghur = false;
        for (int i = 0; i < UYGHUR_GLPHIES.length; i++) {
            if (UYGHUR_GLPHIES[i][0] == target) {
                isUyghur = true;
                break;
            }
        }
        return isUyghur;
    }

    /**
     * Returns the entry at column location of the first row whose base matches. Characters not
     * found in column 0 come back unchanged, which is how spaces and other text pass through
     * reshape.
     */
    private static char getReshapedGlphy(char target, int location) {
        for (int n = 0; n < UYGHUR_GLPHIES.length; n++) {
            if (UYGHUR_GLPHIES[n][0] == target) {
                target = UYGHUR_GLPHIES[n][location];
                break;
            }
        }
        return target;
    }

    /**
     * Characters outside column 0 report HERIP_ULINISH_SHEKLI_2. For example, after a space, a
     * table letter followed by another table letter gets its BASH form.
     */
    public static int getHeripUlinishShekli(char target) {
        for (int n = 0; n < UYGHUR_GLPHIES.length; n++) {
            if (UYGHUR_GLPHIES[n][0] == target) {
                return (int) UYGHUR_GLPHIES[n][5];
            }
        }
        return HERIP_ULINISH_SHEKLI_2;
    }

    /**
     * Searches columns 1 to 4 of each row and returns that row's base, and the labelled break ends
     * both loops at the first hit. Unmatched characters are returned as given.
     */
    private static char getUnShapedGlphy(char kirGlipi){
        out:
        for (int i = 0; i < UYGHUR_GLPHIES.length; i++) {
            for(int k = 1; k <= 4; k++) {
                if (UYGHUR_GLPHIES[i][k] == kirGlipi) {
                    kirGlipi = UYGHUR_GLPHIES[i][0];
                    break out;
                }
            }
        }
        return kirGlipi;
    }

    /**
     * Works character by character, so the output has the same length as the input. The LAMALF
     * values appear in no row, so a merged pair stays one character and is not split back. A null
     * input throws.
     */
    public static String UnReshape(String kirAttribute){
        if (kirAttribute.equals("")) return "";

        StringBuffer UnReshapeWord = new StringBuffer("");
        int length = kirAttribute.length();
        for (int i = 0; i < length; i++) {
            UnReshapeWord.append(getUnShapedGlphy(kirAttribute.charAt(i)));
        }
        return UnReshapeWord.toString();
    }

    public static CharSequence reshapeIt(CharSequence keygCharSequence) {
        return reshapeIt(keygCharSequence.toString());
    }


    public static String reshapeIt(String kergiStr) {
        return reshape(kergiStr);
    }


    private static String reshape(String kergiStr) {
        if (kergiStr.equals("")) return "";

        StringBuffer reshapedWord = new StringBuffer("");
        int length = kergiStr.length();
        char[] chars = new char[length];
        kergiStr.getChars(0, length, chars, 0);
        // The first character takes its column 3 (CHAR_TYPE_BASH) shape when a Uyghur letter
        // follows, else its isolated shape. For a one-character string this is the whole result,
        // since neither the loop nor the tail runs.
        boolean joinsNext = length > 1 && isUyghurCharacter(chars[1]) && chars[1] != SPASE;
        reshapedWord.append(getReshapedGlphy(chars[0], joinsNext ? CHAR_TYPE_BASH : CHAR_TYPE_YALGHZ));

        // The loop covers indexes 1 through length-2, and each step reads both chars[i-1] and
        // chars[i+1]. The last character is handled after the loop.
        int i = 1;
        char next;
        for (; i < length - 1; i++) {
            char before = chars[i - 1];
            next = chars[i + 1];
            if (getHeripUlinishShekli(before) == HERIP_ULINISH_SHEKLI_2) {
                if (!isUyghurCharacter(next) || next == SPASE) {
                    reshapedWord.append(getReshapedGlphy(chars[i], CHAR_TYPE_YALGHZ));
                } else {
                    // The pair becomes LAMALF_BASH, and i++ skips the ALF_UNI. Example: for length
                    // 3 with LAM_UNI at index 1 and ALF_UNI at index 2, i goes 1 to 2 to 3, the
                    // loop ends, and the tail is skipped because i equals length.
                    if ((chars[i] == LAM_UNI) && (next == ALF_UNI)) {
                        reshapedWord.append(LAMALF_BASH);
                        i++;
                    } else {
                        reshapedWord.append(getReshapedGlphy(chars[i], CHAR_TYPE_BASH));
                    }
                }
            } else if (!isUyghurCharacter(next) || next == SPASE) {
                reshapedWord.append(getReshapedGlphy(chars[i], CHAR_TYPE_AXIR));
            } else {
                // Same merge when the previous character joins, producing LAMALF_ULANMA. On the
                // next step the previous character is ALF_UNI, whose value 2 makes the following
                // character start fresh.
                if(chars[i] == LAM_UNI && chars[i + 1] == ALF_UNI ) {
                    reshapedWord.append(LAMALF_ULANMA);
                    i++;
                } else {
                    reshapedWord.append(getReshapedGlphy(chars[i], CHAR_TYPE_OTTR));
                }
            }
        }
        // Skip the last letter when a lam-alef ligature already consumed it
        if(length >= 2 && i < length){
            // The last character has no successor, so it takes its standalone form after a value-2
            // character and its AXIR form otherwise.
            if (getHeripUlinishShekli(chars[length - 2]) == HERIP_ULINISH_SHEKLI_2) {
                reshapedWord.append(getReshapedGlphy(chars[length - 1], CHAR_TYPE_YALGHZ));
            } else {
                reshapedWord.append(getReshapedGlphy(chars[length - 1], CHAR_TYPE_AXIR));
            }
        }
        return reshapedWord.toString();
    }

}
