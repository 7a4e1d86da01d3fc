/*
 * Holds a square matrix of hesitant valuations, one per ordered pair of alternatives, with the
 * diagonal set to a shared indifference value and unset cells pointing to a shared missing value.
 * Writers either set one cell through setValue or a pair through setValueSymmetrically, which
 * stores the valuation in one cell and its reciprocal in the mirrored cell; both fire a
 * "preferences" change, the pair write only when i != j. Relations can be brought to equal-size
 * cells with the static size scans plus normalize, then compared through the distance, similarity
 * and cohesion measures. Aggregation of many relations is delegated to a configured script, and
 * text input becomes a relation through HPRParser.
 */
package brilato.hpr;

import brilato.ase.RunnableScript;
import brilato.domain.Domain;
import brilato.fpr.FPR;
import brilato.hpr.addon.E4DIAddon;
import brilato.hpr.command.GenerateRandomHPR;
import brilato.hpr.preferences.PreferenceConstants;
import brilato.hpr.ranking.NonDominanceRanking;
import brilato.hpr.valuation.ExpertDegree;
import brilato.hpr.valuation.HesitantNumericValuation;
import brilato.pr.PR;
import brilato.structure.Structure;
import brilato.structure.ranking.AbstractDominanceRanking;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.runtime.preferences.InstanceScope;

public class HPR extends PR {

	/**
	 * Orders valuations by their first degree only; callers sort each valuation ascending first,
	 * so this compares their smallest degrees. An empty valuation fails on get(0).
	 */
	private class OrderHesitantPreferences implements Comparator<HesitantNumericValuation> {

		@Override
		public int compare(HesitantNumericValuation o1, HesitantNumericValuation o2) {
			if (o1.getHesitantValues().get(0).getDegree() > o2.getHesitantValues().get(0).getDegree())
				return 1;
			if (o1.getHesitantValues().get(0).getDegree() < o2.getHesitantValues().get(0).getDegree())
				return -1;
			return 0;
		}
	}

	public static final String ID = "brilato.HPR";

	/**
	 * Degree used for the diagonal, both inside INDIFFERENCE_VALUE and as the diagonal entry of
	 * obtainVisualizeValues.
	 */
	private static final float INDIFFERENCE_VALUE_PARAMETER = 0.5f;

	/**
	 * One instance shared by every unset cell; isValidForPreferences recognises it with equals.
	 */
	public static final HesitantNumericValuation MISSING_VALUE = new HesitantNumericValuation();

	/**
	 * Shared by every diagonal cell of every relation, so code that adds degrees to a cell clones
	 * it first, as normalize does.
	 */
	public static final HesitantNumericValuation INDIFFERENCE_VALUE = new HesitantNumericValuation(-1,
			INDIFFERENCE_VALUE_PARAMETER);

	private int id;
	private int numberOfExperts;

	public HPR() {
		super();
		// Zero-alternative relation, used by clone and the empty parser case.
		prepareStructureForNAlternatives(0);
	}

	public HPR(int numberOfAlternatives) {
		super();
		// Must be set before setIndifferenceAtDiagonal, which uses it as its loop bound.
		this.numberOfAlternatives = numberOfAlternatives;
		prepareStructureForNAlternatives(numberOfAlternatives);
		setIndifferenceAtDiagonal();
	}

	public HPR(int id, int numberOfExperts, int numberOfAlternatives) {
		this(numberOfAlternatives);
		this.id = id;
		this.numberOfExperts = numberOfExperts;
	}

	/**
	 * Fills every cell, diagonal included, with MISSING_VALUE; call setIndifferenceAtDiagonal
	 * afterwards if the diagonal should hold indifference.
	 */
	public void preparePreferencesStructure() {
		preferences = new Object[numberOfAlternatives][numberOfAlternatives];
		for (int i = 0; i < numberOfAlternatives; i++)
			for (int j = 0; j < numberOfAlternatives; j++) {
				preferences[i][j] = MISSING_VALUE;
			}
	}

	public void setIndifferenceAtDiagonal() {
		for (int i = 0; i < numberOfAlternatives; i++)
			preferences[i][i] = INDIFFERENCE_VALUE;
	}

	public void setDomain(Object... domain) {

	}

	public Object getDomain(Object... indexes) {
		return null;
	}

