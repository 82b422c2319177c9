/*
 * Runs one quiz session. It reads a test id and a question count from the launching intent, parses
 * the matching XML asset into a TestDataSet through TestHandler, draws that many distinct random
 * question positions, and shows them one at a time with up to four radio choices. Picking a choice
 * reveals the next and help buttons; help locks the choices and shows the explanation in a popup.
 * Next records the picked option and the correct answer, and after the last question sends the
 * totals and both arrays to TestResultActivity. answeredNoq is the shared cursor into questions,
 * mChoices and answers.
 */
package evvolix.siscode.Test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import evvolix.siscode.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class TestActivity extends Activity {
	
	/**
	 * Slot i holds the button for option i+1; mChoice and the parsed answers use the 1-based
	 * number.
	 */
	private RadioButton[] rb_choice = new RadioButton[OPTION_NUM];
	private TextView tv_question;
	private TextView tv_questionId;
	
	private ImageButton ib_next;
	private ImageButton ib_help;
	
	private String testId;
	private int testNoq;
	/**
	 * Filled in the order questions are shown: mChoices[i] is the option picked for the i-th shown
	 * question, answers[i] its correct option, questions[i] its position in the parsed list.
	 */
	private int[] mChoices;
	private int[] answers;
	private int[] questions;
	private int question_num;
	
	private TestDataSet testDataSet = null;
	/**
	 * Position in the parsed question list of the question on screen; onCreate overwrites it
	 * before first use, and the help popup reads it.
	 */
	private int question_index = 1;
	/**
	 * Number of questions answered so far, which is also the index of the next entry to read from
	 * questions.
	 */
	private int answeredNoq = 0;
	private int mChoice = 0;
	
	private static final int OPTION_NUM = 4;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.testpage);
		
		tv_question = (TextView) findViewById(R.id.tv_testpage_question);
		tv_questionId = (TextView) findViewById(R.id.tv_testpage_question_id);
		rb_choice[0] = (RadioButton) findViewById(R.id.rb_testpage_choice1);
		rb_choice[1] = (RadioButton) findViewById(R.id.rb_testpage_choice2);
		rb_choice[2] = (RadioButton) findViewById(R.id.rb_testpage_choice3);
		rb_choice[3] = (RadioButton) findViewById(R.id.rb_testpage_choice4);
		
		ib_next = (ImageButton) findViewById(R.id.ib_testpage_next);
	    ib_help = (ImageButton) findViewById(R.id.ib_testpage_help);
	    
	    // Alpha 0 hides the button background so only its image shows.
	    ib_next.getBackground().setAlpha(0);
	    ib_help.getBackground().setAlpha(0);
		
		for (int i = 0; i < OPTION_NUM; i++){
			rb_choice[i].setOnClickListener(choiceListener);
		}
		
		ib_next.setOnClickListener(nextButtonListener);
		ib_help.setOnClickListener(helpButtonListener);
		
		try {
			Bundle bundle = getIntent().getExtras();
			testId = bundle.getString(TestSetting.INTENT_TAG_TESTID);
			testNoq = bundle.getInt(TestSetting.INTENT_TAG_TESTNOQ);
			
			// For example a testId of "3" opens "xml/test3.xml" from the app assets.
			String testXml = "xml/test" + testId + ".xml";
			// The path stays on screen only if parsing throws before showQuestion replaces it.
			tv_question.setText(testXml);
			
			questionDB_init(testXml);
			
			// All three arrays have one slot per question to be asked, not per question in the
			// file.
			mChoices = new int[testNoq];
			answers = new int[testNoq];
			questions = new int[testNoq];
			
			if (testDataSet != null)
				question_num = testDataSet.getQuestionNum();
			
			test_init();
			question_index = getQuestionIndex();
			showQuestion(question_index);

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Namespace awareness is needed because TestHandler matches on localName, which SAX may leave
	 * empty when namespace processing is off. The stream is closed in finally even if parsing
	 * throws. The 1 or 0 result is ignored by onCreate.
	 */
	private int questionDB_init(String testXml) throws ParserConfigurationException, SAXException, IOException {
		
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true);
	    SAXParser sp = spf.newSAXParser();
	    TestHandler testHandler =  new TestHandler();
	    InputStream is = getAssets().open(testXml);
	    try {
	    	sp.parse(is, testHandler);
	    } finally {
	    	is.close();
	    }
	    testDataSet = testHandler.getParsedData();
	    return testDataSet != null ? 1 : 0;
	}
	
	// Picks testNoq distinct random question indices
	private void test_init(){
		
		// LinkedHashSet drops repeated draws and keeps draw order, so the loop runs until testNoq
		// different positions exist.
		Set<Integer> mSet =new  LinkedHashSet<Integer>();
		while (mSet.size() < testNoq){
			// With question_num 10, Math.random() * 10 lies in [0, 10), and the cast yields a
			// position from 0 to 9.
			mSet.add((int)(Math.random() * question_num));
		}
		
		int i = 0;
		for (Integer e : mSet) {
			questions[i] = e;
			i ++;
		}
	}
	
	/**
	 * Callers must keep answeredNoq below testNoq; the next listener checks this before calling.
	 */
	private int getQuestionIndex(){
		
		return questions[answeredNoq];
	}
	
	private void showQuestion(int index){
		
		TestDataSet.Question q = testDataSet.getQuestion(index);
		tv_question.setText(q.getContent());
		tv_questionId.setText("题目序号:" + testId + q.getId());
		
		// Cleared so a choice from the previous question is not carried over.
		mChoice = 0;
		int chNum = q.getChoiceNum();
		
		for (int i = 0; i < OPTION_NUM; i++) {
			// Options beyond the question's choice count are blanked and hidden; a two-choice
			// question shows buttons 1 and 2 only.
			if (i < chNum) {
				rb_choice[i].setText(q.getChoice(i));
				rb_choice[i].setVisibility(View.VISIBLE);
			}
			else{
				rb_choice[i].setText("");
				// Invisible options still take up their space in the layout.
				rb_choice[i].setVisibility(View.INVISIBLE);
			}
			rb_choice[i].setChecked(false);
			// Re-enables buttons that the help listener disabled on the previous question.
			rb_choice[i].setEnabled(true);
		}
		
		// Both buttons stay hidden until a choice is picked, so next cannot record an empty
		// answer.
		ib_next.setVisibility(View.INVISIBLE);
		ib_help.setVisibility(View.INVISIBLE);
	}
	
	private View.OnClickListener choiceListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// All four buttons are unchecked by hand before the clicked one is checked, so only
			// one stays selected.
			for (int i = 0; i < OPTION_NUM; i++){
				rb_choice[i].setChecked(false);
			}
			int v_id = v.getId();
			RadioButton choice_rb = (RadioButton) findViewById(v_id);
			choice_rb.setChecked(true);
			
			switch (v_id){
			    case R.id.rb_testpage_choice1:
			    	mChoice = 1;
			    	break;
			    case R.id.rb_testpage_choice2:
			    	mChoice = 2;
			    	break;
			    case R.id.rb_testpage_choice3:
			    	mChoice = 3;
			    	break;
			    case R.id.rb_testpage_choice4:
			    	mChoice = 4;
			    	break;
			    default:
			}
			ib_next.setVisibility(View.VISIBLE);
			ib_help.setVisibility(View.VISIBLE);
		}
	};
	
	private View.OnClickListener nextButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The counter is bumped first, so answeredNoq - 1 is the slot of the question just
			// answered; question_index still points at that question because it is only advanced
			// afterwards.
			answeredNoq++;
			mChoices[answeredNoq - 1] = mChoice;
			answers[answeredNoq - 1] = testDataSet.getQuestion(question_index).getAnswer();
			if (answeredNoq < testNoq){
				question_index = getQuestionIndex();
				showQuestion(question_index);
			}
			else if (answeredNoq == testNoq){
				
				// Counts slots where the picked option equals the stored answer; 3 matches out of
				// 5 gives right_ans 3.
				int right_ans = 0;
				for (int i = 0; i < testNoq; i++){
					if (mChoices[i] == answers[i]) right_ans++;
				}
				Intent intent = new Intent(TestActivity.this,TestResultActivity.class);//跳转到TestResultActivity
                Bundle bundle = new Bundle();
                bundle.putString(TestSetting.INTENT_TAG_TESTID, testId);
                bundle.putInt(TestSetting.INTENT_TAG_TESTNOQ, testNoq);
                bundle.putInt(TestSetting.INTENT_TAG_RIGHTANS, right_ans);
                // The int arrays are stored as Serializable and read back in TestResultActivity
                // with getIntArray.
                bundle.putSerializable(TestSetting.INTENT_TAG_CHOICES, mChoices);
                bundle.putSerializable(TestSetting.INTENT_TAG_ANSWERS, answers);
                intent.putExtras(bundle);
				TestActivity.this.startActivity(intent);
				// Finishing removes the completed quiz, so back from the result screen does not
				// return to it.
				TestActivity.this.finish();
			}
		}
	};
	
	private View.OnClickListener helpButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			for (int i = 0; i < OPTION_NUM; i++){
				// Choices stay disabled after the explanation is shown, so the answer cannot be
				// changed until showQuestion re-enables them.
				rb_choice[i].setEnabled(false);
			}
			
			showPopupWindow(TestActivity.this, findViewById(R.id.ib_testpage_help));
		}
	};
	
	 /**
	  * Inflates the explanation layout, fills it with the explanation of the question at
	  * question_index, and shows it centred in the window of parent; the OK button dismisses it.
	  */
	 public void showPopupWindow(Context context, View parent) {
	        View vPopupWindow = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.explain_popup_win,null, false);
	        vPopupWindow.setBackgroundResource(R.drawable.rounded_corners_view);
	        // true makes the popup focusable.
	        final PopupWindow pw = new PopupWindow(vPopupWindow, ViewGroup.LayoutParams.MATCH_PARENT,
	                ViewGroup.LayoutParams.WRAP_CONTENT, true);
	        pw.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_corners_pop));
	        
	        TextView tv_explain = (TextView) vPopupWindow.findViewById(R.id.tv_explain_popup_win);
	        String expl = testDataSet.getQuestion(question_index).getAnsExpl();	        
	        tv_explain.setText(expl);
	        
	        Button btn_OK = (Button) vPopupWindow.findViewById(R.id.btn_explain_popup_win_ok);
	        btn_OK.setText("明白了");
	        btn_OK.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                pw.dismiss();
	            }
	        });
	        pw.showAtLocation(parent, Gravity.CENTER, 0, 0);
	    }

}
