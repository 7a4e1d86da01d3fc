/*
 * Static guards that throw IllegalArgumentException on a rejected argument; the private
 * constructor prevents instantiation.
 */
package brilato.valueforcer;

public class ValueForcer {

	private ValueForcer() {
	}

	public static void notNull(Object value) {
		if (value == null) {
			throw new IllegalArgumentException("Null value");
		}
	}

	public static void notNegative(double value) {
		if (value < 0) {
			throw new IllegalArgumentException("Negative value: " + value);
		}
	}

	public static void inRange(double value, double min, double max) {
		// Bounds are inclusive, so inRange(1, 0, 1) passes and inRange(1.5, 0, 1) throws.
		if (value < min || value > max) {
			throw new IllegalArgumentException("Value " + value + " out of range [" + min + ", " + max + "]");
		}
	}
}
