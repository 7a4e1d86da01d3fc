/*
 * Holds an expert id paired with a float degree, with -1 in both fields for the no-argument
 * constructor; the reciprocal builds a new instance for the same id and leaves this one unchanged.
 */
package brilato.hpr.valuation;

public class ExpertDegree implements Cloneable {
	private int id;
	private float degree;
	
	public ExpertDegree(){
		id=-1;
		degree=-1;
	}
	
	public ExpertDegree(int id,float degree){
		this.id=id;
		this.degree=degree;
	}
	
	public int getId(){
		return this.id;
	}
	
	public void setId(int id){
		this.id=id;
	}

	public float getDegree(){
		return this.degree;
	}
	
	public void setDegree(float degree){
		this.degree=degree;
	}

	@Override
	public ExpertDegree clone() throws CloneNotSupportedException{
		ExpertDegree result= (ExpertDegree) super.clone();
		result.setId(this.id);
		result.setDegree(this.degree);
		return result;		
	}
	
	@Override
	public String toString(){
		StringBuilder result=new StringBuilder();
		result.append("id: ");
		result.append(id);
		result.append(" degree: ");
		result.append(degree);
		return result.toString();
	}
	
	/**
	 * For example, degree 0.375 gives 0.625, which is scaled to 62.5, rounded to 63 and divided
	 * back to 0.63.
	 */
	public ExpertDegree getReciprocalExpertDegree(){
		// 1 - degree, rounded to two decimals
        return new ExpertDegree(this.getId(),Math.round((1-this.getDegree()) * 100.0f)/100.0f);
	}
	
}