	public void setNumberOfExperts(int numberOfExperts) {
		this.numberOfExperts = numberOfExperts;
	}

	/**
	 * null is rejected and MISSING_VALUE accepted; any other value must be a
	 * HesitantNumericValuation, or the cast throws, with every degree in [0, 1].
	 */
	public boolean isValidForPreferences(Object value) {
		if (value == null)
			return false;
		else if (!value.equals(MISSING_VALUE)) {
			if (!checkHesitantValuation((HesitantNumericValuation) value)) {
				return false;
			} else {
				return true;
			}
		} else {
			return true;
		}
	}

	/**
	 * An empty valuation passes because the loop has nothing to reject. Example: {0.3, 1.2} fails
	 * on 1.2.
	 */
	private boolean checkHesitantValuation(HesitantNumericValuation value) {
		List<ExpertDegree> values = value.getHesitantValues();
		for (ExpertDegree h : values) {
			if (h.getDegree() < 0 || h.getDegree() > 1.0f)
				return false;
		}
		return true;
	}

	/**
	 * Runs the pair check before the write; random calls setValueToPairOfAlternatives directly and
	 * skips it.
	 */
	public void setValueSymmetrically(int i, int j, Object value) {
		notInvalidPairOfAlternatives(i, j);
		setValueToPairOfAlternatives(i, j, value);
	}

	/**
	 * For i == j nothing is stored and no event fires, so the diagonal keeps its indifference
	 * value. The reciprocal from getReciprocalHesitantValues lands in the mirrored cell.
	 */
	private void setValueToPairOfAlternatives(int i, int j, Object value) {

		checkHesitantValuation((HesitantNumericValuation) value);
		HesitantNumericValuation valuation = (HesitantNumericValuation) value;
		HesitantNumericValuation reciprocal = valuation.getReciprocalHesitantValues();

		if (i != j) {
			preferences[i][j] = valuation;
			preferences[j][i] = reciprocal;
			changes.firePropertyChange("preferences", null, preferences);
		}
	}

	/**
	 * Unlike preparePreferencesStructure, reuses the existing array and fires one change after the
	 * reset.
	 */
	public void initialize() {
		for (int row = 0; row < numberOfAlternatives; row++)
			for (int col = 0; col < numberOfAlternatives; col++)
				preferences[row][col] = (row == col ? INDIFFERENCE_VALUE : MISSING_VALUE);
		changes.firePropertyChange("preferences", null, preferences);
	}

	public int getId() {
		return id;
	}

	public int getNExperts() {
		return numberOfExperts;
	}

	public int getNumberOfAlternatives() {
		return numberOfAlternatives;
	}

	/**
	 * Largest number of degrees in any cell of any given relation, 0 for an empty list; a target
	 * size for normalize.
	 */
	public static int maximumSizeForNormalization(List<HPR> hesitantPreferenceRelations) {
		int max = 0;
		for (HPR hpr : hesitantPreferenceRelations) {
			for (Object[] row : hpr.getPreferences()) {
				for (Object cell : row) {
					if (max < ((HesitantNumericValuation) cell).getHesitantValues().size()) {
						max = ((HesitantNumericValuation) cell).getHesitantValues().size();
					}
				}
			}
		}
		return max;
	}

	/**
	 * Smallest number of degrees in any cell; Integer.MAX_VALUE for an empty list. Cells must be
	 * non-null.
	 */
	public static int minimumSizeForNormalization(List<HPR> hesitantPreferenceRelations) {
		int min = Integer.MAX_VALUE;
		for (HPR hpr : hesitantPreferenceRelations) {
			for (Object[] row : hpr.getPreferences()) {
				for (Object cell : row) {
					if (min > ((HesitantNumericValuation) cell).getHesitantValues().size()) {
						min = ((HesitantNumericValuation) cell).getHesitantValues().size();
					}
				}
			}
		}
		return min;
	}

