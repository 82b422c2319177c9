/*
 * Shows the home grid of four subjects in two columns and opens the test list for the one tapped.
 * Each grid item comes from a map whose ItemImage and ItemText entries SimpleAdapter binds to the
 * image and text views of the item layout. The grid position, the order of the item arrays and the
 * switch cases all use the same order, and each case passes a subject id to TestlistActivity in
 * the intent extras.
 */
package evvolix.siscode.Test;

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

public class TestMainActivity extends Activity {
	
	/**
	 * Must equal the length of both item arrays built in onCreate.
	 */
	private static final int MAIN_ITEMNUM = 4;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.home);
		GridView gridview = (GridView) findViewById(R.id.gv_home);
		gridview.setNumColumns(2);
		
		int item_image[] = {R.drawable.clogo,R.drawable.cpplogo,R.drawable.dslogo,R.drawable.oslogo};
	  	String item_text[] = {"c语言","c++语言","数据结构","操作系统"};
	  	ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
	  	
	  	// One map per grid item, holding a drawable resource id and a label.
	  	for (int i = 0; i < MAIN_ITEMNUM; i++)//生成项
	  	{
	  		HashMap<String, Object> map = new HashMap<String, Object>();
	  		map.put("ItemImage", item_image[i]);
	  		map.put("ItemText", item_text[i]);
	  		lstImageItem.add(map);
	  	}
	  		
		// Each key in the String array is bound to the view id at the same position in the int
		// array; the drawable id fills the image view and the label the text view.
		SimpleAdapter saImageItems = new SimpleAdapter(	this, 
  				lstImageItem,											//数据来源  
  				R.layout.home_item,
  				
  				//动态数组与ImageItem对应的子项          
  				new String[] {"ItemImage","ItemText"}, 
          
  				//ImageItem的XML文件里面的一个ImageView,一个TextView ID
  				new int[] {R.id.iv_homeitem,R.id.tv_homeitem}
 		); 
		gridview.setAdapter(saImageItems);
		gridview.setOnItemClickListener(new ItemClickListener());
	}
	
	class ItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
            Intent intent=null;    
            // Positions 0 to 3 send C_ID, CPP_ID, DS_ID and OS_ID, matching the order of the image
            // and text arrays.
            switch(position){              
               case 0:
            	   { 
            		   intent=new Intent(TestMainActivity.this,TestlistActivity.class);//跳转到TestListActivity
            		   Bundle bundle = new Bundle();
            		   bundle.putInt(TestSetting.INTENT_TAG_LISTID, TestSetting.C_ID);
            		   intent.putExtras(bundle);
            		   TestMainActivity.this.startActivity(intent); 
                   }break;
               case 1:
            	   { 
            		   intent=new Intent(TestMainActivity.this,TestlistActivity.class);//跳转到TestListActivity
            		   Bundle bundle = new Bundle();
            		   bundle.putInt(TestSetting.INTENT_TAG_LISTID, TestSetting.CPP_ID);
            		   intent.putExtras(bundle);
            		   TestMainActivity.this.startActivity(intent); 
            	   }break;
               case 2:
            	   { 
            		   intent=new Intent(TestMainActivity.this,TestlistActivity.class);//跳转到TestListActivity
            		   Bundle bundle = new Bundle();
            		   bundle.putInt(TestSetting.INTENT_TAG_LISTID, TestSetting.DS_ID);
            		   intent.putExtras(bundle);
            		   TestMainActivity.this.startActivity(intent); 
            	   } break;
               case 3:
            	   { 
            		   intent=new Intent(TestMainActivity.this,TestlistActivity.class);//跳转到TestListActivity
            		   Bundle bundle = new Bundle();
            		   bundle.putInt(TestSetting.INTENT_TAG_LISTID, TestSetting.OS_ID);
            		   intent.putExtras(bundle);
            		   TestMainActivity.this.startActivity(intent); 
            	   } break;
               // Any other position starts nothing.
               default:break;
           }     
		}
	}
}
