/*
 * Checks the engine against known values: precedence, implicit products, functions in radians and
 * degrees, error messages, symbolic derivatives, roots, integrals, complex results and number
 * formatting. The helpers compare real and imaginary parts within tolerances. The degree test
 * restores the static angle flag in finally, so test order does not change the outcome.
 */
package app.calc.input;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * The expression engine through the calls that Calculator makes: evaluateInput (parse, validate,
 * evaluateAt(0) and format), calculateDf, calculateSolution and calculateDefIntegral. The engine
 * has no Android imports (Complex reads Calculator only in toDisplayString), so plain JUnit.
 */
public class ExpressionSolverTest {

    // As Calculator.evaluateInput does with inputEvaluator.
    private static Complex eval(String text) {
        // Built on "1", after which parseExpression takes the text under test, and evaluateAt(0)
        // evaluates it with x at 0.
        ExpressionEvaluator evaluator = new ExpressionEvaluator("1");
        evaluator.parseExpression(text);
        evaluator.validateExpression(evaluator.innerExpression);
        return evaluator.evaluateAt(0);
    }

    private static void assertValue(double expected, String text) {
        Complex value = eval(text);
        // The tolerance is relative above magnitude 1: 1e-9 for an expected 0.5, and 1e-6 for an
        // expected 1000. The imaginary part must also be within 1e-12 of zero, so any complex
        // result fails here.
        assertEquals(text, expected, value.real, 1e-9 * Math.max(1, Math.abs(expected)));
        assertEquals(text, 0, value.imag, 1e-12);
    }

    private static void assertComplex(double re, double im, String text) {
        Complex value = eval(text);
        // Complex cases use a fixed 1e-9 on both parts.
        assertEquals(text, re, value.real, 1e-9);
        assertEquals(text, im, value.imag, 1e-9);
    }

    private static void assertError(String message, String detail, String text) {
        try {
            eval(text);
            // fail throws AssertionError, which the catch below does not take, so an accepted
            // expression fails the test.
            fail(text + " was accepted");
        } catch (ExpressionException e) {
            // Message and detail are checked separately. The detail is "" for parenthesis errors
            // and otherwise the offending piece, such as "+___" for "2+".
            assertEquals(text, message, e.getMessage());
            assertEquals(text, detail, e.detail);
        }
    }

    @Test
    public void precedenceAndUnaryMinus() {
        assertValue(14, "2+3*4");
        assertValue(18, "2*3^2");
        assertValue(3, "10-4-3");
        assertValue(2, "1-2+3");
        assertValue(1, "8/4/2");
        assertValue(9, "6/2*3");
        assertValue(-4, "-2^2");       // the sign binds looser than ^
        assertValue(2, "2^-1*4");      // but stays on an exponent
        assertValue(-8, "12/-3*2");
        assertValue(5, "2--3");
        assertValue(-10, "-(2+3)*2");
    }

    @Test
    public void implicitMultiplication() {
        assertValue(2 * Math.PI, "2pi");
        assertValue(2 * Math.E, "2e");
        assertValue(3, "3sin(pi/2)");
        assertValue(14, "2(3+4)");
        assertValue(21, "(1+2)(3+4)");
        // ExpressionSolver takes the variable name and its value: 2*3 + 1 = 7.
        assertEquals(7, new ExpressionSolver("2x+1").evaluateAt('x', 3), 1e-12);
        // The argument of evaluateAt is x: 2*1e-7 + 1 = 1.0000002, checked to 1e-15.
        assertEquals(1.0000002, new ExpressionEvaluator("2x+1").evaluateAt(1e-7).real, 1e-15);
    }

    @Test
    public void functionsAndConstantsInRadians() {
        assertValue(0.5, "sin(pi/6)");
        assertValue(-1, "cos(pi)");
        assertValue(1, "tan(pi/4)");
        assertValue(Math.PI / 2, "asin(1)");
        // acot(-1) must be 3π/4 rather than -π/4, so the expected range is (0, π).
        assertValue(3 * Math.PI / 4, "acot(-1)");
        assertValue(Math.sinh(1), "sinh(1)");
        assertValue(-1, "tanh(-1000)");
        assertValue(2, "ln(e^2)");
        assertValue(3, "log(1000)");
        assertValue(3, "log2(8)");
        assertValue(1000, "E(3)");
        assertValue(4, "√(16)");
        assertValue(-2, "³√(-8)");
        assertValue(5, "abs(-5)");
        // The factorial key takes its argument in parentheses: 4! = 24.
        assertValue(24, "!(4)");
        assertValue(-3, "floor(-2.5)");
        assertValue(-2, "ceil(-2.5)");
        assertValue(2, "ceil(2)");
        assertValue(Math.atan(0.5), "cot⁻¹(2)");
        assertValue(Math.log(3) / 2, "coth⁻¹(2)");
        assertValue(Math.PI * Math.PI / 6 - 1, "ψ1(2)");
        assertValue(3, "round(2.5)");
    }

