/*
 * Shows one enterprise page, the bundled HTML asset html/study<id>.html, where the id comes from
 * the EpSetting.INTENT_TAG_EPID extra read in onCreate. Every touch on the WebView is routed
 * through a GestureDetector, and a rightward fling closes the page with a slide animation.
 */
package evvolix.siscode.Enterprise;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import evvolix.siscode.R;

public class EpinfoPage extends Activity implements View.OnTouchListener {

    private WebView epinfoWebView;
    private String pageId;
    private boolean check = false;
    private int pageNum;
    private ImageButton ib_pre;
    private ImageButton ib_next;
    private ImageButton ib_favorite;
    private GestureDetector gd;

    private void showStudyPage() {
        String url = "file:///android_asset/html/study" + pageId + ".html";
        epinfoWebView.loadUrl(url);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epinfo_page);
        epinfoWebView = (WebView) findViewById(R.id.wv_study_content);
        WebSettings webSettings = epinfoWebView.getSettings();

        webSettings.setAllowFileAccess(true);

        gd = new GestureDetector(this, new DefaultGestureDetector());
        epinfoWebView.setOnTouchListener(this);
        epinfoWebView.setLongClickable(true);

        Bundle bundle = getIntent().getExtras();
        // The caller must put the EpSetting.INTENT_TAG_EPID extra.
        pageId = bundle.getString(EpSetting.INTENT_TAG_EPID);

        showStudyPage();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When the detector reports the event as handled, returning true keeps it from the
        // WebView; otherwise the WebView handles it as usual.
        return gd.onTouchEvent(event);
    }

    class DefaultGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // A fling counts only when it moves more than 100 pixels horizontally at more than 200
            // pixels per second. For example, a start x of 300 and an end x of 450 at 500 px/s
            // takes the second branch and finishes the activity.
            if (e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 200) {
                //左滑不处理
            } else if (e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 200) {
                overridePendingTransition(R.anim.in_from_left,
                        R.anim.out_to_right);
                finish();
                //右滑返回上一页
            }

            // Returning false reports the fling as not consumed in both branches.
            return false;
        }
    }
}
