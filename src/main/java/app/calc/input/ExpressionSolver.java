/*
 * Turns a typed math expression into internal text forms, then evaluates it numerically,
 * differentiates it symbolically by rewriting strings, finds its roots and integrates it.
 * parseExpression builds every text view of the input (originalExpression, normalizedExpression,
 * innerExpression, formula, displayForm), and the constructor then checks innerExpression with
 * validateExpression. Evaluation takes formula, with any variables replaced by numbers, and passes
 * it to evaluateString, which reduces the innermost parenthesized group with evaluateExpression
 * and applyFunction until one number remains. differentiate works on normalizedExpression and
 * returns text that derivativeWithRespectTo parses into a new solver, which findRoots uses for
 * Newton steps. The static fields variable, useDegrees, previousFloor and stepJumped are shared by
 * every instance and by the static helpers.
 */
package app.calc.input;

import java.math.BigDecimal;
import java.math.MathContext;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.StringTokenizer;

public class ExpressionSolver {

    /**
     * Static, so every instance shares it; derivativeWithRespectTo sets it, and differentiate,
     * findRoots and integrate read it, so setting it for one solver changes the variable the
     * others differentiate, solve for and integrate over.
     */
    public static char variable = 'x'; // independent variable wrt which differentiation will be performed.

    /**
     * Last floor returned by floorAndTrackJump. It and stepJumped are static, so every floor,
     * ceil, round, gint and lint evaluation in any instance updates them, and the jump flag
     * compares against whichever of those evaluations ran last.
     */
    public static double previousFloor = 0;
    public static boolean stepJumped = false; // true if above floor value increased by an integer.

    /**
     * Read by sine and cosine, which convert degree input to radians, and by arcsin, arccos,
     * arctan and arctan2, which convert their radian results to degrees; acot adds 180 instead of
     * π when it is set. The hyperbolic functions ignore it.
     */
    public static boolean useDegrees = false; // Trigonometric functions work in radians or degrees.

    /**
     * Set by parseExpression: the input with spaces removed and "infinity", "teta", "theta" and
     * "pi" replaced by ∞, θ and π, before any '*' is inserted. validateExpression checks its
     * parentheses, and displayForm is built from it.
     */
    public String originalExpression;

    /**
     * Spaced token form of the input without the outer parentheses that parseExpression adds, with
     * the binary minus '~' turned back into '-'; the constructor validates this text, and
     * findRoots tests a derivative solver's copy of it against zero.
     */
    public String innerExpression;

    /**
     * Text that evaluateString reads: tokens separated by spaces, wrapped in parentheses, each '-'
     * rewritten as "-1 * ", and π and e replaced by their numeric values in parentheses. Variables
     * stay as letters until an evaluate method substitutes them.
     */
    public String formula; // equivalent to the original expression

    /**
     * Same tokens as the spaced form but with spaces removed, still wrapped in the outer
     * parentheses, and with binary minus kept as '~'; derivativeWithRespectTo differentiates this
     * text.
     */
    public String normalizedExpression;

    public double minBound;

    public double maxBound;

    public double stepSize;

    public double extraValue;

    public String displayForm; // formula in a form that can be used for display. Recalculated from original expression.

    /**
     * Filled by findRoots: each key is a root and its value the scan step at which it was found.
     * findRoots adds to this table without clearing it, so its returned array holds every root
     * stored on this object so far.
     */
    public Hashtable<Double, Integer> roots = new Hashtable<>();

    /**
     * Order matters: functionNameLength returns the first entry the text starts with, so a longer
     * name sharing a prefix must come first, as "log2" comes before "log" and "sinh" before "sin".
     * isFunctionName walks the array until it has compared the "end" entry.
     */
    public static String[] functionNames = new String[]
                             {"ln","exp","log2","log","E","γ","Γ","gma",
                                     "!","ψ","ψ1","psi","psi1",
                                     "abs","qr","³√","√","sqrt","³√",
                                     "asinh", "asin",  "sinh",   "sin",
                                     "acosh", "acos",  "cosh",   "cos",
                                     "atanh", "atan",  "tanh",   "tan",
                                     "asech", "asec",  "sech",   "sec",
                                     "acsch", "acsc",  "csch",   "csc",
                                     "acoth", "acot",  "coth",   "cot",
                                     "sinh⁻¹","sin⁻¹", "cosh⁻¹", "cos⁻¹",
                                     "tanh⁻¹", "tan⁻¹", "sech⁻¹","sec⁻¹",
                                     "csch⁻¹", "csc⁻¹", "coth⁻¹", "cot⁻¹",
                                     "floor", "gint", "round", "ceil", "lint",
                                     "cis","re","im","∠","end"}; // to simplify searching.

    public ExpressionSolver()
    {
        this("9"); // default constant
    }

    /**
     * parseExpression must run first, because validateExpression reads originalExpression and its
     * argument innerExpression is only set by parsing. Both throw ExpressionException on input
     * they reject, so a solver that is constructed without an exception has passed both steps.
     */
    public ExpressionSolver(String expression)
    {
        this.parseExpression(expression);
        this.validateExpression(this.innerExpression);
    }

    /**
     * number_format picks the layout: 0 defers to formatDecimal, 1 shows exactly precision
     * fraction digits, 2 uses scientific notation with precision digits after the point, and 3
     * uses the same with up to three integer digits; any other code falls back to the plain US
     * number format. NaN and the infinities are answered before any pattern is applied.
     */
    public static String formatNumber(double x, int precision, int number_format) {

        StringBuilder sb = new StringBuilder();

        if (Double.isNaN(x)) return "Indeterminate";
        if (x == Double.POSITIVE_INFINITY) return "\u221E"; // ∞
        if (x == Double.NEGATIVE_INFINITY) return "-\u221E";

        // precision zeros, e.g. "000" for 3, form the fixed fraction part of patterns 1 to 3;
        // formatNumber(3.14159, 3, 1) gives "3.142".
        for (int i = 1; i <= precision; i++) {
            sb.append("0");
        }

        // Locale.US fixes '.' as the decimal point and ',' as the grouping sign whatever the
        // default locale is.
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(Locale.US);

        switch (number_format) {
            case 0:
                return formatDecimal(x, precision);
            case 1:
                df.applyPattern("0." + sb);
                return df.format(x);
            case 2:
                df.applyPattern("0." + sb + "E00");
                return df.format(x);
            case 3:
                // Up to three '#' integer digits make DecimalFormat keep the exponent a multiple
                // of three, engineering style, so 12345 shows with exponent 03 and 1234567 with
                // exponent 06.
                df.applyPattern("###." + sb + "E00");
                return df.format(x);
        }

        return df.format(x);
    }

    /**
     * Rounds x to precision significant digits and groups the integer part in threes with commas,
     * keeping the fraction as BigDecimal prints it. Example: 1234567.891 with precision 7 rounds
     * to 1234568 and becomes "1,234,568".
     */
    public static String formatWithCommas(double x, int precision) {

        // new BigDecimal(double) keeps the exact binary value and throws NumberFormatException for
        // NaN or an infinity, so x must be finite; MathContext(int) rounds half up.
        BigDecimal bd = new BigDecimal(x);
        MathContext mc = new MathContext(precision);

        String bd_string = bd.round(mc).toString();

        // BigDecimal.toString switches to exponent form when rounding leaves a negative scale, as
        // 1.23E+7 for 12345678 with precision 3; only the '+' is dropped, giving "1.23E7".
        if (bd_string.indexOf("E") != -1) {
            return bd_string.replace("+", ""); // scientific notation cannot have more commas.
        }

        String fraction_part = "";
        int decimal_point_index = bd_string.indexOf(".");
        String integer_part;

        if (decimal_point_index != -1) {
            integer_part = bd_string.substring(0, decimal_point_index);
            fraction_part = bd_string.substring(decimal_point_index);
        }
        else {
            integer_part = bd_string;
        }

        StringBuilder sb = new StringBuilder();

        int len = integer_part.length();
        // For "1234567" len is 7 and len % 3 is 1, so commas follow indices 0 and 3, giving
        // "1,234,567"; for "123456" it is 0, so a comma follows index 2, and the i < len - 1 test
        // keeps one from following the last digit.
        int initial_digit_cnt = len % 3; // number of digits in first group.

        for (int i = 0; i < len; i++) {
            sb.append(integer_part.charAt(i));
            if ((i + 1) % 3 == initial_digit_cnt)  {
                // Keeps a comma off a leading minus: "-123" has len 4 and len % 3 of 1, so index
                // 0, the '-', would otherwise get one and print "-,123".
                if (integer_part.charAt(i) != '-' && i < len - 1)
                    sb.append(',');
            }
        }

        sb.append(fraction_part);
        return sb.toString();
    }

    /**
     * Γ(x) for positive integers comes from factorial; for other x it uses the product form 1/Γ(x)
     * = x·e^(γx)·Π(1 + x/n)e^(−x/n) with γ Euler's constant, cut off after 2000 factors. At 0 or a
     * negative integer, x or one factor is 0, so the final division yields an infinity.
     */
    public static double gamma(double x)
    {
        double g;

        // Example: gamma(5) calls factorial(4) and returns 24.
        if (x > 0.0 && x == (int) x)  { // x is integer
            return factorial((int) (x - 1.0));
        }

        g = 1.0;

        // g accumulates Π e^(−x/n)(1 + x/n) for n = 1 to 2000; the factor count sets the accuracy
        // at non-integer x.
        for (int n = 1; n <= 2000; n++) {

            g *= (exponential(-x / n) * (1.0 + x / n));
        }

        // Inverting x·e^(γx)·g gives Γ(x); for x = 0.5 the result is close to √π ≈ 1.7725.
        g = 1.0 / (x * exponential(0.5772156649015329 * x) * g);

        return g;
    }

