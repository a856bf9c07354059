/*
 * Decides by a single hand-written scan whether a string is a floating-point literal, without
 * building substrings. The cursor i and the inclusive last index end first trim whitespace and
 * skip a sign. The hexadecimal branch or the decimal branch then consumes the mantissa, and both
 * fall through to a shared exponent and suffix check. Inside the branches, -1 in i marks failure.
 * An empty or all-whitespace string returns false, and a null argument throws NullPointerException
 * from length().
 */
package app.text.numeric;

public abstract class FloatLiteralValidator extends FloatLiteralBase {
    // Checks whether the string, ignoring surrounding whitespace, is a decimal or hexadecimal
    // floating-point literal (with optional f/d suffix), NaN or Infinity
    public static final boolean isFloatLiteral(final String floatLiteral) {
        int end = floatLiteral.length() - 1;
        int i;

        // Everything at or below ' ' counts as whitespace, control characters included.
        for(i = 0; i <= end && floatLiteral.charAt(i) <= ' '; ++i) {
        }

        if(i > end)
            return false;

        // The bound end > i keeps at least one character, because the loop above already proved
        // one exists.
        while(end > i && floatLiteral.charAt(end) <= ' ')
            --end;

        if(floatLiteral.charAt(i) == '+' || floatLiteral.charAt(i) == '-')
            ++i;

        if(i > end)
            return false;

        boolean hexMode = false;
        if(floatLiteral.charAt(i) == '0') {
            int next = i + 1;
            // A lone zero such as "0" or "-0" is accepted immediately.
            if(next > end)
                return true;

            // OR with 32 lowercases an ASCII letter, so 'X' (88) and 'x' (120) both match.
            if((floatLiteral.charAt(next) | 32) == 120) {
                // hexadecimal: digits, optional fraction, then a required 'p' exponent
                hexMode = true;
                i += 2;
                int pos = i;

                while(pos <= end) {
                    // Subtracting and masking to 16 bits makes characters below '0' wrap to large
                    // values, so one >= 10 test rejects both sides of the digit range; the same is
                    // done for a to f after lowercasing.
                    if((floatLiteral.charAt(pos) - '0' & '\uffff') >= 10 && (((floatLiteral.charAt(pos) | 32) - 97 & '\uffff') >= 6))
                        break;

                    ++pos;
                }

                boolean hasDigits = i != pos;

                if(pos <= end) {
                    boolean hasFraction = false;
                    if(floatLiteral.charAt(pos) == '.') {
                        int start = ++pos;

                        while(pos <= end) {
                            if((floatLiteral.charAt(pos) - '0' & '\uffff') >= 10 && (((floatLiteral.charAt(pos) | 32) - 97 & '\uffff') >= 6))
                                break;

                            ++pos;
                        }

                        hasFraction = start != pos;
                    }

                    // Digits must appear before or after the point, so "0x.p1" fails; for
                    // "0x1.8p3" the cursor ends on 'p'.
                    i = hasDigits || hasFraction ? pos : -1;
                } else {
                    i = -1;
                }

                // Reaching the end here means the required 'p' exponent is missing, so "0x1A" is
                // rejected.
                if(i == -1 || i > end)
                    return false;
            }
        }

        if(!hexMode) {
            int pos = i;

            while(pos <= end && (floatLiteral.charAt(pos) - '0' & '\uffff') < 10)
                ++pos;

            boolean hasDigits = i != pos;

            // Only digits remain, as in "12": i moves past end, and the check further down returns
            // true.
            if(pos > end) {
                i = pos;
            } else {
                boolean hasFraction = false;
                if(floatLiteral.charAt(pos) == '.') {
                    int start = ++pos;

                    while(pos <= end && (floatLiteral.charAt(pos) - '0' & '\uffff') < 10)
                        ++pos;

                    hasFraction = start != pos;
                }
                i = pos;

                if(!hasDigits && !hasFraction) {
                    // without any digits only NaN or Infinity is accepted
                    String special;
                    // Exactly three remaining characters can only be "NaN" and exactly eight only
                    // "Infinity"; for "-Infinity", i is 1 and end is 8.
                    if(end == i + 2)
                        special = "NaN";
                    else if(end == i + 7)
                        special = "Infinity";
                    else
                        special = null;

                    // With ignoreCase false, the match is case-sensitive and must start exactly at
                    // i.
                    if(special == null || kotlin.text.StringsKt.indexOf(floatLiteral, special, i, false) != i)
                        i = -1;
                    else
                        i = end + 1;
                }
            }

            if(i == -1)
                return false;

            if(i > end)
                return true;
        }

        int next = i + 1;
        int ch = floatLiteral.charAt(i) | 32;
        // Here 112 is 'p' and 101 is 'e'. Any other character is accepted only in decimal mode as
        // a final f or d suffix, so "1.5f" passes but "1.5x" fails.
        if(ch != (hexMode ? 112 : 101))
            return !hexMode && (ch == 102 || ch == 100) && next > end;

        // A marker with nothing after it, as in "1e", is rejected.
        if(next > end)
            return false;

        if(floatLiteral.charAt(next) == '+' || floatLiteral.charAt(next) == '-') {
            next = i + 2;
            // A sign with no digits after it, as in "1e+", is rejected.
            if(next > end)
                return false;
        }

        int digitsStart = next;
        while(next <= end && (floatLiteral.charAt(next) - '0' & '\uffff') < 10)
            ++next;

        // The exponent needs at least one digit.
        if(next == digitsStart)
            return false;

        if(next > end)
            return true;

        // After the exponent digits, only one more character is allowed, so "1e5f" and "0x1p3d"
        // pass but "1e5fx" fails.
        if(next != end)
            return false;

        int suffix = floatLiteral.charAt(next) | 32;
        return suffix == 102 || suffix == 100;
    }
}
