/*
 * Constants shared by the study screens. They hold the integer subject ids passed in intent extras
 * and matched in switches, the asset path of each subject's XML point list, and the drawable used
 * as each subject's row icon.
 */
package evvolix.siscode.Study;

import evvolix.siscode.R;

public class StudySetting {
	/**
	 * Ids 0 to 3 match the tile positions in StudyMainActivity's grid, and any id also serves as
	 * KnowledgeActivity's pointClass.
	 */
	public static final int C_ID = 0;
	public static final int CPP_ID = 1;
	public static final int DS_ID = 2;
	public static final int OS_ID = 3;
	public static final int EP_ID = 4;
	/**
	 * These paths are relative to the assets folder and are opened with getAssets().open.
	 */
	public static final String CLIST_NAME = "xml/c_study.xml";
	public static final String CPPLIST_NAME = "xml/cpp_study.xml";
	public static final String DSLIST_NAME = "xml/ds_study.xml";
	public static final String OSLIST_NAME = "xml/os_study.xml";
	public static final String EPLIST_NAME = "xml/ep_study.xml";
	public static final int CLOGO = R.drawable.item_c;
	public static final int CPPLOGO = R.drawable.item_cpp;
	public static final int DSLOGO = R.drawable.item_ds;
	public static final int OSLOGO = R.drawable.item_os;
}
