/*
 * Shows the result of a finished quiz from the counts that TestActivity passes in the intent. The
 * percentage picks a message and a background image, and is folded into the stored record for the
 * test through DBManager. Three buttons go home, restart the same test with the same question
 * count, or close this screen.
 */
package evvolix.siscode.Test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import evvolix.siscode.Database.DBManager;
import evvolix.siscode.Home.HomeActivity;
import evvolix.siscode.R;

public class TestResultActivity extends Activity {
	
	private static String TAG = "TestResultActivity";
	
	private TextView tv_result;
	private String testId;
	private int testNoq;
	
	private ImageButton ib_gohome;
	private ImageButton ib_doagain;
	private ImageButton ib_next;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result);
		
		RelativeLayout rl_result = (RelativeLayout) findViewById(R.id.rl_result);
		tv_result = (TextView) findViewById(R.id.tv_result);
		ib_gohome = (ImageButton) findViewById(R.id.ib_result_gohome);
	    ib_doagain = (ImageButton) findViewById(R.id.ib_result_doagain);
	    ib_next = (ImageButton) findViewById(R.id.ib_result_next);
	    
	    ib_gohome.getBackground().setAlpha(0);
	    ib_doagain.getBackground().setAlpha(0);
	    ib_next.getBackground().setAlpha(0);
	    
	    ib_gohome.setOnClickListener(new ClickListener());
	    ib_doagain.setOnClickListener(new ClickListener());
	    ib_next.setOnClickListener(new ClickListener());
	    
	    Bundle bundle = getIntent().getExtras();
		testId = bundle.getString(TestSetting.INTENT_TAG_TESTID);
		testNoq = bundle.getInt(TestSetting.INTENT_TAG_TESTNOQ);
		int right_ans = bundle.getInt(TestSetting.INTENT_TAG_RIGHTANS);
		int[] mChoices = bundle.getIntArray(TestSetting.INTENT_TAG_CHOICES);
		int[] answers = bundle.getIntArray(TestSetting.INTENT_TAG_ANSWERS);
		
		// Integer percentage rounded down: 7 right out of 9 gives 700 / 9 = 77.
		int right_ratio = right_ans * 100 / testNoq;
		String res = "你答对了" + right_ans + "道题，正确率是" + right_ratio + "%。";
		
		// Bands use strict comparisons, so exactly 90 falls into the over-80 band and exactly 60
		// into the over-40 band.
		if (right_ratio > 90) {
			res = res + "我太崇拜你了，你是传说中的学霸吗？";
			rl_result.setBackgroundResource(R.drawable.sis_100);
		}
		else if (right_ratio > 80) {
			res = res + "你好厉害啊！";
			rl_result.setBackgroundResource(R.drawable.sis_80);
		}
		else if (right_ratio > 60) {
			res = res + "你的正确率还不错哦！";
			rl_result.setBackgroundResource(R.drawable.sis_60);
		}
		else if (right_ratio > 40) {
			res = res + "有前途，不过还要加把劲哦！";
			rl_result.setBackgroundResource(R.drawable.sis_40);
		}
		else {
			res = res + "成绩好像不太理想啊，不过也别灰心，继续努力啊！";
			rl_result.setBackgroundResource(R.drawable.sis_20);
		}
		
		tv_result.setText(res);
		
		DBManager db = new DBManager(this);
	    db.open();
	    TestRecord tr = db.getTestRecord(testId);
	    // Only an existing record is updated; if none is found nothing is written.
	    if (tr != null) {
	    	// The percentage is passed, so the pass mark of 60 in TestRecord.update is a
	    	// percentage.
	    	tr.update(right_ratio);
	    	db.updateTestRecord(tr);
	    }
	    db.close();
	}
	
	/**
	 * One listener class serves all three buttons and tells them apart by comparing the view
	 * reference.
	 */
	class ClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if (v == ib_gohome) {
				Intent intent = new Intent(TestResultActivity.this,HomeActivity.class);//跳转到HomeActivity
	            TestResultActivity.this.startActivity(intent);
	            TestResultActivity.this.finish();
			} else if (v == ib_doagain) {
				// A fresh TestActivity draws a new random set of questions for the same test.
				Intent intent = new Intent(TestResultActivity.this,TestActivity.class);//跳转到TestActivity
				Bundle bundle = new Bundle();
				bundle.putString(TestSetting.INTENT_TAG_TESTID, testId);
				bundle.putInt(TestSetting.INTENT_TAG_TESTNOQ, testNoq);
	            intent.putExtras(bundle);
	            TestResultActivity.this.startActivity(intent);
	            TestResultActivity.this.finish();
			} else if (v == ib_next) {
				// Only finishes; TestActivity has already finished itself, so the screen below is
				// the one that started the quiz.
				TestResultActivity.this.finish();
			}
		}
		
	}
}
