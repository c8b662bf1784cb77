/*
 * Validates 18-character identity numbers. The first 17 characters must be digits; they are
 * multiplied by fixed weights and summed. The sum modulo 11 selects the expected last character,
 * which must match the 18th character, ignoring case.
 */
package app.util;

/**
 * 证件号码验证
 */

public class IdCardUtils {

    /**
     * One weight per leading digit, 17 in all; weightedSum returns 0 for arrays of any other
     * length.
     */
    public static final int[] WEIGHTS = new int[]{7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7,
            9, 10, 5, 8, 4, 2};

    public static boolean isDigits(String content) {
        if (content == null || "".equals(content))
            return false;

        // Null or empty input returns false before the regex, because ^[0-9]*$ would also match an
        // empty string.
        return content.matches("^[0-9]*$");
    }


    public static boolean isValidIdCard(String idCard) {
        // idCard must be non-null; any length other than 18 returns false.
        boolean isValidIdCard = false;

        // 一共18位
        if (idCard.length() == 18) {
            String addr = idCard.substring(0, 17);
            String checkBit = idCard.substring(17, 18);

            if (isDigits(addr)) {
                // 前17位应该都是数字
                char[] cAddr = addr.toCharArray();

                if (cAddr != null) {
                    int[] iAddr = toDigitArray(cAddr);
                    String sCheckBit = getCheckCode(weightedSum(iAddr));
                    // equalsIgnoreCase lets an uppercase X match the lowercase x code.
                    isValidIdCard = sCheckBit.length() > 0
                            && sCheckBit.equalsIgnoreCase(checkBit);
                }
            }
        }

        return isValidIdCard;
    }


    public static int[] toDigitArray(char[] cAddr) {

        int[] iDigits = new int[cAddr.length];

        try {
            for (int i = 0; i < cAddr.length; i++) {
                // A non-digit character ends the loop, leaving that position and all later ones at
                // 0.
                iDigits[i] = Integer.parseInt(String.valueOf(cAddr[i]));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return iDigits;
    }


    public static int weightedSum(int[] digits) {
        int result = 0;

        // Only positions where i == j contribute, so the result is the dot product of digits and
        // WEIGHTS.
        if (WEIGHTS.length == digits.length) {
            for (int i = 0; i < digits.length; i++) {
                for (int j = 0; j < WEIGHTS.length; j++) {
                    if (i == j)

                        result = result + digits[i] * WEIGHTS[j];
                }
            }
        }

        return result;

    }

    public static String getCheckCode(int sum) {
        String result = "";
        String checkCode = "";
        // Each remainder from 0 to 10 has a case; for example, a sum of 189 gives 189 % 11 = 2, so
        // the expected code is x.
        switch (sum % 11) {
            case 10:
                checkCode = "2";
                break;
            case 9:
                checkCode = "3";
                break;
            case 8:
                checkCode = "4";
                break;
            case 7:
                checkCode = "5";
                break;
            case 6:
                checkCode = "6";
                break;
            case 5:
                checkCode = "7";
                break;
            case 4:
                checkCode = "8";
                break;
            case 3:
                checkCode = "9";
                break;
            case 2:
                checkCode = "x";
                break;
            case 1:
                checkCode = "0";
                break;
            case 0:
                checkCode = "1";
                break;
        }

        result = checkCode;
        return result;
    }

}
