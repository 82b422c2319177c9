/*
 * Constants shared by the test screens: the asset paths of the four test-list XML files, the
 * integer ids that select one of them, the drawable used as each list's logo, and the Bundle keys
 * that activities use to pass test data to one another. TestlistActivity maps each id from C_ID to
 * OS_ID to the matching path and logo.
 */
package evvolix.siscode.Test;

import evvolix.siscode.R;

//存储测试相关参数的类型
public class TestSetting {
	public static final String CLIST_NAME = "xml/c_test.xml";//C测试列表
	public static final String CPPLIST_NAME = "xml/cpp_test.xml";//C++测试列表
	public static final String DSLIST_NAME = "xml/ds_test.xml";//算法测试列表
	public static final String OSLIST_NAME = "xml/os_test.xml";//操作系统测试列表
	public static final int C_ID = 0;//C测试的ID
	public static final int CPP_ID = 1;//C++测试的ID
	public static final int DS_ID = 2;//算法测试的ID
	public static final int OS_ID = 3;//操作系统测试的ID
	//C,C++,算法和操作系统的徽标
	public static final int CLOGO = R.drawable.item_c;
	public static final int CPPLOGO = R.drawable.item_cpp;
	public static final int DSLOGO = R.drawable.item_ds;
	public static final int OSLOGO = R.drawable.item_os;
	/**
	 * Key read from the launching Intent's extras to choose which of the four lists to show.
	 */
	public static final String INTENT_TAG_LISTID = "TestList";//向Intent添加TestList标签
	//向Intent添加testId标签
	public static final String INTENT_TAG_TESTID = "testId";
	//向Intent添加标准答案标签
	public static final String INTENT_TAG_ANSWERS = "Answers";
	//向Intent添加用户选择标签
	public static final String INTENT_TAG_CHOICES = "Choices";
	//向Intent添加测试包含的题目数量标签
	public static final String INTENT_TAG_TESTNOQ = "testNoq";
	//向Intent添加正确题目标签
	public static final String INTENT_TAG_RIGHTANS = "Right";
}
