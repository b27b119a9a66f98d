/*
 * Sorts a problem text into one of six types, 0 to 5, using three text tests, and maps each type
 * to a category code. classify first looks for an int enclosed by the opening and closing markers,
 * then for a '?' or '_' placeholder, and, only when a marked number was found, for mixed
 * operators. getCategoryCode runs classify and turns its type into a code from 104 to 109. The
 * only shared state is the marker and word tables, which are built once at class load by passing
 * literals through toXorChars and decodeXor.
 */
import java.util.Vector;

public class ProblemClassifier
{
    /**
     * Every search below uses markers[1] as the opening marker and markers[0] as the closing
     * marker.
     */
    private static final String[] markers = {decodeXor(toXorChars("")), decodeXor(toXorChars(""))};

    public static final String tokens[] = {decodeXor(toXorChars("")),
            decodeXor(toXorChars("")), decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")), decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")), decodeXor(toXorChars("")),
            decodeXor(toXorChars("")), decodeXor(toXorChars("")), decodeXor(toXorChars("")),
            decodeXor(toXorChars(""))};

    public static final String keywords[] = {decodeXor(toXorChars("")), decodeXor(toXorChars("")),
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")), decodeXor(toXorChars("")),
            decodeXor(toXorChars(""))};

    /** The type (0-5) of the problem text */
    public static int classify(String text)
    {
        // A marked number with a placeholder gives 4 when operators are mixed, else 3. A marked
        // number without a placeholder gives 5 or 1. Without a marked number the result is 2 with
        // a placeholder and 0 without.
        if (hasMarkedNumber(text))
        {
            if (hasPlaceholder(text))
                return hasMixedOperators(text) ? 4 : 3;
            return hasMixedOperators(text) ? 5 : 1;
        }
        return hasPlaceholder(text) ? 2 : 0;
    }

    private static boolean hasMarkedNumber(String text)
    {
        if (markers[1].length() == 0) return false;
        if (text.indexOf(markers[1]) == -1)
            return false;
        boolean hasMarked = false;
        int start = text.indexOf(markers[1]);
        int end = text.indexOf(markers[0], start);
        // Walks the opening and closing marker pairs from left to right. It stops at the first
        // pair whose enclosed text parses as an int, or when either marker can no longer be found;
        // each next closing marker is searched from the updated start.
        for (; start != -1 && end != -1 && !hasMarked; end = text.indexOf(markers[0], start))
        {
            String inner = text.substring(start + markers[1].length(), end);
            try
            {
                // Only success or failure of the parse matters: enclosed "12" sets the flag, while
                // "1.5" or " 12" do not, because parseInt rejects decimals and spaces.
                Integer.parseInt(inner);
                hasMarked = true;
            }
            catch (NumberFormatException e)
            {
                hasMarked = false;
            }
            // The next opening marker is searched for from the index of the previous closing
            // marker.
            start = text.indexOf(markers[1], end);
        }

        return hasMarked;
    }

    private static boolean hasMixedOperators(String text)
    {
        // A text with no operator symbol at all counts as mixed.
        if (!hasOperatorSymbol(text))
            return true;
        if (text.indexOf("") != -1)
        {
            // When every occurrence is framed by markers, the result is true only if none of '+',
            // '×' or '÷' appears.
            if (markersAreValid(text))
                return text.indexOf('+') == -1 && text.indexOf('×') == -1 && text.indexOf('÷') == -1;
            // Otherwise the result is true only when no operator symbol appears on either side of
            // the first occurrence and the part before it holds no opening marker.
            boolean hasRestAfter = hasOperatorSymbol(text.substring(text.indexOf("") + 1));
            boolean noRestOperators = !hasRestAfter && !hasOperatorSymbol(text.substring(0, text.indexOf("")));
            if (!noRestOperators)
                return false;
            boolean hasMarkedInFirst = text.substring(0, text.indexOf("")).indexOf(markers[1]) != -1;
            return !hasMarkedInFirst;
        } else
        {
            return false;
        }
    }

    private static boolean markersAreValid(String text)
    {
        Vector variableMarkers = new Vector();
        // Records each index where the substring occurs, restarting one past each hit, and stops
        // once that restart would reach the end of the text.
        for (int nextLoc = 0; nextLoc != -1;)
        {
            nextLoc = text.indexOf("", nextLoc);
            if (nextLoc != -1)
            {
                Integer location = new Integer(nextLoc);
                variableMarkers.addElement(location);
                nextLoc = nextLoc + 1 >= text.length() ? -1 : nextLoc + 1;
            }
        }

        // Every recorded index must pass; an empty list yields true.
        boolean allValid = true;
        for (int i = 0; i < variableMarkers.size(); i++)
        {
            int loc = ((Integer)variableMarkers.elementAt(i)).intValue();
            if (!isMarkerAt(loc, text))
                allValid = false;
        }

        return allValid;
    }

    private static boolean isMarkerAt(int index, String text)
    {
        // The index needs room for the opening marker before it and the closing marker after the
        // single character at it, or the substrings would throw. For example, with both markers
        // two long and a text of length 10, only indexes 2 to 7 pass.
        if (index < markers[1].length() || index > text.length() - 1 - markers[0].length() )
            return false;
        String startMarker = text.substring(index - markers[1].length(), index);
        String endMarker = text.substring(index + 1, index + markers[0].length() + 1);
        // Both marker comparisons ignore case.
        boolean startIsValid = startMarker.equalsIgnoreCase(markers[1]);
        boolean endIsValid = endMarker.equalsIgnoreCase(markers[0]);
        return startIsValid && endIsValid;
    }

    private static boolean hasOperatorSymbol(String text)
    {
        return text.indexOf("") != -1 || text.indexOf("") != -1 || text.indexOf('×') != -1 || text.indexOf('÷') != -1;
    }

    private static boolean hasPlaceholder(String text)
    {
        return text.indexOf("?") != -1 || text.indexOf("_") != -1;
    }

    public static int getCategoryCode(String text)
    {
        // For example, a text without a marked number but containing '?' classifies as 2 and
        // returns 106.
        switch (classify(text))
        {
        case 0:
            return 104;

        case 1:
            return 105;

        case 2:
            return 106;

        case 3:
            return 107;

        case 4:
            return 108;

        case 5:
            return 109;
        }
        // Only reached for a type outside 0 to 5, which classify does not return.
        return 0;
    }

    private static char[] toXorChars(String input)
    {
        char output[] = input.toCharArray();
        // Only a single-character input gets the extra XOR with '*'; longer inputs pass through
        // unchanged.
        if (output.length == 1)
            output[0] = (char)(output[0] ^ '*');
        return output;
    }

    private static String decodeXor(char bytes[])
    {
        // arr aliases the caller's array, so decoding overwrites it in place; each caller passes
        // the fresh array made by toXorChars.
        char arr[] = bytes;
        int xx = bytes.length;
        for (int k = 0; k < xx; k++)
        {
            char b = arr[k];
            // The XOR key cycles every five positions: position 7 gives 7 % 5 = 2, so it is XORed
            // with 'h'.
            switch (k % 5)
            {
            case 0: // '\0'
                b = (char)(b ^ '+');
                break;

            case 1: // '\001'
                b = (char)(b ^ 18);
                break;

            case 2: // '\002'
                b = (char)(b ^ 'h');
                break;

            case 3: // '\003'
                b = (char)(b ^ 13);
                break;

            default:
                b = (char)(b ^ '*');
                break;
            }
            arr[k] = b;
        }

        // Interning makes equal decoded strings share one instance.
        return new String(arr).intern();
    }

   
}
