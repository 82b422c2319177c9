/*
 * Pages through the user's collected knowledge points one at a time, starting at the "index"
 * extra. Ids, classes and titles come from the CollectionDataSet that FavoriteActivity filled.
 * Each page shown loads html/study<id>.html and asks DBManager whether that id is still collected,
 * which sets the favorite icon and the collected flag. The favorite button then flips the flag and
 * adds or removes the database row. Removing a favorite leaves the point in the data set, so the
 * arrows can still reach it until FavoriteActivity rebuilds the set.
 */
package evvolix.siscode.Favorite;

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

public class CollectionActivity extends Activity {

    private CollectionDataSet cSet;
    private WebView codeWebView;
    /**
     * Position in CollectionDataSet of the point on screen. The arrow handler keeps it within 0 to
     * collectionNum - 1.
     */
    private int collectionIndex;
    /**
     * Read once in onCreate, so it stays fixed while this activity is open.
     */
    private int collectionNum;
    /**
     * Tracks the database for the current page: checkCollected resets it on every page change and
     * the favorite button flips it.
     */
    private boolean collected = false;

    private ImageButton ib_pre;
    private ImageButton ib_next;
    private ImageButton ib_favorite;
    private ImageButton ib_return;

    private View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int v_id = v.getId();
            switch (v_id) {
                case R.id.ib_study_next:
                    // With collectionNum 3 and collectionIndex 2, 3 < 3 is false, so the
                    // end-of-list dialog shows instead of moving.
                    if ((collectionIndex + 1) < collectionNum) {
                        collectionIndex++;
                        showStudyPage();
                    } else {
                        showDialog("这里是最后一页了，前进不了啦！");
                    }
                    break;
                case R.id.ib_study_pre:
                    if (collectionIndex > 0) {
                        collectionIndex--;
                        showStudyPage();
                    } else {
                        showDialog("这里已经是第一页了，后退不了啦！");
                    }
                    break;
                case R.id.ib_study_favorite:
                    // The icon and flag change before the database call; the next page change
                    // reads the flag back from the database.
                    if (!collected) {
                        ib_favorite.setImageResource(R.drawable.favorite_c);
                        collected = !collected;
                        addToFavorite();
                        showDialog("你把这页内容重新加入了收藏，是不是有点依依不舍啊。");
                    } else {
                        ib_favorite.setImageResource(R.drawable.favorite_cn);
                        collected = !collected;
                        removeFromFavorite();
                        showDialog("你取消了这页内容的收藏，看来已经掌握了吧。");
                    }
                    break;
                case R.id.ib_study_return:
                    CollectionActivity.this.finish();
                    break;
            }
        }
    };

    private void showDialog(String msg) {

        // Each call builds a new MsgDialog whose button only dismisses it.
        MsgDialog.Builder customBuilder = new MsgDialog.Builder(
                CollectionActivity.this);

        customBuilder.setMessage(msg);
        customBuilder
                .setListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        customBuilder.create().show();
    }

    private void addToFavorite() {
        DBManager db = new DBManager(this);
        db.open();
        int pointId = cSet.getId(collectionIndex);
        // Class and title come from the data set, so the re-added row carries the same values that
        // FavoriteActivity read from the database.
        int pointClass = cSet.getClass(collectionIndex);
        String pointTitle = cSet.getTitle(collectionIndex);
        db.addCollection(pointId, pointClass, pointTitle);
        db.close();
    }

    private void removeFromFavorite() {
        DBManager db = new DBManager(this);
        db.open();
        int pointId = cSet.getId(collectionIndex);
        // Removal goes by point id alone.
        db.removeCollection(pointId);
        db.close();
    }

    private void showStudyPage() {
        int pointId = cSet.getId(collectionIndex);
        checkCollected(pointId);
        if (collected) {
            ib_favorite.setImageResource(R.drawable.favorite_c);
        } else {
            ib_favorite.setImageResource(R.drawable.favorite_cn);
        }
        String url = "file:///android_asset/html/study" + pointId + ".html";
        codeWebView.loadUrl(url);
    }

    private void checkCollected(int pId) {
        DBManager db = new DBManager(this);
        // Each database action opens its own DBManager and closes it before returning.
        db.open();
        if (db.isExistedCollection(pId)) {
            collected = true;
        } else {
            collected = false;
        }
        db.close();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.study);
        ib_pre = (ImageButton) findViewById(R.id.ib_study_pre);
        ib_next = (ImageButton) findViewById(R.id.ib_study_next);
        ib_favorite = (ImageButton) findViewById(R.id.ib_study_favorite);
        ib_return = (ImageButton) findViewById(R.id.ib_study_return);
        ib_pre.setOnClickListener(buttonListener);
        ib_next.setOnClickListener(buttonListener);
        ib_favorite.setOnClickListener(buttonListener);
        ib_return.setOnClickListener(buttonListener);
        // Zero alpha hides the button backgrounds, so only their images show.
        ib_pre.getBackground().setAlpha(0);
        ib_next.getBackground().setAlpha(0);
        ib_favorite.getBackground().setAlpha(0);
        ib_return.getBackground().setAlpha(0);
        codeWebView = (WebView) findViewById(R.id.wv_study_content);
        WebSettings webSettings = codeWebView.getSettings();
        // JavaScript is enabled for these pages, unlike in EpinfoPage.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        Bundle bundle = getIntent().getExtras();
        // The index is the row position tapped in FavoriteActivity. It matches the data set order
        // because both were filled in the same cursor pass.
        collectionIndex = bundle.getInt("index");
        cSet = CollectionDataSet.getInstance();
        collectionNum = cSet.getKnowledgeNum();
        showStudyPage();
    }

}
