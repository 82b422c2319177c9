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
		static ScrollView mScroll;
		static RelativeLayout mLayout;
		static ImageView mIv;
	}
	
	private final Handler mHandler = new Handler();
	/**
	 * Runs on the UI thread through the view's message queue. Each step reposts itself until
	 * scrollY equals the target offset.
	 */
	private Runnable ScrollRunnable = new Runnable() {
		public void run() {
			int off;	
			Holder.mScroll.setVerticalScrollBarEnabled(false);
			// The target is the image height minus twice the visible height; e.g. 1200 - 2*400 =
			// 800. A result of zero or less means no scrolling at all.
			off = Holder.mIv.getMeasuredHeight() - 
						Holder.mScroll.getHeight() * 2;
			if (off > 0) {
				Holder.mScroll.scrollBy(0, 1);
				if (Holder.mScroll.getScrollY() == off)
					Thread.currentThread().interrupt();
				else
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
		Holder.mScroll = (ScrollView) findViewById(R.id.sv_aboutus);
		Holder.mLayout = (RelativeLayout) findViewById(R.id.rl_aboutus);
		Holder.mIv = (ImageView) findViewById(R.id.iv_aboutus);
	}
	
	protected void onResume() {
		super.onResume();
		Holder.mScroll.post(ScrollRunnable);
	}
	
}
