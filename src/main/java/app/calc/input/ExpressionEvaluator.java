/*
 * Evaluates calculator formulas to complex numbers, building on the parsing done by
 * ExpressionSolver. The constructor and parseExpression keep a space-free copy of the parsed
 * formula in expression. evaluate first tries a plain real evaluation. Otherwise it splits the
 * text at an operator found in its encodeParenthesized form and recurses on each side, then
 * handles a leading minus and named functions. evaluateAt substitutes a number for x and t in
 * innerExpression, reparses through a new evaluator and evaluates the result.
 */
package app.calc.input;

public class ExpressionEvaluator extends ExpressionSolver {

    public String expression; // the space-free formula of the last parse, as evaluate reads it

    /**
     * Calls the parent's parseExpression directly, not the override below, so the space stripping
     * is repeated here to keep formula and expression equal; validateExpression then runs on the
     * inherited innerExpression.
     */
    public ExpressionEvaluator(String prepareMathString) {
        super("9");
        super.parseExpression(prepareMathString);
        formula = removeSpaces(formula);
        expression = formula;
        validateExpression(innerExpression);
    }

    @Override
    public void parseExpression(String expression) {
        // After every reparse, expression is kept identical to the space-free formula, so either
        // field gives the same text.
        super.parseExpression(expression);
        formula = removeSpaces(formula);
        this.expression = formula;
    }