	/**
	 * Pads each cell holding between 1 and nElements-1 degrees up to nElements by repeating the
	 * midpoint of its smallest and largest degree, tagged with expert -1; empty cells and cells
	 * already at or above nElements are only sorted. Example: {0.2, 0.6} with nElements 4 gets 0.4
	 * twice and ends as {0.2, 0.4, 0.4, 0.6}.
	 */
	public void normalize(int nElements) {

		for (int i = 0; i < numberOfAlternatives; i++) {
			for (int j = 0; j < numberOfAlternatives; j++) {
				int size = ((HesitantNumericValuation) preferences[i][j]).getHesitantValues().size();
				// size > 0 guards normalizeValue, which reads the first and last degree.
				if (size > 0 && size < nElements) {
					// Cloning first keeps the padding out of shared instances such as
					// INDIFFERENCE_VALUE, which sits on every diagonal.
					preferences[i][j] = ((HesitantNumericValuation) preferences[i][j]).clone();
					float newValue = normalizeValue((HesitantNumericValuation) preferences[i][j]);
					do {
						((HesitantNumericValuation) preferences[i][j])
								.addHesitantValue(new ExpertDegree(-1, newValue));
					} while (((HesitantNumericValuation) preferences[i][j]).getHesitantValues().size() != nElements);
				}
				((HesitantNumericValuation) preferences[i][j]).OrderHesitantDegreesIncreasing();
			}
		}
	}

	/**
	 * Sorts the valuation in place, then averages its extremes and rounds to three decimals: min
	 * 0.1 and max 0.25 give 0.175.
	 */
	private float normalizeValue(HesitantNumericValuation hesitant) {
		hesitant.OrderHesitantDegreesIncreasing();
		float max = hesitant.getHesitantValues().get(hesitant.getHesitantValues().size() - 1).getDegree();
		float min = hesitant.getHesitantValues().get(0).getDegree();
		float value = 0.5f * max + 0.5f * min;
		value = Math.round(value * 1000f) / 1000f;
		return value;
	}

	/**
	 * Measures how tight the off-diagonal valuations are: each cell's spread, largest minus
	 * smallest degree, is summed like a trapezoid with the first and last cells in sorted order
	 * counted half, and the area is divided by n(n-1)-1. Example with n = 3 and every spread 0.2:
	 * interior sum 4*0.2 = 0.8, ends (0.2+0.2)/2 = 0.2, area 1.0, cohesion 1 - 1.0/5 = 0.8. Needs
	 * at least two alternatives and non-empty cells.
	 */
	public double computeCohesionHesitantPreferenceRelation() {
		double suma = 0;
		double height = 1.0;
		List<HesitantNumericValuation> listHFS = new LinkedList<>();
		for (int i = 0; i < numberOfAlternatives; i++)
			for (int j = 0; j < numberOfAlternatives; j++) {
				if (i != j) {
					// Clones are sorted so the valuations held in the matrix keep their order.
					HesitantNumericValuation hesitant = (HesitantNumericValuation)
							((HesitantNumericValuation) preferences[i][j]).clone();
					hesitant.OrderHesitantDegreesIncreasing();
					listHFS.add(hesitant);
				}
			}
		// After this the first and last entries are those with the lowest and highest smallest
		// degree, the two weighted half below.
		Collections.sort(listHFS, new OrderHesitantPreferences());
		for (int i = 1; i < listHFS.size() - 1; i++) {
			double min = listHFS.get(i).getHesitantValues().get(0).getDegree();
			int size = listHFS.get(i).getHesitantValues().size();
			double max = listHFS.get(i).getHesitantValues().get(size - 1).getDegree();
			suma += Math.abs(max - min);
		}

		double min = listHFS.get(0).getHesitantValues().get(0).getDegree();
		int size = listHFS.get(0).getHesitantValues().size();
		double max = listHFS.get(0).getHesitantValues().get(size - 1).getDegree();
		double first = Math.abs(max - min);

		min = listHFS.get(listHFS.size() - 1).getHesitantValues().get(0).getDegree();
		size = listHFS.get(listHFS.size() - 1).getHesitantValues().size();
		max = listHFS.get(listHFS.size() - 1).getHesitantValues().get(size - 1).getDegree();
		double last = Math.abs(max - min);

		double area = (suma + (first + last) / 2) * height;

		double cohesion = 1.0 - (area / (numberOfAlternatives * (numberOfAlternatives - 1) - 1));

		return cohesion;

	}

