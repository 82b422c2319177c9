package evvolix.siscode.Aboutus;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import evvolix.siscode.R;

/**
 * Scrolls the about image upward one pixel every 10 ms, starting each time the activity resumes.
 */
public class AboutusActivity extends Activity {
	static class Holder {
		ScrollView mScroll;
		RelativeLayout mLayout;
		ImageView mIv;
	}
	
	private final Holder mHolder = new Holder();
	private final Handler mHandler = new Handler();
	/**
	 * Runs on the UI thread through the view's message queue. Each step reposts itself until
	 * scrollY equals the target offset, and stops at once if scrollY is already there or past it.
	 */
	private Runnable scrollRunnable = new Runnable() {
		public void run() {
			int off;	
			mHolder.mScroll.setVerticalScrollBarEnabled(false);
			// The target is the image height minus twice the visible height; e.g. 1200 - 2*400 =
			// 800. A result of zero or less means no scrolling at all.
			off = mHolder.mIv.getMeasuredHeight() - 
						mHolder.mScroll.getHeight() * 2;
			if (off > mHolder.mScroll.getScrollY()) {
				mHolder.mScroll.scrollBy(0, 1);
				if (mHolder.mScroll.getScrollY() != off)
					mHandler.postDelayed(this, 10);
			}
			
		}
	};
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus);
		initHolder();
	}
	
	private void initHolder() {
		mHolder.mScroll = (ScrollView) findViewById(R.id.sv_aboutus);
		mHolder.mLayout = (RelativeLayout) findViewById(R.id.rl_aboutus);
		mHolder.mIv = (ImageView) findViewById(R.id.iv_aboutus);
	}
	
	protected void onResume() {
		super.onResume();
		mHolder.mScroll.post(scrollRunnable);
	}
	
	protected void onPause() {
		super.onPause();
		mHolder.mScroll.removeCallbacks(scrollRunnable);
		mHandler.removeCallbacks(scrollRunnable);
	}
	
}
