/*
 * Holds the stored statistics of one test and folds a new percentage score into them through
 * update.
 */
package evvolix.siscode.Test;

public class TestRecord {

	public String testId;
	public String pass;
	public int highest;
	public int recent;
	public int attempts;
	public int accuracy;
	
	public TestRecord(String testId, String pass, int highest, int recent,
			int attempts, int accuracy) {
		super();
		this.testId = testId;
		this.pass = pass;
		this.highest = highest;
		this.recent = recent;
		this.attempts = attempts;
		this.accuracy = accuracy;
	}
	
	public void update(int ans){
		
		if (ans > highest) highest = ans;
		recent = ans;
		// pass is only ever set here and never reset, so one score of 60 or more keeps it set.
		if (ans >= 60) pass = "PASS";
		// Running mean in integer arithmetic, computed before attempts is raised: attempts 2,
		// accuracy 70 and ans 85 give (140 + 85) / 3 = 75.
		accuracy = (attempts * accuracy + ans) / (attempts + 1);
		attempts++;
	}
}
