/*
 * Shows one of four test lists and opens the test the user picks. onCreate reads the list id from
 * the launching Intent. Testlist_init maps that id to an asset XML path and a logo, parses the
 * file through TestlistHandler into a TestlistDataSet, and looks up each test's highest score
 * through DBManager to choose a crown, a star or no icon. It then installs a ListViewAdapter built
 * from prebuilt rows. onResume repeats the load so new scores show, and a row click reads the
 * shared testlistDataSet by position to start TestActivity with the test id and question count.
 */
package evvolix.siscode.Test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import evvolix.siscode.Database.DBManager;
import evvolix.siscode.R;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class TestlistActivity extends Activity{
	private ListView lv_Testlist;//用于展示测试列表的ListView
	/**
	 * Replaced on each load, so a clicked row index is read against the most recently parsed list.
	 */
	TestlistDataSet testlistDataSet;//用于存储从文件中提取的数据
	private static final String TAG = "TestlistActivity";//调试用
	/**
	 * 监听ListView中选项的点击事件
	 */
	private OnItemClickListener listViewListener = new OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			//position表示点击行的索引值（从0开始）
			// position indexes the data set directly because the adapter builds one view per test,
			// in the same order.
			String testId = testlistDataSet.getTestId(position);
			//从当前Activity跳转到TestActivity（通过Intent实现）
			Intent intent = new Intent(TestlistActivity.this, TestActivity.class);
			Bundle bundle=new Bundle();//通过Bundle传递数据
			bundle.putString(TestSetting.INTENT_TAG_TESTID, testId);//通过Bundle传递测试的ID（String类型）
			//用于传递测试数量（int类型）
			int testNoq = testlistDataSet.getTestNoq(position);
			// The count comes from the noq element of the list file; TestActivity reads both
			// values under the TestSetting keys.
			bundle.putInt(TestSetting.INTENT_TAG_TESTNOQ, testNoq);
			intent.putExtras(bundle);//通过Intent传递Bundle
			startActivity(intent);//启动Activity
		}
	};
	
	/**
	 * Rebuilds the whole list each call; any exception from the parser, the asset, or the database
	 * is printed, and the ListView then gets no new adapter from this call.
	 */
	private void Testlist_init(int tListId)
	{
		try{
			//获得SAX解析工厂对象
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			//生成SAX解析器对象
			SAXParser sp = spf.newSAXParser();
			String testlist = "";//存放文件名
			int itemLogo = R.drawable.item_c;//存放默认的徽章
			//根据当前点击的列表显示对应的内容
			try{
				// An id outside 0 to 3 hits default, which keeps the empty file name and the C
				// logo.
				switch(tListId)
				{
				case TestSetting.C_ID:
					testlist = TestSetting.CLIST_NAME;//获得c_test.xml文件
					itemLogo = TestSetting.CLOGO;//获得徽章
					break;
				case TestSetting.CPP_ID:
					testlist = TestSetting.CPPLIST_NAME;
					itemLogo = TestSetting.CPPLOGO;
					break;
				case TestSetting.DS_ID:
					testlist = TestSetting.DSLIST_NAME;
					itemLogo = TestSetting.DSLOGO;
					break;
				case TestSetting.OS_ID:
					testlist = TestSetting.OSLIST_NAME;
					itemLogo = TestSetting.OSLOGO;
					break;
				default:
					break;	
				}
				//打开对应的文件输入流，得到文件内容
				InputStream is = this.getAssets().open(testlist);
				//生成处理器对象
				TestlistHandler testlistHandler = new TestlistHandler();
				//将处理器对象加到SAX解析器中
				try {
					// The stream is closed in finally so it is released even when parsing throws;
					// that exception still reaches the catch below.
					sp.parse(is, testlistHandler);
				} finally {
					is.close();
				}
				//获得解析过后的数据
				testlistDataSet = testlistHandler.getParsedData();
				//获得测试List的数量
				int test_num = testlistDataSet.getTestNum();
				//类型、图标和名字
				int[] achieve = new int[test_num];
				int[] resIds = new int[test_num];//定义图标
				String[] itemTitles = new String[test_num];
				//建立数据库操作对象
				DBManager db = new DBManager(this);
				db.open();//打开数据库
				for(int i=0; i<test_num; i++)
				{
					//获得测试名字
					itemTitles[i] = testlistDataSet.getTestName(i);
					//获得图标
					resIds[i] = itemLogo;
					// Achievement levels: a highest score of 100 gives 2, 60 to 99 gives 1, and
					// anything else gives 0. For example, 75 gives a star and 59 gives no icon.
					String testId = testlistDataSet.getTestId(i);
					//从数据库中获得最高分对象
					TestRecord tr = db.getTestRecord(testId);
					//根据分数将相应测试加成就：2为皇冠，1为星，0为无
					if (tr.highest==100)
						achieve[i] = 2;
					else if (tr.highest<100 && tr.highest>=60)
						achieve[i] = 1;
					else
						achieve[i] = 0;
				}
				db.close();//关闭数据库
				//建立ListViewAdapter对象
				ListViewAdapter adapter = new ListViewAdapter(
						itemTitles, resIds,achieve);
				lv_Testlist.setAdapter(adapter);//显示ListView
			}catch(Exception e) {
				e.printStackTrace();
			} 
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 建立ListViewAdapter用于显示数据
	 */
	public class ListViewAdapter extends BaseAdapter {
		/**
		 * Each row view is inflated once in the constructor, and getView hands back these same
		 * objects instead of reusing convertView.
		 */
		View[] itemViews;//视图数组
		/**
		 * 用于构造ListViewAdapter输入资源
		 * @param itemTitles　标题
		 * @param itemImageRes　图片资源
		 */
		public ListViewAdapter(String[] itemTitles, int[] itemImageRes,
				int[] achieve) {
			// The length comes from itemTitles, so itemImageRes and achieve must be at least as
			// long.
			itemViews = new View[itemTitles.length];//初始化视图数组
			for (int i = 0; i < itemViews.length; i++) {
				//建立视图
				itemViews[i] = makeItemView(itemTitles[i], itemImageRes[i], achieve[i]);
			}
		}
		/**
		 * 构造一条记录的视图
		 */
		private View makeItemView(String strTitle, int resId, int achieve) {
			//建立layoutInflater
			LayoutInflater inflater = (LayoutInflater) TestlistActivity.this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			//引入布局
			View itemView = inflater.inflate(R.layout.testlist_item, null);
			//获得标题
			TextView title = (TextView) itemView.findViewById(R.id.tv_testlist_item_title);
			title.setText(strTitle);
			//获得图标
			ImageView image = (ImageView) itemView.findViewById(R.id.iv_testlist_item_image);
			image.setImageResource(resId);
			//根据最高分设置皇冠等级
			ImageView achieve_image = (ImageView) itemView.findViewById(R.id.iv_testlist_item_achieve);
			// For level 0 no image is set, so the achievement view keeps whatever the
			// testlist_item layout gives it.
			if(achieve == 2)
				achieve_image.setImageResource(R.drawable.crown);
			else if(achieve == 1)
				achieve_image.setImageResource(R.drawable.star);
			return itemView;
		}
		/**
		 * 一共多少项
		 */
		@Override
		public int getCount() {
			return itemViews.length;
		}
		/**
		 * 获得需要绘制的View
		 */
		@Override
		public Object getItem(int position) {
			// Returns the row view itself rather than a data object.
			return itemViews[position];
		}
		/**
		 * 返回索引值
		 */
		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}
		/**
		 * 返回View
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			//只加载一次，回收的convertView属于别的位置，不能直接返回
			return itemViews[position];
		}
	}
	/**
	 * 创建界面并显示测试列表
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testlist);
		//提取控件
		lv_Testlist = (ListView) findViewById(R.id.lv_TESTLIST);
		// getExtras() must not be null; if the key is absent, getInt returns 0, which selects the
		// C list.
		int tListId = this.getIntent().getExtras().getInt(TestSetting.INTENT_TAG_LISTID);
		Testlist_init(tListId);//显示内容
		lv_Testlist.setOnItemClickListener(listViewListener);//监听选择
	}
	/**
	 * 更新ListView
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		// Android calls onResume after onCreate, so on first start the list is loaded a second
		// time; on return from a test this refreshes the achievement icons.
		int tListId = this.getIntent().getExtras().getInt(TestSetting.INTENT_TAG_LISTID);
		Testlist_init(tListId);//显示内容
	}
}