    /**
     * Dispatches on fname, case-insensitively except for "E", which means 10 to the power of the
     * argument. evaluateString calls it once per reduced group with the text written before that
     * group's '('. The empty name returns the number unchanged, cis and ∠ give NaN, and an unknown
     * name gives 0.0.
     */
    public static double applyFunction(String fname, double number)
    {
        double retval = Double.NaN;

        // evaluateString passes "" when nothing stands before a group, as in "(2 + 3)", so the
        // group's value passes through.
        if (fname.equalsIgnoreCase(""))
            return number;

        if (fname.equalsIgnoreCase("√")) {

            retval = Math.sqrt(number);

        }
        else  if (fname.equalsIgnoreCase("sqrt")) {

            retval = Math.sqrt(number);

        }
        else if (fname.equalsIgnoreCase("³√")) {

            retval = power(number, 1.0 / 3.0);

        }
        else if (fname.equalsIgnoreCase("sin")) {

            retval = sine(number);

        }
        else if (fname.equalsIgnoreCase("sinh")) {

            retval = hyperbolicSine(number);

        }
        else if (fname.equalsIgnoreCase("asin")) {

            retval = arcsin(number);

        }
        else if (fname.equalsIgnoreCase("asinh")) {

            retval = arcsinh(number);

        }
        else if (fname.equalsIgnoreCase("cos")) {

            retval = cosine(number);

        }
        else if (fname.equalsIgnoreCase("cosh")) {

            retval = hyperbolicCosine(number);

        }
        else if (fname.equalsIgnoreCase("acos")) {

            retval = arccos(number);

        }
        else if (fname.equalsIgnoreCase("acosh")) {

            retval = arccosh(number);

        }
        else if (fname.equalsIgnoreCase("tan")) {

            retval = tangent(number);

        }
        else if (fname.equalsIgnoreCase("tanh")) {

            retval = hyperbolicTangent(number);

        }
        else if (fname.equalsIgnoreCase("atan")) {

            retval = arctan(number);

        }
        else if (fname.equalsIgnoreCase("atanh")) {

            retval = arctanh(number);

        }
        else if (fname.equalsIgnoreCase("cot")) {

            retval = cotangent(number);

        }
        else if (fname.equalsIgnoreCase("coth")) {

            retval = 1.0 / hyperbolicTangent(number);

        }
        else if (fname.equalsIgnoreCase("acot")) {

           // arctan(1/x) lies in (−π/2, π/2); adding π for negative x moves the result into (0,
           // π), e.g. acot(−1) is −π/4 + π = 3π/4. At x = 0, 1/x is +∞ and the result is π/2.
           retval = arctan(1.0 / number);
           if (number < 0.0) {
               retval += useDegrees ? 180.0 : Math.PI;
           }

        }
        else if (fname.equalsIgnoreCase("acoth")) {

            retval = arctanh(1.0 / number);
        }
        else if (fname.equalsIgnoreCase("sec")) {

            retval = 1.0 / cosine(number);

        }
        else if (fname.equalsIgnoreCase("sech")) {

            retval = 1.0 / hyperbolicCosine(number);

        }
        else if (fname.equalsIgnoreCase("asec")) {

            retval = arccos(1.0 / number);

        }
        else if (fname.equalsIgnoreCase("asech")) {

            retval = arccosh(1.0 / number);
        }
        else if (fname.equalsIgnoreCase("csc")) {

            retval = 1.0 / sine(number);

        }
        else if (fname.equalsIgnoreCase("csch")) {

            retval = 1.0 / hyperbolicSine(number);

        }
        else if (fname.equalsIgnoreCase("acsc")) {

            retval = arcsin(1.0 / number);

        }
        else if (fname.equalsIgnoreCase("acsch")) {

            retval = arcsinh(1.0 / number);

        }
        else if (fname.equalsIgnoreCase("log2")) {

            retval = Math.log(number) / Math.log(2.0);

        }
        else if (fname.equalsIgnoreCase("log")) {

            retval = Math.log(number) / Math.log(10.0);

        }
        else if (fname.equalsIgnoreCase("ln")) {

            retval = Math.log(number);

        }
        else if (fname.equals("E")) {

            retval = power(10.0, number);

        }
        else if (fname.equalsIgnoreCase("exp")) {

            retval = exponential(number);

        }
        else if (fname.equalsIgnoreCase("γ")){

            // equalsIgnoreCase compares Unicode case forms, so this branch also catches the
            // capital "Γ".
            retval = gamma(number);

        }
        else if (fname.equalsIgnoreCase("!")) {

            // n! = Γ(n + 1)
            retval = gamma(number + 1.0);

        }
        else if (fname.equalsIgnoreCase("gma")) { // gamma function.

            retval = gamma(number);
        }
        else if (fname.equalsIgnoreCase("ψ")) {

            retval = digamma(number);

        }
        else if (fname.equalsIgnoreCase("psi")) {

            retval = digamma(number);

        }
        else if (fname.equalsIgnoreCase("ψ1") || fname.equalsIgnoreCase("psi1")) {

            retval = trigamma(number);

        }
        else if (fname.equalsIgnoreCase("abs")) {

            retval = Math.abs(number);

        }
        else if (fname.equalsIgnoreCase("ceil")) {

            // floorAndTrackJump floors its argument, so ceil is taken first and then floored
            // unchanged; every branch through it updates previousFloor and stepJumped.
            retval = floorAndTrackJump(Math.ceil(number));

        }
        else if (fname.equalsIgnoreCase("floor")) {

            retval = floorAndTrackJump(number);

        }
        else if (fname.equalsIgnoreCase("round")) {

            // round is floor(x + 0.5): 2.5 gives 3 and −2.5 gives −2.
            retval = floorAndTrackJump(number + .5);

        }
        else if (fname.equalsIgnoreCase("lint")) {

            // lint gives the same value as ceil.
            retval = floorAndTrackJump(Math.ceil(number));

        }
        else if (fname.equalsIgnoreCase("gint")) {

            // gint gives the same value as floor.
            retval = floorAndTrackJump(number);

        }
        else if (fname.equalsIgnoreCase("cis") || fname.equalsIgnoreCase("∠")) { // place holder

            retval = Double.NaN;
        }
        // see if the function is an inverse
        else if (fname.equalsIgnoreCase("sin⁻¹")) {

            retval = arcsin(number);

        }
        else if (fname.equalsIgnoreCase("sinh⁻¹")) {

            retval = arcsinh(number);

        }
        else if (fname.equalsIgnoreCase("cos⁻¹")) {

            retval = arccos(number);

        }
        else if (fname.equalsIgnoreCase("cosh⁻¹")) {

            retval = arccosh(number);

        }
        else if (fname.equalsIgnoreCase("tan⁻¹")) {

            retval = arctan(number);
        }
        else if (fname.equalsIgnoreCase("tanh⁻¹")) {

            retval = arctanh(number);

        }
        else if (fname.equalsIgnoreCase("cot⁻¹")) {

            retval = applyFunction("acot", number);
        }
        else if (fname.equalsIgnoreCase("coth⁻¹")) {

            retval = arctanh(1.0 / number);

        }
        else if (fname.equalsIgnoreCase("sec⁻¹")) {

            retval = arccos(1.0 / number);

        }
        else if (fname.equalsIgnoreCase("sech⁻¹")) {

            retval = arccosh(1.0 / number);

        }
        else if (fname.equalsIgnoreCase("csc⁻¹")) {

            retval = arcsin(1.0 / number);

        }
        else if (fname.equalsIgnoreCase("csch⁻¹")) {

            retval = arcsinh(1.0 / number);
        }
        else { // unknown function name
            // Unknown names evaluate to 0.0 without an exception.
            retval = 0.0;
        }
        return retval;
    }

    /**
     * Returns true once any character of vars occurs as a standalone variable;
     * containsVariable("sin(x)+i", "ij") is true because of the final i, while
     * isStandaloneVariable rejects the i inside "sin".
     */
    public static boolean containsVariable (String expression, String vars)
    {
        boolean containsVars = false;

        char[] varList = vars.toCharArray();

        for (char var : varList) {

            int startIndex = expression.indexOf(var);

            while (startIndex >= 0)  {

                if (isStandaloneVariable(expression, var, startIndex)) {

                    containsVars = true;
                    break;

                }

                // Searching again from the next index reaches later occurrences, such as the x of
                // "exp(x)" after the one in "exp".
                startIndex = expression.indexOf(var, ++startIndex);

            }

        }

        return containsVars;
    }

    // Finds the closing parenthesis for the first opening parenthesis in the expression and returns its index.
    // returns -2 if expression is a parenthetic expression.
    // returns -1 if expression contains no parentheses.
    public static int findMatchingParen(String expression)
    {
        int open_parens = 0;
        int closd_parens = 0;

        int pos;

        if ((pos = expression.indexOf('(', 0)) < 0) {
            return -1; // no parenthesis in the string
        }

        pos++; // character after the first opening parenthesis

        open_parens = 1;
        // as soon as open and closd parens are balanced, we come to the end
        // of the first parenthetic expression.
        while (open_parens > closd_parens) {

            // The text must close its first '(': if it never does, pos runs past the end and
            // charAt throws StringIndexOutOfBoundsException.
            if (expression.charAt(pos) == '(') {
                open_parens++;
            }
            else if (expression.charAt(pos) == ')') {
                closd_parens++;
            }
            pos++;
        }

        // The loop left pos one past the closing ')'. Examples: "(x+1)*2" returns 4, "sin(x)"
        // returns 5 because its '(' is not at index 0, and "(x+1)" returns −2.
        if (--pos == expression.length() - 1 && expression.indexOf('(') == 0) {
            return -2; // string representing the whole expression is a parenthetic expression itself.
        }

        return pos;
    }

    // An expression is considered to be a constant if for any two values
    // of x and y, expression<x,y> yields two identical values.
    public static boolean isConstantExpression(String expression)
    {
        // Both calls must agree, once with x and y drawn from [−10, 10] and once from [−50, 50].
        // The points are random, so repeated calls sample different values.
        return isConstantInRange(expression, 10.0) && isConstantInRange(expression, 50.0);
    }
    // range is the minimum or maximum value for x and y.
    public static boolean isConstantInRange(String expression, double range)
    {
        // Built from "1" so the constructor's validation runs on known text, then reparsed with
        // the real expression without validation; '~' becomes '-' first because parseExpression
        // throws on '~', and differentiate passes texts that contain it.
        ExpressionSolver es = new ExpressionSolver("1");
        es.parseExpression(expression.replace('~','-'));

        double span = 2.0 * range;
        double first_value;
        double second_value;

        // generate x and y in range - range to + range
        first_value = es.evaluateAtPoint(Math.random() * span - range, Math.random() * span - range);

        // Each of the 20 attempts either replaces a NaN or infinite first value with a fresh one,
        // or compares a fresh second value with it; a finite pair 1e−12 or more apart ends the
        // test with false.
        int validation_attempts = 20;
        boolean validation_successful = false;

        for (int i = 0; i < validation_attempts; i++) {

            if (!Double.isNaN(first_value) && !Double.isInfinite(first_value)) {

                second_value = es.evaluateAtPoint(Math.random() * span - range, Math.random() * span - range);

                if (!Double.isNaN(second_value) && !Double.isInfinite(second_value)) {

                    if (!(Math.abs(second_value - first_value) < 1.0E-12)) {
                        // expression is not constant.
                        return false;
                    }
                    // this validation attempt has succeeded.
                    validation_successful = true;
                }
            }
            else {
                first_value = es.evaluateAtPoint(Math.random() * span - range, Math.random() * span - range);
            }
        }

        // Stays false when no attempt produced two finite values, so an expression undefined at
        // every sampled point is not called constant.
        return validation_successful;
    }

    public static boolean isNumberChar(char x)
    {
        return Character.isDigit(x) || x == '.';
    }

    /**
     * Compares x with its truncation to int: 3.0 gives true, 3.5 and −0.5 give false.
     */
    public static boolean isIntegerValue(double x)
    {
        return (x - (int) x) == 0.0;
    }

    public static boolean isNotOperator (char x)
    {
       return !isOperator("" + x);
    }

    public static boolean isOperator (String operat)
    {
        return operat.equals("^") || operat.equals("/") || operat.equals("*")
                || operat.equals("-") || operat.equals("+");

    }