	/**
	 * Root mean square of the per-cell Euclidean distances over the n(n-1) off-diagonal cells; the
	 * other relation must be at least this size. With fewer than two alternatives the divisor is
	 * zero and the float result is NaN.
	 */
	public double distanceEuclideanHesitantPreferenceRelations(HPR hesitantPreferences2) {
		float sum = 0.0f;
		double dist = 0.0;
		for (int i = 0; i < numberOfAlternatives; i++) {
			for (int j = 0; j < numberOfAlternatives; j++) {
				if (i != j) {
					HesitantNumericValuation hesitant1 = (HesitantNumericValuation) preferences[i][j];
					HesitantNumericValuation hesitant2 = (HesitantNumericValuation) hesitantPreferences2.getValue(i, j);
					sum += Math.pow(hesitant1.distanceEuclideanHesitantFuzzySet(hesitant2), 2.0);
				}
			}
		}
		dist = sum / (numberOfAlternatives * (numberOfAlternatives - 1));
		dist = Math.sqrt(dist);
		return dist;
	}

	/**
	 * Builds a symmetric FPR of 1 minus the cell distance, computing the upper triangle including
	 * the diagonal and mirroring it, so [j][i] takes the value of [i][j] even when the valuations
	 * there differ.
	 */
	public FPR similarityMatrixHesitantPreferenceRelations(HPR hesitantPreferences2) {
		FPR fpr = new FPR();
		Float[][] matrix = new Float[numberOfAlternatives][numberOfAlternatives];
		double dist;
		double sim;
		for (int i = 0; i < numberOfAlternatives; i++) {
			for (int j = i; j < numberOfAlternatives; j++) {
				HesitantNumericValuation hesitant1 = (HesitantNumericValuation) preferences[i][j];
				HesitantNumericValuation hesitant2 = (HesitantNumericValuation) hesitantPreferences2.getValue(i, j);
				dist = hesitant1.distanceEuclideanHesitantFuzzySet(hesitant2);
				sim = 1 - dist;
				matrix[i][j] = (float) sim;
				matrix[j][i] = (float) sim;
			}
		}
		fpr.prepareStructureForPreferences(matrix);
		return fpr;
	}

	/**
	 * The first argument must be an Integer, unboxed by the cast.
	 */
	public Object createDefaultStructure(Object... numberOfAlternatives) {
		return new HPR((int) numberOfAlternatives[0]);
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		HPR result = new HPR();
		result.preferences = clonePreferences();
		result.numberOfAlternatives = this.numberOfAlternatives;
		result.id = this.id;
		result.numberOfExperts = this.numberOfExperts;
		return result;
	}

	private HesitantNumericValuation[][] clonePreferences() {
		HesitantNumericValuation[][] result = new HesitantNumericValuation[preferences.length][];
		for (int i = 0; i < preferences.length; i++) {
			result[i] = clonePreferencesRow(i);
		}
		return result;
	}

	/**
	 * Follows each row's own length, so a jagged matrix is copied as is.
	 */
	private HesitantNumericValuation[] clonePreferencesRow(int row) {
		HesitantNumericValuation[] result = new HesitantNumericValuation[preferences[row].length];
		for (int i = 0; i < preferences[row].length; i++) {
			result[i] = (preferences[row][i] == null ? null
					: (HesitantNumericValuation) ((HesitantNumericValuation) preferences[row][i]).clone());
		}
		return result;
	}
	
	@Override
	public Object getValue(Object... indexes) {
		// The first two indexes must be Integer row and column.
		int i = (int) indexes[0];
		int j = (int) indexes[1];
		notInvalidPairOfAlternatives(i, j);
		return preferences[i][j];
	}

	/**
	 * Turns each off-diagonal cell into the mean of its degrees, e.g. {0.2, 0.4, 0.9} gives 0.5,
	 * and puts 0.5 on the diagonal; an empty cell yields 0/0, which is NaN.
	 */
	public Float[][] obtainVisualizeValues() {
		Float[][] pref = new Float[numberOfAlternatives][numberOfAlternatives];
		float value = 0.0f;
		for (int i = 0; i < numberOfAlternatives; i++) {
			for (int j = 0; j < numberOfAlternatives; j++) {
				if (i != j) {
					value = 0.0f;
					HesitantNumericValuation s = (HesitantNumericValuation) preferences[i][j];
					for (int j2 = 0; j2 < s.getNumHesitantValues(); j2++) {
						value += s.getHesitantValue(j2).getDegree();
					}
					value = value / s.getNumHesitantValues();
					pref[i][j] = value;
				} else
					pref[i][j] = INDIFFERENCE_VALUE_PARAMETER;
			}
		}
		return pref;
	}
	
