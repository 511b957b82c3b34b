/*
 * Represents a complex number as public real and imag doubles, plus argValue, the argument from
 * ExpressionSolver.arctan2, which is cached at construction and recomputed by arg(). Arithmetic
 * methods return new instances and leave the operands' real and imag untouched. The transcendental
 * methods build on log and expComplex: power is exp(p·log z), sqrt is power 0.5, and asin and atan
 * are log formulas. Several methods take shortcuts when a part is exactly zero, and real inputs to
 * cisComplex and gammaComplex use ExpressionSolver's real functions. format turns the value into
 * display text.
 */
package app.calc.input;

import com.syrotec.calculator.graphcalc.Calculator;

public class Complex {
	public static final Complex IMAGINARY_UNIT;
	public static final Complex ONE;
	public double real;
	public double imag;
	/**
	 * Because real and imag are public, this goes stale if either is reassigned, until arg() runs
	 * again.
	 */
	public double argValue;

	static {
		IMAGINARY_UNIT = new Complex(0, 1);
		ONE = new Complex(1, 0);
	}

	public Complex(double real) {
		this.real = real;
		this.imag = 0;
		argValue = ExpressionSolver.arctan2(imag, real);
	}

	public Complex(double real, double imag) {
		this.real = real;
		this.imag = imag;
		argValue = ExpressionSolver.arctan2(imag, real);
	}

	public Complex addReal(double addend) {
		return new Complex(this.real + addend, this.imag + 0);
	}

	public Complex add(Complex addend) {
		return new Complex(this.real + addend.real, this.imag + addend.imag);
	}

	public final Complex subtract(Complex subtrahend) {
		return new Complex(this.real - subtrahend.real, this.imag - subtrahend.imag);
	}

	public Complex multiply(Complex multiplier) {
		// The shortcuts skip products with a zero part, e.g. (0+2i)(0+3i) hits the first case and
		// gives (-6, 0).
		if (this.real == 0 && multiplier.real == 0) return new Complex(-this.imag * multiplier.imag, 0);
		if (this.real == 0 && multiplier.imag == 0) return new Complex(0, this.imag * multiplier.real);
		if (this.imag == 0 && multiplier.real == 0) return new Complex(0, this.real * multiplier.imag);
		if (this.imag == 0 && multiplier.imag == 0) return new Complex(this.real * multiplier.real);
		if (this.imag == 0) return new Complex(multiplier.real * this.real, this.real * multiplier.imag);
		return new Complex(this.real * multiplier.real - this.imag * multiplier.imag,
				this.imag * multiplier.real + this.real * multiplier.imag);
	}

	public final Complex scale(double scaler) {
		return new Complex(real * scaler, imag * scaler);
	}

	public final double magnitudeSquared() {
		return this.real * this.real + this.imag * this.imag;
	}

	public double magnitude() {
		return Math.sqrt(this.real * this.real + this.imag * this.imag);
	}

	public double arg() {
		argValue = ExpressionSolver.arctan2(imag, real);
		return argValue;
	}

	public Complex divide(Complex divisor) {
		// 0/0 gives NaN, and any nonzero value over zero gives real +∞ whatever the signs, so
		// reciprocal() of zero is +∞.
		if (magnitude() == 0 && divisor.magnitude() == 0) return new Complex(Double.NaN, 0);
		if (divisor.magnitude() == 0) return new Complex(Double.POSITIVE_INFINITY, 0);
		if (real == 0 && divisor.imag == 0) return new Complex(0, imag / divisor.real);
		if (divisor.imag == 0) return new Complex(real / divisor.real, imag / divisor.real);
		if (real == 0) return new Complex(imag * divisor.imag / divisor.magnitudeSquared(),
				imag * divisor.real / divisor.magnitudeSquared());
		// (a+bi)/(c+di) = ((ac+bd) + (bc−ad)i)/(c²+d²); e.g. (1+i)/(1−i): real (1−1)/2 = 0, imag
		// (1+1)/2 = 1, giving i.
		return new Complex((real * divisor.real + imag * divisor.imag) / divisor.magnitudeSquared(),
				(imag * divisor.real - real * divisor.imag) / divisor.magnitudeSquared());
	}

	public Complex reciprocal() {
		return ONE.divide(this);
	}

	public Complex negate() {
		return scale(-1);
	}

	/**
	 * E.g. −4: log is (ln 4, π), halved to (ln 2, π/2), and exp gives about 2i.
	 */
	public Complex sqrt() {
		return powReal(0.5d);
	}

	public Complex cisComplex() {
		// A real x gives cos x + i sin x directly; otherwise exp(i·z) is used.
		if (imag == 0) return new Complex(ExpressionSolver.cosine(real), ExpressionSolver.sine(real));
		return this.multiply(IMAGINARY_UNIT).expComplex();
	}

