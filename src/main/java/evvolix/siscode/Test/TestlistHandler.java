/*
 * A SAX handler that turns a test-list XML file into a TestlistDataSet. startElement marks entry
 * into a test element, records its id attribute, and notes which child element is open. The
 * question count is read from the noq element's value attribute, while the name's text arrives
 * through characters. endElement on a test appends the collected id, name and count, and
 * getParsedData returns the filled set once parsing ends.
 */
package evvolix.siscode.Test;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TestlistHandler extends DefaultHandler {
	//测试标记表示当前正在解析测试项《test id=""》...</test>
	private boolean test_tag;
	//标签
	private String tagName;
	//用于存储从list文件中读出数据的集合public类
	private TestlistDataSet testlistDataSet;
	//中间变量：存放读出来的内容
	private String test_id;
	private String test_name;
	private int test_noq;
	/**
	 * 构造函数
	 */
	public TestlistHandler() {
		test_tag = false;
		tagName = "";
		testlistDataSet = new TestlistDataSet();
	}
	/**
	 * 获得解析的XML数据
	 * 
	 */
	public TestlistDataSet getParsedData() {
		return this.testlistDataSet;
	}
	/**
	 * 按顺序读出
	 * XML文件
	 * 开始读取XML文档
	 */
	@Override
	public void startDocument() throws SAXException {
	}
	/**
	 * 结束读取XML文档
	 */
	@Override
	public void endDocument() throws SAXException {
	}
	
	/* 格式为：
	 * 
     * <tests>
     *     <test id=""> </test>
     *     ......
     *     <test id=""> </test>
     * </tests>
	 */
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) throws SAXException {
		//不是练习或测试
		if(!localName.equals("tests")) {
			//新练习
			if(localName.equals("test")) {
				// localName is compared throughout; TestlistActivity turns on namespace awareness,
				// which SAX parsers need in order to report localName.
				test_tag = true;//练习标志置为true
				test_id = atts.getValue("id");//读测试题号
			}
			//该标签为名字
			else if(localName.equals("name"))
				tagName = localName;//所读字段为测试名字
			else if(localName.equals("noq"))
			{
				// For example, a noq element with value 20 sets test_noq to 20; a missing or
				// non-numeric value makes parseInt throw, which ends the parse.
				tagName = localName;//所读字段为测试中的问题数量
				//将问题数量保存
				test_noq = Integer.parseInt(atts.getValue("value"));
			}
		}
	}
	/**
	 * 结束读取标签
	 */
	@Override
	public void endElement(String namespaceURI, String localName, 
			String qName	) throws SAXException { 
		//不是测试标签
		if(!localName.equals("tests")) {
			//新测试
			if(localName.equals("test")) {
				// A test is stored only here, so its id, name and count must all be read before
				// the closing test tag.
				test_tag = false;//表示标签读完
				//添加一则练习集
				testlistDataSet.addTest(test_id, test_name, test_noq);
			}
			//该标签为名字
			else if(localName.equals("name"))
				//标签结束
				tagName = "";
			//该标签为问题数量
			else if(localName.equals("noq"))
				//标签结束
				tagName = "";
		}
	}
	/**
	 * 读出标签的值
	 */
	@Override
	public void characters(char[] ch, int start, int len) {
		//练习标签是开启的
		if(test_tag == true) {
			// Text is kept only inside a test and only while name is the open child; the text
			// inside noq is ignored because the count comes from the attribute.
			String value = new String(ch, start, len);
			if(tagName.equals("name"))
				test_name = value;
		}
	}
}
