package jp.bravovel.aupay.ui.agreement;

// Joins the two strings.
public abstract class StringConverter {
    public static String convert(String input1, String input2) {
        return input1 + input2;
    }
}