	public Complex expComplex() {
		double cosImag = ExpressionSolver.cosine(imag);
		double sinImag = ExpressionSolver.sine(imag);
		double mod = ExpressionSolver.exponential(real);
		return new Complex(mod * cosImag, mod * sinImag);
	}

	public Complex powReal(double power) {
		return this.power(new Complex(power));
	}

	public Complex power(Complex p) {
		// integer powers of i are returned exactly
		boolean isI = real == 0 && imag == 1;
		// Only exactly i raised to an integer real exponent qualifies, e.g. i^6: 6 % 4 = 2 gives
		// −1. A negative exponent leaves a negative remainder, matches no branch and falls through
		// to the general formula.
		if (isI && p.imag == 0 && p.real == (long) p.real) {
			int i = (int)(p.real % 4);
			if (i == 0) return ONE;
			else if (i == 1) return IMAGINARY_UNIT;
			else if (i == 2) return new Complex(-1); // not ONE.negate(): its imag -0.0 gives arg -π
			else if (i == 3) return IMAGINARY_UNIT.negate();
		}
		// For z = 0, log has real part −∞ from Math.log(0).
		return log().multiply(p).expComplex();
	}

	public Complex log() {
		return new Complex(Math.log(magnitude()), arg());
	}

	public Complex gammaComplex() {
		double eulerGamma;

		if (imag == 0) return new Complex(ExpressionSolver.gamma(real));
		else {
			// Weierstrass product of the reciprocal gamma function, truncated at 3000 factors
			Complex product = ONE;
			for (int i = 1; i <= 3000; i++) {
				// Each factor is (1 + z/n)·e^(−z/n), with n from 1 upward.
				product = (((divide(new Complex(-i))).expComplex().multiply
						((divide(new Complex(i))).addReal(1))).
						multiply(product));
			}
			eulerGamma = 0.5772156649015329;
			// 1/Γ(z) ≈ z·e^(γz)·product with γ the Euler–Mascheroni constant, so the reciprocal of
			// this is Γ(z).
			return (this.multiply(scale(eulerGamma).expComplex()).multiply(product)).reciprocal();
		}
	}

	public Complex cosComplex() {
		// cos(x+iy) = cos x·cosh y − i·sin x·sinh y; sinComplex below is sin x·cosh y + i·cos
		// x·sinh y.
		return new Complex(ExpressionSolver.cosine(real)
				* ExpressionSolver.hyperbolicCosine(imag),
				ExpressionSolver.sine(real) * -1
						* ExpressionSolver.hyperbolicSine(imag));
	}

	public Complex sinComplex() {
		return new Complex(ExpressionSolver.sine(real)
				* ExpressionSolver.hyperbolicCosine(imag),
				ExpressionSolver.cosine(real)
						* ExpressionSolver.hyperbolicSine(imag));
	}

	public Complex asin() {
		Complex i = IMAGINARY_UNIT;
		// asin z = −i·log(iz + √(1 − z²)).
		return multiply(i).add(ONE.subtract(powReal(2)).sqrt()).log().multiply(i).scale(-1);
	}

	public Complex tan() {
		return sinComplex().divide(cosComplex());
	}

	public Complex atan() {
		Complex one = ONE;
		Complex i = IMAGINARY_UNIT;
		// atan z = (i/2)·log((1 − iz)/(1 + iz)).
		return (one.subtract(multiply(i))).divide(one.add(multiply(i))).log().multiply(i).scale(0.5);
	}

	public String format(int places, int mode) {
		// Cases are chosen by exact part values, e.g. (2, 3) gives "2 + 3i" and (3, −1) gives "3 +
		// -i". In modes 2 and 3, substituteAll is applied to the formatted imaginary part with "E"
		// and "iE".
		if (imag == 0) return ExpressionSolver.formatNumber(real, places, mode);
		else if (real == 0 && imag == 1) return "i";
		else if (real == 0 && imag == -1) return "-i";
		else if (real == 0) return ExpressionSolver.formatNumber(imag, places, mode) + "i";
		else if (imag == 1) return ExpressionSolver.formatNumber(real, places, mode) + " + i";
		else if (imag == -1)
			return ExpressionSolver.formatNumber(real, places, mode) + " + -i";
		else if (mode == 2 || mode == 3)
			return ExpressionSolver.formatNumber(real, places, mode) + " + "
					+ ExpressionSolver.substituteAll(ExpressionSolver.formatNumber(imag, places, mode), "E", "iE");
		else return ExpressionSolver.formatNumber(real, places, mode) + " + " + ExpressionSolver.formatNumber(imag, places, mode) + "i";
	}

	public String toDisplayString() {
		return format(Calculator.decimalPlaces, Calculator.notation);
	}

	@Override
	public String toString() {
		// Uses fixed settings of 20 places and mode 0, unlike toDisplayString, which follows the
		// calculator's current settings.
		return format(20, 0);
	}
}
