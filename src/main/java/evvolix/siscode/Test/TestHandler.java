/*
 * Builds a TestDataSet from test XML as SAX events arrive. A test element sets the name and id,
 * each question element appends a question and advances question_index, and choice and answer
 * elements write their value attributes to the current question. mTag remembers the element most
 * recently opened, so characters appends text inside content to the question text and text inside
 * answer to the explanation. Clearing mTag on the end of choice, content and answer keeps later
 * whitespace from being appended.
 */
package evvolix.siscode.Test;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TestHandler extends DefaultHandler{

	String mTag = "";
	/**
	 * Starts at -1 so the first question element moves it to position 0, matching the list index
	 * in TestDataSet.
	 */
	private int question_index = -1;

	public TestDataSet getParsedData() {
		return testDataSet;
	}

	private TestDataSet testDataSet = new TestDataSet();

	@Override
	public void startDocument() throws SAXException {
		// Each parse starts from an empty data set.
		testDataSet = new TestDataSet();
	}

	@Override
	public void endDocument() throws SAXException {
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		mTag = localName;
		if (mTag.equals("test")){
			testDataSet.setTestName(atts.getValue("test_name"));
			testDataSet.setTestId(atts.getValue("test_id"));
		} else if (mTag.equals("question")){
			question_index ++;
			// Integer.parseInt throws NumberFormatException if the id attribute is not a number,
			// which aborts the parse.
			int id = Integer.parseInt(atts.getValue("id"));
			testDataSet.addQuestion(id);
		} else if (mTag.equals("content")){

		} else if (mTag.equals("choice")){
			String choice = atts.getValue("value");
			testDataSet.addChoice(choice, question_index);
		} else if (mTag.equals("answer")){
			// The value is the 1-based correct choice that TestActivity compares with the picked
			// option.
			int ans = Integer.parseInt(atts.getValue("value"));
			testDataSet.addAnswer(ans,question_index);
		} 
	}
	
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException{
		if (localName.equals("test")){

		} else if (localName.equals("question")){

		} else if (localName.equals("choice")){
			// After these elements close, text that follows must not be appended to the current
			// question.
			mTag = "";
		} else if (localName.equals("content")){
			mTag = "";
		} else if (localName.equals("answer")){
			mTag = "";
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length) {
		String str = new String(ch, start, length);
		
        if (mTag.equals("content")) {
        	testDataSet.addContent(str,question_index);
        } else if (mTag.equals("answer")){
        	testDataSet.addAnsExpl(str,question_index);
        }
            
    }
}