    // Does not tell if a string is a valid operand,
    // but if a string can represent an operand.
    public static boolean isOperand (String op)
    {
        // Cuts at the first ')' after index 0, so a token that closes groups, such as "x))" in
        // validateExpression's input, is judged by "x".
        if (op.indexOf(")") > 0) {
            op = op.substring(0, op.indexOf(")"));
        }

        if (op.equals("x") || op.equals("-x") ||
                op.equals("y") || op.equals("-y") ||
                op.equals("i") || op.equals("-i") ||
                op.equals("j") || op.equals("-j") ||
                op.equals("θ")  || op.equals("-θ") ||
                op.equals("r")  || op.equals("-r") ||
                op.equals("t")  || op.equals("-t")||
                op.equals("e")  || op.equals("-e")||
                op.equals("π")  || op.equals("-π")||
                op.equalsIgnoreCase("Infinity")  ||
                op.equalsIgnoreCase("-Infinity") ||
                op.equals("∞")  || // ∞   infinity
                op.equals("+∞") ||
                op.equals("-∞")) {
            return true;
        }

        try {
            // Any text Double.valueOf accepts counts, including "1E5" and "NaN".
            Double.valueOf(op); // catch all for all decimal and floating point Operands
            return true;
        }
        catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean startsOperand(char x)
    {
        // True for a character that can end an operand: anything but an operator or '('.
        // parseExpression uses it to decide where a '*' is implied.
        return isNotOperator(x) && x != '(';
    }

    /**
     * Case-insensitive match against functionNames, optionally with a leading '-'. A bare "-" also
     * counts, so validateExpression reports "Operand Expected" for a lone minus followed by more
     * tokens.
     */
    public static boolean isFunctionName(String name)
    {
        int i = 0;

        if (name.equalsIgnoreCase("-")) {
            return true;
        }

        // the constant e will not be treated as a function name.
        if (name.equals("e") || name.equals("-e"))
            return false;

        // The do-while compares the current entry before testing for "end", so the search covers
        // the whole array, "end" included.
        do {
            if (
                        name.equalsIgnoreCase(functionNames[i]) ||
                            name.equalsIgnoreCase("-" + functionNames[i])
                    ) {

                return true;
            }

        } while (!functionNames[i++].equals("end"));

        return false;
    }

    /**
     * Decides whether the var character at startWith is a variable or a letter of a known word, by
     * matching each word that contains it at that word's offset. regionMatches returns false when
     * the offset is negative or the word runs past the end, so occurrences near either end need no
     * bounds checks. Only x, t, y, θ, r, i and j can be variables; any other character gives
     * false.
     */
    public static boolean isStandaloneVariable(String expr, char var, int startWith)
    {
        // x is the second letter of "exp(", hence the offset −1; "exp(2)" contains no variable x.
        if (var == 'x') {
            return !expr.regionMatches(startWith - 1, "exp(", 0 , 4);
        }

        // Each word is matched at minus the index of 't' inside it: "sqrt" at −3, "cot" at −2,
        // "Infinity" at −6, and so on; a 't' that starts "tan" or "tanh" is matched at offset 0.
        if (var == 't') {
            return !expr.regionMatches(startWith - 3, "sqrt", 0 , 4) &&
                    !expr.regionMatches(startWith, "tan", 0, 3) && !expr.regionMatches(startWith, "tan⁻¹", 0, 5) &&
                    !expr.regionMatches(startWith, "tanh⁻¹", 0, 6) && !expr.regionMatches(startWith, "tanh", 0, 4) &&
                    !expr.regionMatches(startWith - 1, "atan", 0, 4) && !expr.regionMatches(startWith - 1, "atanh", 0, 5) &&
                    !expr.regionMatches(startWith - 2, "cot", 0, 3) && !expr.regionMatches(startWith - 3, "acot", 0, 4) &&
                    !expr.regionMatches(startWith - 2, "coth", 0, 4) && !expr.regionMatches(startWith - 3, "acoth", 0, 5) &&
                    !expr.regionMatches(startWith - 2, "cot⁻¹", 0, 5) && !expr.regionMatches(startWith - 2, "coth⁻¹", 0, 6) &&
                    !expr.regionMatches(startWith - 3, "gint",0, 4) && !expr.regionMatches(startWith - 3, "lint", 0, 4)
                    && !expr.regionMatches(startWith - 2, "interval", 0, 8) && !expr.regionMatches(startWith -2, "intvl", 0, 5)
                    && !expr.regionMatches(true, startWith -6, "Infinity", 0, 8) && !expr.regionMatches(true, startWith -2, "enter", 0, 5);
        }

        // Only "Infinity" contains a y here, at index 7.
        if (var == 'y') {
            return !expr.regionMatches(true, startWith -7, "Infinity", 0, 8);
        }

        // θ occurs in no recognized word, so it is always a variable; j at the end is treated the
        // same way.
        if (var == 'θ') {
            return true;
        }

        // The 'r' of "floor", "sqrt", "qr", "round", "enter", "interval" and "expression" is
        // matched at its own index in each word; the last two compare only their first five
        // letters, which already include the 'r'.
        if (var == 'r') {
            return !expr.regionMatches(true, startWith - 4, "floor",0 , 5) &&
                        !expr.regionMatches(true, startWith - 2, "sqrt",0 , 4) &&
                            !expr.regionMatches(true, startWith - 1, "qr",0 , 2) &&
                            !expr.regionMatches(true, startWith, "round", 0, 5) &&
                            !expr.regionMatches(true, startWith - 4, "enter", 0, 5) &&
                            !expr.regionMatches(true, startWith - 4, "interval", 0, 5) &&
                            !expr.regionMatches(true, startWith - 3, "expression", 0, 5);


        }

        // Covers the i of sin, asin, sinh, asinh and their ⁻¹ forms, lint, ceil and pi, and of the
        // words domain, interval and intvl. A length shorter than the literal, as 5 for "sin⁻¹(",
        // compares only that prefix.
        if (var == 'i') {
            return !expr.regionMatches(startWith - 1, "sin(",0 , 4) &&
                    !expr.regionMatches(startWith -2, "asin(",0 , 5) &&
                    !expr.regionMatches(startWith -1, "sinh(",0 , 5) &&
                    !expr.regionMatches(startWith -1, "sin⁻¹(",0 , 5) &&
                    !expr.regionMatches(startWith -1, "sinh⁻¹(",0 , 5) &&
                    !expr.regionMatches(startWith -2, "asinh(",0 , 6) &&
                    !expr.regionMatches(startWith -1, "lint(",0 , 5) &&
                    !expr.regionMatches(startWith -4, "domain=(",0 , 6) &&
                    !expr.regionMatches(startWith, "interval=(",0 , 8) &&
                    !expr.regionMatches(startWith, "intvl=(",0 , 5) &&
                    !expr.regionMatches(startWith -2, "ceil(",0 , 5) &&
                    !expr.regionMatches(startWith -1, "pi",0 , 2) &&
                    !expr.regionMatches(startWith -2, "spi",0 , 3);
        }

        if (var == 'j') {
            return true;
        }
        return false;
    }

    // Replaces the operators inside each top level parenthetic expression by letters,
    // so that only the top level operators remain.
    public static String encodeParenthesized (String expression)
    {
        StringBuilder tempbuffer_expr = new StringBuilder();
        StringBuilder new_expr = new StringBuilder(expression);

        int match;

        // A text that is one group, such as "(x+1)", loses its outer parentheses and is encoded
        // from inside, so its own top level operators stay visible; that result is two characters
        // shorter than the input.
        if ((match = findMatchingParen(new_expr.toString())) == -2) {
            // string represents parenthetic expression itself
            return encodeParenthesized(new_expr.toString().substring(1, new_expr.length() - 1));
        }
        else if (match < 0) {
            return expression;
        }

        // Each pass copies the text before the first '(', then the group up to its matching ')'
        // with + ~ * / ^ mapped to A B C D F, and goes on with the rest. Example: "sin(x+1)*2"
        // becomes "sin(xA1)*2", whose only '*' is the top level one.
        do {

            match = findMatchingParen(new_expr.toString());
            if (match < 0) { // end of string
                tempbuffer_expr.append(new_expr);
                break;
            }

            int start_index = new_expr.toString().indexOf("(");

            tempbuffer_expr.append(new_expr.toString().substring(0, start_index)); // expression BEFORE first opening parens.
            String parenthetic_expr = new_expr.toString().substring(start_index, match + 1);

            // Each operator becomes one letter, so within this loop every index of the result
            // points at the same place in the input; differentiate relies on this when it cuts the
            // original text at an index found in the encoded one.
            StringBuilder sb = new StringBuilder(parenthetic_expr.replace('+', 'A' ));
            String encoded = sb.toString().replace('~', 'B');
            sb.setLength(0);
            sb.append(encoded);
            encoded = sb.toString().replace('*', 'C');
            sb.setLength(0);
            sb.append(encoded);
            encoded = sb.toString().replace('/', 'D');
            sb.setLength(0);
            sb.append(encoded);
            encoded = sb.toString().replace('^', 'F');
            sb.setLength(0);
            sb.append(encoded);

            parenthetic_expr = sb.toString();
            tempbuffer_expr.append(parenthetic_expr);

            // Anything AFTER the closing Parenthesis.
            String expr_past_parens = new_expr.toString().substring(match + 1);
            new_expr.setLength(0);
            new_expr.append(expr_past_parens);

        } while (match > 0);

        return tempbuffer_expr.toString();
    }

    /**
     * Reads one operand: the infinity spellings, "NaN", or a number whose grouping commas are
     * removed, so "1,234.5" gives 1234.5. Double.parseDouble throws NumberFormatException for
     * anything else, which the power rule in differentiate catches to detect a non-numeric
     * exponent.
     */
    public static double parseValue(String number)
    {

        if (number.equalsIgnoreCase("Infinity") || number.equalsIgnoreCase("∞") || number.equalsIgnoreCase("+" + "∞"))
            return Double.POSITIVE_INFINITY;
        if (number.equalsIgnoreCase("-Infinity") || number.equalsIgnoreCase("-" + "∞"))
            return Double.NEGATIVE_INFINITY;
        if (number.equalsIgnoreCase("NaN")) return Double.NaN;

        number = number.replace(",", ""); // remove commas for grouping.

        return Double.parseDouble(number);
    }

    /**
     * Math.pow returns NaN for a negative base with a fractional exponent even when a real odd
     * root exists. The loop looks for an odd i from 3 to 99 with i·exponent whole, meaning the
     * exponent is a fraction with odd denominator i; the power is taken of −base and negated when
     * that whole number is odd. Example: power(−8, 1.0/3.0) finds i = 3, 3·(1/3) = 1 is odd, and
     * returns −2.
     */
    public static double power(double base, double exponent)
    {
        if (base < 0) {

            for (int i = 3; i < 100; i += 2) {
                // odd numbers only till 100
                double power = i * exponent;

                // Integer exponents pass at i = 3 as well: power(−2, 2) gives 6, even, so 4;
                // power(−2, 3) gives 9, odd, so −8. An exponent such as 0.5 never passes and falls
                // through to Math.pow, which returns NaN.
                if (power == Math.round(power)) { // Java cannot calculate the root of a
                    // negative number. So take its absolute value,
                    // calculate it and add a negative sign if needed.
                    if (power % 2 == 0.0) {
                        return Math.pow(-base, exponent);
                    }
                    else { // odd root of negative number
                        return -Math.pow(-base, exponent);
                    }
                }
            }
        }

        return Math.pow(base, exponent);

    }

    /**
     * ψ(x) from the series −γ − Σ (1/(i+x) − 1/(i+1)) for i = 0 to 2000. Example: at x = 1 every
     * term is 0, leaving −γ ≈ −0.5772. At 0 or a negative integer one term divides by zero and the
     * sum becomes infinite.
     */
    public static double digamma (double x)
    {
        double digamma;
        double series;
        final double GAMMA = 0.5772156649015329; // Euler gamma.
        final int number_of_terms = 2000;

        series = 0.0;

        for (int i =0; i <= number_of_terms; i++) {

            series += (1.0/ (i + x)) - (1.0 / (i + 1));

        }
        digamma = - GAMMA - series;

        return digamma;
    }

    /**
     * ψ1(x) = Σ 1/(i+x)^2 for i from 0 to 2000, plus 1/(2000.5+x) for the terms cut off there.
     */
    public static double trigamma (double x)
    {
        final int number_of_terms = 2000;
        // The sum starts with the estimate for the cut-off terms. Example: at x = 1 the loop adds
        // 1/k² for k = 1 to 2001, which falls short of π²/6 by about 1/2001.5, exactly the
        // starting term.
        double series = 1.0 / (number_of_terms + 0.5 + x);

        for (int i = 0; i <= number_of_terms; i++) {

            series += 1.0 / ((i + x) * (i + x));

        }
        return series;
    }

    /* Collapses runs of '-' signs. A run after an operator, after "(" or at the
    beginning is a sign: an odd run keeps one '-', an even run cancels.
    Otherwise the run becomes the binary minus " ~ ", followed by a '-' for an even run.
     */
    public static String normalizeNegation(String expression)
    {
        // Delimiters are returned as tokens, so each '-' arrives alone and the text between two
        // minus signs arrives as one token.
        StringTokenizer st = new StringTokenizer(expression, "-", true);
        StringBuilder sb = new StringBuilder();
        StringBuilder current_token = new StringBuilder();

        int n;

        while (st.hasMoreTokens()) {

            current_token.setLength(0);
            current_token.append(st.nextToken());

            if (!(current_token.toString()).equals("-")) // a number or variable
            {
                sb.append(current_token);
                continue;
            }

            // The inner loop counts the run and leaves the token after it in current_token, which is empty
            // when the run ends the text. Examples: "2--x" becomes "2 ~ -x", "2-x" becomes "2 ~
            // x", "(--x" becomes "(x", and "2*-x" stays as it is.
            n = 0;

            while (current_token.toString().equals("-")) {
                n++; // counts number of negatives
                current_token.setLength(0);
                if (st.hasMoreTokens()) {
                    current_token.append(st.nextToken());
                }
            }

            boolean is_sign_unary = sb.toString().endsWith("^") | sb.toString().endsWith("/")
                    | sb.toString().endsWith("*") | sb.toString().endsWith("+") | sb.toString().endsWith("(")
                     | sb.toString().equals(""); // beginning of expression


            switch (n % 2) {
                case 0: // even number of minuses
                    if (is_sign_unary) {
                        sb.append(current_token);
                    }
                    else {
                        sb.append(" ~ -").append(current_token);
                    }
                    break;

                case 1: // odd number of minuses.
                    if (is_sign_unary) {
                        sb.append("-").append(current_token);
                    }
                    else {
                        // An odd run after an operand is one subtraction: "2---x" counts n = 3 and
                        // gives "2 ~ x".
                        sb.append(" ~ ").append(current_token);
                    } 
            }
        }

        return sb.toString();
    }

    /**
     * The value goes in parentheses so a negative number stays one operand: x = −2 in "(-1 * x)"
     * gives "(-1 * (-2.0))", and evaluateString reduces "(-2.0)" first.
     */
    public static String substituteValue(String equation, String substitute_var, double value, boolean isolated_only)
    {
        return replaceOccurrences(equation, substitute_var, "(" + value + ")", -1, isolated_only);
    }

    public static String substituteAll(String equation, String substitute_this, String substitute_with)
    {
        return replaceOccurrences(equation,substitute_this, substitute_with, -1, false);

    }

    /**
     * Recurses once per occurrence found, left to right. With isolated_occurrence only bounded
     * occurrences are replaced, which is how substituteValue changes the x in "(-1 * x)" but not
     * the one in "exp".
     */
    public static String replaceOccurrences(String eqn, String replace_this, String replace_with, int start_from, boolean isolated_occurrence)
    {
        // String.indexOf treats a negative start as 0, so callers pass −1 to search from the
        // beginning.
        int ind_of_var = eqn.indexOf(replace_this, start_from);

        if (ind_of_var < 0) {
            return eqn;
        }

        boolean can_replace = true;

        if (isolated_occurrence) {
            // the occurrence must be preceded by " ", "(", "-" or nothing
            // and followed by " ", ")" or nothing.
            String tail = eqn.substring(Math.max(0, ind_of_var - 1));
            // tail starts one character before the match, or at it when the match is at index 0,
            // so ind_in_tail is normally 1 or 0 and before points at the preceding character or is
            // −1.
            int ind_in_tail = tail.indexOf(replace_this);
            int before = ind_in_tail - 1;

            boolean free_before = tail.regionMatches(before, " ", 0, 1) || tail.regionMatches(before, "(", 0, 1)
                    || tail.regionMatches(before, "-", 0, 1) || ind_in_tail == 0;

            can_replace = false;

            if (free_before) {
                int ind_after = tail.indexOf(replace_this);
                int after = replace_this.length() + ind_after;

                can_replace = tail.regionMatches(after, " ", 0, 1) || tail.regionMatches(after, ")", 0, 1)
                        || ind_after == tail.length() - replace_this.length();
            }
        }

        if (can_replace) {
            eqn = spliceString(eqn, ind_of_var, ind_of_var + replace_this.length() - 1, replace_with);
        }

        // The next search starts two past this match, which skips the "-1" of a "-1 * "
        // replacement so its '-' is not replaced again.
        return replaceOccurrences(eqn, replace_this, replace_with, ind_of_var + 2,  isolated_occurrence);

    }

    public static String replaceAll(String equation, String replace_this, String replace_with, boolean isolated_only)
    {
        return replaceOccurrences(equation, replace_this, replace_with, -1, isolated_only);
    }

    /**
     * Reverses encodeParenthesized's letters. Every A, B, C, D and F becomes an operator,
     * including any that were in the text before encoding, so texts passed through both must not
     * contain those capitals.
     */
    public static String decodeOperators (String eqn)
    {
        StringBuilder sb = new StringBuilder(eqn.replace('A', '+'));
        String decoded = sb.toString().replace('B', '~');
        sb.setLength(0);
        sb.append(decoded);
        decoded = sb.toString().replace('C', '*');
        sb.setLength(0);
        sb.append(decoded);
        decoded = sb.toString().replace('D', '/');
        sb.setLength(0);
        sb.append(decoded);
        decoded = sb.toString().replace('F','^');
        sb.setLength(0);
        sb.append(decoded);

        return sb.toString();
    }
    // floors the value and records whether the floor increased by a whole number since the last call.
    public static double floorAndTrackJump(double value)
    {
        double floor = Math.floor(value);

        double floor_increment = floor - previousFloor;

        // Example: previousFloor 2 and value 3.7 give floor 3 and increment 1, so stepJumped is
        // true; a following value of 2.4 gives increment −1 and false.
        stepJumped = (floor_increment > 0.0) && isIntegerValue(floor_increment);

        previousFloor = floor;
        return floor;
    }

    /**
     * end_at is inclusive: spliceString("abcde", 1, 3, "X") gives "aXe".
     */
    public static String spliceString (String string, int start_from, int end_at, String replace_with)
    {

        return string.substring(0, start_from) + replace_with + string.substring(end_at + 1);

    }

    /**
     * Turns the internal binary minus back into '-'.
     */
    public static String toNegativeSign(String equation)
    {
        return equation.replace('~', '-');
    }

    /**
     * Repeatedly takes the first ')' and the last '(' before it, which enclose an innermost group,
     * computes that group, applies the name written before it, and writes the number back in place
     * of name and group. When no ')' remains the text must be a single number. parseExpression
     * wraps formula in outer parentheses, so its top level is reduced as a group too.
     */
    public static double evaluateString (String equation)
    {
        StringBuilder sb = new StringBuilder(equation);

        int ind_of_closing_paren;
        int ind_of_opening_paren;
        int element_ind;
        int double_negative;
        double num_evaluated;

        // The loop ends once no ')' is left in the text.
        while (sb.toString().indexOf(')') > 0) {
            // drop pairs of minus signs.
            StringBuilder tempstr = new StringBuilder(sb.toString());

            // Two adjacent minus signs cancel, so text such as "--2.0" reads as "2.0" when it is
            // parsed.
            while ((double_negative = tempstr.toString().indexOf("--")) >= 0) {

                String new_str_temp = tempstr.toString().substring(0, double_negative) + tempstr.toString().substring(double_negative + 2);

                tempstr.setLength(0);
                tempstr.append(new_str_temp);
            }

            String new_equation = tempstr.toString();

            ind_of_closing_paren = new_equation.indexOf(')');
            ind_of_opening_paren = new_equation.lastIndexOf('(', ind_of_closing_paren);
            // Passes run in the order ^, /, *, ~, +, each left to right over the remaining tokens,
            // so "2 + 3 * 4" becomes "2 + 12.0" and then "14.0", and "2 ^ 3 ^ 2" gives (2^3)^2 =
            // 64.
            num_evaluated = parseValue(
                    evaluateExpression(
                            evaluateExpression(
                                    evaluateExpression(
                                            evaluateExpression(
                                                    evaluateExpression(new_equation.substring(ind_of_opening_paren + 1, ind_of_closing_paren),
                                                            '^'), '/'), '*'), '~'), '+'));

            String part_of_expr_before_parens = new_equation.substring(0, ind_of_opening_paren);  // things not to be evaluated

            // The name starts after the last space or '(' before the group: for "(2 * sin(" it is
            // "sin", and for a group right after '(' or at the start it is empty.
            element_ind = Math.max(part_of_expr_before_parens.lastIndexOf(" "), part_of_expr_before_parens.lastIndexOf("(")) + 1;

            String fname = part_of_expr_before_parens.substring(element_ind).trim();


            // The result is spliced as Double prints it, so infinities and NaN come back as
            // "Infinity" and "NaN", which parseValue reads again.
            new_equation = spliceString(new_equation, element_ind, ind_of_closing_paren,
                    "" + (!fname.startsWith("-") ? // a leading '-' negates the function value
                            applyFunction(fname, num_evaluated) : -applyFunction(fname.substring(1), num_evaluated)));

            sb.setLength(0);
            sb.append(new_equation);

        }

        // The remaining text is one number, possibly an infinity or NaN.
        num_evaluated = parseValue(sb.toString());

        return num_evaluated;
    }

    // Applies one operator, left to right, to a space separated list of operands and operators
    // and returns the list with every such operation replaced by its result.
    public static String evaluateExpression (String group_text, char operator)
    {

        StringBuilder sb = new StringBuilder(group_text);

        StringTokenizer first_level_st = new StringTokenizer(group_text);
        // group_text must alternate operand, operator, operand, separated by whitespace, as
        // parseExpression's spacing and earlier passes leave it; token holds the left operand of
        // the next operator.
        StringBuilder token = new StringBuilder(first_level_st.nextToken()); // left operand
        StringBuilder right_operand = new StringBuilder(); // right operand

        while (first_level_st.hasMoreTokens()) {

            char current_operator = first_level_st.nextToken().charAt(0);
            String op2_text = first_level_st.nextToken();
            right_operand.setLength(0);
            right_operand.append(op2_text);

            // Operators of other kinds are left for a later pass, and their right operand becomes
            // the next left operand.
            if (current_operator == operator) {

                double op1 = parseValue(token.toString());
                double op2 = parseValue(right_operand.toString());
                double result;

                switch (current_operator) {
                    case '*':
                        result = op1 * op2;
                        break;
                    case '+':
                        result = op1 + op2;
                        break;
                    case '/':
                        result = op1 / op2;
                        break;
                    case '^':
                        result = power(op1, op2);
                        break;
                    case '~':
                        result = op1 - op2;
                        break;
                    default:
                        result = 0.0;
                }

                // Results contain none of the operator characters, so the first one of this kind
                // left in sb is the one just read. Example: in "-1 * 3.0" the '*' is at 3,
                // start_from is 3 − 2 − 1 = 0 and end_at is 3 + 3 + 1 = 7, so the whole text
                // becomes "-3.0".
                int operator_index = sb.toString().indexOf(current_operator);
                int start_from = operator_index - token.length() - 1;
                int end_at = right_operand.length() + operator_index + 1;
                String spliced = spliceString(sb.toString(), start_from, end_at, "" + result);
                sb.setLength(0);
                sb.append(spliced);

                // The result becomes the left operand, so "2 * 3 * 4" turns into "6.0 * 4" and
                // then "24.0".
                String token_repl = "" + result;
                token.setLength(0);
                token.append(token_repl);
                continue;
            }

            String next_token = right_operand.toString();
            token.setLength(0);
            token.append(next_token);
        }

        return sb.toString();
    }


    /**
     * paren_count drops at each '(' and rises at each ')'; it goes above 0 only when a ')' comes
     * before its '(', as at the first token of ")(". At the end both counts must match, so "((x)"
     * fails.
     */
    public static boolean hasBalancedParentheses(String str)
    {
        boolean parens_balanced = true;

        String delims = "()";

        StringTokenizer st = new StringTokenizer(str, delims, true);
        StringBuilder sb_parens = new StringBuilder();

        int closd_parens = 0;
        int open_parens = 0;
        int paren_count = 0;

        while (st.hasMoreTokens()) {

            String tkn = st.nextToken();
            sb_parens.setLength(0);
            sb_parens.append(tkn);
            if (sb_parens.toString().equals("(")) {
                open_parens++;
                paren_count--;
            }
            else if (sb_parens.toString().equals(")")) {
                closd_parens++;
                paren_count++;
            }

            if (paren_count > 0) {
                return false;
            }
        }

        if (open_parens != closd_parens) {
            return false;
        }

        return parens_balanced;

    }

    /**
     * cot = 1/tan; at 0, tangent gives 0 and the result is +∞.
     */
    public static double cotangent(double number)
    {
        return 1.0 / tangent(number);
    }

    /**
     * ln(x + √(x² − 1)), defined for x ≥ 1; below that the square root is NaN. Example: arccosh(1)
     * is ln 1 = 0.
     */
    public static double arccosh(double number)
    {
        double retval;

        retval = Math.log(number + Math.sqrt(number * number - 1.0));

        return retval;
    }

    /**
     * (eˣ − e⁻ˣ)/2; sinh(0) is 0.
     */
    public static double hyperbolicSine(double number)
    {

        double result;

        result = exponential(number) - exponential(-number);
        result /= 2.0;

        return result;
    }

    public static double hyperbolicCosine(double number)
    {
        double exp_x = exponential(number);

        return (exponential(-number) + exp_x) / 2.0;
    }

    public static double hyperbolicTangent(double number)
    {
        if (number < 0.0) return -hyperbolicTangent(-number); // e^(-2x) overflows for large negative x
        // For x ≥ 0, tanh x = (1 − e^(−2x))/(1 + e^(−2x)), whose exponential only shrinks as x
        // grows: x = 1000 gives (1 − 0)/(0 + 1) = 1.
        double exponent = number * -2.0;

        return (1.0 - exponential(exponent)) / (exponential(exponent) + 1.0);
    }

    // removes '*' except between two numbers or before a '-'
    public static String simplifyMultiplication (String expr)
    {

        String expression = removeSpaces(expr);

        // Spaces are removed first, so the tested neighbours are the real adjacent characters.
        // Example: "2*x" loses its '*' and becomes "2x", "2*3" keeps it because both neighbours
        // are number characters, and "x*-1" keeps it because a '-' follows.
        for (int index  = 0; index < expression.length() - 1; index++) {

            if (expression.charAt(index) == '*' && expression.charAt(index + 1) != '-')
                if (isNumberChar(expression.charAt(index - 1)) && isNumberChar(expression.charAt(index + 1))) {

                }
                else {
                    expression = expression.substring(0, index) + expression.substring(index + 1);
                }

        }

        return expression;

    }

    /**
     * Math.acos gives [0, π] and NaN outside [−1, 1]; the result is converted to degrees when
     * useDegrees is set.
     */
    public static double arccos(double number)
    {
        double retval;

        retval = Math.acos(number);

        return useDegrees ? retval * 180.0 / Math.PI : retval;
    }

    /**
     * Replaces only occurrences bounded by a space, '(', '-', ')' or an end of the text, which in
     * the spaced formula are the standalone variables.
     */
    public static String substituteVariable(String equation, char variable, double value)
    {
        return substituteValue(equation, "" + variable, value, true);
    }

    public static String removeSpaces(String expr)
    {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < expr.length(); i++) {

            if (expr.charAt(i) != ' ') {
                sb.append(expr.charAt(i));
            }

        }

        return sb.toString();
    }

