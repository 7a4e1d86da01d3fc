/*
 * Turns a text into an HPR by choosing one enum constant per input form: the empty string, an
 * instruction generate(N), or a square matrix written as rows split by ':' and cells split by ','.
 * discover tests the forms in that order and falls back to invalid, whose parse throws
 * IllegalArgumentException. The matrix form is validated by rebuilding each cell's degrees into a
 * comma list and matching it against HESITANT_NUMBER_REGEX, then parsed into valuations whose
 * degrees are rounded to two decimals.
 */
package brilato.hpr;

import brilato.hpr.i18n.Messages;
import brilato.hpr.valuation.ExpertDegree;
import brilato.hpr.valuation.HesitantNumericValuation;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.osgi.util.NLS;

enum HPRParser {

	empty {
		@Override
		HPR parse(String value) {
			return new HPR();
		}
	},
	generateHPRInstruction {
		@Override
		HPR parse(String value) {
			return buildHPRUsingHPRInstruction(value);
		}
	},
	toStringValue {
		@Override
		HPR parse(String value) {
			return buildHPRUsingToStringValue(value);
		}
	},
	invalid {
		@Override
		HPR parse(String value) {
			throw new IllegalArgumentException(NLS.bind(Messages.invalid_value_for_generation, value));
		}
	};

	static final String GENERATE_HPR_INSTRUCTION = "generate";
	static final String INTEGER_NUMBER_REGEX = "\\d+";
	/**
	 * Accepts "{}" or text starting with a signed decimal that has a dot and digits after it, e.g.
	 * "0.3,0.7"; the possessive (.)*+ takes whatever follows the first number, so only that
	 * number's form is checked.
	 */
	static final String HESITANT_NUMBER_REGEX = "([+-]?\\d*\\.\\d+)(?![-+0-9\\.])(.)*+|[{][}]";
	/**
	 * Whole-string form generate(N) with N made of digits only, no spaces.
	 */
	static final String GENERATE_HPR_REGEX = GENERATE_HPR_INSTRUCTION + "\\(" + INTEGER_NUMBER_REGEX + "\\)";

	abstract HPR parse(String value);

	/**
	 * The empty check comes first: "" splits into a one-cell matrix and would reach substring(1,
	 * -1) in containsNotHesitantValues, which throws.
	 */
	static HPRParser discover(String value) {
		HPRParser result = null;
		if (value.isEmpty())
			result = empty;
		else if (isValidHPRInstruction(value))
			result = generateHPRInstruction;
		else if (isValidToString(value))
			result = toStringValue;
		else
			result = invalid;
		return result;
	}

	// # generate

	static HPR buildHPRUsingHPRInstruction(String value) {
		int numberOfAlternatives = extractNumberOfAlternativesFromHPRInstruction(value);
		return generateRandomHPR(numberOfAlternatives);
	}

	/**
	 * Takes the first run of digits, e.g. 12 from "generate(12)"; find succeeds because discover
	 * has already matched GENERATE_HPR_REGEX.
	 */
	static int extractNumberOfAlternativesFromHPRInstruction(String value) {
		Matcher matcher = generateHPRInstructionMatcher(value);
		return obtainIntegerMatcherNextValue(matcher);
	}

	static Matcher generateHPRInstructionMatcher(String value) {
		Pattern pattern = Pattern.compile(INTEGER_NUMBER_REGEX);
		return pattern.matcher(value);
	}

	static Integer obtainIntegerMatcherNextValue(Matcher matcher) {
		matcher.find();
		return Integer.parseInt(matcher.group());
	}

	static HPR generateRandomHPR(int n) {
		HPR result = new HPR(n);
		result = (HPR) result.random(n);
		return result;
	}

	// # toStringValue

	static HPR buildHPRUsingToStringValue(String value) {
		HesitantNumericValuation preferences[][] = extractPreferencesFromToStringValue(value);
		HPR hpr = new HPR(preferences.length);
		hpr.prepareStructureForPreferences(preferences);
		return hpr;
	}

	static HesitantNumericValuation[][] extractPreferencesFromToStringValue(String value) {
		String matrix[][] = extractStringValues(value);
		HesitantNumericValuation preferences[][] = new HesitantNumericValuation[matrix.length][];
		for (int i = 0; i < matrix.length; i++) {
			preferences[i] = parseRowOfPreferences(matrix[i]);
		}
		return preferences;
	}

