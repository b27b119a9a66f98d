/*
 * Generates random algebra exercises with exact Fraction2 answers and grades typed responses
 * against them. generateProblem filters the enabled problem families by difficulty and picks a
 * problem number from 0 to 24, avoiding the previous pick. It sets category and topic, then
 * dispatches to a builder that fills problemText and either solution (mode 1) or two roots (mode
 * 2), rebuilding until the text differs from the last one. Builders choose random coefficients so
 * the answer is known, derive it with combineFractions or from quadratic factors, and render the
 * text through the format helpers, shuffleParts and stripMarkers. checkResponse and getExpression
 * read the mode and answer fields left by the latest generateProblem call, so that call must come
 * first.
 */
import java.util.StringTokenizer;
import java.util.Vector;

public class ExerciseGenerator extends ExerciseBase {

    private final int kindZero = 0;
    private final int kindOne = 1;
    private final int kindTwo = 2;
    private final int kindThree = 3;
    private final int kindFour = 4;
    private final int slotZero = 0;
    private final int slotOne = 1;
    private final int slotTwo = 2;
    private final int slotThree = 3;
    /**
     * Problem number picked by the previous generateProblem call, recorded before any forced
     * override; -1 before the first call, so nothing is excluded then.
     */
    private int	lastChoice = -1;
    /**
     * Text of the previous problem; generateProblem rebuilds until the new text differs from it.
     */
    private String lastProblem = "";
    /**
     * 0, 1 and 2 select their own lists in generateProblem, and any other value selects the short
     * goodChoicesOther list; the builders treat only 3 as the hard setting.
     */
    private int difficulty;	// passed on to the problem builders
    private String problemText;
    /**
     * Answer checked in mode 1; quadratic problems 14 and 15 also set it, to the second root.
     */
    private Fraction2 solution;
    /**
     * Roots read only when mode is 2, set by buildQuadraticProblem.
     */
    private Fraction2 firstRoot;
    private Fraction2 secondRoot;
    public final int oneValue = 1;
    public final int zeroValue = 0;
    public final int negOneValue = -1;
    // mode = 1 when there is a single solution
    // mode = 2 when there are 2 roots
    int mode = 1;
    /**
     * Filled in the static block below and copied into the inherited choices array by the
     * constructor.
     */
    public static final String s_prefixes[];
    /**
     * Builders, formatters, checkResponse and debug output select entries by fixed index, so the
     * order of entries must not change. Each entry goes through decodeChars and then decodeString
     * when the class loads.
     */
    private static final String s_string[] = {
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars("")),
    		decodeString(decodeChars(""))
    };

    static {
    	s_prefixes = new String[] { decodeString(decodeChars("")), decodeString(decodeChars("")),
    			decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")) };
    }

    /**
     * forcedChoice set to -1 means generateProblem keeps its random pick.
     */
    public ExerciseGenerator() {
	super();

	choices = new String[s_prefixes.length];
	for (int i = 0; i < choices.length; i++) {
	    choices[i] = s_prefixes[i];
	}

	// default
	difficulty = 0;
	mode = 1;
	this.forcedChoice = -1;
    }

    public void setDifficulty(int d) {
	difficulty = d;
    }

    /**
     * Mode 2 joins the two roots with s_string[7], the same entry checkResponse gives
     * StringTokenizer as its delimiters. Throws if generateProblem has not yet set the answer
     * fields, since they start out null.
     */
    public String getExpression() {
    	if (mode == 1)
    		return solution.toString();
    	return firstRoot.toString() + s_string[7] + secondRoot.toString();
    }

    public String getProblemText() {
	return problemText;
    }


    // assess string expression of solution vs. actual Solution: 1 right, -1 wrong, 0 unreadable
    private int matchResponse(String responseIn, Fraction2 answer) {
	int ret = 0;
	try {
	    String response = responseIn.trim();
	    boolean mixedNum = false;
	    Fraction2 enteredExp = new Fraction2(0,1);
	    int numerator = 0;
	    int denominator = 1;
	    // A space together with a slash is read as a mixed number: whole part up to the first
	    // space, numerator up to the first slash, then denominator. For "2 1/3" the whole part 2
	    // gives 2 + 1/3 = 7/3; for "-2 1/3" the fraction is subtracted, giving -7/3.
	    if ((response.indexOf(" ") != -1) && (response.indexOf("/") != -1)) {
		int whole = 0;
		// do mixed number stuff here.
		int space = response.indexOf(" ");
		int frac_slash = response.indexOf("/");
		whole = Integer.parseInt(response.substring(0, space));
		numerator = Integer.parseInt(response.substring(space + 1, frac_slash));
		denominator = Integer.parseInt(response.substring(frac_slash + 1, response.length()));
		if (whole > 0) {
		    enteredExp = Fraction2.add(new Fraction2(whole, 1), new Fraction2(numerator, denominator));
		} else {
		    enteredExp = Fraction2.subtract(new Fraction2(whole, 1), new Fraction2(numerator, denominator));
		}
		mixedNum = true;
	    } else if (response.indexOf("/") != -1) {
		// A plain fraction, or below it a bare integer; parseInt rejects stray spaces or other
		// text, which lands in the catch.
		numerator = Integer.parseInt(response.substring(0, response.indexOf("/")));
		denominator = Integer.parseInt(response.substring(response.indexOf("/") + 1, response.length()));
	    } else {
		numerator = Integer.parseInt(response);
		denominator = 1;
	    }
	    if (!mixedNum) {
		enteredExp = new Fraction2(numerator, denominator);
	    }

	    // A nonzero answer is matched by relative error under 1%: for answer 2, input 1.99 gives
	    // 0.01/2 = 0.005 and is right, while 1.9 gives 0.05 and is wrong. An answer within 0.001
	    // of zero has no usable relative error, so the input itself must then lie within 0.001 of
	    // zero.
	    if (enteredExp.isValid()) {
		if (Math.abs(answer.doubleValue()) > 0.001) {
		    if (Math.abs((answer.doubleValue() - enteredExp.doubleValue()) / answer.doubleValue()) < 0.01) {
			ret = 1;
		    } else {
			ret = -1;
		    }
		} else if (Math.abs(enteredExp.doubleValue()) > 0.001) {
		    ret = -1;
		} else {
		    ret = 1;
		}
	    } else {
		// A Fraction2 that reports itself invalid counts as wrong, not unreadable.
		ret = -1;
	    }
	} catch (NumberFormatException e) {
	    // Any text that fails to parse is logged and reported as unreadable (0).
	    System.out.println(s_string[10] + responseIn.trim());
	    ret = 0;
	}
	return ret;
    }

    public int checkResponse(String responseIn) {
		// StringTokenizer treats every character of s_string[7] as a delimiter and skips empty
		// tokens. An empty response yields an empty first token, which parseInt rejects, so the
		// result is 0.
		StringTokenizer tokens = new StringTokenizer(responseIn, s_string[7]);
		String token1 = tokens.hasMoreTokens() ? tokens.nextToken() : "";

		// mode 1 means a single answer
		if (mode == 1) {
		    // Only the first token is checked; further tokens are ignored.
		    return matchResponse(token1, solution);
		} else if (tokens.countTokens() == 1) {
		    // Reached only when exactly one token remains after the first, so two answers are
		    // needed; any other count returns -1. Roots may come in either order: the first token
		    // is tried against firstRoot, then secondRoot, and the second token must match the
		    // other root. For roots -2 and 3 with tokens 3 and -2, 3 misses -2 but matches 3, and
		    // -2 is then checked against firstRoot.
		    int ret = matchResponse(token1, firstRoot);
		    Fraction2 otherRoot = secondRoot;
		    if (ret != 1) {
				ret = matchResponse(token1, secondRoot);
				otherRoot = firstRoot;
		    }
		    // A first token matching neither root returns the second check's result, -1 or 0.
		    if (ret != 1) {
				return ret;
		    }
	
		    // the second answer must be the other root
		    String token2 = tokens.nextToken();
		    ret = matchResponse(token2, otherRoot);
	
		    return ret;
		} else {
		    return -1;
		}
	    }

    /**
     * problemTypes needs at least five entries, one per family: numbers 0–5, 6–10, 11–15, 16–18
     * and 19–24, in that order.
     */
    public String generateProblem(boolean problemTypes[]) {
	int equationChoices[] = {0, 1, 2, 3, 4, 5};
	int fractionChoices[] = {6, 7, 8, 9, 10};
	int quadraticChoices[] = {11, 12, 13, 14, 15};
	int ratioChoices[] = {16, 17, 18};
	int mixedChoices[] = {19, 20, 21, 22, 23, 24};
	int goodChoices[];
	// The easy, medium and hard lists admit all 25 problem numbers; goodChoicesOther admits eight.
	int goodChoicesEasy[] = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24};
	int goodChoicesMedium[] = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24};
	int goodChoicesHard[] = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24};
	int goodChoicesOther[] = {0, 2, 6, 11, 14, 16, 19, 20};
	
	int whichProblem = 0;

	Vector enabledChoices = new Vector();
	if (difficulty == 0) {
	    goodChoices = goodChoicesEasy;
	} else {
	    if (difficulty == 1) {
		goodChoices = goodChoicesMedium;
	    } else {
		if (difficulty == 2) {
		    goodChoices = goodChoicesHard;
		} else {
		    goodChoices = goodChoicesOther;
		}
	    }
	}
	int ii;
	if (problemTypes[ 0 ] == true) {
	    for (  ii = 0; ii < equationChoices.length; ii++) {
		enabledChoices.addElement(new Integer(equationChoices[ii]));
	    }
	}

	if (problemTypes[ 1 ] == true) {
	    for (  ii = 0; ii < fractionChoices.length; ii++) {
		enabledChoices.addElement(new Integer(fractionChoices[ii]));
	    }
	}

	if (problemTypes[ 2 ] == true) {
	    for (  ii = 0; ii < quadraticChoices.length; ii++) {
		enabledChoices.addElement(new Integer(quadraticChoices[ii]));
	    }
	}

	if (problemTypes[ 3 ] == true) {
	    for (  ii = 0; ii < ratioChoices.length; ii++) {
		enabledChoices.addElement(new Integer(ratioChoices[ii]));
	    }
	}

	if (problemTypes[ 4 ] == true) {
	    for (  ii = 0; ii < mixedChoices.length; ii++) {
		enabledChoices.addElement(new Integer(mixedChoices[ii]));
	    }
	}

	// keep only the enabled choices allowed at this difficulty
	Vector allowedChoices = new Vector();
	// The nested scan keeps allowedChoices in goodChoices order; at difficulty 3 with only the
	// quadratic family enabled, just 11 and 14 remain.
	for ( ii = 0; ii < goodChoices.length; ii++) {
	    for (int j = 0; j < enabledChoices.size(); j++) {
			if (goodChoices[ii] == ((Integer)enabledChoices.elementAt(j)).intValue()) {
				allowedChoices.addElement(enabledChoices.elementAt(j));
			}
		}
	}
	// With one or two candidates the previous pick is not excluded, since excluding it could leave
	// nothing to draw; with three or more, draws repeat until the number differs from lastChoice.
	if (allowedChoices.size() <= 2) {
	    whichProblem = ((Integer)allowedChoices.elementAt(MathExercises.getInstance().nextInt(allowedChoices.size()))).intValue();
	} else {
	    do {
		whichProblem = ((Integer)allowedChoices.elementAt(MathExercises.getInstance().randomInt( 0, allowedChoices.size()-1))).intValue();
	    } while (whichProblem == lastChoice);
	}

	// Recorded before the forced override, so the next random pick avoids the random choice, not
	// the forced one.
	lastChoice = whichProblem;

	if (forcedChoice >= 0) {
	    whichProblem = forcedChoice;
	}

	// Default kind; each builder overwrites it for the problem it makes.
	kind = 1;
	// Each bound is the running sum of the family list lengths: below 6, 11, 16, 19 and 25. A
	// forced number outside 0–24 leaves category and topic as they were.
	if (whichProblem < equationChoices.length) {
	    setCategory(0);
	    setTopic(33);
	} else if (whichProblem < equationChoices.length + fractionChoices.length) {
	    setCategory(1);
	    setTopic(34);
	} else if (whichProblem < equationChoices.length + fractionChoices.length + quadraticChoices.length) {
	    setCategory(2);
	    setTopic(33);
	} else if (whichProblem < equationChoices.length + fractionChoices.length + quadraticChoices.length + ratioChoices.length) {
	    setCategory(3);
	    setTopic(36);
	} else if (whichProblem < equationChoices.length + fractionChoices.length + quadraticChoices.length + ratioChoices.length + mixedChoices.length) {
	    setCategory(4);
	    setTopic(37);
	}
	boolean needToRetry;
	// Builders append to problemText with +=, so it is cleared before every attempt; the whole
	// build repeats with fresh random values while the text equals lastProblem.
	do {
	    problemText = "";
	    if (debug) {
		System.out.println(s_string[5] + whichProblem);
	    }
	    // A previous quadratic may have left mode at 2, so it is reset for numbers outside 11–15;
	    // quadratic builders set mode themselves.
	    if ((whichProblem <= 10) || (whichProblem >= 16)) {
			mode = 1;
	    }
	    if ((whichProblem >= 0) && (whichProblem <= 5)) {
			buildEquation(whichProblem, difficulty);
	    }
	    if ((whichProblem >= 6) && (whichProblem <= 10)) {
			buildFractionProblem(whichProblem, difficulty);
	    }
	    if ((whichProblem >= 11) && (whichProblem <= 15)) {
			buildQuadraticProblem(whichProblem, difficulty);
	    }
	    if ((whichProblem >= 16) && (whichProblem <= 18)) {
			buildRatioProblem(whichProblem, difficulty);
	    }
	    if ((whichProblem >= 19) && (whichProblem <= 24)) {
			buildMixedProblem(whichProblem, difficulty);
	    }

	    if (problemText.equals(lastProblem)) {
			needToRetry = true;
	    } else {
			needToRetry = false;
	    }
	} while (needToRetry);

	lastProblem = problemText;

	// While that static flag is set, the inherited cheatingBroken flag flips on every call.
	if (GridBagLayoutSample.enabled) {
	    cheatingBroken = !(cheatingBroken);
	}

	return problemText;
    }

    
   /**
    * Problems 0–5 are linear equations whose solution satisfies a*x + b = c*x + d, where problems
    * 0 and 1 hold b in constant and 0, 1 and 4 have d = 0. combineFractions(a - c, b - d, 0)
    * yields x = (d - b)/(a - c), so every branch keeps a different from c.
    */
   private void buildEquation(int whichProblem, int difficulty) {
		// With simpleInts false (difficulty 3), formatIntTerm chooses the sign form from the
		// value's sign instead of at random.
		boolean simpleInts = (difficulty==3) ? false : true;
		if ((whichProblem==0)||(whichProblem==1)){
			int a;
			int c;
			int constant;
			// Problem 0 picks the answer first and sets constant = (c - a)*answer, so x =
			// -constant/(a - c) is that integer. With a = 2, c = 5, answer 3: constant = 15 - 6 =
			// 9 and x = -9/(2 - 5) = 3. At difficulty 3 the answer and both coefficients are
			// positive.
			if (whichProblem==0) {
				this.kind = 0;
				if (difficulty==3) {
					double answer = Math.abs(randinteger(true,5));	
					a = Math.abs(randinteger(true,5));	
					do {
		  			c = Math.abs(randinteger(true,5));		 
		  		} while(a==c); 
					constant = c*(int)answer-a*(int)answer;
					if (debug) System.out.println(s_string[17] + answer);
				} else {
					double answer = randinteger(true,5);	
					a = randinteger(true,5);	
					do {
		  			c = randinteger(true,5);		 
		  		} while(a==c); 
					constant = c*(int)answer-a*(int)answer;
					if (debug) System.out.println(s_string[17] + answer);
				}
			} else {
				// Problem 1 draws freely; |c - a| > 1 keeps the divisor away from 0 and ±1, so the
				// answer is fractional unless constant happens to be a multiple of a - c.
				this.kind = 1;
				a = randinteger(true,5);	
				constant = randinteger(true,5);
				while (true) {
		  			c = randinteger(true,5);
		  			if (Math.abs(c-a) > 1) {
		  				break;
		  			}
				}
			}
			// The two sides are joined with s_string[1], then passed through shuffleParts and
			// stripMarkers, the same pattern every builder uses.
			String text = formatInteger(a,false)+""+formatIntTerm(constant,simpleInts)+s_string[1]+formatInteger(c,false)+"";
	
	    text = stripMarkers(shuffleParts(text));
	    problemText += text;
	    solution = combineFractions(new Fraction2(a-c,1),new Fraction2(constant,1),
					new Fraction2(0,1));

	    if (debug) {
		System.out.println(s_string[6] + solution.getNumerator() + "" + solution.getDenominator());
	    }

		} 

		if ((whichProblem==2)||(whichProblem==3)) {
  			int a;
		int c;
		int d;
		int b;
		double constant;
		// Problem 2 sets d = (a - c)*answer + b, so x = (d - b)/(a - c) = answer. With a = 3, b =
		// 2, c = 1, answer 4: d = 12 + 2 - 4 = 10 and x = 8/2 = 4.
		if (whichProblem==2) {
				this.kind = 0;
				if (difficulty==3) {
					double answer = Math.abs(randinteger(true,5));	
					a = Math.abs(randinteger(true,5));
					b = randinteger(true,5);
					do {
		  			 	c = Math.abs(randinteger(true,5));
		  			} while(a==c); 
		  				
					d = a*(int)answer+b-c*(int)answer;
					if (debug) System.out.println(s_string[17] + answer);
				} else {
					double answer = randinteger(true,5);	
					a = randinteger(true,5);
					b = randinteger(true,5);
					do {
		  			 	c = randinteger(true,5);
		  			} while(a==c); 
		  				
					d = a*(int)answer+b-c*(int)answer;
					if (debug) System.out.println(s_string[17] + answer);
				}
			} else {
				this.kind = 1;
		  		// Problem 3 redraws until (b - d)/(c - a) is not within 0.001 of an integer and a
		  		// differs from c. When a equals c the double division gives an infinity or NaN
		  		// instead of throwing, and the a == c test rejects that draw.
		  		do {
		  			a = randinteger(true,5);
		  			b = randinteger(true,5);
		  			c = randinteger(true,5); 
		  			d = randinteger(true,5);
		  			constant =(double)(b-d)/(c-a);
		  		} while ((Math.abs(constant-Math.round(constant))<0.001)||(a==c)); 
		  	}
	
		  String text = "";
		  	text = text+""+formatInteger(a,false)+""+formatIntTerm(b,simpleInts)+s_string[1]+formatInteger(c,false)+
		  			""+formatIntTerm(d,simpleInts);
	
			text = stripMarkers(shuffleParts(text));
		  	problemText += text;
		  	solution = combineFractions(new Fraction2(a-c,1),new Fraction2(b-d,1),new Fraction2(0,1));

				if (debug) System.out.println(s_string[6] + solution.getNumerator() + "" + solution.getDenominator());
		}

		// Problems 4 and 5 use fraction coefficients from randomFraction; problem 4 fixes d at
		// zero and leaves it out of the text, while problem 5 adds it on the right.
		if ((whichProblem==4)||(whichProblem==5)) {
			this.kind = 1;
			Fraction2 a,b,c,d;
			if (whichProblem==4) {
					do {
						a = randomFraction();
						b = randomFraction();
						c = randomFraction();
						d = new Fraction2(0,1);
					} while (Math.abs(a.doubleValue()-c.doubleValue())<0.001); //equal coefficients give no single solution
				} else {
					do {
						a = randomFraction();
						b = randomFraction();
						c = randomFraction();
						d = randomFraction();
					} while (Math.abs(a.doubleValue()-c.doubleValue())<0.001); //equal coefficients give no single solution
				}

			String text;
			text = formatFraction(a,true)+""+formatFractionTerm(b)+s_string[1]+formatFraction(c,true)+"";
			if (whichProblem==5) {
				text = text + formatFractionTerm(d);
			}

			text = stripMarkers(shuffleParts(text));
			problemText += text;
			solution = combineFractions(Fraction2.subtract(a,c),Fraction2.subtract(b,d),new Fraction2(0,1));

			if (debug) System.out.println(s_string[6] + solution.getNumerator() + "" + solution.getDenominator());
		}
	}

	/**
	 * Solutions here satisfy a(x + b) = c for problems 6 and 9, a(x + b) = c(x + d) for 7, and
	 * a(bx + c) = d(ex + f) for 8 and 10, each expanded into the combineFractions arguments.
	 */
	private void buildFractionProblem(int whichProblem, int difficulty) {
		this.kind = 1;
		boolean simpleInts = (difficulty==3) ? false : true;
		if (whichProblem==6) {
			int a,b,c;
			// At difficulty 3, c is a multiple of a, so c/a is exact and b = c/a - answer gives x
			// = c/a - b = answer. With a = 2, c = 6, answer 4: b = -1 and 2(4 + -1) = 6. The loop
			// ends on its first pass through the break.
			if (difficulty==3) {
				this.kind = 0;
				do {
					int answer = Math.abs(randinteger(true,5));	
					a = Math.abs(randinteger(true,5));	
					c = a*Math.abs(randinteger(true,5));
					b = c / a - answer;
					if (debug) System.out.println(s_string[6] + answer);
					solution = new Fraction2(answer,1);
					break;
				} while(true);
			} else {
				// Otherwise values are redrawn until a is not 1 and the solution c/a - b is within
				// 0.01 of an integer.
				do {
					a = randinteger(true,5);
					b = randinteger(true,5);
					c = randinteger(true,5);
								
					solution = combineFractions(new Fraction2(a,1),new Fraction2(a*b,1),new Fraction2(c,1));
		    	} while ((a==1) || (Math.abs(solution.doubleValue()-Math.round(solution.doubleValue()))>0.01));
		
	  				if (debug)  {
				System.out.println(s_string[6] + solution.getNumerator() + "" + solution.getDenominator());
			    }
			}
		 String text = stripMarkers(shuffleParts( 
			formatInteger(a,false)+s_string[18]+formatIntTerm(b,simpleInts)+s_string[19]+formatInteger(c,false)));

		problemText += text;
	    }



    //==================================================================
	if (whichProblem==7) {
		int a,b,c,d;
		// a == c would cancel x; a or c equal to 1 is also redrawn.
		do {
					a = randinteger(true,5);
		  		b = randinteger(true,5);
		  		c = randinteger(true,5);
		  		d = randinteger(true,5);
		} while ((a==c) || (a==1)||(c==1));
		String text = stripMarkers(shuffleParts( 
	    formatInteger(a,false)+s_string[18]+formatSignedTerm(b)
		    +s_string[19]+formatInteger(c,false)+s_string[18]+formatSignedTerm(d)
		    +""));
		problemText += text;
		solution = combineFractions(new Fraction2(a-c,1),new Fraction2(a*b,1),new Fraction2(c*d,1));

		if (debug) System.out.println(s_string[6] + solution.getNumerator() + "" + solution.getDenominator());
	    }

    //==================================================================

	if (whichProblem==8) {
		int a,b,c,d,e,f;
		// a*b == d*e would cancel x; a or d equal to 1 is also redrawn.
		do {
					a = randinteger(true,5);
		  		b = randinteger(true,5);
		  		c = randinteger(true,5);
		  		d = randinteger(true,5);
		  		e = randinteger(true,5);
		  		f = randinteger(true,5);
				
		} while (((a*b==d*e)) || (a==1)||(d==1));
		String text = stripMarkers(shuffleParts( 
			formatInteger(a,false)+""+formatInteger(b,false)+""+formatSignedTerm(c)
			+s_string[19]+formatInteger(d,false)+""+formatInteger(e,false)+""+formatSignedTerm(f)+""));
		problemText += text;
				solution = combineFractions(new Fraction2(a*b-d*e,1),new Fraction2(a*c, 1),new Fraction2(d*f,1));

		if (debug) System.out.println(s_string[6] + solution.getNumerator() + "" + solution.getDenominator());
	    }

    //==================================================================

	if (whichProblem==9) {
		// No redraw is needed: randomFraction never returns a whole number or zero, so a is a
		// usable divisor.
		Fraction2 a = randomFraction();
		Fraction2 b = randomFraction();
		Fraction2 c = randomFraction();
		String text = stripMarkers(shuffleParts( 
			formatFraction(a,true)+s_string[18]+formatFractionTerm(b)+s_string[19]+formatFraction(c,false)));
		problemText += text;
				solution = combineFractions(a,Fraction2.multiply(a,b),c);

		if (debug) System.out.println(s_string[6] + solution.getNumerator() + "" + solution.getDenominator());
		}
 	//==================================================================

	if (whichProblem==10) {
		Fraction2 a,b,c,d,e,f;
		double a1, a2, b1, b2, c1, c2;
		do {
					a = randomFraction();
		  		b = randomFraction();
		  		c = randomFraction();
		  		d = randomFraction();
		  		e = randomFraction();
		  		f = randomFraction();

		  		// a1/a2 and b1/b2 rebuild a and b while c1/c2 holds d, so the loop compares a*b
		  		// with d*e as doubles and redraws when they match, which would cancel x.
		  		a1 = a.getNumerator();
		  		a2 = a.getDenominator();
		  		b1 = b.getNumerator();
		  		b2 = b.getDenominator();
		  		c1 = d.getNumerator();
		  		c2 = d.getDenominator();
				} while (Math.abs( a1*b1/(a2*b2) - c1*e.getNumerator()/(c2*e.getDenominator()))<0.001); //condition to prevent inf solution

		String text = stripMarkers(shuffleParts( 
		    formatFraction(a,true)+""+formatFraction(b,true)+""+formatFractionTerm(c)
			+s_string[19]+formatFraction(d,true)+""+formatFraction(e,true)+""+formatFractionTerm(f)+""));
		problemText += text;
				solution = combineFractions(Fraction2.subtract(Fraction2.multiply(a,b),Fraction2.multiply(d,e)) , Fraction2.multiply(a,c), Fraction2.multiply(d,f));
	

		if (debug) System.out.println(s_string[6] + solution.getNumerator() + "" + solution.getDenominator());
	    }

    //==================================================================

    }