    /**
     * Returns the complex value of expStr, or null when the text fits none of the forms below. The
     * order of the checks sets precedence: + is looked for first, so it binds loosest, and ^ is
     * looked for last, so it binds tightest.
     */
    public Complex evaluate(String expStr) {
        try {
            // A NaN result or a NumberFormatException falls through to the complex rules below;
            // other exceptions are not caught here.
            double re = new ExpressionSolver(expStr.replace('~', '-')).evaluateFormula(); //Try to convert to a float before encoding.
            if (!Double.isNaN(re)) {
                return new Complex(re); //This is a double, not the imaginary i.
            }
        } catch (NumberFormatException e) {
        }
        if (expStr.trim().length() == 1) {
            return Complex.IMAGINARY_UNIT; //A single remaining character is the imaginary unit.
        }
        if (ExpressionSolver.findMatchingParen(expStr) == -2) { //Outermost pair of parentheses, contains entire expression. Strips and does again.
            return evaluate(expStr.substring(1, expStr.length() - 1));
        }
        // indexOf > 0 skips an operator at position 0, so a leading sign is never split as a
        // binary operator.
        if (ExpressionSolver.encodeParenthesized(expStr).indexOf("+") > 0) { //Addition.
            String partA = ExpressionSolver.encodeParenthesized(expStr);
            int signLoc = partA.indexOf("+"); //First addition sign.
            String partB = partA.substring(signLoc + 1);
            partA = partA.substring(0, signLoc);


            // partA is evaluated twice, once for the null test and once for the sum; a null left
            // operand makes the whole sum null.
            return (evaluate(ExpressionSolver.decodeOperators(partA)) != null) ?
                    evaluate(ExpressionSolver.decodeOperators(partA)).add(evaluate(ExpressionSolver.decodeOperators(partB))) : null;
        } else if (ExpressionSolver.encodeParenthesized(expStr).indexOf(
                "~") > 0) { //Subtraction, encoded as ~.
            String partA = ExpressionSolver.encodeParenthesized(expStr);
            int signLoc = partA.indexOf("~"); //First subtraction sign.
            String partB = partA.substring(signLoc + 1);
            partA = partA.substring(0, signLoc);
            // Everything after the first ~ is subtracted as one group, so its signs are swapped
            // before it is evaluated and negated, with U as a temporary mark so + and ~ do not
            // collide. Example: 5~2~1 splits into 5 and 2~1, which becomes 2+1 = 3, giving 5 +
            // (−3) = 2.
            partB = ExpressionSolver.substituteAll(partB, "+", "U"); //Mark all plus signs as U.
            partB = ExpressionSolver.substituteAll(partB, "~", "+"); //Convert all ~ to +.
            partB = ExpressionSolver.substituteAll(partB, "U", "~"); //Convert the marked plus signs to ~.


            return (evaluate(ExpressionSolver.decodeOperators(partA)) != null) ?
                    evaluate(ExpressionSolver.decodeOperators(partA)).add(evaluate(ExpressionSolver.decodeOperators(partB)).negate()) : null;
        } else if (ExpressionSolver.encodeParenthesized(expStr).indexOf("*") > 0) { //Multiplication.
            String partA = ExpressionSolver.encodeParenthesized(expStr);
            // Splitting at the first * before any / is tried turns 8/4*2 into (8/4)*2 = 4.
            int signLoc = partA.indexOf("*"); //First multiplication sign.
            String partB = partA.substring(signLoc + 1);
            partA = partA.substring(0, signLoc);

            return (evaluate(ExpressionSolver.decodeOperators(partA)) != null) ?
                    evaluate(ExpressionSolver.decodeOperators(partA)).multiply(evaluate(ExpressionSolver.decodeOperators(partB))) : null;
        } else if (ExpressionSolver.encodeParenthesized(expStr).indexOf(
                "/") > 0) { //Division. Split at the last division sign.
            String partA = ExpressionSolver.encodeParenthesized(expStr);
            // Splitting at the last / keeps division grouped to the left: 8/4/2 becomes (8/4)/2 =
            // 1.
            int signLoc = partA.lastIndexOf("/"); //Last division sign.
            String partB = partA.substring(signLoc + 1);
            partA = partA.substring(0, signLoc);

            return (evaluate(ExpressionSolver.decodeOperators(partA)) != null) ?
                    evaluate(ExpressionSolver.decodeOperators(partA)).divide(evaluate(ExpressionSolver.decodeOperators(partB))) : null;
        } else if (ExpressionSolver.encodeParenthesized(expStr).indexOf(
                "^") > 0) { //Power. Split at the last power sign.
            String partA = ExpressionSolver.encodeParenthesized(expStr);
            // Splitting at the last ^ also groups to the left: 2^3^2 is evaluated as (2^3)^2 = 64.
            int signLoc = partA.lastIndexOf("^"); //Last power sign.
            String partB = partA.substring(signLoc + 1);
            partA = partA.substring(0, signLoc);

            return (evaluate(ExpressionSolver.decodeOperators(partA)) != null) ?
                    evaluate(ExpressionSolver.decodeOperators(partA)).power(evaluate(ExpressionSolver.decodeOperators(partB))) : null;
        }


        // A sign right after '^' stays "-" (parseExpression turns "^ -1 * " back into "^ -"), as in 2^-i.
        if (expStr.startsWith("-")) return evaluate(expStr.substring(1)).negate();
        // A function call is a non-empty name followed by one parenthesized group that runs to the
        // end of the text, as in sin(x); sigLoc > 0 requires the name.
        int sigLoc = expStr.indexOf('(');
        boolean areParentheses = sigLoc > 0 && (ExpressionSolver.findMatchingParen(expStr.substring(sigLoc)) == -2);

        if (areParentheses) { //Function parentheses. Contains entire expression.
            int leftParenLoc = ExpressionSolver.encodeParenthesized(expStr).indexOf("(");
            // partB keeps its parentheses, so evaluating it goes through the
            // strip-outer-parentheses case above.
            String funcName = expStr.substring(0, leftParenLoc);
            String partB = expStr.substring(leftParenLoc);

            // A null argument makes the whole call null; each branch below evaluates the argument
            // again.
            if (evaluate(ExpressionSolver.decodeOperators(partB)) == null) {
                return null;
            } else if (funcName.equalsIgnoreCase("re")) {
                return new Complex(evaluate(ExpressionSolver.decodeOperators(partB)).real);
            } else if (funcName.equalsIgnoreCase("im")) {
                return new Complex(evaluate(ExpressionSolver.decodeOperators(partB)).imag);
            } else if (funcName.equalsIgnoreCase("cis")) {
                return evaluate(ExpressionSolver.decodeOperators(partB)).cisComplex();
            } else if (funcName.equalsIgnoreCase("∠")) {
                return evaluate(ExpressionSolver.decodeOperators(partB)).cisComplex();
            } else if (funcName.equalsIgnoreCase("sqrt")) {
                return evaluate(ExpressionSolver.decodeOperators(partB)).sqrt();
            } else if (funcName.equalsIgnoreCase("√")) {
                return evaluate(ExpressionSolver.decodeOperators(partB)).sqrt();
            } else if (funcName.equalsIgnoreCase("³√")) {
                return evaluate(ExpressionSolver.decodeOperators(partB)).powReal(1.0 / 3.0);
            } else if (funcName.equalsIgnoreCase("log")) {
                // Base-10 and base-2 logs divide the natural log by ln 10 or ln 2: log(100) = ln
                // 100 / ln 10 = 2.
                return evaluate(ExpressionSolver.decodeOperators(partB)).log().divide(new Complex(Math.log(10.0)));
            } else if (funcName.equalsIgnoreCase("log2")) {
                return evaluate(ExpressionSolver.decodeOperators(partB)).log().divide(new Complex(Math.log(2.0)));
            } else if (funcName.equalsIgnoreCase("ln")) {
                return evaluate(ExpressionSolver.decodeOperators(partB)).log();
            } else if (funcName.equals("E")) {
                Complex exponent = evaluate(ExpressionSolver.decodeOperators(partB));
                return new Complex(10.0).power(exponent);
            } else if (funcName.equalsIgnoreCase("exp")) {
                return evaluate(ExpressionSolver.decodeOperators(partB)).expComplex();
            } else if (funcName.equalsIgnoreCase("γ")) {
                return evaluate(ExpressionSolver.decodeOperators(partB)).gammaComplex();
            } else if (funcName.equalsIgnoreCase("gma")) {
                return evaluate(ExpressionSolver.decodeOperators(partB)).gammaComplex();
            } else if (funcName.equalsIgnoreCase("!")) {
                // ! is factorial through the gamma function, shifted by one: !(4) = Γ(5) = 24.
                return Complex.ONE.add(evaluate(ExpressionSolver.decodeOperators(partB))).gammaComplex();
            } else if (funcName.equalsIgnoreCase("sin")) {
                return evaluate(ExpressionSolver.decodeOperators(partB)).sinComplex();
            } else if (funcName.equalsIgnoreCase("cos")) {
                return evaluate(ExpressionSolver.decodeOperators(partB)).cosComplex();
            } else if (funcName.equalsIgnoreCase("tan")) {
                return evaluate(ExpressionSolver.decodeOperators(partB)).tan();
            } else if (funcName.equalsIgnoreCase("cot")) {
                return evaluate(ExpressionSolver.decodeOperators(partB)).tan().reciprocal();
            } else if (funcName.equalsIgnoreCase("sec")) {
                return evaluate(ExpressionSolver.decodeOperators(partB)).cosComplex().reciprocal();
            } else if (funcName.equalsIgnoreCase("csc")) {
                return evaluate(ExpressionSolver.decodeOperators(partB)).sinComplex().reciprocal();
            } else if (funcName.equalsIgnoreCase("asin")) {
                return evaluate(ExpressionSolver.decodeOperators(partB)).asin();
            } else if (funcName.equalsIgnoreCase("acos")) {
                // acos z = π/2 − asin z; acot, asec and acsc below are built the same way from
                // atan and asin, with asec and acsc taking asin of 1/z.
                return evaluate(ExpressionSolver.decodeOperators(partB)).asin().scale(-1.0).addReal(Math.PI / 2.0);
            } else if (funcName.equalsIgnoreCase("atan")) {
                return evaluate(ExpressionSolver.decodeOperators(partB)).atan();
            } else if (funcName.equalsIgnoreCase("acot")) {
                return evaluate(ExpressionSolver.decodeOperators(partB)).atan().scale(-1.0).addReal(Math.PI / 2.0);
            } else if (funcName.equalsIgnoreCase("asec")) {
                return evaluate(ExpressionSolver.decodeOperators(partB)).reciprocal().asin().scale(-1.0).addReal(Math.PI / 2.0);
            } else if (funcName.equalsIgnoreCase("acsc")) {
                return evaluate(ExpressionSolver.decodeOperators(partB)).reciprocal().asin();
            } else if (funcName.equalsIgnoreCase(
                    "sinh")) { // Hyperbolic functions, expressed through the circular functions of i*z.
                // sinh z = −i·sin(iz), cosh z = cos(iz) and tanh z = −i·tan(iz); coth, sech and
                // csch are the matching reciprocals.
                return evaluate(ExpressionSolver.decodeOperators(partB)).multiply(Complex.IMAGINARY_UNIT).sinComplex().multiply(Complex.IMAGINARY_UNIT).negate();
            } else if (funcName.equalsIgnoreCase("cosh")) {
                return evaluate(ExpressionSolver.decodeOperators(partB)).multiply(Complex.IMAGINARY_UNIT).cosComplex();
            } else if (funcName.equalsIgnoreCase("tanh")) {
                return evaluate(ExpressionSolver.decodeOperators(partB)).multiply(Complex.IMAGINARY_UNIT).tan().multiply(Complex.IMAGINARY_UNIT).negate();
            } else if (funcName.equalsIgnoreCase("coth")) {
                return evaluate(ExpressionSolver.decodeOperators(partB)).multiply(Complex.IMAGINARY_UNIT).tan().reciprocal().multiply(Complex.IMAGINARY_UNIT);
            } else if (funcName.equalsIgnoreCase("sech")) {
                return evaluate(ExpressionSolver.decodeOperators(partB)).multiply(Complex.IMAGINARY_UNIT).cosComplex().reciprocal();
            } else if (funcName.equalsIgnoreCase("csch")) {
                return evaluate(ExpressionSolver.decodeOperators(partB))
                        .multiply(Complex.IMAGINARY_UNIT).sinComplex().reciprocal().multiply(Complex.IMAGINARY_UNIT);
            } else if (funcName.equalsIgnoreCase(
                    "asinh")) { // Inverse hyperbolic functions, expressed through logarithms.
                // asinh z = ln(z + √(z²+1)); acosh below uses z²−1 inside the root, built from the
                // real and imaginary parts of z².
                Complex funcArg = evaluate(ExpressionSolver.decodeOperators(partB));
                return funcArg.powReal(2.0).addReal(1.0).sqrt().add(funcArg).log();
            } else if (funcName.equalsIgnoreCase("acosh")) {
                Complex funcArg = evaluate(ExpressionSolver.decodeOperators(partB));
                Complex squared = funcArg.powReal(2.0);
                return new Complex(squared.real - 1.0, squared.imag - 0.0).sqrt().add(funcArg).log();
            } else if (funcName.equalsIgnoreCase("atanh")) {
                Complex funcArg = evaluate(ExpressionSolver.decodeOperators(partB));
                // atanh z = ½·ln((1+z)/(1−z)) and acoth z = ½·ln((z+1)/(z−1)).
                return funcArg.addReal(1.0).divide(Complex.ONE.subtract(funcArg)).log().scale(1.0 / 2.0);
            } else if (funcName.equalsIgnoreCase("acoth")) {
                Complex funcArg = evaluate(ExpressionSolver.decodeOperators(partB));
                return funcArg.addReal(1.0).divide(funcArg.subtract(Complex.ONE)).log().scale(1.0 / 2.0);
            } else if (funcName.equalsIgnoreCase("asech")) {
                // asech z = ln((1+√(1−z²))/z) and acsch z = ln(√(1+1/z²) + 1/z).
                Complex funcArg = evaluate(ExpressionSolver.decodeOperators(partB));
                return Complex.ONE
                        .subtract(funcArg.powReal(2.0)).sqrt().addReal(1.0).divide(funcArg).log();
            } else if (funcName.equalsIgnoreCase("acsch")) {
                Complex funcArg = evaluate(ExpressionSolver.decodeOperators(partB));
                return Complex.ONE.add(funcArg.powReal(2.0).reciprocal()).sqrt().add(funcArg.reciprocal()).log();
            } else if (funcName.equalsIgnoreCase("abs")) {
                // abs returns the magnitude as a real number, dropping the angle.
                return new Complex(evaluate(ExpressionSolver.decodeOperators(partB)).magnitude());
            } else if (funcName.equalsIgnoreCase("round")) {
                Complex funcArg = evaluate(ExpressionSolver.decodeOperators(partB));
                // round, floor and ceil act on the real and imaginary parts separately:
                // round(2.5−1.5i) gives 3−1i, since Math.round rounds halves upward.
                return new Complex(Math.round(funcArg.real), Math.round(funcArg.imag));
            } else if (funcName.equalsIgnoreCase("floor")) {
                Complex funcArg = evaluate(ExpressionSolver.decodeOperators(partB));
                return new Complex(Math.floor(funcArg.real), Math.floor(funcArg.imag));
            } else if (funcName.equalsIgnoreCase("ceil")) {
                Complex funcArg = evaluate(ExpressionSolver.decodeOperators(partB));
                return new Complex(Math.ceil(funcArg.real), Math.ceil(funcArg.imag));
            } else if (funcName.equalsIgnoreCase(
                    "lint")) { //Treat lint() as ceil().
                Complex funcArg = evaluate(ExpressionSolver.decodeOperators(partB));
                return new Complex(Math.ceil(funcArg.real), Math.ceil(funcArg.imag));
            } else if (funcName.equalsIgnoreCase("gint")) //Treat gint() as floor().
            {
                Complex funcArg = evaluate(ExpressionSolver.decodeOperators(partB));
                return new Complex(Math.floor(funcArg.real), Math.floor(funcArg.imag));
            } else {
                // Any other name before the parentheses yields i.
                return Complex.IMAGINARY_UNIT;
            }
        }
        // Reached when the text has no operator, sign or function form accepted above, such as a
        // bare multi-letter word that the real parse rejects.
        return null;
    }

    /**
     * Evaluates the stored expression at one real point, with x and t both replaced by the value
     * in parentheses.
     */
    public Complex evaluateAt(double val) {
        Complex complexVal = new Complex(val);
        // Commas are dropped from the number text and an E exponent is spelled out, so 1.5E-7
        // becomes (1.5*10^-7).
        String input = ExpressionSolver.replaceAll(this.innerExpression, "x", "(" + complexVal.toString().replace(
                ",", "").replace("E", "*10^") + ")", true); //Substitute in x.
        input = ExpressionSolver.replaceAll(input, "t", "(" + complexVal.toString().replace(",", "").replace("E", "*10^") + ")", true); //Substitute in t.
        // The number text spells its exponent as *10^, so the E rewrite below reaches only the
        // E function of the expression.
        input = ExpressionSolver.substituteAll(input, "E", "10 ^ ");
        // A fresh evaluator parses and strips the substituted text like any input; evaluate does
        // not write to fields, so this evaluator's formula and expression stay unchanged.
        ExpressionEvaluator newEval = new ExpressionEvaluator(input);
        return evaluate(newEval.formula);
    }
}