	static String[][] extractStringValues(String value) {
		String rows[] = extractRowsFromToStringValue(value);
		return extractValuesFromRows(rows);
	}

	static String[] extractRowsFromToStringValue(String value) {
		return value.split(String.valueOf(':'));
	}

	static String[][] extractValuesFromRows(String rows[]) {
		String result[][] = new String[rows.length][];
		for (int i = 0; i < rows.length; i++) {
			result[i] = rows[i].split(String.valueOf(','));
		}
		return result;
	}

	/**
	 * Each cell drops its first and last character, splits into entries by SEPARATOR and each
	 * entry into expert id and degree by SEPARATOR_EXPERT, both used as regular expressions. An
	 * empty interior gives an empty valuation.
	 */
	static HesitantNumericValuation[] parseRowOfPreferences(String values[]) {
		HesitantNumericValuation result[] = new HesitantNumericValuation[values.length];
		for (int j = 0; j < values.length; j++) {
			String hnv = values[j];
			hnv = hnv.substring(1, hnv.length() - 1);
			if (!hnv.isEmpty()) {
				String[] parts = hnv.split(HesitantNumericValuation.SEPARATOR);
				List<ExpertDegree> hesitantValues = new LinkedList<>();
				for (int att = 0; att < parts.length; att++) {
					int expertId = Integer.parseInt(parts[att].split(HesitantNumericValuation.SEPARATOR_EXPERT)[0]);
					float value = Float.parseFloat(parts[att].split(HesitantNumericValuation.SEPARATOR_EXPERT)[1]);
					value = round(value, 2);
					hesitantValues.add(new ExpertDegree(expertId, value));
				}
				result[j] = new HesitantNumericValuation(hesitantValues);
			} else
				result[j] = new HesitantNumericValuation();
		}
		return result;
	}

	/**
	 * Goes through Float.toString so the decimal text is rounded rather than the binary float:
	 * 0.125 becomes 0.13 with HALF_UP.
	 */
	public static float round(float d, int decimalPlace) {
		BigDecimal bd = new BigDecimal(Float.toString(d));
		bd = bd.setScale(decimalPlace, RoundingMode.HALF_UP);
		return bd.floatValue();
	}

	// # isValid...

	static boolean isValidHPRInstruction(String value) {
		return value.matches(GENERATE_HPR_REGEX);
	}

	static boolean isValidToString(String value) {
		return isASquareMatrixOfHesitantValues(value);
	}

	static boolean isASquareMatrixOfHesitantValues(String value) {
		String matrix[][] = extractStringValues(value);
		if (isASquareMatrix(matrix) && isMatrixOfHesitantValues(matrix)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Every row must have as many cells as there are rows.
	 */
	static boolean isASquareMatrix(String[][] matrix) {
		int rows = matrix.length;
		for (int row = 0; row < rows; row++) {
			if (!(matrix[row].length == rows)) {
				return false;
			}
		}
		return true;
	}

	static boolean isMatrixOfHesitantValues(String[][] matrix) {
		if (containsValues(matrix)) {
			for (String line[] : matrix) {
				if (containsNotHesitantValues(line)) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * True once any row has a cell.
	 */
	static boolean containsValues(String[][] matrix) {
		if (matrix.length > 0) {
			for (String line[] : matrix) {
				if (line.length > 0) {
					return true;
				}
			}

		}
		return false;
	}

	/**
	 * Returns true at the first cell whose degrees, joined with commas, fail
	 * HESITANT_NUMBER_REGEX; an empty cell becomes "{}", which the regex accepts. Example: entries
	 * with degrees 0.3 and 0.7 become "0.3,0.7".
	 */
	static boolean containsNotHesitantValues(String[] values) {
		for (String value : values) {
			String arrayFirstSeparator[];
			String arraySecondSeparator[];
			value = value.substring(1, value.length() - 1);
			if (!value.isEmpty()) {
				arrayFirstSeparator = value.split(HesitantNumericValuation.SEPARATOR);
				value = "";
				for (int j = 0; j < arrayFirstSeparator.length; j++) {
					arraySecondSeparator = arrayFirstSeparator[j].split(HesitantNumericValuation.SEPARATOR_EXPERT);
					value += arraySecondSeparator[1] + ",";
				}
				// Drops the comma added after the last degree.
				value = value.substring(0, value.length() - 1);
			} else {
				value = "{}";
			}
			if (!value.matches(HESITANT_NUMBER_REGEX)) {
				return true;
			}
		}
		return false;
	}

}
