/*
 * The study home screen: a two-column grid of four subject tiles, each pairing an icon with a
 * label. Tapping a tile starts KnowledgeListActivity with the matching subject id under the
 * KnowledgeList extra. That activity then loads the subject's point list.
 */
package evvolix.siscode.Study;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import evvolix.siscode.R;

import java.util.ArrayList;
import java.util.HashMap;

public class StudyMainActivity extends Activity {

	/**
	 * Must not exceed the length of item_image or item_text, or the loop below runs past their
	 * end.
	 */
	private static final int STUDYMAIN_ITEMNUM = 4;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState); 
        setContentView(R.layout.home);
        
        GridView gridview;
        gridview = (GridView)findViewById(R.id.gv_home);
        // With two columns, the four tiles form a 2x2 grid.
        gridview.setNumColumns(2);
        
        // 设置主界面每个元素的图片和文字
        int[] item_image = {R.drawable.clogo, R.drawable.cpplogo, R.drawable.dslogo, R.drawable.oslogo};
        String[] item_text = {"c语言", "c++语言", "数据结构", "操作系统及网络"};
        ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
        for (int i=0; i < STUDYMAIN_ITEMNUM; i++) {
        	HashMap<String,  Object> map = new HashMap<String, Object>();
        	map.put("ItemImage", item_image[i]);
        	map.put("ItemText", item_text[i]);
        	lstImageItem.add(map);
        }
        
        // 生成simpleadapter，将数据与界面绑定
        SimpleAdapter saImageItems;
        saImageItems = new SimpleAdapter(this, lstImageItem,
        		R.layout.home_item,
        		new String[] {"ItemImage","ItemText"},
        		new int[] {R.id.iv_homeitem,R.id.tv_homeitem});
        gridview.setAdapter(saImageItems);        
        gridview.setOnItemClickListener(new ItemClickListener());
	}

	// 主界面网格项的点击响应函数，打开对应的知识点列表
	class ItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Position 0 maps to C_ID, 1 to CPP_ID, 2 to DS_ID and 3 to OS_ID. EP_ID has no tile
			// here, and any other position does nothing.
			switch(position){
			case 0:
				Intent intent_c = new Intent(StudyMainActivity.this, KnowledgeListActivity.class);
				Bundle bundle_c = new Bundle();
				bundle_c.putInt("KnowledgeList", StudySetting.C_ID);
				intent_c.putExtras(bundle_c);
				StudyMainActivity.this.startActivity(intent_c);
				break;
				
			case 1:
				Intent intent_cpp = new Intent(StudyMainActivity.this, KnowledgeListActivity.class);
				Bundle bundle_cpp = new Bundle();
				bundle_cpp.putInt("KnowledgeList", StudySetting.CPP_ID);
				intent_cpp.putExtras(bundle_cpp);
				StudyMainActivity.this.startActivity(intent_cpp);
			    break;
			    
			case 2:
				Intent intent_ds = new Intent(StudyMainActivity.this, KnowledgeListActivity.class);
				Bundle bundle_ds = new Bundle();
				bundle_ds.putInt("KnowledgeList", StudySetting.DS_ID);
				intent_ds.putExtras(bundle_ds);
				StudyMainActivity.this.startActivity(intent_ds);
				break;
				
			case 3:
				Intent intent_os = new Intent(StudyMainActivity.this, KnowledgeListActivity.class);
				Bundle bundle_os = new Bundle();
				bundle_os.putInt("KnowledgeList", StudySetting.OS_ID);
				intent_os.putExtras(bundle_os);
				StudyMainActivity.this.startActivity(intent_os);
				break;
			}
		}

		
	}
	
	
}