    public static double arcsin(double number)
    {
        double retval;

        retval = Math.asin(number);
        return useDegrees ? retval * 180.0 / Math.PI : retval;
    }

    public static double arctan(double number)
    {
        double retval;
        retval = Math.atan(number);
        return useDegrees?retval * 180.0 / Math.PI : retval;
    }

    public static double arcsinh(double number)
    {
        double retval = Math.log(number + Math.sqrt(number * number + 1.0));
        return retval;
    }

    /**
     * Example: roundTo(1.23456, 2) rounds 123.456 to 123 and divides by 100, giving 1.23.
     */
    public static double roundTo(double number, int decimal_places)
    {
        double rounded_number = Math.round(number * Math.pow(10.0, decimal_places) ) / Math.pow(10.0, decimal_places);
        return rounded_number;
    }

    // convert variable specified as x, to θ.
    public static String replaceXWithTheta(String expr)
    {
        int ind = expr.indexOf('x');

        StringBuilder sb = new StringBuilder(expr);

        while (ind >= 0)  {
            // expr keeps the x positions for isStandaloneVariable while sb changes; θ is one char
            // as x is, so indices in both texts stay equal.
            if (isStandaloneVariable(expr, 'x', ind)) {
                String new_expr = sb.toString().substring(0, ind) + "θ" + (sb.toString()).substring(ind + 1);
                sb.setLength(0);
                sb.append(new_expr);

            }

            ind = sb.toString().indexOf('x', ++ind);

        }

        return sb.toString();
    }

