/*
 * Shows how far the user has got in four subject groups and opens the reward gallery. onCreate
 * first counts passed tests from the stored test records into passNum. It turns each count into a
 * whole percentage in progress, then builds one prebuilt list row per group from those
 * percentages. The reward button adds the same counts into one overall percentage and hands it to
 * GirlGallery under the key pass_rate. The counts are filled once per activity instance, so they
 * must be ready before the adapter is built.
 */
package evvolix.siscode.Achieve;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import evvolix.siscode.Database.DBManager;
import evvolix.siscode.R;

public class AchieveActivity extends Activity{
	private static final String TAG = "AchieveActivity";
	private ListView lv_achieve;
	private ListViewAdapter lv_adapter;
	private ImageButton ib_reward;	
	
	/**
	 * Passed-test counts per group, in the same order as classTestNum and the subject names given
	 * to the adapter; they start at zero and are only ever incremented.
	 */
	private int[] passNum = new int[4];	
	/**
	 * Number of tests in each group: ids 1 to 6, 7 to 9, 10 to 15 and 16 to 18, matching the
	 * ranges in checkpass and adding up to 18.
	 */
	private int[] classTestNum = {6, 3, 6, 3};
	private int[] progress = new int[4];
	
	/**
	 * Adds one to the group that testId falls in only when pass is exactly PASS; any other status,
	 * such as the seeded UNPASS, and any id outside 1 to 18 change nothing.
	 */
	private void checkpass(int testId, String pass) {
		switch(testId){
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			if(pass.equals("PASS"))
				passNum[0] = passNum[0]+1;
			break;
		case 7:
		case 8:
		case 9:
			if(pass.equals("PASS"))
				passNum[1] = passNum[1]+1;
			break;
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
			if(pass.equals("PASS"))
				passNum[2] = passNum[2]+1;
			break;
		case 16:
		case 17:
		case 18:
			if(pass.equals("PASS"))
				passNum[3] = passNum[3]+1;
			break;
		}
	}
	
	/**
	 * Reads every test record, counts passes per group, then converts each count to a percentage
	 * with integer division, so 4 passes out of 6 gives 400 / 6 = 66.
	 */
	private void progressInitFromDB() {
		DBManager db = new DBManager(this);
		db.open();
		
		Cursor c = db.getAllTestRecords();

		if (c.getCount() != 0) {
			// moveToFirst positions on the first row, which is counted here; the while loop then
			// visits each remaining row.
			c.moveToFirst();
			// Test ids are stored as zero-padded text such as 001, which parseInt turns into 1 so
			// it can be matched by the switch.
			int testId = Integer.parseInt(c.getString(c.getColumnIndex(DBManager.KEY_TR_TESTID)));
			String pass = c.getString(c.getColumnIndex(DBManager.KEY_TR_PASS));
			checkpass(testId, pass);
			
			while (c.moveToNext()) {
				int testId1 = Integer.parseInt(c.getString(c.getColumnIndex(DBManager.KEY_TR_TESTID)));
				String pass1 = c.getString(c.getColumnIndex(DBManager.KEY_TR_PASS));
				checkpass(testId1, pass1);
			}
		}
		
		for(int i=0; i<4; i++) {
			progress[i] = passNum[i]*100/classTestNum[i];
		}

		// The cursor is closed before the manager because it reads through the connection the
		// manager holds.
		c.close();
		db.close();
	}
	
	private View.OnClickListener buttonListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ib_achieve_reward:
				// 跳转到烧女Activity
				// 首先计算总的通过率
				int pass_total = 0;
				int test_total = 0;
				int progress_total = 0;
				for(int i=0; i<4; i++) {
					pass_total += passNum[i];
					test_total += classTestNum[i];
				}
				// Overall rate across all 18 tests, rounded down: 9 passes gives 900 / 18 = 50.
				// test_total is the sum of classTestNum, so it is never zero.
				progress_total = (pass_total*100)/test_total;

