/*
 * Holds one parsed test in memory: its name, id and an ordered list of Question objects.
 * TestHandler fills it while parsing, adding a question and then addressing it by 0-based list
 * position, and TestActivity reads questions back by the same position. question_num is raised by
 * addQuestion alongside the list.
 */
package evvolix.siscode.Test;

import java.util.ArrayList;
import java.util.ListIterator;

public class TestDataSet {
	private String test_name;
	private String test_id;
	private int question_num;
	private ArrayList<Question> questionList;
	
	public TestDataSet(){

		test_name = "";
		test_id = "";
		question_num = 0;
		questionList = new ArrayList<Question>();
	}
	
	public void setTestName(String name){
		test_name = name;
	}
	
	public String getTestName(){
		return test_name;
	}

	public void setTestId(String id){
		test_id = id;
	}

	public String getTestId(){
		return test_id;
	}

	public int getQuestionNum(){
		return question_num;
	}
	
	public Question getQuestion(int index){
		return questionList.get(index);
	}

	public void addQuestion(int id){
		Question question = new Question(id);
		questionList.add(question);
		question_num++;
	}

	public void addChoice(String opt, int index){
		// An index of -1, used by the handler before any question element has been seen, is
		// ignored.
		if (index >= 0 && index <= questionList.size()){
			Question q = questionList.get(index);
			q.addChoice(opt);
		}
	}

	public void addContent(String cont,int index){
		if (index >= 0 && index <= questionList.size()){
			Question q = questionList.get(index);
			q.setContent(cont);
		}
	}
	
	public void addAnsExpl(String expl,int index){
		if (index >= 0 && index <= questionList.size()){
			Question q = questionList.get(index);
			q.setAnsExpl(expl);
		}
	}
	
	public void addAnswer(int ans,int index){
		if (index >= 0 && index <= questionList.size()){
			Question q = questionList.get(index);
			q.setAnswer(ans);
		}
	}

	public String toString(){
		
		String result = "测试名称：" + test_name + "\n";
		result += "测试ID" + test_id + "\n";
		result += "问题数量" + Integer.toString(question_num) + "\n";

		ListIterator<Question> itq = questionList.listIterator();
		while (itq.hasNext()){
			result += "问题" + itq.next().toString();
		}
		return result;
	}
	
	/**
	 * One question with its text, choices, 1-based correct choice and explanation text.
	 */
	class Question {
		private int qid;
		private String content;
		private ArrayList<String> choiceItems;
		private int right_choice;
		private String ans_expl;
		private int choiceNum;

		public Question(int id){
			qid = id;
			content = "";
			choiceItems = new ArrayList<String>();
			right_choice = 0;
			ans_expl = "";
		}
		
		public int getId(){
			return qid;
		}

		/**
		 * Appends rather than replaces, since the SAX parser may deliver one text node in several
		 * characters calls.
		 */
		public void setContent(String cont){
			content = content + cont;
		}

		public String getContent(){
			return content;
		}
		
		public void setAnswer(int ans){
			right_choice = ans;
		}
		
		public int getAnswer(){
			return right_choice;
		}
		
		/**
		 * Appends for the same reason as setContent, joining every text chunk inside the answer
		 * element.
		 */
		public void setAnsExpl(String expl){
			ans_expl = ans_expl + expl;
		}
		
		public String getAnsExpl(){
			return ans_expl;
		}

		public void addChoice(String opt){
			choiceItems.add(opt);
			// Kept equal to choiceItems.size(); showQuestion uses it to decide which radio buttons
			// to show.
			choiceNum ++;
		}
		
		public int getChoiceNum(){
			return choiceNum;
		}
		
		public String getChoice(int index){
			return choiceItems.get(index);
		}

		/**
		 * Choices are numbered from 1, the same numbering the answer uses.
		 */
		public String toString(){

			String str;
			str = Integer.toString(qid) + ": " + content + "\n";

		  	int choice = 0;
		  	ListIterator<String> itc = choiceItems.listIterator();
		  	while (itc.hasNext()){
				choice++;
				str = str + Integer.toString(choice) + ". " + itc.next() + "\n";
			}
		  	str = str + "ans:" + right_choice + "\n";
		  	str = str + ans_expl;
			return str;
		}
	}
}
