/*
 * A process-wide singleton holding the ordered knowledge points, each an id and title, of the
 * subject parsed last. The handler clears and refills it. The list screen reads titles by position
 * and the study screen reads ids by that same position.
 */
package evvolix.siscode.Study;

import java.util.ArrayList;

public class KnowledgeListDataSet {
	
	class KnowledgePoint{
		int pId;
		String pTitle;
		
		public KnowledgePoint(int id, String title){
			pId = id;
			pTitle = title;
		}		
	}
	
	private static KnowledgeListDataSet kSet = null;
	private int pointNum = 0;

	private ArrayList<KnowledgePoint> points = new ArrayList<KnowledgePoint>();
	
	private KnowledgeListDataSet(){}
	
	public static KnowledgeListDataSet getInstance(){
		if(kSet == null)
			kSet = new KnowledgeListDataSet();
		return kSet;
	}
	
	public void addPoint(int id, String title){
		KnowledgePoint kp = new KnowledgePoint(id, title);
		points.add(kp);
		// pointNum follows points.size(); clear resets both together.
		pointNum++;
	}
	
	public ArrayList<KnowledgePoint> getPoints(){
		return points;
	}
	
	public int getPointId(int i){
		// An index outside 0..pointNum-1 throws IndexOutOfBoundsException from ArrayList.get.
		return points.get(i).pId;
		
	}
	public int getPointNum(){
		return this.pointNum;
	}
	
	public String getTitle(int i){
		return points.get(i).pTitle;
	}
	
	public void clear(){
		points.clear();
		pointNum = 0;
	}
	
}