				Intent intent = new Intent(AchieveActivity.this, GirlGallery.class);
				Bundle bundle = new Bundle();
				// 传递给GirlGallery一个参数，即总的通过率
				bundle.putInt("pass_rate", progress_total);
				intent.putExtras(bundle);
				AchieveActivity.this.startActivity(intent);
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.achieve);
		
        lv_achieve = (ListView)findViewById(R.id.lv_achieve);
        
        // Must run before the adapter is created, because the adapter copies the progress values
        // into its rows when it is constructed.
        progressInitFromDB();
        lv_adapter = new ListViewAdapter(this, 
        		new String[]{"C","C++","数据结构","操作系统 网络"}, 
        		progress);
        //将ListViewAdapter中的列表项与AchieveActivity的ListView关联
        lv_achieve.setAdapter(lv_adapter);
        
        ib_reward = (ImageButton)findViewById(R.id.ib_achieve_reward);
        ib_reward.setOnClickListener(buttonListener);
        // Alpha 0 hides the button's background drawable so only its image shows.
        ib_reward.getBackground().setAlpha(0);	// 设置ImageButton透明
	}
	//定义一个BaseAdapter的子类， 用于封装多个列表项
    public class ListViewAdapter extends BaseAdapter
    {
    	//使用数组来保存多个列表项
    	View[] itemViews;
    	/**
    	 * Builds every row view up front, one per name, so progress must have at least as many
    	 * entries as name; later changes to progress do not reach rows already built.
    	 */
    	public ListViewAdapter(Context context, String[] name, int[] progress) 
    	{
    		itemViews = new View[name.length];
    		for( int i = 0; i < itemViews.length; i++ )
    		{	
    			itemViews[i] = makeItemView(context, name[i], progress[i]);
    		}
    	}
    	
    	//创建一个View， 作为每个列表项
    	private View makeItemView(Context context, String name, int progress) 
    	{
    		LayoutInflater inflater = (LayoutInflater)context.getSystemService
    				(LAYOUT_INFLATER_SERVICE);
    		
    		//获取列表项
    		View itemView = inflater.inflate(R.layout.achieve_item, null);
    		
    		//获取position对应的列表项
    		TextView tv_class = (TextView)itemView.findViewById(R.id.tv_achieve_item_class
    				);
    		  	
    		tv_class.setText(name);
    		TextView tv_achieve = (TextView)itemView.findViewById
    				(R.id.tv_achieve_item_ratio);
    		    		
    		String achieve = Integer.toString(progress);
    		tv_achieve.setText(achieve+"%");
    		    	    		
    		ProgressBar achieve_ProgressBar = (ProgressBar)itemView.findViewById(
    				R.id.pb_achieve_item);
    		// The bar gets the same whole-percent value that is shown as text beside it.
    		achieve_ProgressBar.setProgress(progress);
    		
    		return itemView;
    	}

    	@Override
    	public int getCount() {
    		// One row per subject name given to the constructor.
    		return itemViews.length;
    	}

    	@Override
    	public Object getItem(int position) {
    		return itemViews[position];
    	}

    	@Override
    	public long getItemId(int position)	
    	{
    		return position;
    	}

    	@Override
    	public View getView(int position, View convertView, ViewGroup parent)
    	{
    		//列表项的View已在构造时建好并缓存在itemViews中，因此不能直接使用convertView参数
    		//简单来说就是,ListView会缓存初次显示层面的每个列表项，
    		//当用户拉动ListView时，让原来位于上面不可见的列表项成为底部即将可见的当前项
    		//例如原来1到7项依次显示在屏幕上，当拉动时，系列表项1不可见，系列表项8将在底部可见
    		//此时就可以用原先1到7的列表项中的第1项来作为底部8相应缓存列表项中的第1项，在缓存中现重置这项数据就可以了
    		//当大幅度拉动列表的时候，滚动过的也被重新显示在了屏幕上，这些列表项的convertView也是可用的
       	 	//那么convertView参数表示的是用户滚动ListView后得到的刚被隐藏的列表项
       	 	// The prebuilt view for position is used even when a recycled convertView is given,
       	 	// since that view belongs to another row.
       	 	return itemViews[position];
    	}
    	
    }
}
