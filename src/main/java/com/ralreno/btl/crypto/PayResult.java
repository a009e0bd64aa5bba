/*
 * The answer is parsed once, in the constructor, and the getters only return what was found there.
 */
package com.ralreno.btl.crypto;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Alipay's answer "resultStatus={..};memo={..};result={..}", split into its parts (memo is not read). */
public class PayResult {
    /**
     * Captures a key and the text between its braces, stopping at the first '}' that is followed
     * by ';' or the end.
     */
    private static final Pattern PART = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;|$)");

    private String resultStatus;
    private String result;

    /**
     * rawResult must not be null. A key that is not found leaves its field null, and a repeated
     * key keeps its last value.
     */
    public PayResult(String rawResult) {
        Matcher m = PART.matcher(rawResult);
        while (m.find()) {
            if ("resultStatus".equals(m.group(1))) {
                resultStatus = m.group(2);
            } else if ("result".equals(m.group(1))) {
                result = m.group(2);
            }
        }
    }

    /** "9000" paid, "8000" being confirmed, anything else failed. */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
