package brilato.hpr.valuation;

import brilato.valueforcer.ValueForcer;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class HesitantNumericValuation implements Comparable<Object> {

	/**
	 * toString writes each entry as id SEPARATOR_EXPERT degree and puts SEPARATOR between entries,
	 * e.g. {3-SEPARATOR-0.5_SEPARATOR_4-SEPARATOR-0.7}.
	 */
	public final static String SEPARATOR = "_SEPARATOR_";
	public final static String SEPARATOR_EXPERT = "-SEPARATOR-";

	private List<ExpertDegree> values;

	/**
	 * Orders by degree alone and ignores ids; Collections.sort is stable, so entries with equal
	 * degrees keep their relative order.
	 */
	public class OrderHesitant implements Comparator<ExpertDegree> {
		@Override
		public int compare(ExpertDegree o1, ExpertDegree o2) {
			if (o1.getDegree() > o2.getDegree()) {
				return 1;
			} else {
				if (o1.getDegree() < o2.getDegree())
					return -1;
				else
					return 0;
			}
		}
	}

	public HesitantNumericValuation(){
		values = new LinkedList<ExpertDegree>();
	}
	
	public HesitantNumericValuation(int expertId, float value){
		values = new LinkedList<ExpertDegree>();
		values.add(new ExpertDegree(expertId, value));
	}

	/**
	 * Keeps the caller's list unsorted and shared, so later changes on either side are seen by
	 * both.
	 */
	public HesitantNumericValuation(List<ExpertDegree> values) {

		ValueForcer.notNull(values);
		this.values = values;
	}

	/**
	 * Sets the hesitant numeric values
	 *
	 * @param values
	 */
	public void setHesitantValues(List<ExpertDegree> values) {
		// The reference is stored before sorting, so the caller's own list is sorted in place.
		ValueForcer.notNull(values);
		this.values = values;
		OrderHesitantDegreesIncreasing();
	}
	
	public void setHesitantNotOrderValues(List<ExpertDegree> values) {
		ValueForcer.notNull(values);
		this.values = values;
	}
	
	/**
	 * Returns the hesitant numeric values
	 *
	 * @return Hesitant Value
	 */
	public List<ExpertDegree> getHesitantValues() {
		// Returns the live list; changes made through it alter this valuation.
		return values;
	}

	/**
	 * Returns the number of hesitant numeric values
	 *
	 * @return number of hesitant numeric values
	 */
	public Integer getNumHesitantValues() {
		return values.size();
	}
	
	/**
	 * Positions are kept, so an increasing list comes out decreasing, e.g. {0.2,0.6} gives
	 * {0.8,0.4}; the result is not re-sorted.
	 */
	public HesitantNumericValuation getReciprocalHesitantValues(){
		List<ExpertDegree> reciprocal = new LinkedList<ExpertDegree>();
		for (int i=0; i<values.size();i++){
			reciprocal.add(values.get(i).getReciprocalExpertDegree());
		}
		return new HesitantNumericValuation(reciprocal);
	}

	/**
	 * Returns the hesitant numeric value
	 *
	 * @return Hesitant Numeric Value
	 */
	public ExpertDegree getHesitantValue(int index) {
		ValueForcer.notNegative(index);
		ValueForcer.inRange(index, 0, this.values.size() - 1);

		return this.values.get(index);
	}

	/**
	 * Adds a hesitant numeric value
	 *
	 * @param value
	 *            Hesitant Numeric Value
	 */
	
	public void addHesitantValue(ExpertDegree value) {
		ValueForcer.notNull(value);
		this.values.add(value);
		OrderHesitantDegreesIncreasing();
	}
	
	
	public void addHesitantValueNotOrder(ExpertDegree value) {
		ValueForcer.notNull(value);
		this.values.add(value);
	}

	public void removeHesitantValue(int index) {
		ValueForcer.inRange(index, 0, this.values.size() - 1);
		this.values.remove(index);
	}

	public void OrderHesitantDegreesIncreasing() { //función que ordena de menor a mayor los valores.
		Collections.sort(values, new OrderHesitant());
	}

	public void OrderHesitantDegreesDecreasing() { //función que invierte el orden de los valores (de mayor a menor si estaban ordenados de menor a mayor).
		Collections.reverse(values);
	}

	/**
	 * Pairs degrees by position using this set's indices, so the other set needs at least as many
	 * values in the same order. {0.2,0.6} against {0.4,0.6} gives sqrt(0.04/2) ≈ 0.141; an empty
	 * set returns NaN.
	 */
	public float distanceEuclideanHesitantFuzzySet(HesitantNumericValuation hesitantFuzzySet2) {
		float sum = 0.0f;
		float dist = 0.0f;
		for (int i = 0; i < this.values.size(); i++) {
			float v1 = this.values.get(i).getDegree();
			float v2 = hesitantFuzzySet2.getHesitantValues().get(i).getDegree();
			sum = (float) (sum + Math.pow((v1 - v2), 2.0));
		}
		dist = sum / this.values.size();
		dist = (float) Math.sqrt(dist);
		return dist;
	}

	/**
	 * Uses the same positional pairing as the Euclidean distance: {0.2,0.6} against {0.4,0.6}
	 * gives 0.2/2 = 0.1.
	 */
	public double distanceHammingHesitantFuzzySet(HesitantNumericValuation hesitantFuzzySet2) {
		double dist = 0.0;
		double sum = 0.0;
		for (int i = 0; i < this.values.size(); i++) {
			double v1 = this.values.get(i).getDegree();
			double v2 = hesitantFuzzySet2.getHesitantValues().get(i).getDegree();
			sum = (sum + Math.abs(v1 - v2));
		}
		dist = sum / this.values.size();
		return dist;
	}
	
	/**
	 * Root mean square gap between value and each degree; an empty set gives NaN.
	 */
	public double distanceValorHesitant(float value){
		double dist = 0.0;
		double sum = 0.0;
		for (int i = 0; i < this.values.size(); i++) {
			double v2 = this.values.get(i).getDegree();
			sum = (sum + Math.pow((value - v2), 2.0));
		}
		dist = sum / this.values.size();
		dist = Math.sqrt(dist);
		return dist;
		
	}
	
	/**
	 * An empty set divides 0 by 0 and returns NaN.
	 */
	public float computeAverageHesitantFuzzySet() { 
		// Esta función calcula el valor promedio
		// (media aritmética) de un hesitant fuzzy set
		float sum = 0.0f;
		for (int i = 0; i < this.values.size(); i++) {
			sum =  (sum + this.values.get(i).getDegree());
		}
		float result = sum / this.values.size();
		return result;
	}
	
	/**
	 * Weights are the positions 1..n, so the result depends on order: {0.2,0.6} gives (0.2+1.2)/3
	 * ≈ 0.467. An empty set gives NaN.
	 */
	public float computeFscoreFahradiniaHesitantFuzzySet() {
		// Esta función calcula la media aritmética ponderada
		// de un hesitant fuzzy set
		float denominator = 0.0f;
		float sum = 0.0f;
		for (int i = 0; i < this.values.size(); i++) {
			sum = sum + ((i + 1) * (this.values.get(i).getDegree()));
			denominator = denominator + (i + 1);
		}
		float result = sum / denominator;
		return result;
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		result.append("{");
		for (ExpertDegree ed : this.values) {
			result.append(ed.getId());
			result.append(SEPARATOR_EXPERT);
			result.append(ed.getDegree());
			result.append(SEPARATOR);
		}
		if (values.size() != 0){
			// Drops the final SEPARATOR; an empty set prints {}.
			result.replace(result.lastIndexOf(SEPARATOR), result.length(), "");
		}
		result.append("}");
		return result.toString();
	}
	
	public String toPrettyString() {
		StringBuilder result = new StringBuilder();
		result.append("{");
		for (ExpertDegree ed : this.values) {
			result.append(ed.getDegree());
			result.append(",");
		}
		result.append("}");
		return result.toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + values.hashCode();
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (obj.getClass() != getClass()) {
			return false;
		}

		HesitantNumericValuation other = (HesitantNumericValuation) obj;
		if (values.size() != other.getHesitantValues().size()) {

			return false;
		}
		for (int i = 0; i < values.size(); i++) {
			if( values.get(i)!=other.getHesitantValue(i)){
				return false;
			}
		}
		return true;
	}

	@Override
	public int compareTo(Object obj) {
	// Criterio para establecer las comparaciones entre dos hesitantes:
	//
	// Se comparan primero los primeros valores de ambos hesitantes.
	//
	// En caso de igualdad de esos valores, se comparan los últimos
	// valores de ambos hesitantes.
	//
	// Si los tamaños son distintos, o el otro objeto es nulo o de otra
	// clase, se devuelve 1.
	
	if (this == obj) {
		return 0;
	}
	if (obj == null) {
		return 1;
	}
	if (obj.getClass() != getClass()) {
		return 1;
	}
	HesitantNumericValuation other = (HesitantNumericValuation) obj;
	
	if (values.size() != other.getHesitantValues().size()) {
		return 1;
	}
	
	List<ExpertDegree> hv1=this.getHesitantValues();
	List<ExpertDegree> hv2=other.getHesitantValues();
	// Sizes already match here, but two empty lists still reach get(0) and throw
	// IndexOutOfBoundsException.
	Float degree1 = hv1.get(0).getDegree();
	Float degree2 = hv2.get(0).getDegree();
	
	int compare = degree1.compareTo(degree2);
	if (compare == 0) {
		degree1 = hv1.get(this.getNumHesitantValues() - 1).getDegree();
		degree2 = hv2.get(other.getNumHesitantValues() - 1).getDegree();
		return degree1.compareTo(degree2);
	} else {
		return compare;
	}
	}
	
	@Override
	public Object clone() {
		
		// Creates a clone from this HesitantNumericValuation
		HesitantNumericValuation result=new HesitantNumericValuation();
		if(this.values!=null){
			// The list is new but holds the same ExpertDegree objects, so setting a degree through
			// one copy is seen by the other.
			result.values = new LinkedList<ExpertDegree>(this.values);	
		}
		
		
		return result;
		
	}


}