/**
 * Quadratics are built from factors so roots are exact: problem 11 expands (x + b)(x + c) into
 * middle coefficient b + c and constant b*c with roots -b and -c; problems 12–15 expand (ak x +
 * bk)(sk x + tk) into ak*sk, ak*tk + bk*sk and bk*tk, with roots -bk/ak and -tk/sk.
 */
private void buildQuadraticProblem(int whichProblem, int difficulty) {
	if (whichProblem==11) {
		this.kind = 2;
		mode = 2;
		int b,c;
		if (difficulty==3) {	//positive roots if hard
	  		b = -1*Math.abs(randinteger(true,5));
	  		do {
	  			c = -1*Math.abs(randinteger(true,5));
	  		} while (b==c); 
			} else {
		  		b = randinteger(true,5);
		  		do {
		  			c = randinteger(true,5);
		  		} while (b==c); 
		  	}
		  	// b != c keeps the roots distinct. With b = 2, c = -3: roots -2 and 3, middle
		  	// coefficient -1, constant -6. A zero middle coefficient is left out of the text.
		  	firstRoot = new Fraction2(-1*b,1);
		  	secondRoot = new Fraction2(-1*c,1);
		  	String text = "";
		  	text+=""+parenthesize("")+"";
		  	if (b+c != 0) {
				text = text+formatIntTerm(b+c,(difficulty==3)?false:true)+"";
		  	}
				text = stripMarkers(shuffleParts(text+formatIntTerm(b*c,(difficulty==3) ?false:true)+s_string[13]));
			problemText += text;
			
			if (debug) {
			    System.out.println(s_string[14] + firstRoot.getNumerator() + "" + firstRoot.getDenominator());
			}
			if (debug) { 
			    System.out.println(s_string[12] + secondRoot.getNumerator() + "" + secondRoot.getDenominator());
			}
	    }



 	//==================================================================

    if ((whichProblem>=12)&&( whichProblem<=15)) {
			// 12 and 13 ask for both roots; 14 and 15 are perfect squares with one root, which is
			// why solution also holds -tk/sk.
			mode = (whichProblem<=13) ? 2 : 1; 
			int ak = randinteger(true,5);	
			int bk = randinteger(true,5);	
			randinteger(true,5);	
			randinteger(true,5);	
			int sk, tk;
			// sk is never ±1, and tk is redrawn while Fraction2.isDivisible(tk, sk) returns true.
			do {				
					sk = randinteger(true,5);
		  	} while (Math.abs(sk)==1);
			
			do {				
					tk = randinteger(true,5);
		  	} while (Fraction2.isDivisible(tk,sk));
			
			// Problem 12 draws bk up to 25 in size until isDivisible(bk, ak) holds; problem 13
			// draws ak other than ±1, then bk until isDivisible(bk, ak) fails.
			if (whichProblem == 12) {
				this.kind = 3;
				do {
			  		bk = randinteger(true,25);
			  	} while (!Fraction2.isDivisible(bk,ak));
			
			} else
			if (whichProblem == 13) {
				this.kind = 3;
				do {				
					ak = randinteger(true,5);
		  		} while (Math.abs(ak)==1);
				do {				
					bk = randinteger(true,5);
		  		} while (Fraction2.isDivisible(bk,ak));
		 } else
			if (whichProblem == 14) {
				// Problem 14 forces (x + bk)^2: middle coefficient 2*bk, constant bk^2, single
				// root -bk, positive at difficulty 3. Problem 15 copies the second factor into the
				// first, giving (sk x + tk)^2.
				this.kind = 0;
				ak=1; sk=1;
				if (difficulty == 3)	{
					bk=-1*Math.abs(randinteger(true,5));
				}
				else 
				bk=randinteger(true,5);	
				tk=bk; 
			} else	
			if (whichProblem == 15) {
				this.kind = 1;
				ak=sk; bk=tk;}

			// avoid a double root
			if ((whichProblem<14) && (ak==sk) && (bk==tk)) {
				 // Only 12 and 13 reach this test; raising ak by one separates the roots. For ak =
				 // sk = 2, bk = tk = 3, ak becomes 3, giving roots -1 and -3/2.
				 ++ak;	
				if (ak==0) ak=1+ak;
				}
	
		  	  // Roots and solution are reduced before being printed or compared.
		  	  firstRoot = new Fraction2(-1*bk,ak);
		  	  secondRoot = new Fraction2(-1*tk,sk);
		  	  solution = new Fraction2(-1*tk,sk);
				firstRoot.reduce();
				secondRoot.reduce();
				solution.reduce();

		  	int f = ak*tk+bk*sk;
		  	String text = "";
		  	text+=formatInteger(ak*sk,false)+""+parenthesize("")+"";
		  	if (f != 0) {
				text = text+formatIntTerm(f,(difficulty == 3) ?false:true)+"";
		  	}
				text = stripMarkers(shuffleParts(text+formatIntTerm(bk*tk,(difficulty==3) ?false:true)+s_string[13]));
		problemText += text;
		if (debug) { 
		    System.out.println(s_string[14] + firstRoot.getNumerator() + "" + firstRoot.getDenominator());
		}

		if (debug) { 
		    System.out.println(s_string[12] + secondRoot.getNumerator() + "" + secondRoot.getDenominator());
		}


    }
}

