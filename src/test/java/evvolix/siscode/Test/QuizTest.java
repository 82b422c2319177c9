/*
 * Tests the quiz feature. parse reads an asset test file with TestHandler through SAX, and record
 * and store read and write TestRecord rows through DBManager. The main test goes from
 * TestMainActivity to TestlistActivity to TestActivity, answers one question right and one wrong,
 * opens the explanation popup, and checks the result text, the background band and the stored
 * record before trying each result button. Other tests cover the crown and star badges in the list
 * and their refresh on resume, the exact band edges, TestRecord.update's arithmetic and parsing of
 * a test file.
 */
package evvolix.siscode.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import evvolix.siscode.Database.DBManager;
import evvolix.siscode.Home.HomeActivity;
import evvolix.siscode.R;

import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {
	/**
	 * Radio button ids indexed by a one-based answer minus one.
	 */
	private static final int[] CHOICES = {R.id.rb_testpage_choice1, R.id.rb_testpage_choice2,
			R.id.rb_testpage_choice3, R.id.rb_testpage_choice4};

	/**
	 * Namespace-aware SAX parse of assets/xml/test<id>.xml, for example "008" gives
	 * xml/test008.xml; TestHandler builds the TestDataSet.
	 */
	static TestDataSet parse(String testId) throws Exception {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true);
		TestHandler handler = new TestHandler();
		spf.newSAXParser().parse(RuntimeEnvironment.getApplication().getAssets().open("xml/test" + testId + ".xml"), handler);
		return handler.getParsedData();
	}

	static TestRecord record(String testId) {
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		TestRecord tr = db.getTestRecord(testId);
		db.close();
		return tr;
	}

	static void store(TestRecord tr) {
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		db.updateTestRecord(tr);
		db.close();
	}

	/**
	 * Finds the displayed question by matching its text in the parsed file, so the test does not
	 * rely on the order in which questions are shown.
	 */
	private static TestDataSet.Question shown(TestActivity quiz, TestDataSet set) {
		String text = ((TextView) quiz.findViewById(R.id.tv_testpage_question)).getText().toString();
		for (int i = 0; i < set.getQuestionNum(); i++)
			if (set.getQuestion(i).getContent().equals(text))
				return set.getQuestion(i);
		throw new AssertionError("not in the test file: " + text);
	}

	@Test
	public void quizAnsweredRightAndWrongGivesResultAndRecord() throws Exception {
		TestMainActivity main = Robolectric.buildActivity(TestMainActivity.class).setup().get();
		((GridView) main.findViewById(R.id.gv_home)).performItemClick(null, 1, 1);
		TestlistActivity list = Robolectric.buildActivity(TestlistActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.lv_TESTLIST);
		assertEquals(3, lv.getAdapter().getCount());
		lv.performItemClick(null, 1, 1);
		Intent toQuiz = shadowOf(list).getNextStartedActivity();
		assertEquals("008", toQuiz.getStringExtra("testId"));

		TestActivity quiz = Robolectric.buildActivity(TestActivity.class, toQuiz).setup().get();
		TestDataSet set = parse("008");
		Set<Integer> seen = new HashSet<Integer>();
		for (int n = 0; n < 2; n++) {
			TestDataSet.Question q = shown(quiz, set);
			assertTrue(seen.add(q.getId()));
			// The id label joins the test id and the question id; for example, question 3 gives
			// "题目序号:0083".
			assertEquals("题目序号:008" + q.getId(), ((TextView) quiz.findViewById(R.id.tv_testpage_question_id)).getText());
			for (int i = 0; i < 4; i++)
				assertEquals(i < q.getChoiceNum() ? View.VISIBLE : View.INVISIBLE, quiz.findViewById(CHOICES[i]).getVisibility());
			assertEquals(View.INVISIBLE, quiz.findViewById(R.id.ib_testpage_next).getVisibility());
			// The first answer is right; the second takes the next choice cyclically, for example
			// answer 4 of 4 becomes 1 and answer 2 of 4 becomes 3, which always differs from the
			// answer when there are at least two choices.
			int pick = n == 0 ? q.getAnswer() : q.getAnswer() % q.getChoiceNum() + 1;
			quiz.findViewById(CHOICES[pick - 1]).performClick();
			assertEquals(View.VISIBLE, quiz.findViewById(R.id.ib_testpage_next).getVisibility());
			if (n == 0) {
				// After answering, help shows the explanation in a popup and the choices are
				// disabled.
				quiz.findViewById(R.id.ib_testpage_help).performClick();
				PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
				assertTrue(pw.isShowing());
				assertEquals(q.getAnsExpl(), ((TextView) pw.getContentView().findViewById(R.id.tv_explain_popup_win)).getText());
				assertFalse(quiz.findViewById(CHOICES[0]).isEnabled());
				pw.getContentView().findViewById(R.id.btn_explain_popup_win_ok).performClick();
				assertFalse(pw.isShowing());
			}
			quiz.findViewById(R.id.ib_testpage_next).performClick();
		}
		// After the two questions set by testNoq, the quiz finishes and starts the result screen.
		assertTrue(quiz.isFinishing());

		Intent toResult = shadowOf(quiz).getNextStartedActivity();
		TestResultActivity result = Robolectric.buildActivity(TestResultActivity.class, toResult).setup().get();
		// 1 right out of 2 is 50%, which falls in the 41 to 60 band and its sis_40 background.
		assertEquals("你答对了1道题，正确率是50%。有前途，不过还要加把劲哦！",
				((TextView) result.findViewById(R.id.tv_result)).getText());
		assertEquals(R.drawable.sis_40, shadowOf(result.findViewById(R.id.rl_result).getBackground()).getCreatedFromResId());
		// Each result screen records one attempt: 50 is not a pass, so highest, recent and
		// accuracy are all 50 after the first attempt.
		TestRecord tr = record("008");
		assertEquals("UNPASS", tr.pass);
		assertEquals(50, tr.highest);
		assertEquals(50, tr.recent);
		assertEquals(1, tr.attempts);
		assertEquals(50, tr.accuracy);

		result.findViewById(R.id.ib_result_doagain).performClick();
		Intent again = shadowOf(result).getNextStartedActivity();
		assertEquals(TestActivity.class.getName(), again.getComponent().getClassName());
		assertEquals("008", again.getStringExtra("testId"));
		assertEquals(2, again.getIntExtra("testNoq", 0));
		// Building a second and then a third result screen adds attempts 2 and 3; the third, with
		// 2 of 2 right, scores 100 and sets PASS.
		ActivityController<TestResultActivity> second = Robolectric.buildActivity(TestResultActivity.class, toResult).setup();
		second.get().findViewById(R.id.ib_result_gohome).performClick();
		assertEquals(HomeActivity.class.getName(), shadowOf(second.get()).getNextStartedActivity().getComponent().getClassName());
		ActivityController<TestResultActivity> third = Robolectric.buildActivity(TestResultActivity.class,
				new Intent().putExtra("testId", "008").putExtra("testNoq", 2).putExtra("Right", 2)).setup();
		third.get().findViewById(R.id.ib_result_next).performClick();
		assertTrue(third.get().isFinishing());
		assertEquals("PASS", record("008").pass);
		assertEquals(100, record("008").highest);
		assertEquals(3, record("008").attempts);
	}

	@Test
	public void listShowsCrownAndStarAndRefreshesOnReturn() {
		// 010 gets a highest of 100 (crown), 011 gets 60 (star), and 012 is left unattempted (no
		// badge, shown as 0).
		TestRecord tr = record("010");
		tr.update(100);
		store(tr);
		tr = record("011");
		tr.update(60);
		store(tr);
		ActivityController<TestlistActivity> c = Robolectric.buildActivity(TestlistActivity.class,
				new Intent().putExtra("TestList", TestSetting.DS_ID)).setup();
		ListView lv = (ListView) c.get().findViewById(R.id.lv_TESTLIST);
		assertEquals(R.drawable.crown, badge(lv, 0));
		assertEquals(R.drawable.star, badge(lv, 1));
		assertEquals(0, badge(lv, 2));
		// The adapter's items are prebuilt row views, and getView returns the item for position 1
		// even when given row 0's view to recycle.
		assertSame(lv.getAdapter().getItem(1), lv.getAdapter().getView(1, lv.getAdapter().getView(0, null, lv), lv));

		tr = record("012");
		// 012 fails with 59 and then passes with 80, so after pause and resume it shows a star.
		tr.update(59);
		tr.update(80);
		store(tr);
		c.pause().resume();
		// The list view is looked up again after the resume.
		lv = (ListView) c.get().findViewById(R.id.lv_TESTLIST);
		assertEquals(R.drawable.star, badge(lv, 2));
	}

	private static int badge(ListView lv, int row) {
		ImageView iv = (ImageView) ((View) lv.getAdapter().getItem(row)).findViewById(R.id.iv_testlist_item_achieve);
		// 0 stands for an empty badge.
		return iv.getDrawable() == null ? 0 : shadowOf(iv.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void resultBandsAtTheirEdges() {
		// With 100 questions the ratio equals the number right; the bands are above 90 sis_100, 81
		// to 90 sis_80, 61 to 80 sis_60, 41 to 60 sis_40 and 40 or below sis_20.
		int[] ratios = {91, 90, 81, 80, 61, 60, 41, 40};
		int[] backgrounds = {R.drawable.sis_100, R.drawable.sis_80, R.drawable.sis_80, R.drawable.sis_60,
				R.drawable.sis_60, R.drawable.sis_40, R.drawable.sis_40, R.drawable.sis_20};
		for (int i = 0; i < ratios.length; i++) {
			TestResultActivity result = Robolectric.buildActivity(TestResultActivity.class,
					new Intent().putExtra("testId", "017").putExtra("testNoq", 100).putExtra("Right", ratios[i])).setup().get();
			assertEquals("ratio " + ratios[i], backgrounds[i],
					shadowOf(result.findViewById(R.id.rl_result).getBackground()).getCreatedFromResId());
		}
	}

	@Test
	public void recordUpdateKeepsPassAndHighestAndTruncatesTheMean() {
		// Starts with 2 attempts averaging 70; update(85) gives (70 * 2 + 85) / 3 = 75 and sets
		// PASS.
		TestRecord tr = new TestRecord("001", "UNPASS", 0, 0, 2, 70);
		tr.update(85);
		assertEquals(75, tr.accuracy);
		assertEquals("PASS", tr.pass);
		// A later 10 keeps PASS and the highest of 85, and the mean is truncated: (75 * 3 + 10) /
		// 4 = 58.75, stored as 58.
		tr.update(10);
		assertEquals("PASS", tr.pass);
		assertEquals(85, tr.highest);
		assertEquals(10, tr.recent);
		assertEquals(4, tr.attempts);
		assertEquals(58, tr.accuracy);
	}

	@Test
	public void testFileParsesIntoQuestionsChoicesAnswerAndExplanation() throws Exception {
		// getQuestion and getChoice take zero-based indexes while question ids and answers are
		// one-based: index 3 is question 4, and answer 2 is choice index 1.
		TestDataSet set = parse("002");
		assertEquals("002", set.getTestId());
		assertEquals("运算符与表达式", set.getTestName());
		assertEquals(4, set.getQuestionNum());
		TestDataSet.Question q = set.getQuestion(3);
		assertEquals(4, q.getId());
		assertEquals("逻辑表达式 0 && (x = 1) 中，x = 1 会被执行吗？", q.getContent());
		assertEquals(2, q.getChoiceNum());
		assertEquals("不会", q.getChoice(1));
		assertEquals(2, q.getAnswer());
		assertTrue(q.getAnsExpl().startsWith("&&是短路运算"));
	}
}
