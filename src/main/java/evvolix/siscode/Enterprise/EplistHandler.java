/*
 * Turns the enterprise XML into EplistDataSet entries using only element attributes. Each group
 * element adds a group name and starts a fresh child list. Each child element inside it adds a map
 * of id, name and trademark drawable id. The group's closing tag appends that list to the data
 * set. The constructor clears the data set first, so one handler stands for one full parse.
 */
package evvolix.siscode.Enterprise;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class EplistHandler extends DefaultHandler {

    private static final String TAG = "EplistHandler";

    EplistDataSet eplist;
    Context context;
    List<Map<String, Object>> child;

    private String tagName = "";

    public EplistHandler(EplistDataSet eplistDataSet, Context context) {
        super();
        this.eplist = eplistDataSet;
        if (this.eplist != null) {
            this.eplist.clear();
        }
        this.child = null;
        this.context = context;
    }

    public EplistDataSet getParsedData() {
        return eplist;
    }

    @Override
    public void startDocument() throws SAXException {
    }

    @Override
    public void endDocument() throws SAXException {
    }

    @Override
    public void startElement(String namespaceURI, String localName,
                             String qName, Attributes atts) throws SAXException {
        this.tagName = localName;
        if (tagName.equals("eplist")) {
        } else if (tagName.equals("group")) {
            String name = atts.getValue("name");
            eplist.addGroup(name);
            this.child = new ArrayList<Map<String, Object>>();
        } else if (tagName.equals("child")) {
            String epId = atts.getValue("id");
            String epName = atts.getValue("name");

            Map<String, Object> epInfo = new HashMap<String, Object>();
            epInfo.put("id", epId);
            epInfo.put("name", epName);

            // 商标图片资源名为 "tm" + 企业id
            String tmName = "tm" + epId;
            // getIdentifier returns 0 when no drawable of that name exists, so an entry without a
            // trademark image stores 0; for id "12" the lookup is the drawable tm12.
            int tmRes = this.context.getResources().getIdentifier(tmName,
                    "drawable", context.getPackageName());
            epInfo.put("trademark", tmRes);

            // A child element that comes before any group has no list to join and is dropped.
            if (child != null) {
                child.add(epInfo);
            }
        }
    }

    @Override
    public void endElement(String namespaceURI, String localName, String qName)
            throws SAXException {
        if (localName.equals("eplist")) {
            tagName = "";
        } else if (localName.equals("group")) {
            tagName = "";
            // Adding the list here, once per group, keeps childs aligned index for index with
            // groups.
            if (child != null) {
                this.eplist.addChild(child);
            }
        } else if (localName.equals("child")) {
            tagName = "";
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
    }

}
