/*
 * Lists the knowledge points of one subject. The subject id from the intent selects an XML asset
 * and a row icon. The file is parsed with SAX through KnowledgeListHandler into the shared
 * KnowledgeListDataSet singleton, and its titles become the ListView rows. Tapping a row opens
 * KnowledgeActivity with the subject and the row position. That activity uses the position as an
 * index into the same singleton, so row order must equal data set order.
 */
package evvolix.siscode.Study;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import evvolix.siscode.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class KnowledgeListActivity extends Activity {
	private static final String TAG = "KnowledgeListActivity";
	private ListView lv_klist; // 定义列表框id
	
	private KnowledgeListDataSet kListDataSet;
	/**
	 * Defaults to 0, which equals C_ID.
	 */
	private int pointClass = 0;
	private int pointNum;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testlist);
		
		// 获取ID为listview的组件
		lv_klist = (ListView) findViewById(R.id.lv_TESTLIST);
		
		// 读取数据
		Bundle bundle = getIntent().getExtras();
		// 获取知识点列表索引，初始化知识点数据
		knowledgeListInit(bundle.getInt("KnowledgeList"));
		
		lv_klist.setOnItemClickListener(listViewListener);
	}

	// listview响应函数
	private AdapterView.OnItemClickListener listViewListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			
	    	Intent intent = new Intent(KnowledgeListActivity.this, KnowledgeActivity.class);
	    	Bundle bundle = new Bundle();
	    	bundle.putInt("pointClass", pointClass);
            // Rows are built in data set order, so the position is also the index into
            // KnowledgeListDataSet.
            bundle.putInt("Index", position);
            intent.putExtras(bundle);
	    	startActivity(intent);
		}
	};


	private void knowledgeListInit(int kListId){		
		
		// 获取SAXParserFactory实例
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// Namespace awareness makes SAX fill localName, which the handler matches element names
		// against.
		spf.setNamespaceAware(true);
		// 解释XML文件
		try {
			// 获取SAXParser实例
			SAXParser sp = spf.newSAXParser();
			// 根据知识点列表的id定义xml文件名
			int itemLogo = R.drawable.item_c;
			// An id that matches no case falls back to the C list and icon.
			String klist = StudySetting.CLIST_NAME;
			switch (kListId) {
			case StudySetting.C_ID:
				klist = StudySetting.CLIST_NAME;
				itemLogo = StudySetting.CLOGO;
				pointClass = StudySetting.C_ID;
				break;
			case StudySetting.CPP_ID:
				klist = StudySetting.CPPLIST_NAME;
				itemLogo = StudySetting.CPPLOGO;
				pointClass = StudySetting.CPP_ID;
				break;
			case StudySetting.DS_ID:
				klist = StudySetting.DSLIST_NAME;
				itemLogo = StudySetting.DSLOGO;
				pointClass = StudySetting.DS_ID;
				break;
			case StudySetting.OS_ID:
				klist = StudySetting.OSLIST_NAME;
				itemLogo = StudySetting.OSLOGO;
				pointClass = StudySetting.OS_ID;
				break;
			case StudySetting.EP_ID:
				klist = StudySetting.EPLIST_NAME;
				itemLogo = StudySetting.CLOGO;
				pointClass = StudySetting.EP_ID;
				break;
			}
			// 打开知识点列表XML文件所在的InputStream对象
			InputStream is = getAssets().open(klist);
			// 创建一个SAXParseHandler对象
			KnowledgeListHandler klistHandler = new KnowledgeListHandler();
			try {
				sp.parse(is, klistHandler);
			} finally {
				// The finally block closes the asset stream even when parsing throws.
				is.close();
			}
			// The handler returns the singleton it cleared at construction, so the set holds only
			// this file's points.
			kListDataSet = klistHandler.getParsedData();
			pointNum = kListDataSet.getPointNum();
		
			ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

			// 遍历读入的知识点数据，放在List里面
			for (int i = 0; i < pointNum; i++) {
				Map<String, Object> map = new HashMap<String, Object>();
				String itemTitle = kListDataSet.getTitle(i);
				map.put("kTitle", itemTitle);
				map.put("kImage", itemLogo);
				list.add(map);
			}
			// 对ListView绑定一个Adapter
			SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.testlist_item, new String[] { "kTitle", "kImage"},new int[] { R.id.tv_testlist_item_title, R.id.iv_testlist_item_image});
			// 是组件显示
			lv_klist.setAdapter(adapter);		
		} catch (ParserConfigurationException e) {
			// After any parse or IO failure the ListView gets no adapter and shows no rows.
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	 public void onResume()
	 {
	  super.onResume();
	 }

}