	/**
	 * Writes only [i][j] and leaves the mirrored cell untouched, unlike setValueSymmetrically.
	 */
	public void setValue(int i, int j, Object value) {
		notInvalidPairOfAlternatives(i, j);
		preferences[i][j] = value;
		changes.firePropertyChange("preferences", null, preferences);
	}

	public String getStringHesitantValuation(int i, int j) {
		notInvalidPairOfAlternatives(i, j);
		return ((HesitantNumericValuation) preferences[i][j]).toString();
	}

	/**
	 * Only the preference text is used; the domain arguments are ignored.
	 */
	public Structure parseStructure(String readablePreference, String readableDomains, List<Domain> domains) {
		return parseHPR(readablePreference);
	}

	public static HPR parseHPR(String readablePreference) {
		HPRParser parser = HPRParser.discover(readablePreference);
		return parser.parse(readablePreference);
	}

	/**
	 * Runs the script function named under AGGREGATE_HPR_FUNCTION_KEY, null when unset, over all
	 * input relations, each of which must be an HPR. pointA and pointB use integer division: 12
	 * experts and 2 alternatives give pointB 6 and pointA 2, while zero alternatives throws
	 * ArithmeticException. A null script result falls back to a new HPR of the requested size.
	 */
	public Structure groupPreferences(int numberOfExperts, int numberOfAlternatives, int numberOfCriteria,
			Structure[] preferences) {

		String function = InstanceScope.INSTANCE.getNode(PreferenceConstants.NODEPATH)
				.get(PreferenceConstants.AGGREGATE_HPR_FUNCTION_KEY, null);
		List<HPR> preferencesList = new LinkedList<>();
		for (int i = 0; i < preferences.length; i++) {
			preferencesList.add((HPR) preferences[i]);
		}
		HPR collective = (HPR) ((RunnableScript) E4DIAddon.aseService.createExecutionBuilder().setFunction(function)
				.putVariable("hesitant", preferencesList).putVariable("beta", 1.8)
				.putVariable("pointA", numberOfExperts / numberOfAlternatives / 3)
				.putVariable("pointB", numberOfExperts / numberOfAlternatives).execute()).getResult();

		return collective != null ? collective : new HPR(numberOfAlternatives);
	}

	/**
	 * Fills each upper-triangle pair with one degree drawn from [0, 1) and its reciprocal below;
	 * the diagonal keeps the indifference value set by the constructor.
	 */
	public Structure random(int n) {
		HPR HPRRandom = new HPR(n);
		for (int i = 0; i < n - 1; i++) {
			for (int j = i + 1; j < n; j++) {
				HesitantNumericValuation r = new HesitantNumericValuation();
				r.addHesitantValue(new ExpertDegree(-1, (float) (Math.random() * 1.0)));
				HPRRandom.setValueToPairOfAlternatives(i, j, r);
			}
		}
		return HPRRandom;
	}

	public AbstractDominanceRanking createRanking() {
		return new NonDominanceRanking(this);
	}

	/**
	 * Combines the alternative count with a deep hash of every cell.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + numberOfAlternatives;
		result = prime * result + Arrays.deepHashCode(preferences);
		return result;
	}
	
	/**
	 * Cells are appended with no separator between them, one line per row.
	 */
	public String toPrettyString() {
		StringBuilder result = new StringBuilder();
		for (Object[] row : preferences) {
			for (Object object : row) {
				result.append(((HesitantNumericValuation) object).toPrettyString());
			}
			result.append("\n");
		}
		return result.toString();
	}

	public String[] getRandomKeys() {
		return new String[] { GenerateRandomHPR.NUMBER_OF_ALTERNATIVES, GenerateRandomHPR.ID };
	}

	public String[] getPreferencesKeys() {
		return new String[] { PreferenceConstants.CHART_FUNCTION_KEY, PreferenceConstants.MODULE_BINDINGS_KEY };
	}

	/**
	 * Consistent with setDomain doing nothing and getDomain returning null.
	 */
	public boolean hasDomain() {
		return false;
	}

	public Object getIndifferenceValue() {
		return INDIFFERENCE_VALUE;
	}

}
