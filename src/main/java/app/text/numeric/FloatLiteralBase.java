package app.text.numeric;

/**
 * Declares nothing itself.
 */
public abstract class FloatLiteralBase {
}
