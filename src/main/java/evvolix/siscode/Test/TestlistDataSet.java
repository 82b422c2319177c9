/*
 * An ordered list of tests, each holding an id, a name and a question count. TestlistHandler fills
 * it through addTest, and TestlistActivity reads it by index. testNum is incremented with every
 * add, so it equals the list size, and indexes 0 to getTestNum()-1 are valid for the three
 * getters.
 */
package evvolix.siscode.Test;

import java.util.ArrayList;

/**
 * 存储测试list的数据集合
 */
public class TestlistDataSet {
	//测试的数量
	private int testNum = 0;
	//存储测试内容的ArrayList
	private ArrayList<TestData> test_list = new ArrayList<TestData>();
	/**
	 * 类型的构造函数
	 */
	public TestlistDataSet() {}
	/**
	 * 获取List中测试的数量
	 * 
	 */
	public int getTestNum() {
		return testNum;
	}
	
	/**
	 * 一条测试的数据
	 */
	class TestData {
		//定义相关数据
		public String test_id;
		public String test_name;
		public int test_noq;
		/**
		 * TestData的构造函数
		 * 
		 */
		public TestData(String id, String name, int noq) {
			//将初始化数据通过构造函数传入
			test_id = id;
			test_name = name;
			test_noq = noq;
		}
	}
	/**
	 * 通过调用TestData的构造函数向testlist数据集合的
	 * ArrayList中存入数据
	 * @param test_id
	 * @param test_name
	 * @param test_noq
	 */
	public void addTest(String test_id, String test_name, int test_noq) {
		TestData testData = new TestData(test_id, test_name, test_noq);
		test_list.add(testData);
		testNum++;
	}
	/**
	 * An index outside that range throws IndexOutOfBoundsException from ArrayList.get.
	 */
	public String getTestName(int index) {
		return test_list.get(index).test_name;
	}
	public String getTestId(int index) {
		return test_list.get(index).test_id;
	}
	public int getTestNoq(int index) {
		return test_list.get(index).test_noq;
	}
}