    /**
     * Math.atan2 gives the angle of the point (x, y) in all four quadrants, in (−π, π]; e.g.
     * arctan2(1, −1) is 3π/4, or 135 in degree mode.
     */
    public static double arctan2(double y, double x)
    {
        double arctan2;

        arctan2 = Math.atan2(y, x);
        return useDegrees ? arctan2 * 180.0 / Math.PI : arctan2;
    }

    /**
     * ½·ln((1 + x)/(1 − x)); x = 1 divides by zero and gives +∞, and |x| > 1 makes the ratio
     * negative and the log NaN. Example: x = 0.5 gives ½·ln 3 ≈ 0.5493.
     */
    public static double arctanh(double number)
    {
        double retval;

        retval = .5 * Math.log((number + 1) / (1 - number));

        return retval;
    }

    public static double sine(double angle)
    {
        if (useDegrees) {
            angle = angle * Math.PI / 180.0; // Always work internally in radians
        }
        // Snaps to exactly 0 when the remainder of angle after division by π is within 1e−12 of 0,
        // so sin(Math.PI) returns 0 rather than the roughly 1.2e−16 that Math.sin gives.
        if (Math.abs(angle % Math.PI) <= 1.0E-12) {
            return 0.0;
        }
        return Math.sin(angle);
    }

    public static double cosine(double angle)
    {
        if (useDegrees) {
            angle = angle * Math.PI / 180.0; // Always work internally in radians
        }
        // Same snapping at odd multiples of π/2, so cos(π/2) gives 0 and tangent there divides by
        // zero, giving +∞ instead of about 1.6e16.
        if (Math.abs((angle - Math.PI / 2.0) % Math.PI) <= 1.0E-12) {
            return 0.0;
        }
        return Math.cos(angle);
    }

    // The graph views call the trigonometric functions by these names; they follow useDegrees too.
    public static double sin(double angle)
    {
        return sine(angle);
    }

    public static double cos(double angle)
    {
        return cosine(angle);
    }

    public static double tan(double angle)
    {
        return tangent(angle);
    }

    public static double cot(double angle)
    {
        return cotangent(angle);
    }

    /**
     * Substitutes value for one variable of formula and evaluates; any other variable letter left
     * in the text makes parseValue throw NumberFormatException.
     */
    public double evaluateAt(char variable, double value) // evaluates at a given value of the variable
    {
        double ret_val = 1.0;

        if (variable == 'x') {

            ret_val = evaluateString(substituteVariable(formula, 'x', value));

        }
        else if (variable == 'θ') {

            ret_val = evaluateString(substituteVariable(formula, 'θ', value));

        }
        else if (variable == 't') {

            ret_val = evaluateString(substituteVariable(formula, 't', value));
        }
        else if (variable == 'y') {

            ret_val = evaluateString(substituteVariable(formula, 'y', value));
        }
        else if (variable == 'r') {

            ret_val = evaluateString(substituteVariable(formula, 'r', value));
        }

        return ret_val;
    }

