/*
 * Keeps the collected knowledge points from the last FavoriteActivity load in one shared instance,
 * in cursor order, so a list row position doubles as an index here for CollectionActivity. kNum
 * equals the list size, since addCollected and clear are the only methods that write either one.
 */
package evvolix.siscode.Favorite;

import java.util.ArrayList;

public class CollectionDataSet {
    private static CollectionDataSet collections = null;
    private int kNum = 0;
    private ArrayList<collectedKnowledge> kList = new ArrayList<collectedKnowledge>();

    private CollectionDataSet() {
    }

    public static CollectionDataSet getInstance() {
        if (collections == null)
            collections = new CollectionDataSet();
        return collections;
    }

    public int getKnowledgeNum() {
        return kNum;
    }

    /**
     * Parameters come as id, title, class, while DBManager.addCollection takes id, class, title.
     */
    public void addCollected(int kId, String kTitle, int kClass) {
        collectedKnowledge cKnowledge = new collectedKnowledge(kId, kTitle, kClass);
        kList.add(cKnowledge);
        kNum++;
    }

    /**
     * An index outside 0 to getKnowledgeNum() - 1 throws IndexOutOfBoundsException from
     * ArrayList.get.
     */
    public int getId(int index) {
        return kList.get(index).kId;
    }

    public String getTitle(int index) {
        return kList.get(index).kTitle;
    }

    /**
     * This overloads Object.getClass() by taking an int; it does not replace it.
     */
    public int getClass(int index) {
        return kList.get(index).kClass;
    }

    public void clear() {
        kList.clear();
        kNum = 0;
    }

    class collectedKnowledge {
        private int kId;
        private String kTitle;
        private int kClass;

        public collectedKnowledge(int kId, String kTitle, int kClass) {
            this.kId = kId;
            this.kTitle = kTitle;
            this.kClass = kClass;
        }
    }

}