    @Test
    public void trigInDegrees() {
        // useDegrees is static and shared by every test, so the finally block puts back whatever
        // was there.
        boolean saved = ExpressionSolver.useDegrees;
        ExpressionSolver.useDegrees = true;
        try {
            assertValue(0.5, "sin(30)");
            assertValue(0.5, "cos(60)");
            assertValue(1, "tan(45)");
            assertValue(0, "sin(180)");
            assertValue(Double.POSITIVE_INFINITY, "tan(90)");
            assertValue(90, "asin(1)");
            assertValue(135, "acot(-1)");
            assertValue(Math.sinh(1), "sinh(1)");  // hyperbolic functions ignore the mode
            assertEquals(90, eval("i").arg(), 1e-12); // the cis form shows the angle in degrees
        } finally {
            ExpressionSolver.useDegrees = saved;
        }
    }

    @Test
    public void invalidExpressionsThrowWithMessage() {
        // Each case gives the expected exception message followed by its detail.
        assertError("Unbalanced Parentheses", "", "(2+3");
        assertError("Empty Parentheses", "", "ln()");
        assertError("Operand Expected:", "+___", "2+");
        assertError("Argument Expected:", "(___)", "sin");
        assertError("Invalid Operand: ", "foo", "foo(2)");
        assertError("Invalid Operator: ", "~", "2~3");
    }

    // As Calculator.calculateDf: the symbolic f' evaluated at a point against the exact value.
    private static void assertDerivative(double expected, String f, double x) {
        // derivativeWithRespectTo returns a new solver holding f', and its displayForm goes into
        // the failure message.
        ExpressionSolver df = new ExpressionSolver(f).derivativeWithRespectTo('x');
        assertEquals(f + " -> " + df.displayForm, expected, df.evaluateAt('x', x), 1e-9);
    }

    @Test
    public void derivative() {
        // Only this case checks the printed form of the derivative; the others compare values.
        assertEquals("3x^2-2", new ExpressionSolver("x^3-2x").derivativeWithRespectTo('x').displayForm);
        // f' = 3x^2 - 2, and at 2 that is 12 - 2 = 10.
        assertDerivative(10, "x^3-2x", 2);
        assertDerivative(-1, "5-x", 0);
        assertDerivative(Math.sin(1) + Math.cos(1), "x*sin(x)", 1);
        assertDerivative((2 * Math.cos(2) - Math.sin(2)) / 4, "sin(x)/x", 2);
        assertDerivative(2 * Math.E, "e^(2x)", 0.5);
        assertDerivative(2 * Math.log(2), "2^x", 1);
        // (x^x)' = x^x(1 + ln x), and at 2 that is 4(1 + ln 2).
        assertDerivative(4 * (1 + Math.log(2)), "x^x", 2);
        assertDerivative(1, "ln(x^2+1)", 1);
        assertDerivative(2, "atan(2x)", 0);
        assertDerivative(-Math.cosh(1) / Math.pow(Math.sinh(1), 2), "csch(x)", 1);
        // ψ' is ψ1, so the value matches ψ1(2) in the function test.
        assertDerivative(Math.PI * Math.PI / 6 - 1, "ψ(x)", 2);
    }

    // As Calculator.calculateSolution, which scans the interval in steps of 0.1.
    @Test
    public void rootsOnInterval() {
        double r2 = Math.sqrt(2);
        // findRoots(a, b, step) returns the roots in increasing order, here -√2 then √2.
        assertArrayEquals(new double[]{-r2, r2}, new ExpressionSolver("x^2-2").findRoots(-3, 3, 0.1), 1e-9);
        assertArrayEquals(new double[]{-1, 0, 1}, new ExpressionSolver("x^3-x").findRoots(-3, 3, 0.1), 1e-9);
        assertArrayEquals(new double[]{Math.log(2)}, new ExpressionSolver("e^x-2").findRoots(0, 1, 0.1), 1e-9);
        // With no real root the result is an empty array, not null.
        assertEquals(0, new ExpressionSolver("x^2+1").findRoots(-3, 3, 0.1).length);
    }

