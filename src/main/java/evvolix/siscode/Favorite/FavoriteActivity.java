/*
 * Shows the user's collected knowledge points as a list read from DBManager, each row with its
 * title and a logo chosen by its class. collectListInit rebuilds the list and, in the same pass,
 * refills the shared CollectionDataSet in the same order, so a tapped row position is a valid
 * index for CollectionActivity. It runs in both onCreate and onResume, so points removed in
 * CollectionActivity are gone on return. When there are no collections, a dialog appears whose
 * button also finishes this activity.
 */
package evvolix.siscode.Favorite;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import evvolix.siscode.Database.DBManager;
import evvolix.siscode.Dialog.MsgDialog;
import evvolix.siscode.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FavoriteActivity extends Activity {

    private static final String TAG = "FavoriteActivity";
    /**
     * Logos for classes 0, 1, 2 and 3 in that order.
     */
    private final int CLOGO = R.drawable.item_c;
    private final int CPPLOGO = R.drawable.item_cpp;
    private final int DSLOGO = R.drawable.item_ds;
    private final int OSLOGO = R.drawable.item_os;
    private ListView lv_collect;
    private MsgDialog emptyDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.testlist);
        lv_collect = (ListView) findViewById(R.id.lv_TESTLIST);

        // The click listener is attached only when there are rows to tap.
        if (collectListInit() > 0) {
            lv_collect.setOnItemClickListener(listViewListener);
        } else {
            showDialog("你还没有收藏任何知识点哦！");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first start this repeats the load that onCreate just did.
        if (collectListInit() > 0) {
            lv_collect.setOnItemClickListener(listViewListener);
        } else {
            showDialog("你还没有收藏任何知识点哦！");
        }
    }

    private void showDialog(String msg) {
        // onResume runs right after onCreate, so the dialog may already be showing.
        if (emptyDialog != null && emptyDialog.isShowing())
            return;
        MsgDialog.Builder customBuilder = new MsgDialog.Builder(
                FavoriteActivity.this);

        customBuilder.setMessage(msg);
        customBuilder
                .setListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Finishing here means dismissing the empty-list dialog also leaves the
                        // favorites screen.
                        FavoriteActivity.this.finish();
                    }
                });

        emptyDialog = customBuilder.create();
        emptyDialog.show();
    }

    private int collectListInit() {
        DBManager db = new DBManager(this);
        db.open();
        int collectId;
        String collectTitle;
        int collectClass;
        Cursor c = db.getAllCollections();
        int collectNum = c.getCount();

        ArrayList<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        CollectionDataSet cSet = CollectionDataSet.getInstance();
        // Clearing before the refill leaves only this pass's rows in the data set.
        cSet.clear();
        if (collectNum != 0) {
            // A class outside 0 to 3 matches no case and keeps the logo of the previous row, or
            // CLOGO for the first row.
            int resId = CLOGO;
            c.moveToFirst();
            for (int i = 0; i < collectNum; i++) {
                // Columns are looked up by the DBManager key names, so their position in the query
                // does not matter.
                collectId = c.getInt(c.getColumnIndex(DBManager.KEY_COLLECTION_KPOINTID));
                collectTitle = c.getString(c.getColumnIndex(DBManager.KEY_COLLECTION_KPOINTTITLE));
                collectClass = c.getInt(c.getColumnIndex(DBManager.KEY_COLLECTION_KPOINTCLASS));
                switch (collectClass) {
                    case 0:
                        resId = CLOGO;
                        break;
                    case 1:
                        resId = CPPLOGO;
                        break;
                    case 2:
                        resId = DSLOGO;
                        break;
                    case 3:
                        resId = OSLOGO;
                        break;
                }
                // Adding to the data set and to the list in the same iteration keeps their indexes
                // equal.
                cSet.addCollected(collectId, collectTitle, collectClass);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("Title", collectTitle);
                map.put("Image", resId);
                list.add(map);
                c.moveToNext();
            }
        }
        c.close();
        db.close();
        SimpleAdapter adapter = new SimpleAdapter(FavoriteActivity.this, list,
                R.layout.testlist_item, new String[]{"Title", "Image"},
                new int[]{R.id.tv_testlist_item_title,
                        R.id.iv_testlist_item_image});
        // A fresh adapter replaces the old one on each call. When there are no collections, that
        // adapter is empty.
        lv_collect.setAdapter(adapter);

        // 0 makes both callers show the empty-list dialog; showDialog keeps it to one.
        return collectNum;
    }

    private AdapterView.OnItemClickListener listViewListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            Intent intent = new Intent(FavoriteActivity.this,
                    CollectionActivity.class);
            Bundle bundle = new Bundle();
            // The row position is passed on as the data set index.
            bundle.putInt("index", position);
            intent.putExtras(bundle);
            FavoriteActivity.this.startActivity(intent);
        }
    };

}