    /**
     * Derivative with respect to the static variable, as text, by recursive rules on the top level
     * structure: variable-free or numerically constant input gives "0", a single group is
     * unwrapped, and then the first matching form among sum or difference, product, quotient,
     * power and a named function applied to one group is used. Operators are located in the
     * encodeParenthesized copy, so only top level ones split the text. Input uses '~' for binary
     * minus, as normalizedExpression does, and the output keeps that convention.
     */
    public String differentiate(String expression)
    {

        boolean has_variable = false;
        int matching_paren = 0;
        String retval;


        // Finds the first standalone occurrence, so "exp(2)" with variable x has none and gives
        // "0".
        int index = expression.indexOf(variable);

        while (index >= 0) {

            if (isStandaloneVariable(expression, variable, index)) {

                has_variable = true;
                break;
            }

            index = expression.indexOf(variable, ++index);
        }

        if (!has_variable) {
            return "0";
        }

        // evaluateAtPoint substitutes no value for i or j, so texts containing them skip the
        // numeric constant test.
        boolean has_ij = containsVariable(expression, "ij");

        // The constant test evaluates the text at random points; any exception it raises is
        // printed and the symbolic rules below run instead.
        try {
            // A numerically constant text, such as "x~x", is caught here and answered with "0"
            // before the rules expand it.
            boolean is_constant_expression = has_ij ? false : isConstantExpression(expression);
            if (is_constant_expression) {
                return "0";
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // dy/dx = 1;
        if (expression.equals(Character.valueOf(variable).toString())) {
            return "1";
        }
        // d(-x)/dx = -1;
        if (expression.equals("" + "-" + variable + "")) {
            return "-1";
        }
        // check if something is inside the brackets only.
        int indexOfopeningParen = findMatchingParen(expression);
        if (indexOfopeningParen == -2) { // the whole expression is parenthesized.
            return differentiate(expression.substring(1, expression.length()-1 )); // exclude parentheses.
        }

        // Only a '+' or '~' after index 0 of the encoded text counts, so a leading sign does not
        // make a sum.
        boolean sum_of_terms = (encodeParenthesized(expression).indexOf("+") > 0) ||
                        (encodeParenthesized(expression).indexOf("~") > 0);
        if (sum_of_terms) { // the whole expression is sum of terms, encode the parentheses and
            // use + sign as delimiter and call differentiate for each token.

            StringTokenizer st = new StringTokenizer(encodeParenthesized(expression), "+~", true);

            StringBuilder sb = new StringBuilder();
            StringBuilder sb_sum = new StringBuilder();

            while (st.hasMoreTokens()) {

                // A zero term is dropped together with the operator appended before it: "x+5"
                // gives "1", "+", then "0", which removes the "+" and leaves "1". A zero first
                // term leaves nothing to remove, so "5+x" yields "+1", whose leading '+' is
                // stripped after the loop.
                sb_sum.setLength(0);
                // decode the operators if the token is parenthetic expression.
                sb_sum.append(parenthesizeIfSum(differentiate(decodeOperators(st.nextToken()))));

                if (!(sb_sum.toString()).equals("0") && !sb_sum.toString().equals("-0")) {
                    sb.append(sb_sum.toString());
                }
                else {
                    if (sb.length() > 0) {
                        sb.setLength(sb.length() - 1);
                    }
                }

                if (st.hasMoreTokens())
                    sb.append(st.nextToken());

            }

            retval = sb.toString();

            if (retval.startsWith("+")) {
                sb = new StringBuilder(retval.substring(1));
                retval = sb.toString();
            }
            // all terms were zero.
            else if (retval.equals("")) {
                sb = new StringBuilder("0");
                retval = sb.toString();
            }

        }
        else
            // term is a product of two terms.
            if (encodeParenthesized(expression).indexOf("*") > 0) {    // search for multiplication.

                // The first top level '*' splits u from v; the index found in the encoded copy is
                // valid in expression because encoding keeps positions. Example: "3*x" has du "0"
                // and dv "1" and gives "3".
                int operator_index_for_mult = encodeParenthesized(expression).indexOf("*");

                String operand1 = expression.substring(0, operator_index_for_mult);
                String operand2 = expression.substring(operator_index_for_mult + 1);

                // d(u.v) = du.v + u.dv;
                String part1 = differentiate(operand1);
                String part2 = differentiate(operand2);
                if (part1.equals("0")) {
                    // d(u.v) = u.dv
                    if (!part2.equals("1")) {
                        retval = operand1  + "*" + parenthesizeIfSum(part2);
                    }
                    else {
                        retval = operand1;
                    }
                }
                else // non-zero
                    if (part2.equals("0")) {
                        // d(u.v) = du.v
                        if (!part1.equals("1")) {
                            retval = parenthesizeIfSum(part1) + "*" + operand2;
                        }
                        else {
                            retval = operand2;
                        }
                    }
                    else // second  is non-zero
                        if (part1.equals("1")) {
                            if (part2.equals("1")) { // du = dv = 1.
                                retval = operand1 + "+" + operand2;

                            }
                            else { // d(u.v) = v + u.dv
                                retval = operand2 + "+" + operand1 + "*" + parenthesizeIfSum(part2);
                            }
                        }
                        else if (part2.equals("1")) {
                            // d(u.v) = du.v + u
                            retval = parenthesizeIfSum(part1) + operand2 + "+" + operand1;
                        }
                        else {
                            // d(u.v) = du.v + u.dv
                            retval = parenthesizeIfSum(part1) + "*" + operand2 + "+" + operand1 + "*" +
                                    parenthesizeIfSum(part2);
                        }
            }
            /* term is a ratio of two terms */
            else if (encodeParenthesized(expression).indexOf("/") > 0) {

                int operator_index_for_division = 0;
                // The last top level '/' splits the text, matching the left to right evaluation,
                // so "a/b/c" is (a/b)/c. Example: "1/x" has du "0" and dv "1" and gives "-1/x^2".
                operator_index_for_division = encodeParenthesized(expression).lastIndexOf("/");

                String operand1 = expression.substring(0, operator_index_for_division);
                String operand2 = expression.substring(operator_index_for_division + 1);

                // d(u/v) = (du.v - u.dv)/v^2;
                String part1 = differentiate(operand1);
                String part2 = differentiate(operand2);

                if (part1.equals("0")) {

                    if (part2.equals("1")) {
                        // d( u/v ) = -u/v^2
                        retval = "-" + operand1 + "/" + parenthesizeIfNegative(operand2) + "^2";
                    }
                    else {
                        // d( u / v ) = -u.dv / v^2
                        retval = "-" + operand1 + "*" + parenthesizeIfSum(part2) + "/" +
                                parenthesizeIfNegative(operand2) + "^2";
                    }
                }
                else // du is non-zero
                    if (part2.equals("0")) {
                        // dv = 0, d(u/v) = du/v
                        retval =  ((part1.equals("1") ? "1" : parenthesizeIfSum(part1) ) +
                                "/" + operand2);
                    }
                    else if (part1.equals("1")) {
                        if (part2.equals("1")) { // du = dv = 1
                            retval = ("(" + operand2 + "-" + operand1 + ")/" +
                                        parenthesizeIfNegative(operand2) + "^2");
                        }
                    else {
                            // d( u/v ) = (v - u*dv)/v^2
                            retval = ("(" + operand2 + "-" + operand1 + "*" +
                                    parenthesizeIfSum(part2) + ")/" + parenthesizeIfNegative(operand2) + "^2");
                        }
                    }
                else if (part2.equals("1")) { // dv = 1
                        // (du*v - u) / v^2
                        retval = "" + "(" + parenthesizeIfSum(part1) + "*" + operand2 + "-" + operand1 + ")/" +
                                operand2 + "^2";
                    }
                else { // du, dv are non zero.
                        // (du.v - u.dv)/v^2;
                        retval = "" + "(" + parenthesizeIfSum(part1) + "*" + operand2 + "-" + operand1 + "*" +
                                parenthesizeIfSum(part2) + ")/" + parenthesizeIfNegative(operand2) + "^2";
                    }
            }
            // operator is power.
            else if (encodeParenthesized(expression).indexOf("^") > 0) {

                int operator_index_for_power = 0;
                // The last top level '^' is the split point too, so "a^b^c" is treated as (a^b)^c,
                // as evaluateExpression computes it.
                operator_index_for_power = encodeParenthesized(expression).lastIndexOf("^");

                String operand1 = expression.substring(0, operator_index_for_power);
                // if first operand is negative, differentiate without the sign and negate.
                if (operand1.startsWith("-")) {
                    // A leading '-' on the base negates the whole power: "-x^2" gives "-" plus the
                    // derivative of "x^2", that is "-2x".
                    retval = "-" + differentiate(expression.substring(1));
                    return retval;
                }
                String operand2 = expression.substring(operator_index_for_power + 1);

                String prepend_for_part1 = "";
                String prepend_for_part2 = "";
                String prepend_for_part1_part2 = "";

                String part1 = differentiate(operand1);
                String part2 = differentiate(operand2);

                part1 = parenthesizeIfSum(part1);
                part2 = parenthesizeIfSum(part2);
                // Each prepend is empty when its derivative is "1", so no "*1" factor is written;
                // prepend_for_part1_part2 is the form "dv*" for use in front of the expression.
                prepend_for_part1 = part1.equals("1") ? "" : "*" + part1;
                prepend_for_part2 = part2.equals("1") ? "" : "*" + part2;
                prepend_for_part1_part2 = part2.equals("1") ? "" : part2 + "*";

                boolean is_constant_expression_y = isConstantExpression(operand2);
                if (is_constant_expression_y) { // y is a constant
                    double val_of_y;

                    try {

                        // A literal exponent n gives n·u^(n−1)·du written as "nu^(n−1)", the '*'
                        // being left for parseExpression to insert: "x^3" gives "3x^2" and "x^0.5"
                        // gives "0.5x^-0.5", fractional exponents being rounded to 4 places. A
                        // constant exponent that is no literal, such as "π", throws here and is
                        // handled symbolically in the catch.
                        val_of_y = parseValue(operand2);

                        if (val_of_y == 0.0) {
                            return "0";
                        }
                        else
                            if (val_of_y == 1.0) {
                                return part1;
                            }
                            else if (val_of_y == 2.0) {
                                return "2" + operand1 + prepend_for_part1;
                            }
                            else {
                                if (isIntegerValue(val_of_y)) {
                                    return operand2 + "" + operand1 + "^" + (int) (val_of_y - 1) + prepend_for_part1;
                                }
                                else {
                                    return operand2 + "" + operand1 + "^" + roundTo(val_of_y - 1.0, 4) +
                                            prepend_for_part1;
                                }
                            }
                    }
                    catch (NumberFormatException e) {
                        return operand2 + operand1 + "^(" + operand2 + "-1)" + prepend_for_part1;
                    }
                }

                else { // y is not a constant.
                    boolean is_constant_expression_x = isConstantExpression(operand1);
                    if (is_constant_expression_x) { // x is constant but y is not.
                        // A constant base is evaluated through a fresh solver, '~' again replaced
                        // because parseExpression rejects it; only a value exactly equal to
                        // Math.E, as "e" yields, takes the e^u rule. Example: "2^x" gives
                        // "ln(2)*2^x" and "e^x" gives "e^x".
                        ExpressionSolver ltree = new ExpressionSolver(operand1.replace('~', '-'));
                        double val_of_ln_x = evaluateString(ltree.formula);
                        if (val_of_ln_x == Math.E) {
                            // d(e^u) = du.e^u
                            retval = prepend_for_part1_part2 + expression;
                            return retval;
                        }
                        else {
                            if (findMatchingParen(operand1) == -2) { // if x contains parentheses, include the parentheses as well.
                                retval = "ln" + operand1 + "*" + prepend_for_part1_part2 + expression;
                                return retval;
                            }
                            else {
                                retval = "ln(" + operand1 + ")" + "*" + prepend_for_part1_part2 + expression;
                                return retval;
                            }
                        }
                    }
                    else
                        if (isZeroDifference(operand1, operand2)) {
                            // When isZeroDifference finds u − v to be 0, u^u·(du + ln u·du) is
                            // written with both derivatives: "x^x" gives "x^x(1+ln(x))".
                            retval =  expression + parenthesizeIfSum(part1 + "+ln" + wrapInParentheses(operand1) + prepend_for_part2);
                            return retval;
                        }
                        else {
                            // General case u^v·(v·du/u + ln u·dv).
                            retval = expression + parenthesizeIfSum(
                                    operand2 + prepend_for_part1 + "/" + operand1 +"+ln" + wrapInParentheses(operand1) + prepend_for_part2);
                        }
                }
            }
            // differentiate a function applied to a parenthetic expression.
            else if ((indexOfopeningParen = expression.indexOf('(')) > 0 &&
                            (matching_paren = findMatchingParen(expression.substring(indexOfopeningParen))) == -2 ) {


                // Reached only when the text from its first '(' to the end is one group, as in
                // "sin(2*x)"; a leading '-' is factored out and the rest differentiated.
                if (expression.startsWith("-")) { // -1 is a factor multiplied by the expression.
                    return "-" + parenthesizeIfSum(differentiate(expression.substring(1)));
                }

                // fname is everything before the first top level '(', and paren_expr is the group
                // with its parentheses.
                int element_ind = encodeParenthesized(expression).indexOf("(");
                String fname = expression.substring(0, element_ind);
                String paren_expr = expression.substring(element_ind);
                String du_times = "";
                String du_numerator = "";
                String times_du = "";
                String string_for_var = "" + variable + "";

                // part2 is the chain-rule factor du. du_times ("du*"), du_numerator (a
                // numerator) and times_du ("*du") are three spellings of it, each
                // empty or "1" when du is 1. Example: "sin(2*x)" gives du "2" and the result
                // "cos(2*x)*2".
                String part2 = differentiate(paren_expr);
                part2 = parenthesizeIfSum(part2);
                du_times = part2.equals("1") ? "" : "" + part2 + "*";
                du_numerator = part2.equals("1") ? "1" : part2;
                times_du = part2.equals("1") ? "" : "*" + part2;

                // string_for_var is the bare variable when the argument is just "(x)" and the
                // whole group otherwise, so "asin(x)" gives "1/√(1-x^2)" and "asin(2*x)" gives
                // "2/√(1-(2*x)^2)".
                if (!paren_expr.equals(wrapInParentheses(string_for_var)))
                    string_for_var = paren_expr;

                if (fname.equalsIgnoreCase("sin")) {
                    retval = 'c' + "os" + paren_expr + "" + times_du + "";
                }
                else
                    if (fname.equalsIgnoreCase("cos")) {
                        retval = '-' + "sin" + paren_expr + times_du;
                    }
                    else
                        if (fname.equalsIgnoreCase("tan")) {
                        retval = "sec" + paren_expr + "^2" + times_du;
                    }
                    else
                        if (fname.equalsIgnoreCase("sec")) {
                        retval = "sec" + paren_expr + "tan" + paren_expr + times_du;
                    }
                    else
                        if (fname.equalsIgnoreCase("csc")) {
                            retval = "" + '-' + "csc" + paren_expr + "cot" + paren_expr + times_du;
                    }
                    else
                        if (fname.equalsIgnoreCase("cot")) {
                            retval = "" + '-' + "csc" + paren_expr + "" + '^' + "2" + times_du;
                    }
                    else
                        if (fname.equalsIgnoreCase("asin")) {
                            retval = du_numerator + "/" + "\u221a" + "(1-" + string_for_var + "^2)";
                    }
                    else
                        if (fname.equalsIgnoreCase("acos")) {
                            retval = "" + '-' + du_numerator + "/" +
                                    "\u221a" + "(1-" + string_for_var + "^2)";
                    }
                    else
                        if (fname.equalsIgnoreCase("atan")) {
                            retval = du_numerator + "/(" + string_for_var + "^2+1)";
                    }
                    else
                        if (fname.equalsIgnoreCase("asec")) {
                        retval = du_numerator + "/(abs(" + string_for_var + ")" + "\u221a" + "(" + string_for_var + "^2-1))";
                    }
                    else
                        if (fname.equalsIgnoreCase("acsc")) {
                        retval = "" + '-' + du_numerator + "/(abs(" + string_for_var + ")" + "\u221a" + "(" + string_for_var + "^2-1))";
                    }
                    else
                    if (fname.equalsIgnoreCase("acot")) {
                        retval = "" + '-' + du_numerator + "/(" + string_for_var + "^2+1)";
                    }
                    else
                        if (fname.equalsIgnoreCase("sinh")) {
                            retval = 'c' + "osh" + paren_expr + "" + times_du + "";
                    }
                    else
                        if (fname.equalsIgnoreCase("cosh")) {
                            retval = "sinh" + paren_expr + times_du;
                    }
                    else
                        if (fname.equalsIgnoreCase("tanh")) {
                            retval = "sech" + paren_expr + "^2" + times_du;
                    }
                    else
                        if (fname.equalsIgnoreCase("sech")) {
                            retval = "-sech" + paren_expr + "tanh" + paren_expr + times_du;
                    }
                    else
                        if (fname.equalsIgnoreCase("csch")) {
                            retval = "" + '-' + "csch" + paren_expr + "" +
                                    "coth" + paren_expr + times_du;
                    }
                    else
                        if (fname.equalsIgnoreCase("coth")) {
                            retval = "" + '-' + "csch" + paren_expr + "" + '^' + "2" + times_du;
                    }
                    else
                        if (fname.equalsIgnoreCase("asinh")) {
                            retval = du_numerator + "/" + "\u221a" + "(" + string_for_var + "^2+1" + ")";
                    }
                    else
                        if (fname.equalsIgnoreCase("acosh")) {
                            retval = du_numerator + "/" + "\u221a" + "(" + string_for_var + "^2-1" + ")";
                    }
                    else
                        if (fname.equalsIgnoreCase("atanh")) {
                            retval = du_numerator + "/(1-" + string_for_var + "^2)";
                    }
                    else
                        if (fname.equalsIgnoreCase("asech")) {
                            retval = '-' + du_numerator + "/(" + string_for_var + "" +
                                    "\u221a" + "(1-" + string_for_var + "^2))";
                    }
                    else
                        if (fname.equalsIgnoreCase("acsch")) {
                            retval = '-' + du_numerator + "/(abs(" + string_for_var + ")" + "\u221a" +
                                "(" + string_for_var + "^2+1))";
                    }
                    else
                        if (fname.equalsIgnoreCase("acoth")) {
                            retval = du_numerator + "/(1-" + string_for_var + "^2)";
                    }
                    else
                        if (fname.equalsIgnoreCase("ln")) {
                            retval = du_numerator + "/" + string_for_var;
                    }
                    else
                        if (fname.equalsIgnoreCase("log")) {
                            retval = du_numerator + "/" + wrapInParentheses("ln(10)" + paren_expr);
                    }
                    else
                        if (fname.equalsIgnoreCase("log2")) {
                            retval = du_numerator + "/" + wrapInParentheses("ln(2)" + paren_expr);
                    }
                    else
                        if (fname.equalsIgnoreCase("exp")) {
                            retval = du_times + "" + "exp" + paren_expr;
                    }
                    else
                        if (fname.equals("E")) {
                        retval = "" + "ln(10)" + du_times + "" + 'E' + paren_expr;
                    }
                    else
                        if (fname.equalsIgnoreCase("sqrt")) {
                            retval = "0.5*" + du_times + string_for_var + "^-0.5";
                    }
                    else
                        if (fname.equalsIgnoreCase("√")) {
                            retval = "0.5*" + du_times + string_for_var + "^-0.5";
                    }
                    else // 1/(2√v) = 0.5v^-0.5
                        if (fname.equalsIgnoreCase("³√")) {
                        retval = "1/3*" + du_times + string_for_var + "^(-2/3)";
                    }
                    else // 1/(3∛v^2) = 1/3*v^(-2/3)
                        if (fname.equalsIgnoreCase("abs")) {
                        retval = du_times + "abs" + paren_expr + "/" + string_for_var;
                    }
                    else
                        if (fname.equals("Γ") || fname.equalsIgnoreCase("gma")) {
                        retval = "" + 'Γ' + paren_expr + '\u03C8' + paren_expr + "" + times_du;
                    }
                    else
                        if (fname.equalsIgnoreCase("\u2220")) {
                        retval = "i" + "\u2220" + paren_expr + times_du;

                    }
                    else
                    if (fname.equalsIgnoreCase("cis")) {
                        retval = "i" + "cis" + paren_expr + times_du;

                    }
                    else
                        if (fname.equals("!")) {
                        // The derivative of Γ(u+1) is Γ(u+1)·ψ(u+1)·du; "(u+1)" is rebuilt by
                        // dropping the group's ')' and appending "+1)", so "!(x)" gives
                        // "!(x)ψ(x+1)".
                        retval = "!" + paren_expr + "" + '\u03C8' + paren_expr.substring(0, paren_expr.length() -1 ) + "+1)" + times_du;
                    }
                    else
                        if (fname.equalsIgnoreCase("floor") || fname.equalsIgnoreCase("ceil") || fname.equalsIgnoreCase("round") ||
                                    fname.equalsIgnoreCase("gint") || fname.equalsIgnoreCase("lint")) {
                            // These step functions are flat between jumps, so their derivative is
                            // written as 0.
                            retval = "0";
                    }
                    else
                        if (fname.startsWith("ψ")) {
                            // ψ alone becomes ψ1, and "ψn" with a numeric suffix becomes ψ(n+1),
                            // e.g. "ψ1(x)" gives "ψ2(x)".
                            if (fname.length() == 1) {// digamma
                                retval = "ψ" + "1" + paren_expr + times_du;
                            }
                            else {
                                // d(ψn(x)) = ψ(n+1)(x)*dx etc.
                                int order_of_derivative = Integer.parseInt(fname.substring(1));

                                retval = "" + '\u03C8' + "" + (++order_of_derivative) + paren_expr + times_du;
                            }
                    }
                    else retval = "Case_not_handled";

            }
            else { // any other expression.
                // Any shape not covered returns the input followed by a marker text instead of a
                // derivative.
                return expression + " : case not handeled";

            }

        return retval;

    }

    /**
     * Adds parentheses unless the text is already one balanced group: "x" becomes "(x)", "(x+1)"
     * stays, and "(a)*(b)" becomes "((a)*(b))". The balance test runs first, and && then skips
     * findMatchingParen, which needs its first '(' closed.
     */
    public static String wrapInParentheses(String string)
    {
        return hasBalancedParentheses(string) && (findMatchingParen(string) == -2) ? string : "(" + string + ")";
    }
    // wraps a sum or difference in parentheses unless the expression already is parenthesized.
    public static String parenthesizeIfSum(String ltree)
    {
        // Already a single group: "(x~1)" is returned as it is.
        if (findMatchingParen(ltree) == -2) {
            return ltree;
        }

        // Only a top-level '+' or '~' after index 0 counts, so "-x" and "sin(x+1)" stay as they
        // are, while "x~1" becomes "(x~1)". no_difference is true when there is no such '~'.
        int index_of_sum = encodeParenthesized(ltree).indexOf("+");
        boolean  no_difference = encodeParenthesized(ltree).indexOf("~") <= 0;

        return (index_of_sum > 0 || !no_difference) ? "(" + ltree + ")" : ltree;
    }
    // for functions and unary negatives.
    public static String parenthesizeIfNegative(String ltree)
    {
        // Example: "-x" becomes "(-x)" so a following "^2" squares the whole negative, while "x"
        // and "sin(-x)" stay unchanged.
        return encodeParenthesized(ltree).startsWith("-") ? "(" + ltree + ")" : ltree;
    }

    /**
     * Tests whether u − (v) is the constant 0 at random points: the text must pass
     * isConstantExpression, and one finite sample must then equal 0.0 exactly. A nonconstant
     * difference leaves difference at NaN, so the result is false.
     */
    public static boolean isZeroDifference(String operand1, String operand2)
    {
        String sample_str = "" + operand1 + "-" + wrapInParentheses(operand2);

        boolean is_constant_expr = isConstantExpression(sample_str);
        double difference = Double.NaN;

        if (is_constant_expr) {

            ExpressionSolver ltree_diff = new ExpressionSolver("1") ;
            ltree_diff.parseExpression(sample_str.replace('~', '-'));

            // Draws x and y in [−500, 500) until the sample is finite.
            while (Double.isNaN(difference) || Double.isInfinite(difference)) {
                double x = Math.random() * 1000.0 - 500;
                double y = Math.random() * 1000.0 - 500;
                difference = ltree_diff.evaluateAtPoint(x, y);
            }
        }
        // non-constant expressions cannot be analyzed.

        return difference == 0.0;
    }

    /**
     * Sine over cosine, so tan inherits both snaps: tan(π) evaluates to zero and tan(π/2) to +∞.
     */
    public static double tangent(double angle)
    {
        // tan(x) = sin(x)/cos(x).

        return sine(angle) / cosine(angle);
    }

    /**
     * e^x through Math.pow with Math.E; large x overflows to +∞ and large negative x underflows to
     * 0.
     */
    public static double exponential(double x)
    {
        double exp_x;

        exp_x = Math.pow(Math.E, x);

        return exp_x;
    }

    /**
     * Recursive n! for 0 to 200, 0.0 for negatives and +∞ above 200; a double already overflows
     * from 171! upward, so 171 to 200 also come out as +∞.
     */
    public static double factorial(int x)
    {
        if (x < 0) {
            return 0.0;
        }
        if (x > 200) {
            return Double.POSITIVE_INFINITY;
        }
        return (x == 0) ? 1.0 : x * factorial(x - 1);
    }

    /**
     * Chooses a pattern by size, with up to precision fraction digits: whole numbers within the
     * tested limits get comma grouping, e.g. 1234.0 gives "1,234"; magnitudes beyond 9223372036854
     * use scientific notation; other magnitudes over 1 get grouping and fraction digits, e.g.
     * 1234.5678 with precision 2 gives "1,234.57"; magnitudes down to 10^(−precision) use "0.##"
     * style, e.g. 0.5 with precision 3 gives "0.5"; smaller ones use engineering notation.
     */
    public static String formatDecimal(double number, int precision) {

        StringBuilder sb = new StringBuilder();

        if (Double.isNaN(number)) return "Indeterminate";
        if (number == Double.POSITIVE_INFINITY) return "\u221E"; // ∞
        if (number == Double.NEGATIVE_INFINITY) return "-\u221E";


        for (int i = 1; i <= precision; i++) {
            sb.append("#");
        }

        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(Locale.US);

        double rounded = Math.round(number);



        if (rounded - number == 0.0 && number <= 9223372036854L && number >= -9.223372036854776E15) { // number is integer.
            df.applyPattern("#,###");
            return "" + df.format((long)number);
        }
        else if (Math.abs(number) > 9223372036854L ) { // display in scientific notation.
            df.applyPattern("0." + sb + "E00");
            return df.format(number);
        }
        else if (Math.abs(number) > 1 && Math.abs(number) <= 9223372036854L) {
            df.applyPattern("#,###." + sb);
            return df.format(number);
        }
        else if (Math.abs(number) >= Math.pow(10.0, -precision)) { // in decimal format
            df.applyPattern("0." + sb);

            // A negative value that rounds to zero would print "-0"; it is shown as "0".
            if (df.format(number).equals("-0"))
                return "0";

            return df.format(number);

        }
        else { // in scientific notation.
            df.applyPattern("###." + sb + "E00");
            return df.format(number);
        }
    }

    /**
     * Scans [minVal, maxVal] in steps of step, comparing f at the start and end of each step. A
     * value within 1e−12 of 0 at a step's start is a root; a sign change starts Newton iteration
     * from the step's end, using the derivative solver built first. Example: x^2 − 2 on [0, 3]
     * with step 1 changes sign between 1 and 2, and Newton from 2 goes 1.5, 1.4167, … to about
     * 1.41421.
     */
    public double[] findRoots(double minVal, double maxVal, double step)
    {
        ExpressionSolver derivative = derivativeWithRespectTo(variable);

        double startX = minVal;
        double endX = maxVal;
        double stepSize = step;

        double current_x = startX + stepSize;
        double px_fx_at_xi = evaluateAt(variable, startX); // known
        double fx_at_xi = evaluateAt(variable, current_x);
        double previous_x = startX;
        int step_count = 0;

        while (true) {

            // |f| below 1e−12 at previous_x is taken as a root. A value exactly 0 at a step's end
            // gives a product of 0, not below 0, and is caught here one step later, when it has
            // become px_fx_at_xi.
            if (Math.abs(px_fx_at_xi) < 1.0E-12) { // starting value

                roots.put(previous_x, step_count);

            }
            else if (px_fx_at_xi * fx_at_xi < 0.0) { // opposite signs
                // implies there is a root between previous_x and current_x

                double current_value_of_x = current_x;
                double f_at_x = evaluateAt(variable, current_x);

                if (Math.abs(f_at_x) < 1.0E-12) {
                    current_value_of_x = current_x; // current_x is the root
                }
                else if (!isZeroDifference(derivative.innerExpression, wrapInParentheses("0"))){
                    // Newton iteration starting at current_x.
                    int iter_count = 0;

                    // Newton steps x − f/f' from current_x; this branch is skipped when the
                    // derivative is identically 0. More than 20 steps give NaN, and a zero slope
                    // nudges x by 0.1 instead of dividing.
                    for (;Math.abs(f_at_x) >= 1.0E-12; iter_count++) {

                        if (iter_count > 20) { // bad choice of initial x
                            current_value_of_x = Double.NaN;
                            break;

                        }
                        double derivative_at_x  = derivative.evaluateAt(variable, current_value_of_x);
                        if (Math.abs(derivative_at_x) != 0.0) {
                            current_value_of_x -= f_at_x / derivative_at_x;
                        }
                        else {
                            current_value_of_x += .1;
                        }
                        f_at_x = evaluateAt(variable, current_value_of_x);

                    }
                }
                else {
                    current_value_of_x = Double.NaN;
                }
                // A result is kept only if it lies in [startX, endX] and f there is within 1e−12
                // of 0; NaN fails the range test because every comparison with NaN is false.
                if (
                        (current_value_of_x >= startX && current_value_of_x <= endX) && Math.abs(
                        evaluateAt(variable, current_value_of_x)) < 1.0E-12) {

                    roots.put(current_value_of_x, step_count);

                }

            }

            px_fx_at_xi = fx_at_xi;
            double next_x = current_x + stepSize;
            fx_at_xi = evaluateAt(variable, next_x);
            step_count++;

            // The last step may end up to one step past endX, and endX itself is checked
            // separately after the loop.
            if (!(next_x <= endX + stepSize)) {
                break;
            }

            previous_x = current_x;
            current_x = next_x;

        }

        // Adds endX when f(endX) is within 1e−12 of 0 and it is not already a key.
        if ((Math.abs(evaluateAt(variable, endX)) < 1.0E-12) && !roots.containsKey(endX)) {
            roots.put(endX, step_count + 1);

        }

        // Hashtable keys come out in no set order, hence the sort below.
        Set<Double> x_cods = roots.keySet();
        int size_of_array = x_cods.size();
        Iterator<Double> itr = x_cods.iterator();
        double[] roots_copy = new double[size_of_array];
        boolean sort_done = false;
        boolean in_order;
        double temp;

        for (int i = 0; i < size_of_array; i++) {
            roots_copy[i] = itr.next();
        }

        // Bubble sort; in_order is true when a pass made no swap. Each pass moves the largest
        // remaining value to the end, so the range shrinks by one.
        while (!sort_done) { // sort the roots in ascending order.

            in_order = true;
            for (int i = 0; i < size_of_array - 1; i++) {
                if (roots_copy[i] > roots_copy[i + 1]) {

                    temp = roots_copy[i];
                    roots_copy[i] = roots_copy[i + 1];
                    roots_copy[i + 1] = temp;
                    in_order = false;
                }
            }

            sort_done = in_order;
            size_of_array--;

        }


        return roots_copy;
    }

    /**
     * Definite integral in the static variable from a to b, by adaptive Simpson's rule on 16
     * panels, each halved until its estimate settles or 14 halvings are reached. The ends should
     * be finite; a NaN value anywhere on the way gives NaN, and b < a gives the negated integral.
     */
    public double integrate(double a, double b)
    {
        int panels = 16;
        double width = (b - a) / panels;
        // fx holds 2·panels + 1 samples half a panel apart: each panel's two ends and its
        // midpoint, ends shared with the neighbours.
        double[] fx = new double[2 * panels + 1];

        for (int i = 0; i <= 2 * panels; i++) {
            fx[i] = evaluateAt(variable, a + i * width / 2.0);
        }

        double[] estimates = new double[panels];
        double total = 0.0;

        for (int i = 0; i < panels; i++) {
            // Simpson's rule per panel, width/6·(f(left) + 4f(mid) + f(right)); these whole-panel
            // estimates are what simpsonPanel refines.
            estimates[i] = width / 6.0 * (fx[2 * i] + 4.0 * fx[2 * i + 1] + fx[2 * i + 2]);
            total += estimates[i];
        }

        if (Double.isNaN(total)) return total; // a NaN tolerance below would let no panel settle before depth 14
        // The error allowed is relative to the size of the first estimate, and shared by the panels.
        double tolerance = 1.0E-10 * Math.max(1.0, Math.abs(total)) / panels;
        // Example: a first total of 9 gives a tolerance of 1e−10·9/16 per panel.
        double integral = 0.0;

        for (int i = 0; i < panels; i++) {
            // Each panel gets a budget of 14 halvings and passes on its three known samples, so
            // simpsonPanel only evaluates new points. Example: for x^2 from 0 to 3 Simpson is
            // already exact, the first split changes nothing, and the result is 9.
            integral += simpsonPanel(a + i * width, a + (i + 1) * width, fx[2 * i], fx[2 * i + 1], fx[2 * i + 2],
                    estimates[i], tolerance, 14);
        }

        return integral;
    }

    // Splits [left, right] in two and compares the halves' Simpson estimates with the whole one.
    private double simpsonPanel(double left, double right, double f_left, double f_mid, double f_right,
                                double whole, double tolerance, int depth)
    {
        // Only the quarter points are new; the ends and midpoint arrive as arguments, so each call
        // costs two evaluations.
        double mid = (left + right) / 2.0;
        double f_left_mid = evaluateAt(variable, (left + mid) / 2.0);
        double f_right_mid = evaluateAt(variable, (mid + right) / 2.0);

        double left_half = (mid - left) / 6.0 * (f_left + 4.0 * f_left_mid + f_mid);
        double right_half = (right - mid) / 6.0 * (f_mid + 4.0 * f_right_mid + f_right);
        double difference = left_half + right_half - whole;

        // Accepts when |difference| ≤ 15·tolerance, the depth runs out or NaN appears, adding
        // difference/15 as the Richardson correction for Simpson's rule. Otherwise each half
        // recurses with half the tolerance, so the two halves together keep the parent's error
        // allowance.
        if (depth <= 0 || Math.abs(difference) <= 15.0 * tolerance || Double.isNaN(difference)) {
            return left_half + right_half + difference / 15.0;
        }

        return simpsonPanel(left, mid, f_left, f_left_mid, f_mid, left_half, tolerance / 2.0, depth - 1)
                + simpsonPanel(mid, right, f_mid, f_right_mid, f_right, right_half, tolerance / 2.0, depth - 1);
    }

    /**
     * Builds every text form from one input, in order: spelled names replaced by symbols
     * (originalExpression), the whole text wrapped in parentheses, '*' inserted where
     * multiplication is implied, binary minus turned into '~', operators spaced
     * (normalizedExpression, innerExpression), then '-' expanded to "-1 * " with π and e
     * substituted (formula). Throws ExpressionException when the raw text already contains '~'.
     */
    public void parseExpression(String text)
    {
        StringBuilder expression_temp = new StringBuilder(removeSpaces(text));

        // replace spelled-out infinity, theta and pi by their symbols.
        String string_to_repl = "infinity";
        String string_to_replace_with = "\u221E"; // ∞ Symbol for infinity.

        // Replacement is case-sensitive and not isolated, so the letters are replaced even when
        // joined to other symbols, as "2pi" becomes "2π".
        expression_temp = new StringBuilder(replaceAll(expression_temp.toString(), string_to_repl, string_to_replace_with, /* not isolated */false));

        String string_to_replace = "teta";
        String string_to_replace_with_sym = "θ";

        String temp_expr = replaceAll(expression_temp.toString(), string_to_replace, string_to_replace_with_sym, false);

        expression_temp.setLength(0);

        expression_temp.append(temp_expr);


        string_to_replace = "theta";


        temp_expr = replaceAll(expression_temp.toString(), string_to_replace, string_to_replace_with_sym, false);

        expression_temp.setLength(0);

        expression_temp.append(temp_expr);

        string_to_replace = "pi";

        string_to_replace_with_sym = "π";

        temp_expr = replaceAll(expression_temp.toString(), string_to_replace, string_to_replace_with_sym, false);

        expression_temp.setLength(0);

        expression_temp.append(temp_expr);


        originalExpression = expression_temp.toString();

        // The raw text is checked, so a typed '~' is refused, since the internal forms use it for
        // subtraction.
        if (text.contains("~")) { // operator not allowed.
            throw new ExpressionException("Invalid Operator: ", "~",
                    originalExpression.substring(0, originalExpression.indexOf("~")));
        }

        // enclose the whole string in parentheses.
        temp_expr = wrapInParentheses(originalExpression);

        // insert multiplication signs before function names, numbers and operands.
        StringBuilder multiplication_str = new StringBuilder(temp_expr);
        int function_name_length;


        // Scans between the outer parentheses and inserts '*' where a name, number or variable
        // follows an operand character: "2x" becomes "2*x", "xsin(x)" becomes "x*sin(x)" and "x2"
        // becomes "x*2". After a name, i jumps past it so its letters are not read as variables.
        for (int i = 1; i < multiplication_str.length() - 1; i++) {

            char current_char = multiplication_str.charAt(i);
            char previous_char = multiplication_str.charAt(i - 1);
            String remaining_part_temp = ("" + multiplication_str).substring(i);

            function_name_length = functionNameLength(remaining_part_temp);

            if (function_name_length > 0 && startsOperand(previous_char)) {

                // After the insert the name starts at i + 1; adding its length leaves i on the
                // name's last letter, and the loop's i++ moves past it.
                multiplication_str.insert(i, "*");
                i += function_name_length;

            }
            else if (function_name_length > 0) {
                i += function_name_length;
            }
            else if (isNumberChar(current_char) && startsOperand(previous_char) && !isNumberChar(previous_char)) {
                multiplication_str.insert(i, "*");
                i++;
            }
            else if (isOperand("" + current_char) && !isNumberChar(current_char)
                        && startsOperand(previous_char)) {

                multiplication_str.insert(i , "*");
                i++;

            }

        }



        temp_expr = "" + multiplication_str;

        StringBuilder sb_new_expression = new StringBuilder(temp_expr);

        // insert multiplication signs after operands and closing parentheses.
        for (int i = 1; i < sb_new_expression.length() - 1; i++) {

            char current_char = sb_new_expression.charAt(i);
            char next_char = sb_new_expression.charAt(i + 1);

            String remaining_part_temp = ("" + sb_new_expression).substring(i);
            int function_name_len = functionNameLength(remaining_part_temp);
            // Names are skipped whole, so "log2(" does not become "log2*(" even though its '2' is
            // an operand character.
            if (function_name_len > 0) {
                i += function_name_len;
                continue;
            }


            // Examples: ")(" becomes ")*(" and "2(x+1)" becomes "2*(x+1)"; a following operator,
            // ')' or digit leaves the text alone.
            if ((isOperand("" + current_char) || current_char == ')') && isNotOperator(next_char) && next_char != ')' &&
                    !isNumberChar(next_char)) { // if next char is also not an operand.

                sb_new_expression.insert(i + 1, "*");
                i++;

            }

        }

        temp_expr = "" + sb_new_expression;

        String equation_with_multiple_negs = temp_expr;

        // replace binary minus signs by ~ and collapse runs of minus signs.
        equation_with_multiple_negs = normalizeNegation(equation_with_multiple_negs);

        // Tokenizing on ^ / * + with the delimiters kept and joining with spaces puts a space on
        // each side of those operators, while " ~ " was already spaced by normalizeNegation;
        // evaluateExpression needs this spacing.
        StringTokenizer st = new StringTokenizer(equation_with_multiple_negs, "^/*+", true);


        StringBuilder sb = new StringBuilder();
        while (st.hasMoreTokens()) {

            sb.append(st.nextToken());
            sb.append(" ");
        }

        // operators and operands are now separated by spaces.
        expression_temp = new StringBuilder(sb.toString().trim());
        normalizedExpression = removeSpaces(expression_temp.toString()); // normalized expression

        // Drops the first and last characters, the outer parentheses of the wrapped text.
        innerExpression = toNegativeSign(expression_temp.toString().substring(1, expression_temp.length()- 1));
        // Each remaining '-' is a sign, so it becomes a multiplication by −1: "(-x)" turns into
        // "(-1 * x)".
        String new_temp_expr = substituteAll(expression_temp.toString(), "-", "-1 * "); // single substitution
        expression_temp.setLength(0);
        expression_temp.append(new_temp_expr);

        // A sign right after '^' is turned back, so "x ^ -2" keeps −2 as the exponent instead of
        // "x ^ -1 * 2", which the ^ pass would read as (x^−1)·2.
        String new_temp_expr_2 = substituteAll(expression_temp.toString(), "^ -1 * ", "^ -"); // reconstruct negative
        expression_temp.setLength(0);
        expression_temp.append(new_temp_expr_2);


        // Moves the −1 factor past the '/', so "1 / -x" becomes "1 * -1 / x"; since / is applied
        // before *, "1 / -1 * x" would evaluate to −x instead of −1/x.
        new_temp_expr = substituteAll(expression_temp.toString(), "/ -1 *", "* -1 /"); // reconstruct negative
        expression_temp.setLength(0);
        expression_temp.append(new_temp_expr);

        // Isolated substitution turns only standalone π and e into numbers; the e inside names
        // such as "exp" or "sec" stays.
        formula = substituteValue(expression_temp.toString(), "π", Math.PI, true);
        formula = substituteValue(formula, "e", Math.E, true);

        // Collapses sign runs of the original text, then shows binary minus as '-' again.
        displayForm = removeSpaces(toNegativeSign(normalizeNegation(originalExpression)));

    }
    /**
     * Evaluates formula as it stands, so it suits only expressions without variables.
     */
    public double evaluateFormula()
    {
        return evaluateString(formula);
    }

    /**
     * Checks the whole text first (empty, "()", balance, order of the last parentheses, "nil"),
     * then the spaced tokens between '(' characters: each piece must alternate operand and
     * operator, a name may only end a piece so that its '(' follows, and the last piece may end
     * with neither an operator nor a name. Each error throws ExpressionException with the text
     * read so far for context.
     */
    public void validateExpression (String text)
    {

        if (originalExpression.length() == 0) { // Empty string entered

            throw new ExpressionException("Empty expression", "");
        }
        else
        if (text.equals("")) {
            throw new ExpressionException("Operand Expected", "");
        }
        else if (originalExpression.trim().contains("()")){
            throw new ExpressionException("Empty Parentheses", "");
        }
        else
        if (!hasBalancedParentheses(originalExpression)) {

            throw new ExpressionException("Unbalanced Parentheses", "");
        }
        else
        if (originalExpression.trim().contains(")") && originalExpression.trim().lastIndexOf("(") > originalExpression.trim().lastIndexOf(")")) {

            throw new ExpressionException("Left Parenthesis Required", "");
        }
        else
        if (originalExpression.trim().contains("(") && originalExpression.trim().lastIndexOf("(") > originalExpression.trim().lastIndexOf(")")) {

            throw new ExpressionException("Right Parenthesis Required", "");
        }
        else if (originalExpression.equals("nil")) {

            throw new ExpressionException("", "");
        }

        // check operands and operators between the opening parentheses

        StringTokenizer paren_pieces = new StringTokenizer(text, "(");
        StringTokenizer piece_tokens;

        StringBuilder piece_text = new StringBuilder();
        StringBuilder read_so_far =  new StringBuilder();
        StringBuilder first_token = new StringBuilder();
        StringBuilder current_token = new StringBuilder();


        int ind = 0;


        // ind tracks where the current piece begins in text, only to build read_so_far for the
        // error messages.
        while (paren_pieces.hasMoreTokens()) {

            piece_text.setLength(0);
            piece_text.append(paren_pieces.nextToken());
            piece_tokens =  new StringTokenizer("" + piece_text);

            // skip the opening parentheses.
            while (text.charAt(ind) == '(') {

                ind++;
            }

            String text_before_piece = text.substring(0, ind);

            read_so_far.setLength(0);
            read_so_far.append(text_before_piece);


            while (piece_tokens.hasMoreTokens()) {
                current_token.setLength(0);
                current_token.append(piece_tokens.nextToken());

                // A name followed by more tokens in the same piece has no '(' after it; a
                // "-"-prefixed token there lacks its operand instead.
                if (isFunctionName("" + current_token)) {

                    if (piece_tokens.hasMoreTokens())
                        if ((current_token.charAt(0) != '-')) {
                            throw new ExpressionException("Missing '(' after predefined function:",
                                    "" + current_token, "" + read_so_far);
                        }
                        else
                            throw new ExpressionException("Operand Expected:", "" + current_token, "" + read_so_far);
                }
                else
                if (!isOperand("" + current_token) && !isFunctionName("" + current_token)) {

                    throw new ExpressionException("Invalid Operand: ", "" + current_token, "" + read_so_far);
                }


                read_so_far.append("").append(current_token);
                read_so_far.append(" ");

                if (piece_tokens.hasMoreTokens()) {
                    current_token.setLength(0);
                    current_token.append(piece_tokens.nextToken());

                    if (!isOperator("" + current_token)) {
                        throw new ExpressionException("Not an Operator:", "" + current_token, "" + read_so_far);
                    }

                    read_so_far.append("").append(current_token);
                    read_so_far.append(" ");

                }
            }

            // Checked after the last piece only: a trailing operator lacks its right operand, and
            // a trailing name lacks its argument.
            if (!paren_pieces.hasMoreTokens() && isOperator("" + current_token)) {

                throw new ExpressionException("Operand Expected:", current_token + "___",
                        "" + read_so_far);

            }

            if (!paren_pieces.hasMoreTokens() && isFunctionName("" + current_token)) {

                throw new ExpressionException("Argument Expected:", "(___)",
                        "" + read_so_far);

            }

            piece_tokens =
                    new StringTokenizer("" + piece_text);

            first_token.setLength(0);
            if (piece_tokens.hasMoreTokens())
                first_token.append(piece_tokens.nextToken());


            // Moves ind to the '(' after this piece's first token, from where the next piece's
            // leading '(' characters are skipped.
            ind = text.indexOf("(", text.indexOf("" + first_token, ind));

        }

    }

    /**
     * Uses one value for both x and y.
     */
    public double evaluateAtXY(double value)
    {
        return evaluateString(substituteVariable(substituteVariable(formula, 'x', value), 'y', value));
    }

    /**
     * r receives y_value, while θ and t receive x_value.
     */
    public double evaluateAtPoint(double x_value, double y_value)
    {
        // replace every occurrence of x , y, r, and theta by the corresponding numeric values.
        return evaluateString(substituteVariable(substituteVariable(substituteVariable(
                substituteVariable(substituteVariable(formula, 'x', x_value), 'y', y_value), 'r', y_value), 'θ', x_value), 't', x_value));
    }

    public double evaluateAtT(double value)
    {
        return evaluateString(substituteVariable(formula, 't', value));
    }

    /**
     * Length of the function name the text starts with, or 0. The lowercase comparison could never
     * match the capital "E" entry, so "E" is tested first and case-sensitively; otherwise the
     * first match in functionNames order wins.
     */
    public static int functionNameLength(String expression)
    {
        if (expression.startsWith("E")) return 1;

        for (String functionName : functionNames) {

            if (expression.toLowerCase(Locale.US).startsWith(functionName)) {
                return functionName.length();
            }

        }
        return 0;
    }

    /**
     * Sets the shared static variable before differentiating normalizedExpression; the result's
     * '~' is turned back into '-' because parseExpression rejects '~'. The new solver is built
     * from "1" and then reparsed, so the derivative text itself is not validated.
     */
    public ExpressionSolver derivativeWithRespectTo(char variable)
    {
        ExpressionSolver.variable = variable;

        String differentiated_expr = differentiate(normalizedExpression);
        differentiated_expr = differentiated_expr.replace('~', '-');

        ExpressionSolver diff_eqn = new ExpressionSolver("1");
        diff_eqn.parseExpression(differentiated_expr);

        return diff_eqn;
    }
}
