/*
 * Formats text typed into an EditText against a pattern in which '#' is a character slot and every
 * other pattern character is a literal separator. mask returns a TextWatcher that rebuilds the
 * whole field from its unmasked text on each change, and unmask strips the separators the patterns
 * use.
 */
package br.com.lornenex.maxxapp;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public abstract class MaskUtil {
    public static final String FORMAT_CPF = "###.###.###-##";
    public static final String FORMAT_CNPJ = "##.###.###/####-##";
    public static final String FORMAT_CEP = "#####-###";
    public static final String FORMAT_FONE = "(###)####-#####";
    public static final String FORMAT_DATE = "##/##/####";
    public static final String FORMAT_HOUR = "##:##";

    public static TextWatcher mask(final EditText ediTxt, final String mask) {
        return new TextWatcher() {
            // Set just before the watcher's own setText, so the change that call causes only
            // records the raw text in old and returns, instead of reformatting again.
            boolean isUpdating;
            String old = "";
            public void onTextChanged(CharSequence s,
                                      int start, int before, int count) {
                String str = MaskUtil.unmask(s.toString());
                String mascara = "";
                if (isUpdating) {
                    old = str;
                    isUpdating = false;
                    return;
                }
                int i = 0;
                for (char m : mask.toCharArray()) {
                    // Literals are inserted only while the raw text grows. With mask "##:##", old
                    // "12" and raw "123" the result is "12:3". When deleting back from old "1234"
                    // to "123", the ':' slot is filled with '3' and the result is "123".
                    if (m != '#' && str.length() > old.length()) {
                        mascara += m;
                        continue;
                    }
                    try {
                        // Reading past the end of the raw text throws, which ends the loop, so the
                        // output stops after the last typed character.
                        mascara += str.charAt(i);
                    } catch (Exception e) {
                        break;
                    }
                    i++;
                }
                isUpdating = true;
                ediTxt.setText(mascara);
                ediTxt.setSelection(mascara.length());
            }
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        };
    }

    public static String unmask(String s) {
        return s.replaceAll("[.]", "").replaceAll("[-]", "")
                .replaceAll("[/]", "").replaceAll("[(]", "").replaceAll("[ ]", "").replaceAll("[:]", "")
                .replaceAll("[)]", "");
    }
}
