/*
 * Unchecked exception, so callers need not declare it. Every constructor chains to the
 * three-argument form, which turns a null detail or precedingText into an empty string, so readers
 * of those fields never see null.
 */
package app.calc.input;

/**
 * Thrown by parsing and validation. The message says what is wrong, detail holds the offending
 * token and precedingText the text read before it; both are empty strings when not given.
 */
public class ExpressionException extends RuntimeException {

    public String detail;

    public String precedingText;

    public ExpressionException(String message) {
        this(message, "", "");
    }

    public ExpressionException(String message, String detail) {
        this(message, detail, "");
    }

    public ExpressionException(String message, String detail, String precedingText) {
        super(message);
        this.detail = detail == null ? "" : detail;
        this.precedingText = precedingText == null ? "" : precedingText;
    }
}
