/*
 * Turns an arithmetic formula string into a flat list of Instruction objects and passes that list
 * to a NodeSink. nextToken scans one token at a time from input/pos and publishes it through
 * shared fields (tokenType, tokenText, lastText, number, funcIndex, hasPrefix). The recursive
 * descent methods read the current token, call nextToken to advance, and append instructions for
 * operands before their operator. Each token's text and span are pushed onto three parallel
 * vectors so failAt can report the source range of an error. setInput must run before the first
 * nextToken, and every parse method expects the current token to be loaded already.
 */
import java.io.Serializable;
import java.util.Vector;

/**
 *  Tokenizes an arithmetic expression and parses it into a list of instructions,
 *  which is then handed to a NodeSink.
 */

class ExpressionParser implements Serializable {
	
	private static final long serialVersionUID = 7212283179010298879L;
	
	/* Names of builtin functions */
	private static final String[] builtinFunctions; 
	
	/* Arity of builtin functions */
	private static final int[] builtinArity;

	/* User-defined functions, if any */
	private UserFunction[] userFunctions;

	/* Lexical analyzer state */
	private int tokenType;
	/**
	 * Text of the most recently recorded token; parsePrimary stores it in the Instructions it
	 * emits.
	 */
	private String tokenText;
	private String lastText;
	private char[] input;
	private int pos;
	private int tokenStart;
	/**
	 * Index into builtinFunctions or userFunctions for the last function token; each function
	 * token read overwrites it.
	 */
	private int funcIndex;
	/**
	 * Value of the last numeric token, or Math.PI after the constant token of type 100.
	 */
	private double number;
	/**
	 * True when the current token was preceded by prefixChar, which is only honoured while
	 * allowPrefix is set.
	 */
	private boolean hasPrefix;

	/* Output sink */
	private Vector output;

	/* Set to 50 in the constructor, not read anywhere */
	private int maxDepth;

	/* Prefix character and identifier splitting options */
	private boolean allowPrefix;
	private char prefixChar;
	/**
	 * When true, an unknown identifier yields only its first letter as a variable, and the rest is
	 * scanned again.
	 */
	private boolean splitIdentifiers;

	/* Token spans for error reporting */
	private Vector tokenTexts;
	/**
	 * Parallel to tokenTexts, so index i gives the start and the exclusive end of the i-th
	 * recorded token.
	 */
	private Vector tokenStarts;
	private Vector tokenEnds;
	private String consumed;

	/* Encoded message strings */
    private static final String[] messages = {
       decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
       decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
       decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
       decodeString(toXorChars("")),
       decodeString(toXorChars("")),
       decodeString(toXorChars("")),
       decodeString(toXorChars("")), decodeString(toXorChars("")),
       decodeString(toXorChars("")), decodeString(toXorChars("")),
       decodeString(toXorChars("")),
       decodeString(toXorChars(""))
    };

