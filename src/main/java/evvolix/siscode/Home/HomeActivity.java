/*
 * Builds the home screen as a two-column grid of icon-and-label tiles and opens a feature screen
 * for the tapped tile by its position. onCreate sets up the grid, fills it through initGridView
 * and starts an update check. onResume fills the grid again, so a share recorded through
 * ShareStatus while another screen was open shows up on return. initGridView always adds six fixed
 * tiles and appends a seventh only when ShareStatus.load returns 1, and the click listener maps
 * positions 0 to 6 to screens in that same order.
 */
package evvolix.siscode.Home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import evvolix.siscode.Aboutus.AboutusActivity;
import evvolix.siscode.Achieve.AchieveActivity;
import evvolix.siscode.Enterprise.EplistActivity;
import evvolix.siscode.Favorite.FavoriteActivity;
import evvolix.siscode.R;
import evvolix.siscode.Share.ShareActivity;
import evvolix.siscode.Share.ShareStatus;
import evvolix.siscode.Study.StudyMainActivity;
import evvolix.siscode.Test.TestMainActivity;
import evvolix.siscode.Update.UpdateManager;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeActivity extends Activity
{
	/**
	 * Count of fixed tiles. It is also the position of the optional extra tile, because that tile
	 * is appended right after them, and the click switch uses it as that case label.
	 */
	private static final int HOME_ITEMNUM=6;
	private GridView gridview;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.home);
		gridview=(GridView)findViewById(R.id.gv_home);
		gridview.setNumColumns(2);
		initGridView();
		gridview.setOnItemClickListener(new ItemClickListener());
		//检查更新
		UpdateManager um=new UpdateManager(this);
		um.update();
	}
	//初始化gridView
	private void initGridView()
	{
		// The image and text arrays are parallel: index i of each forms tile i. Both must hold at
		// least HOME_ITEMNUM entries in the order the click switch expects.
		int[]item_image={R.drawable.learn,R.drawable.test,R.drawable.favorite,R.drawable.achievement,
				R.drawable.share,R.drawable.aboutus};		
		String[]item_text={"学习","测试","收藏","成就","分享","关于姐"};	
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
			
		for(int i=0;i<HOME_ITEMNUM;i++)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			// These keys must match the from-keys given to SimpleAdapter below, which binds
			// ItemImage to the image view and ItemText to the text view.
			map.put("ItemImage",item_image[i]);
			map.put("ItemText", item_text[i]);			
			lstImageItem.add(map);
		}
		
		//如果分享，查看IT名企
		int shared=ShareStatus.load(this);
		// Only the stored value 1 adds the tile; the default 0 for a missing key leaves the six
		// fixed tiles.
		if (shared==1)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage",R.drawable.enterprise_new);
			map.put("ItemText", "IT名企");			
			lstImageItem.add(map);
		}
		
		SimpleAdapter saImageItems = new SimpleAdapter(this,
				lstImageItem,
				R.layout.home_item,
				new String[] {"ItemImage","ItemText"}, 
				new int[] {R.id.iv_homeitem,R.id.tv_homeitem}
			    );
	
		// 添加并且显示
		gridview.setAdapter(saImageItems);
	}
	
	
	//处理点击
	class ItemClickListener implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id)
		{
			// Positions follow the insertion order in initGridView; for example, tapping the third
			// tile gives position 2 and opens FavoriteActivity.
			switch (position)
			{
		    case 0:
		    {
		    	Intent intent=new Intent(HomeActivity.this,StudyMainActivity.class);
				HomeActivity.this.startActivity(intent);
		    	break;
		    }
		    case 1:
		    {
		    	Intent intent=new Intent(HomeActivity.this,TestMainActivity.class);
		    	HomeActivity.this.startActivity(intent);
		    	break;
		    }
		    case 2:
		    {
		    	Intent intent=new Intent(HomeActivity.this,FavoriteActivity.class);
		    	HomeActivity.this.startActivity(intent);
		    	break;
		    }
		    case 3:
		    {
		    	Intent intent=new Intent(HomeActivity.this,AchieveActivity.class);
		    	HomeActivity.this.startActivity(intent);
		    	break;
		    }
		    case 4:
		    {
		    	Intent intent=new Intent(HomeActivity.this,ShareActivity.class);
		    	HomeActivity.this.startActivity(intent);
		    	break;
		    }
		    case 5:
		    {
		    	Intent intent=new Intent(HomeActivity.this,AboutusActivity.class);
		    	HomeActivity.this.startActivity(intent);
		    	break;
		    }
			// Position 6 exists only when the extra tile was appended, so this case is reached
			// only after a share has been recorded.
			case HOME_ITEMNUM:
			{
				Intent intent=new Intent(HomeActivity.this,EplistActivity.class);
				HomeActivity.this.startActivity(intent);
				break;
			}
			default:
			break;
			}
		}	
	}
	
	//因为分享要刷新
	@Override
    public void onResume()
    {
	    super.onResume();
	    // Each initGridView call builds a new list and adapter, so calling it again replaces the
	    // tiles instead of adding duplicates.
	    initGridView();
    }
}
