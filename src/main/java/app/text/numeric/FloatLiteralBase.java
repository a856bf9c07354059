package app.text.numeric;

/**
 * Declares nothing itself; FloatLiteralValidator inherits NumericBase through it.
 */
public abstract class FloatLiteralBase extends NumericBase {
}