	static {
		// builtinFunctions and builtinArity are parallel 29-entry arrays; builtinArity[i] is the
		// argument count for builtinFunctions[i], and entry 12 takes five arguments.
		builtinFunctions = new String[]{
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars(""))
		};
		builtinArity = new int[]{1,1,1,1,1,1,1,1,1,1,1,1,5,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1};
	}

	/**
	 * Starts with no user functions, prefix handling off with '_' as the prefix character, and
	 * identifier splitting on.
	 */
	ExpressionParser() {
		userFunctions = new UserFunction[0];
		tokenType = -1;
		tokenText = "";
		lastText = "";
		pos = 0;
		tokenStart = 0;
		funcIndex = 0;
		number = 0.0;
		hasPrefix = false;
		maxDepth = 50;
		allowPrefix = false;
		prefixChar = '_';
		splitIdentifiers = true;
		tokenTexts = new Vector(20);
		tokenStarts = new Vector(20);
		tokenEnds = new Vector(20);
		consumed = "";
	}

	/**
	 * A new output vector is made on each call, so earlier results never leak in; a ParseException
	 * leaves the sink untouched, and the same sink is returned.
	 */
	NodeSink parse(String src, NodeSink sink) throws ParseException {
		output=new Vector();
		parseInput(src);

		sink.parse(output);

		return sink;
	}

	/**
	 * Clears the span vectors so error indexes refer only to this formula.
	 */
	private void setInput(String formula) {
		input = formula.toCharArray();
		pos = 0;
		tokenStart = 0;
		tokenText = "";
		tokenType = -1;
		tokenTexts.clear();
		tokenStarts.clear();
		tokenEnds.clear();
	}

	 /*
	   Lexical tokenizer
	 */
	private void recordToken() {
		// The end is exclusive: start + text length. Operator tokens carry empty text, so their
		// span has zero length.
		lastText = tokenText;
		tokenStarts.add(new Integer(tokenStart));
		tokenEnds.add(new Integer((tokenStart + tokenText.length())));
		tokenTexts.add(tokenText);
	}

	/**
	 * Reads one token at pos and sets tokenType: -1 end, -2 invalid, 0 '+', 1 '-', 2 '*', 3 '/', 4
	 * '(', 5 ')', 6 ',', 7 '^' or '**', 8 '!', 9 number, 10 variable, 11 builtin, 12 user
	 * function, 100 the Math.PI constant.
	 */
	private void nextToken() {
		// When ParserFlags.controlFlag is nonzero, each scanning loop stops after one character
		// and the operator switch falls through its cases.
		int oneIter = ParserFlags.controlFlag;
		boolean numFlag = false;
		String numStr = "";
		hasPrefix=false;
		tokenStart = pos;

		while(pos < input.length && Character.isWhitespace(input[pos])) {
			consumed += " ";
			pos++;
			if (oneIter != 0) {
				break;
			}
		}
		// Reset after skipping whitespace, so the recorded span starts at the token itself.
		tokenStart = pos;

		if(pos >= input.length) {
			tokenType = -1;
			recordToken();
			consumed = "";
			return;
		}
		// A prefix character as the last input character gives an invalid token.
		if(allowPrefix && input[pos] == prefixChar) {
			pos++;
			if(pos >= input.length) {
				tokenType = -2;
				tokenText = messages[2];
				recordToken();
				consumed = "";
				return;
			}
			hasPrefix = true;
		}

		if(Character.isDigit(input[pos])) {
			while(pos < input.length && Character.isDigit(input[pos])) {
				numStr += input[pos];
				pos++;
				if (oneIter != 0) {
					break;
				}
			}
			numFlag = true;
		} 
		// A '.' must be followed by a digit: "3." at the end gives type -1 with messages[6], and
		// "3.x" gives -2 with text "x". ".5" is accepted because the fraction alone sets numFlag.
		if(pos < input.length && input[pos] == '.') {
			pos++;
			if(pos >= input.length || !Character.isDigit(input[pos])) {
				tokenType = (pos >= input.length) ? -1 : -2;
				tokenText = (pos >= input.length) ? messages[6] : "" + input[pos];
				recordToken();
				consumed = "";
				return;
			}
			numStr += ".";
			while(pos < input.length && Character.isDigit(input[pos])) {
				numStr += input[pos];
				pos++;
				if (oneIter != 0) {
					break;
				}
			}
			numFlag = true;
		}
		// An 'e' counts only after digits. If it is followed by neither '-' nor a digit, the code
		// checks whether 'e' plus the following letters is a builtin name, and if so moves pos
		// back to the 'e'.
		if(pos < input.length && (input[pos] == 'e' || input[pos] == 'E') && numFlag) {
			boolean isFuncAppend=false;
			pos++;
			if(pos >= input.length || (input[pos] != '-' && !Character.isDigit(input[pos]))) {
				StringBuffer funcName = null;
				int oldPos=0;
				boolean funcOk = false;
				funcName = new StringBuffer();
				oldPos = pos - 1;
				funcName.append('e');
				while(pos < input.length && Character.isLetter(input[pos])) {
					funcName.append(input[pos++]);
					if (oneIter != 0) {
						break;
					}
				}
				String fnS=funcName.toString();
				fnS=fnS.toLowerCase();
				for(int i=0;i < builtinFunctions.length;i++){
					if(builtinFunctions[i].equals(fnS)){
						numStr =
						numStr.substring(0,numStr.length()-1);
						pos = oldPos;
						numFlag = true;
						funcOk=true; 
						if (oneIter == 0) {
							break;
						}
					} 
					if (oneIter != 0) {
						break;
					}
				}
				// A lone 'e', as in "2e+1", moves pos back so that 'e' is scanned next as its own
				// token and no exponent is read.
				if(funcName.length()==1){
					pos = oldPos;
					funcOk = true;
					numFlag = true;
					isFuncAppend = true;
				}
				if(!funcOk){
					tokenType = (pos >= input.length) ? -1 : -2;
					tokenText = (pos >= input.length) ? messages[0] : "" + input[pos];
					recordToken();
					consumed = "";
					return;
				}
			}
			// Only '-' is taken as an exponent sign; "e-" without a following digit is an error at
			// 276.
			if(!isFuncAppend){
				numStr += "e";
				boolean noSign = true;
				if(input[pos] == '-') {
					numStr += '-';
					pos++;
					noSign = false;
				}
				if(pos >= input.length || !Character.isDigit(input[pos])) {
					boolean funcOk = false;
					if(noSign) {
						StringBuffer funcName = new StringBuffer();
						int oldPos = pos - 1;
						while(pos < input.length && Character.isLetter(input[pos])) {
							funcName.append(input[pos++]);
					        if (oneIter != 0) {
								break;
							}
						}
						String fnS=funcName.toString();
						fnS=fnS.toLowerCase();
						for(int i=0;i < builtinFunctions.length;i++){
							if(builtinFunctions[i].equals(fnS)){
							    numStr = numStr.substring(0,numStr.length()-1);
							    pos = oldPos;
								numFlag = true;
								funcOk=true; 
								if (oneIter == 0) {
									break;
								}
							} 
							if (oneIter != 0) {
								break;
							}
						}
					}
					if(!funcOk){
						tokenType = (pos >= input.length) ? -1 : -2;
						tokenText = (pos >= input.length) ? messages[1] : "" + input[pos];
						recordToken();
						consumed="";
						return;
					}
				}
				while(pos < input.length && Character.isDigit(input[pos])) {
					numStr += input[pos];
					pos++;
					if (oneIter != 0) {
						break;
					}
				}
			}
		}

		// Splits at the 'e' and computes base * 10^exp. For "1.5e-3" this gives 1.5 * 10^-3 =
		// 0.0015. An exponent too large for int fails parseInt and makes the token invalid.
		if(numFlag) {
			if(numStr.compareTo("" + prefixChar) == 0) {
				tokenType = -2;
				consumed="";
				return;
			}
			if(numStr.charAt(0) == prefixChar) {
				numStr = numStr.substring(1);
			}
			String tp = null;
			int ep = numStr.indexOf("e");
			if(ep == -1) {
				ep=numStr.indexOf("E");
			}
			if(ep != -1) {
				tp = numStr.substring(ep + 1);
				String base = numStr.substring(0,ep);
				int exp=0;
				try {
					exp = Integer.parseInt(tp);
				} catch(NumberFormatException nfe) {
					tokenType = -2;
					consumed="";
					return;
				}
				number = Double.parseDouble(base);
				if(exp != 0) {
					number = number * Math.pow(10, exp);
					if (oneIter != 0) {
						number = Double.parseDouble(numStr);
					}
				}
			} else
				number = Double.parseDouble(numStr);

			tokenType = 9;
			tokenText = numStr;
			recordToken();
			consumed = "";
			return;
		}

		// Identifiers are a letter followed by letters or digits, and every match below ignores
		// case.
		if(pos < input.length && Character.isLetter(input[pos])) {
			tokenText = "" + input[pos++];
			int savedPos = pos;

			while(pos < input.length && (Character.isLetter(input[pos]) || Character.isDigit(input[pos]))) {
				tokenText += input[pos++];
				if (oneIter != 0) {
					break;
				}
			}

			if(tokenText.compareToIgnoreCase(messages[3]) == 0) {
				tokenType = 100;
				number=Math.PI;
				recordToken();
				consumed = "";
				return;
			}

			// Builtins are checked before user functions, so a user function with a builtin's name
			// is never found.
			for(int i = 0; i < builtinFunctions.length; i++) {
				if(builtinFunctions[i].compareToIgnoreCase(tokenText) == 0) {
					tokenType = 11;
					funcIndex = i;
					recordToken();
					consumed = "";
					return;
				}
				if (oneIter != 0) {
					break;
				}
			}
			for(int i = 0; i < userFunctions.length; i++) {
				if(userFunctions[i].name.compareToIgnoreCase(tokenText) == 0) {
					tokenType = 12;
					funcIndex = i;
					recordToken();
					consumed = "";
					return;
				}
				if (oneIter != 0) {
					break;
				}
			}

			// With splitting on, "xy" yields variable x, and pos goes back to 'y';
			// parseImplicitTail then multiplies the two.
			tokenType = 10;
			if(splitIdentifiers && tokenText.length() > 1) {
				pos = savedPos;
				tokenText = tokenText.substring(0, 1);
			}
			consumed+=tokenText;
			recordToken();
			return;
		}

		if(pos < input.length) {
			switch(input[pos]) {
				case '+':
					tokenText = "";
					tokenType = 0;
					if (oneIter == 0) {
						break;
					}
				case '-':
					tokenText = "";
					tokenType = 1;
					if (oneIter == 0) {
						break;
					}
				// Looks one character ahead: "**" becomes a power token. Otherwise pos steps back
				// so the shared pos++ at 463 consumes only the '*'.
				case '*':
					pos++;
					if(pos < input.length && input[pos] == '*') {
						tokenText = messages[5];
						tokenType = 7;
						if (oneIter == 0) {
							break;
						}
					}
					pos--;
					tokenText = "";
					tokenType = 2;
					if (oneIter == 0) {
						break;
					}
				case '/':
					tokenText = "";
					tokenType = 3;
					if (oneIter == 0) {
						break;
					}
				case '^':
					tokenText = "";
					tokenType = 7;
					if (oneIter == 0) {
						break;
					}
				case '(':
					tokenText = "";
					tokenType = 4;
					if (oneIter == 0) {
						break;
					}
				case ')':
					tokenText = "";
					tokenType = 5;
					if (oneIter == 0) {
						break;
					}
				case ',':
					tokenText = "";
					tokenType = 6;
					if (oneIter == 0) {
						break;
					}
				case '!':
					tokenText = "";
					tokenType = 8;
					if (oneIter == 0) {
						break;
					}
				// An unknown character is neither recorded nor consumed, so pos stays on it.
				default:
					tokenText = "" + input[pos];
					tokenType = -2;
					consumed="";
					return;
			}
			recordToken();

			// Advances past the operator; for "**" pos already sits on the second '*', so both
			// characters are consumed.
			pos++;
			if(tokenType == 4) return;
			else {
				consumed="";
				if (oneIter == 0) {
					return;
				}
			}
		}

		// Fallback that reports end of input with the text messages[4].
		tokenText = messages[4];
		tokenType = -1;
		recordToken();
		consumed = "";
	}

	 /*
	   Recursive descent parser

	     term          ::= factor term-tail
	     term-tail     ::= ("+" | "-") factor term-tail | e
	     factor        ::= unary implicit-tail
	     implicit-tail ::= ("*" | "/") unary implicit-tail
	                     | unary implicit-tail              (next token is "(")
	                     | power implicit-tail              (next token is a variable, pi or function)
	                     | e
	     unary         ::= "-" unary | power
	     power         ::= atom power-tail
	     power-tail    ::= "^" unary power-tail | e
	     atom          ::= primary factorial
	     factorial     ::= "!" factorial | e
	     primary       ::= number | variable | pi | function "(" args ")" | "(" term ")"

	 */

	private void fail(String msg) throws ParseException {
		// Points the error at the most recently recorded token, which is usually the one that
		// could not be used.
		failAt(msg, tokenTexts.size() - 1);
	}

    /**
     * Clamps idx into the recorded range and turns the exclusive end into an inclusive one. With
     * nothing recorded, the error covers position 0 to 0.
     */
    private void failAt(String msg, int idx) throws ParseException {
		if(idx < 0) idx = 0;
		if(idx >= tokenTexts.size()) idx = tokenTexts.size() - 1;
		if(tokenTexts.size() == 0) {
			throw new ParseException(msg, new String(input), 0, 0);
		}
		int start = ((Integer)tokenStarts.get(idx)).intValue();
		int end   = ((Integer)tokenEnds.get(idx)).intValue() - 1;
		throw new ParseException(msg, new String(input), start, end);
	}

	/* The parser entry point */

	private void parseInput(String s) throws ParseException {
			// The first token is loaded before descent; afterwards any token other than end of
			// input is an error. For example, "2)" stops at the ')'.
			setInput(s);
			nextToken();
			parseTop();
			if(tokenType != -1) {
				fail(messages[18]);
			}
	}

	private void parseTop() throws ParseException {
		parseTerm();
	}

	private void parseTerm() throws ParseException {
		parseFactor();
		parseTermTail();
	}

	private void parseTermTail() throws ParseException {
		// Left associative: "a-b+c" emits a, b, 2, c, 1, which evaluates as (a-b)+c.
		if(tokenType == 0) {
			String op = tokenText;
			nextToken();
			parseFactor();
			output.add(new Instruction(1,op));
			parseTermTail();
			if (ParserFlags.controlFlag == 0) {
				return;
			}
		}
		if(tokenType == 1) {
			String op = tokenText;
			nextToken();
			parseFactor();
			output.add(new Instruction(2,op));
			parseTermTail();
		}
	}

	/**
	 * Captures whether the factor began with a variable before parseUnary advances past it.
	 */
	private void parseFactor() throws ParseException {
		boolean wasVariable=false;
		String varText=tokenText;
		if(tokenType == 10){
			wasVariable=true;
		}
		parseUnary();
		parseImplicitTail(wasVariable,varText);
	}

	/**
	 * Besides explicit '*' and '/', a following '(' or a variable, constant or function multiplies
	 * implicitly, using messages[17] as the operator text. Two adjacent numbers, as in "2 3", are
	 * not joined; the second is left for parseInput to reject.
	 */
	private void parseImplicitTail(boolean wasVariable,String varText) throws ParseException {
		int oneIter = ParserFlags.controlFlag;
		if(tokenType == 2) {
			String op = tokenText;
			nextToken();
			parseUnary();
			output.add(new Instruction(3,op));
			parseImplicitTail(false,varText);
			if (oneIter == 0) {
				return;
			}
		}
		if(tokenType == 3) {
			String op = tokenText;
			nextToken();
			parseUnary();
			output.add(new Instruction(4,op));
			parseImplicitTail(false,varText);
			if (oneIter == 0) {
				return;
			}
		}
		if(tokenType == 4) {
			parseUnary();
			output.add(new Instruction(3,ExpressionParser.messages[17]));
			parseImplicitTail(false,varText);
			if (oneIter == 0) {
				return;
			}
		}
		// Uses parsePower, not parseUnary, so in "2x^2" the power binds first, giving 2*(x^2).
		if(tokenType == 10 || tokenType == 100) {
			parsePower();
			output.add(new Instruction(3,ExpressionParser.messages[17]));
			parseImplicitTail(true,varText);
			if (oneIter == 0) {
				return;
			}
		}
		if(tokenType == 11 || tokenType == 12) {
			parsePower();
			output.add(new Instruction(3,ExpressionParser.messages[17]));
			parseImplicitTail(false,varText);
		}
	}

	/**
	 * Minus binds looser than '^': "-2^2" emits 2, 2, 5, 6, so the negation applies to the power.
	 * "--x" emits two code-6 instructions after x.
	 */
	private void parseUnary() throws ParseException {
		if(tokenType == 1) {
			String op = tokenText;
			nextToken();
			parseUnary();
			output.add(new Instruction(6,op));
			if (ParserFlags.controlFlag == 0) {
				return;
			}
		}
		parsePower();
	}

	private void parsePower() throws ParseException {
		parseAtom();
		parsePowerTail();
	}

	/**
	 * The exponent goes through parseUnary, which itself consumes further '^', so "2^3^2" emits 2
	 * 3 2 5 5, which is 2^(3^2), and "2^-1" is accepted.
	 */
	private void parsePowerTail() throws ParseException {
		if(tokenType == 7) {
			String op = tokenText;
			nextToken();
			parseUnary();
			output.add(new Instruction(5,op));
			parsePowerTail();
		}
	}

	private void parseAtom() throws ParseException {
		parsePrimary();
		parseFactorial();
	}

	/**
	 * Postfix and repeatable; "3!!" emits two code-15 instructions. Because it sits in parseAtom,
	 * "2^3!" applies the factorial to 3 before the power.
	 */
	private void parseFactorial() throws ParseException {
		if(tokenType == 8) {
			String op = tokenText;
			nextToken();
			output.add(new Instruction(15,op));
			parseFactorial();
		}
	}

	/**
	 * Each case loads the next token before returning. Groups and function arguments are wrapped
	 * in code 17 before and codes 18 and 16 after.
	 */
	private void parsePrimary() throws ParseException {
		int oneIter = ParserFlags.controlFlag;
		switch(tokenType) {
			case 4:
				output.add(new Instruction(17,lastText));
				nextToken();
				parseTerm();
				if(tokenType != 5) {
					fail(messages[11]);
				}
				output.add(new Instruction(18,lastText));
				output.add(new Instruction(16,lastText));
				nextToken();
				if (oneIter == 0) {
					return;
				}
			// The boolean given to the Instruction records whether the number carried the prefix
			// character.
			case 9:
				if(hasPrefix) {
					output.add(new Instruction(number,true,lastText));
				}
				if(!hasPrefix || oneIter != 0) {
					output.add(new Instruction(number,false,lastText));
				}
				nextToken();
				if (oneIter == 0) {
					return;
				}
			case 10:
				output.add(new Instruction(tokenText,lastText,hasPrefix));
				nextToken();
				if (oneIter == 0) {
					return;
				}
			case 11:
				String funcName = tokenText;
				nextToken();
				parseBuiltinCall(funcName);
				output.add(new Instruction(funcName, 9,funcName));
				if (oneIter == 0) {
					return;
				}
			// funcIndex is copied before parsing, because a nested call inside the arguments would
			// overwrite it before the Instruction at 696 is built.
			case 12:
				String funcNameU = tokenText;
				int funcIdxU=funcIndex;
				nextToken();
				parseUserCall(funcNameU);
				output.add(new Instruction(funcNameU, userFunctions[funcIdxU],funcNameU));
				if (oneIter == 0) {
					return;
				}
			case 100:
                output.add(new Instruction(messages[3],21,lastText));
				nextToken();
				if (oneIter == 0) {
					return;
				}
			case 101:
				output.add(new Instruction("",20,lastText));
				nextToken();
				if (oneIter == 0) {
					return;
				}
		}

		// End of input or an invalid token gets messages[12]; any other token is reported with its
		// text and type code.
		if(tokenType == -2 || tokenType == -1) {
			fail(messages[12]);
			if (oneIter == 0) {
				return;
			}
		}
		failAt(unexpectedMessage(tokenText,tokenType),tokenTexts.size()-1);
	}

	/**
	 * Parses the first argument, then arity-1 more, each preceded by ','. A five-argument builtin
	 * needs four commas; a surplus comma gives the arity message and any other token gives
	 * messages[11].
	 */
	private void parseBuiltinCall(String funcName) throws ParseException {
		int oneIter = ParserFlags.controlFlag;
		/* nested calls overwrite funcIndex, so keep this call's index */
		int index = funcIndex;
		if(tokenType != 4) {
			fail(messages[10]);
		}
		output.add(new Instruction(17,lastText));

		nextToken();
		parseTerm();

		for(int i = 1; i < builtinArity[index]; i++) {
			if(tokenType != 6) {
				fail(arityMessage(funcName,builtinArity[index]));
			}
			nextToken();
			parseTerm();
			if (oneIter != 0) {
				break;
			}
		}

		if(tokenType != 5) {
			if(tokenType == 6)
				fail(arityMessage(funcName,builtinArity[index]));
			fail(messages[11]);
		}
		output.add(new Instruction(18,lastText));
		output.add(new Instruction(16,lastText));
		nextToken();
	}

	/**
	 * Mirrors parseBuiltinCall but reads the arity from userFunctions[index]. Since the first
	 * argument is parsed before the loop, the loop adds only arity-1 more.
	 */
	private void parseUserCall(String funcName) throws ParseException {
		int oneIter = ParserFlags.controlFlag;
		/* nested calls overwrite funcIndex, so keep this call's index */
		int index = funcIndex;
		if(tokenType != 4) {
			fail(messages[10]);
		}
		output.add(new Instruction(17,lastText));

		nextToken();
		parseTerm();

		for(int i = 1; i < userFunctions[index].arity; i++) {
			if(tokenType != 6) {
				fail(arityMessage(funcName,userFunctions[index].arity));
			}
			nextToken();
			parseTerm();
			if (oneIter != 0) {
				break;
			}
		}

		if(tokenType != 5) {
			if(tokenType == 6)
				fail(arityMessage(funcName, userFunctions[index].arity));
			fail(messages[11]);
		}
		output.add(new Instruction(18,lastText));
		output.add(new Instruction(16,lastText));
		nextToken();
	}

	private String unexpectedMessage(String tok, int type) {
		return messages[7] + tok + messages[8] + type + messages[9];
	}
	/**
	 * Arity 0 or 1 ends with messages[16], any other arity with messages[13].
	 */
	private String arityMessage(String funcName, int ar) {
		if(ar == 0 || ar == 1){
			return messages[15] +funcName + messages[14]
			+ ar + messages[16];
		} 
		return messages[15] +funcName + messages[14]
		+ ar + messages[13];
	}

	/* XORs the first character of single-character strings before decoding */
	private static char[] toXorChars(String stg) {
		// Only one-character arrays are changed, XORed with 106 before decodeString applies its
		// own key.
		char[] chrs = stg.toCharArray();
		if(chrs.length == 1) {
			chrs[0]=(char)(((int)106)^((int)chrs[0]));
		}
		return chrs;
	}

	/* Decodes a string table entry with a rotating five-value XOR key */
	private static String decodeString(char[] chrs) {
		// Rewrites the given array in place, XORing each character with one of five values chosen
		// by index mod 5. The result is interned, so equal entries share one instance.
		int len=chrs.length;
		char[] buf=chrs;
		for(int i=0;i < len;i++) {
			char ch=buf[i];
			int c_xor=0;
			switch(i % 5) {
				case 0:	c_xor=((int)102);break;
				case 1:	c_xor=((int)115);break;
				case 2: c_xor=((int)81);break;
				case 3: c_xor=((int)117);break;
				default: c_xor = ((int)106); break;
			}
			ch = (char)(((int)ch)^(c_xor));
			buf[i]=ch;
		}
		String stg=new String(buf);
		stg=stg.intern();
		return stg;
	}

}