    // As Calculator.calculateDefIntegral.
    @Test
    public void definiteIntegral() {
        assertEquals(9, new ExpressionSolver("x^2").integrate(0, 3), 1e-9);
        // Swapped bounds negate the integral.
        assertEquals(-9, new ExpressionSolver("x^2").integrate(3, 0), 1e-9);
        assertEquals(2, new ExpressionSolver("sin(x)").integrate(0, Math.PI), 1e-9);
        assertEquals(2.0 / 3, new ExpressionSolver("sqrt(x)").integrate(0, 1), 1e-9);
        // With NaN expected and delta 0 this passes only when the result is NaN, since ln is
        // undefined on part of [-1, 1].
        assertEquals(Double.NaN, new ExpressionSolver("ln(x)").integrate(-1, 1), 0);
    }

    @Test
    public void complexArithmeticAndFunctions() {
        assertComplex(0, 1, "i");
        // (1+2i)(3+4i) = 3 + 4i + 6i - 8 = -5 + 10i.
        assertComplex(-5, 10, "(1+2i)(3+4i)");
        // (1+2i)(3-4i)/25 = (11+2i)/25.
        assertComplex(0.44, 0.08, "(1+2i)/(3+4i)");
        assertComplex(1, -2, "1-i-i");
        assertComplex(-1, 1, "1-(2-i)");
        assertComplex(0, 2, "sqrt(-4)");
        assertComplex(0, Math.PI, "ln(-1)");
        assertComplex(-1, 0, "e^(pi*i)");
        assertComplex(Math.cos(1), -Math.sin(1), "e^-i");   // a sign right after ^
        // i^i = e^(i·iπ/2) = e^(-π/2), which is real.
        assertComplex(Math.exp(-Math.PI / 2), 0, "i^i");
        assertComplex(0, 1, "sqrt(i^2)");                   // i^2 is -1 with arg π
        assertEquals(Math.PI, eval("i^2").arg(), 1e-12);
        assertComplex(0, Math.sinh(1), "sin(i)");
        assertComplex(Math.cosh(1), 0, "cos(i)");
        assertComplex(Math.cos(1), 0, "cosh(i)");
        assertComplex(5, 0, "abs(3+4i)");
        // r∠θ is polar form: 2(cos π/2 + i sin π/2) = 2i.
        assertComplex(0, 2, "2∠(pi/2)");
    }

    // Notations 0-3 as NumberFormatUI returns them (default, fixed, scientific, engineering).
    @Test
    public void numberFormats() {
        // The second argument is the number of digits after the point; notation 0 groups thousands
        // with commas.
        assertEquals("987,654.32", ExpressionSolver.formatNumber(987654.321, 2, 0));
        assertEquals("987654.32", ExpressionSolver.formatNumber(987654.321, 2, 1));
        // Scientific notation keeps one leading digit and a two-digit exponent, while engineering
        // keeps the exponent a multiple of 3.
        assertEquals("9.88E05", ExpressionSolver.formatNumber(987654.321, 2, 2));
        assertEquals("987.65E03", ExpressionSolver.formatNumber(987654.321, 2, 3));
        // Default notation drops trailing zeros, so 3 prints as "3" despite four digits.
        assertEquals("3", ExpressionSolver.formatNumber(3, 4, 0));
        assertEquals("-0.5", ExpressionSolver.formatNumber(-0.5, 4, 0));
        // In default notation a small value switches to an engineering exponent.
        assertEquals("123.46E-06", ExpressionSolver.formatNumber(0.000123456, 2, 0));
        assertEquals("Indeterminate", ExpressionSolver.formatNumber(Double.NaN, 4, 1));
        assertEquals("-\u221E", ExpressionSolver.formatNumber(Double.NEGATIVE_INFINITY, 4, 0));
        assertEquals("-5 + 10i", eval("(1+2i)(3+4i)").format(4, 0));
        // A negative imaginary part still follows " + ", and -1 is written as "-i".
        assertEquals("1.5 + -i", eval("1.5-i").format(4, 0));
        // Fixed notation pads to four places and leaves out a zero real part.
        assertEquals("-2.0000i", eval("-2i").format(4, 1));
    }
}
