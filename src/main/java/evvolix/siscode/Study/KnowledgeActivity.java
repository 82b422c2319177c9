/*
 * Shows one knowledge point at a time as a bundled HTML page in a WebView, and lets the user step
 * through the points, toggle a favorite, or leave. The start index and subject come from the
 * launching intent. The point list itself comes from the shared KnowledgeListDataSet singleton,
 * which the list screen fills before starting this one. Every page change asks the database
 * whether the point is collected, so the star icon matches the stored state. The favorite button
 * then adds or removes that database row.
 */
package evvolix.siscode.Study;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import evvolix.siscode.Database.DBManager;
import evvolix.siscode.Dialog.MsgDialog;
import evvolix.siscode.R;

@SuppressLint("SetJavaScriptEnabled")
public class KnowledgeActivity extends Activity {
	
	/**
	 * Position in the singleton's point list; the prev/next buttons keep it within 0..pointNum-1.
	 */
	private int pointIndex;
	private int pointNum;
	private int pointClass;
	private KnowledgeListDataSet kSet;

	private ImageButton ib_pre, ib_next, ib_favorite, ib_return;
	private WebView codeWebView;
	
	/**
	 * Mirrors whether the current point is stored as a favorite. checkCollected resets it on every
	 * page and the favorite button flips it.
	 */
	private boolean collected = false;
	private final String TAG = "KnowledgeActivity";
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.study);
		// 按钮设置
		ib_pre = (ImageButton) findViewById(R.id.ib_study_pre);
		ib_next = (ImageButton) findViewById(R.id.ib_study_next);
		ib_favorite = (ImageButton) findViewById(R.id.ib_study_favorite);
		ib_return = (ImageButton) findViewById(R.id.ib_study_return);

		ib_pre.setOnClickListener(buttonListener);
		ib_next.setOnClickListener(buttonListener);
		ib_favorite.setOnClickListener(buttonListener);
		ib_return.setOnClickListener(buttonListener);

		// A zero alpha makes each button background transparent, so only the button image shows.
		ib_pre.getBackground().setAlpha(0);
		ib_next.getBackground().setAlpha(0);
		ib_favorite.getBackground().setAlpha(0);
		ib_return.getBackground().setAlpha(0);

		codeWebView = (WebView)findViewById(R.id.wv_study_content);
		// 获取webSetting对象，可以对各种选项进行设置，以及获取WebView相关资源文件
		WebSettings webSettings = codeWebView.getSettings();
		// 设置支持javascript脚本
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		
		//读入数据
		Bundle bundle = getIntent().getExtras();
		// Assumes the intent carries extras; Index is the row position tapped in the list screen.
		pointIndex = bundle.getInt("Index");
		// 获取知识点的类别
		pointClass = bundle.getInt("pointClass");
		// 获取知识点列表数据
		kSet = KnowledgeListDataSet.getInstance();
		// Read once at creation, so the page bounds stay fixed for the life of this screen.
		pointNum = kSet.getPointNum();
		
		// 显示学习界面
		showStudyPage();
		
	}
	
	// 创建弹出提示框
	private void showDialog(String msg) {
		MsgDialog.Builder customBuilder = new MsgDialog.Builder(
				KnowledgeActivity.this);
		customBuilder.setMessage(msg);
		customBuilder.setListener(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		customBuilder.create().show();
	}	
	
	// 按钮响应函数
	private View.OnClickListener buttonListener = new View.OnClickListener() {

		// Recomputed from pointClass on every click; an unknown class keeps the previous value,
		// which starts empty.
		String className = "";
		@Override
		public void onClick(View v) {
			int v_id = v.getId();
			switch (pointClass) {
			case StudySetting.C_ID:
				className = "C语言";
				break;
			case StudySetting.CPP_ID:
				className = "C++";
				break;
			case StudySetting.DS_ID:
				className = "数据结构";
				break;
			case StudySetting.OS_ID:
				className = "操作系统及网络";
				break;
			case StudySetting.EP_ID:
				className = "IT企业介绍";
				break;
			default:
				break;
			}
			
			switch (v_id) {
			// 跳转到下一页
			case R.id.ib_study_next:
				// For example, with pointNum 10 the last index is 9, so pressing next there shows
				// the finished dialog instead of moving.
				if (pointIndex < pointNum - 1) {
					pointIndex++;
					showStudyPage();
				} else {
					showDialog("看来你已经完成" + className + "内容的学习了，可以学习其他内容"
							+ "或者做一些测试来检验一下吧。");
				}
				break;

			// 跳转到前一页
			case R.id.ib_study_pre:
				if (pointIndex > 0) {
					pointIndex--;
					showStudyPage();
				} else {
					showDialog("这里已经是第一页了，后退不了啦！");
				}
				break;

			// 添加/取消收藏
			case R.id.ib_study_favorite:
				
				// The icon, the flag and the database are updated together, so the next
				// showStudyPage finds the same state.
				if (collected == false) {
					ib_favorite.setImageResource(R.drawable.favorite_c);
					collected = !collected;
					addToFavorite();
					showDialog("你刚把这页内容添加收藏，以后可以在收藏夹中复习呢。");
				}
				else {
					ib_favorite.setImageResource(R.drawable.favorite_cn);
					collected = !collected;
					removeFromFavorite();
					showDialog("你刚取消了这页内容的收藏，看来是不需要复习了吧。");
				}
				break;
				
			// 退出当前界面
			case R.id.ib_study_return:
				KnowledgeActivity.this.finish();
				break;
			}
		}
	};
	
	// 添加到收藏夹
	private void addToFavorite(){
		DBManager db = new DBManager(this);
		db.open();
		// The row is keyed by the point id rather than the list index; the class and title are
		// stored alongside it.
		int pointId = kSet.getPointId(pointIndex);
		String pointTitle = kSet.getTitle(pointIndex);
		db.addCollection(pointId, pointClass, pointTitle);
		db.close();
	}

	// 从收藏夹中取消收藏
	private void removeFromFavorite(){
		DBManager db = new DBManager(this);
		db.open();
		int pointId = kSet.getPointId(pointIndex);
		db.removeCollection(pointId);
		db.close();
	}
		
	private void showStudyPage(){
		// 检查该知识点是否被收藏过
		int pointId = KnowledgeListDataSet.getInstance().getPointId(pointIndex);
		checkCollected(pointId);
		// 设置相应的收藏按钮显示样式
		if(collected) {
			ib_favorite.setImageResource(R.drawable.favorite_c);
		}
		else {
			ib_favorite.setImageResource(R.drawable.favorite_cn);
		}
		// 设置要显示的HTML文件内容，资源文件存在Assets目录下
		String url = "file:///android_asset/html/study" + pointId + ".html";
		// 加载HTML资源文件
		codeWebView.loadUrl(url);
	}
	
	private void checkCollected(int pId){
		DBManager db = new DBManager(this);
		db.open();
		if(db.isExistedCollection(pId)){
			collected = true;
		}
		else{
			collected = false;
		}
		db.close();
	}
	
}