//==================================================================
private void buildRatioProblem(int whichProblem, int difficulty) {
	// Problems 16–18 are a*x + b = c forms solved by combineFractions: all integers for 16, a
	// fraction coefficient for 17, all fractions for 18.
	boolean simpleInts = (difficulty==3)? false: true;
	this.kind = 1;
	if (whichProblem==16) {
		int p,q,r;
		// At difficulty 3, r = q - p*answer makes x = (q - r)/p = answer; with p = 2, q = 5,
		// answer 3: r = -1 and 2*3 - 1 = 5. The loop ends on its first pass.
		if (difficulty==3) {
			this.kind = 0;
				do {
		  			int answer = Math.abs(randinteger(true,5));	
		  			p = Math.abs(randinteger(true,5));
		  			q = Math.abs(randinteger(true,5));
		  			r = q-p*answer;
			 	solution = combineFractions(new Fraction2(p,1),new Fraction2(r,1),new Fraction2(q,1));
			 	if (debug)  System.out.println(s_string[6] + answer);
		  			break;
		  		} while(true);
		  	} else {
				// Otherwise values are redrawn until (q - r)/p is within 0.01 of an integer.
				do {
		  			p = randinteger(true,5);
					r = randinteger(true,5);
					q = randinteger(true,5);
					solution = combineFractions(new Fraction2(p,1),new Fraction2(r,1),new Fraction2(q,1));
			  	} while (Math.abs(solution.doubleValue()-Math.round(solution.doubleValue()))>0.01 ) ;
			  	if (debug)  System.out.println(s_string[6] + solution.getNumerator() + "" + solution.getDenominator());
				}

	String text = 	formatInteger(p,false)+""+formatIntTerm(r, simpleInts)+s_string[1]+formatInteger(q,false);
	text = stripMarkers(shuffleParts(text));
	problemText += text;
	}

 	//====================================================================
	if (whichProblem==17) {
		int p,q; Fraction2 r;
		  		p = randinteger(true,5);
		  		q = randinteger(true,5);
		  		r = randomFraction();	  		
		String text = formatFraction(r,true)+""+formatSignedTerm(p)+s_string[1]+formatInteger(q,false);
		text = stripMarkers(shuffleParts(text));
		problemText += text;
		solution = combineFractions(r,new Fraction2(p,1),new Fraction2(q,1));

	if (debug) System.out.println(s_string[6] + solution.getNumerator() + "" + solution.getDenominator());
	    }


 	//====================================================================

	if (whichProblem==18) {
		Fraction2 k,l,m;
		k = randomFraction();
		l = randomFraction();
		m = randomFraction();
		String text =formatFraction(k,true)+""+formatFractionTerm(l)+s_string[1]+formatFraction(m,false);
		text = stripMarkers(shuffleParts(text));
		problemText += text;
		solution = combineFractions(k,l,m);

		if (debug) System.out.println(s_string[6] + solution.getNumerator() + "" + solution.getDenominator());
	    }
    }
 	//====================================================================
