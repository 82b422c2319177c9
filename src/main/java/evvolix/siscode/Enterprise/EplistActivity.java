/*
 * Lists enterprises in groups read from the asset xml/ep_study.xml. onCreate parses the file with
 * EplistHandler into the shared EplistDataSet and then binds those lists to an EplistAdapter.
 * Tapping an entry opens EpinfoPage with the entry's id as the EpSetting.INTENT_TAG_EPID extra.
 */
package evvolix.siscode.Enterprise;

import android.app.ExpandableListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import evvolix.siscode.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class EplistActivity extends ExpandableListActivity {

    private EplistAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eplist);

        EplistDataSet epDataSet = EplistDataSet.getInstance();
        InputStream is;
        try {
            is = getAssets().open("xml/ep_study.xml");
            // Creating the handler clears the shared data set, so each launch replaces the
            // previous lists rather than appending to them.
            EplistHandler epHandler = new EplistHandler(epDataSet, this);
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // EplistHandler matches elements by localName, which SAX only guarantees to fill in
            // when namespace processing is on.
            spf.setNamespaceAware(true);
            SAXParser sp = spf.newSAXParser();
            try {
                sp.parse(is, epHandler);
            } finally {
                // Closing in finally releases the asset stream even when parsing throws.
                is.close();
            }
        } catch (SAXException e) {
            // Parse failures are only logged. The list then shows whatever groups were added
            // before the failure, or nothing.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        }

        // Group rows bind the "group" key to the title view. Child rows bind "name" to the text
        // view and "trademark", a drawable resource id, to the image view.
        this.adapter = new EplistAdapter(
                this,
                epDataSet.getGroups(),
                R.layout.eplist_group,
                new String[]{"group"},
                new int[]{R.id.tv_epinfo_group},
                epDataSet.getChilds(),
                R.layout.eplist_child,
                new String[]{"name", "trademark"},
                new int[]{R.id.tv_epinfo_child, R.id.iv_epinfo_image});
        setListAdapter(adapter);

    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        if (adapter != null) {
            @SuppressWarnings("unchecked")
            Map<String, String> map = (Map<String, String>) adapter.getChild(
                    groupPosition, childPosition);
            // The "id" value is the child element's id attribute, stored by EplistHandler.
            String epId = map.get("id");

            Intent intent = new Intent(EplistActivity.this, EpinfoPage.class);
            Bundle bundle = new Bundle();
            bundle.putString(EpSetting.INTENT_TAG_EPID, epId);
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
        return super.onChildClick(parent, v, groupPosition, childPosition, id);
    }

}
