/*
 * A SAX handler that fills the shared KnowledgeListDataSet from a point-list XML file. A point
 * element's id attribute gives the id and a name element's value attribute gives the title. The
 * pair is added when the point element closes.
 */
package evvolix.siscode.Study;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class KnowledgeListHandler extends DefaultHandler {
	private String Tag = "KnowledgeListHandler";

	private String tagName = "";
	private KnowledgeListDataSet klistDataSet;
	int pointId;
	String pointTitle;
	
	public KnowledgeListHandler(){
		super();
		// Constructing a handler wipes any list already loaded, even before parsing starts.
		klistDataSet = KnowledgeListDataSet.getInstance();
		klistDataSet.clear();
	}
	
	public KnowledgeListDataSet getParsedData(){
		 return klistDataSet;
	}

	@Override
	public void startDocument() throws SAXException {
		//开始解析xml文档 
	}
    
	@Override
	public void endDocument() throws SAXException {
		//结束解析xml文档  
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		tagName = localName;
		if(tagName.equals("knowledge")){
						
		}
		else if (tagName.equals("point")) {
            // A missing or non-numeric id attribute makes parseInt throw.
            pointId = Integer.parseInt(atts.getValue("id"));
        } else if (localName.equals("name")) {
        	pointTitle = atts.getValue("value");
        }
		
		
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {
		if(localName.equals("knowledge")){
			tagName = "";
		}
        else if (localName.equals("point")) {
        	tagName = "";
        	// Adds the title from the most recent name element seen, paired with this point's id.
        	klistDataSet.addPoint(pointId, pointTitle);
        } else if (localName.equals("name")) {
        	tagName = "";
        }
	}

	@Override
	public void characters(char[] ch, int start, int length) {
	}

}