private void buildMixedProblem(int whichProblem, int difficulty) {
	boolean simpleInts = (difficulty==3)? false: true;
	int a,b,c;
	Fraction2 k,l;
	double h;
	int i,j;
	String text;
	if (whichProblem==19){
			kind = 0;
		// At difficulty 3, a and b are positive and c = b - a, so the answer a is positive; with b
		// = 5, a = 2, c is 3. Otherwise c and b are drawn and a = b - c may take either sign.
		if (difficulty==3) {
		 		a = Math.abs(randinteger(true,5));	
		  		b = Math.abs(randinteger(true,5));
		  		c = b-a;  
		  		} 
		   else {
		  		c = randinteger(true,5);	
		  		b = randinteger(true,5);
		  		a = b-c;  
				}

		text = stripMarkers(shuffleParts( 
			""+formatIntTerm(c,simpleInts)+s_string[1]+formatInt(b)));
		problemText += text;
		solution = new Fraction2(a,1);
		if (debug) System.out.println(s_string[6] + a);
		}

	if (whichProblem==20) {
		kind = 0;
		// j is built as h*i, so j/i = h exactly. At difficulty 3, i is |r| + 2 for r of size 1 to
		// 8, so 3 to 10, and h is 1 to 10; otherwise h and i are nonzero within ±10 and i is never
		// 1.
		if (difficulty==3) {
					h = Math.abs(randinteger(true,10));
		  			i = Math.abs(randinteger(true,8))+2;
		  			j = (int)h*i; 
					} 
		else {
		  	do {
				h = randinteger(true,10);
		  		i = randinteger(true,10);
		  		j = (int)h*i;  
		  		} while (i==1);
				}

		text =formatInteger(i,false)+s_string[16]+formatInteger(j,false);
		text = stripMarkers(shuffleParts(text));
		problemText += text;
		solution = new Fraction2((int) h,1);

		if (debug) System.out.println(s_string[6] + h);
		}
		
	if ((whichProblem>=21)&&(whichProblem<=23)) {
			kind = 1;
			// 21 and 22 use the positive whole number a as l; 23 uses a second proper fraction.
			// The return ends the method after this branch.
			if (whichProblem < 23) {
 				a = Math.abs(randinteger(true,5));
				} else {
					a = randinteger(true,5);
				}	 
				
			// randomReducedFraction(true) gives a fraction whose numerator is smaller in size than
			// its denominator.
			k = randomReducedFraction(true);
			if (whichProblem < 23) {		
					l = new Fraction2(a,1);
				} else {	
					l = randomReducedFraction(true);	
			}

			if (whichProblem==21) text = stripMarkers(shuffleParts(""+
		formatFractionTerm(k)+s_string[1]+formatInteger(a,false)));
	
			else 	{
				text = formatFraction(k,false)+s_string[15];
				if (whichProblem==22) text += formatInt(a);
				else if (whichProblem==23) text += formatFraction(l,false);
				text = stripMarkers(shuffleParts(text));
				}
				solution = Fraction2.subtract(l,k);
				problemText +=text;    	
				if (debug) System.out.println(s_string[6] + solution); 
				return;
		}

	// randomReducedFraction never returns zero, so dividing l by k always has a nonzero divisor.
	if (whichProblem==24) {
	 		kind = 1;
		k = randomReducedFraction(true);
		l = randomReducedFraction(true);
		text =stripMarkers(shuffleParts(formatFraction(k,true)
			+s_string[16]+formatFraction(l,false)));
		problemText  +=  text;
		solution = Fraction2.divide(l,k); 
		
		if (debug) System.out.println(s_string[6] + solution);
  		}
	}

    //======================================================

    // helper fns for random Fraction2
    private Fraction2 randomFraction() {
	int a;
	int b;
	// Both values are nonzero, so b is a valid modulus; a%b == 0 rejects whole results, so 4/2 is
	// redrawn while 3/2 is kept.
	do {
	    a = randinteger(true,5);
	    b = randinteger(true,5);
	} while (a%b == 0);
	return new Fraction2(a,b);
    }

    // a fraction built from two random integers, the smaller one in absolute value kept in a
    private Fraction2 randomReducedFraction(boolean isMixed) {
		int a,b;
		do {
			a = randinteger(true,5);
		  	b = randinteger(true,5);
			// The swap leaves |a| <= |b|, so a%b is zero only when |a| equals |b|; the mixed
			// result a/b is therefore strictly proper, as when 5 and 3 swap to 3/5. The non-mixed
			// case rejects b divisible by a and returns the improper b/a.
			if ((Math.abs(a)>Math.abs(b))){
	    		int temp;  temp = a; a = b; b = temp;
			}
	  	} while ((isMixed && (a%b == 0)) || (!isMixed && (b%a == 0)));
	  	if (isMixed) {
	  		return new Fraction2(a,b);
		 } else { 
		 	return new Fraction2(b,a);
	  		}
		}

    // helper function
    private Fraction2 combineFractions(Fraction2 a, Fraction2 b, Fraction2 c) {
	// solves a*x + b = c for x
	if (c.doubleValue() > 0) {
	    // Both branches compute b - c: directly when c > 0, otherwise by adding |c|, which equals
	    // -c for zero or negative c. The quotient is then negated, giving x = (c - b)/a; with a =
	    // 2, b = 3, c = 7: (3 - 7)/2 = -2, negated to 2, and 2*2 + 3 = 7. a must be nonzero.
	    b = Fraction2.subtract(b,c);
	} else {
	    b = Fraction2.add(b,new Fraction2(Math.abs(c.getNumerator()), Math.abs(c.getDenominator())));
	}
	b = Fraction2.divide(b,a);
	return new Fraction2(-1*b.getNumerator(),b.getDenominator());
    }

    // random nonzero integer: in [-max, max] when positive is true, else in [1, max]
    private int randinteger(boolean positive, int max) {
	int a;
	do {
		// Zero results are redrawn, so every caller can use the value as a divisor or modulus.
		if (positive) a = (int) Math.round((0.5-(MathExercises.getInstance().randomDouble()))*2* max);
	    else a = (int) Math.round((MathExercises.getInstance().randomDouble()) * max);
	} while (a==0); // make sure not 0
	return a;
	    }

    // formating functions
    private String parenthesize(String expr) {
	return s_string[4] + expr + s_string[3];
    }

    // formats an integer, padded when negative
    private String formatInt(int a) {
	if (a < 0) {
	   return formatInteger(a,true);
	}
	return formatInteger(a,false);
    }

    // format integer: uses parentheses only with negative
    private String formatInteger(int a, boolean prespace) {
	String text = "";
	// Negatives print parenthesize("") before the magnitude; Math.abs means String.valueOf never
	// emits a minus character.
	if (a < 0) text += parenthesize("");
	text += String.valueOf(Math.abs(a));
	if (prespace)
	    text = ""+text + "";
	return text;
    }

    // format fraction: uses format Integer
    private String formatFraction(Fraction2 f, boolean prespace)  {
	long a = f.getNumerator();
	long b = f.getDenominator();
	// Whole-valued fractions print as integers, so 6/3 prints as 2; the int casts require
	// numerator and denominator to fit in an int.
	if (a%b == 0)
	    return formatInteger((int)a/(int)b,prespace);
	if (prespace)
	    return "" + formatInteger((int)a,false) + "" + b + "";
	return formatInteger((int)a,false) + "" + b;
    }

    // format signed fraction: uses format fraction and format integer
    private String formatSignedFraction(Fraction2 f)  {
	long a = f.getNumerator();
	long b = f.getDenominator();
	// Whole values go through formatInt; otherwise prespace is set only for negative numerators.
	if (a%b == 0)
	    return formatInt((int)a/(int)b);
	if (a > 0)
	    return formatFraction(f,false);
	return formatFraction(f,true);
    }

     //format fraction term with a randomly chosen sign form
    private String formatFractionTerm(Fraction2 f) {
	// A random draw picks one of two forms: s_string[8] with the fraction as it is, or s_string[9]
	// with the numerator's sign flipped, so 3/4 becomes s_string[9] with -3/4. A zero numerator
	// keeps its value under s_string[9].
	int sign = MathExercises.getInstance().randomInt( 0, 1);
	long a = f.getNumerator();
	long b = f.getDenominator();
	if (sign == 0) {
	    return s_string[8] + formatSignedFraction(f);
	}
	if (a < 0) {
	    return s_string[9] + formatSignedFraction(new Fraction2(Math.abs(a),b));
	}
	if (a > 0) {
	    return s_string[9] + formatSignedFraction(new Fraction2(-1*a,b));
	}
	return s_string[9] + formatSignedFraction(f);
    }

    // format signed term with a randomly chosen sign form
    private String formatSignedTerm(int a) {
	// The same two-form choice for integers: 5 prints as s_string[8] with 5, or as s_string[9]
	// with -5.
	int sign = MathExercises.getInstance().randomInt( 0, 1);
	if (sign == 0) {
	    return s_string[8] + formatInt(a);
	}
	if (a < 0) {
	    return s_string[9] +formatInt(Math.abs(a));	
	}
	if (a > 0) {
	    return s_string[9] + formatInt(-1*a);
	}
	return s_string[9] + formatInt(a);
    }

    // format int term - uses format signed term unless cleanInts is false
    private String formatIntTerm(int a,boolean cleanInts) {
		int sign = MathExercises.getInstance().randomInt( 0, 1);
		// With cleanInts false the form is fixed: s_string[9] with the magnitude for negatives and
		// s_string[8] with the value otherwise, so -4 always prints as s_string[9] with 4.
		if (!(cleanInts)) {  
		    if (a < 0) {
				return s_string[9] + formatInt(Math.abs(a));
		    } else if (a >= 0) {
		    	return s_string[8] + formatInt(a);
		    }
		}
		return formatSignedTerm(a);
		
    }

    // removes each marker that does not follow a digit
    private String stripMarkers(String text) {
	// An empty marker would be found at every position, so the text is returned unchanged.
	if (s_string[11].length() == 0) return text;
	String finaltext = text;
	int where = finaltext.indexOf(s_string[11]);
	// A marker stays only when the character just before it parses as a single digit; at the start
	// of the text or after any other character, the one character at its position is removed.
	// After a removal the search resumes at the same index, since the text shifted left; after a
	// kept marker it resumes one further on.
	while (where != -1) {
	    int n = 0;
	    boolean isOp = true;
	    if (where-1 >= 0) {
		try {
		    n = Integer.parseInt(
							 finaltext.substring(where - 1, where));
		    isOp = false;
		} catch (NumberFormatException e) {
		}
	    }
	    if (isOp) {
		finaltext = finaltext.substring(0, where) +
		    finaltext.substring(where + 1, finaltext.length());
	    }
	    where = finaltext.indexOf(s_string[11], isOp ? where : where + 1);
	}
	return finaltext;
    }

    // wraps the text, swapping both sides at random
    private String shuffleParts(String text) {
	// Splits on the first '='; without one the text is only wrapped in s_string[0] and
	// s_string[2]. With one, a coin flip on randomDouble decides which part comes first, and the
	// parts are rejoined with s_string[1] in place of '='.
	int i1 = text.indexOf("=");
	if (i1 < 0) {
	    return s_string[0] + text + s_string[2];
	}
	String st1 = text.substring(0, i1);
	String st2 = text.substring(i1 + 1, text.length());
	String prefix = s_string[0];
	String body = "";
	if (MathExercises.getInstance().randomDouble() > 0.5) {
	    body = st1 + s_string[1] + st2;
	} else {
	    body = st2 + s_string[1] + st1;
	}
	prefix = prefix +	body;
	String suffix = s_string[2];
	return prefix + suffix;
    }

    // string table decoding
    
    private static char[] decodeChars(String str) {
		char[] ai = str.toCharArray();
		// A one-character string is XORed with 0xe here; longer strings pass to decodeString
		// unchanged.
		if (ai.length == 1) ai[0] = (char)(ai[0] ^ 0xe);
		return ai;
    }

    private static String decodeString(char[] ai) {
		// Each char is XORed in place with one of five constants chosen by its index mod 5, so the
		// key repeats every five characters. Interning lets equal entries share one String
		// instance.
		for(int i=0,j=ai.length;i<j;i++) {
	    	int k = ai[i];
	   		int l = i % 5;
	   		l = l==0?102:l==1?99:l==2?44:l==3?48:14;
	    	ai[i] = (char)(k ^ l);
		}
		return (new String(ai)).intern();
    }

}
